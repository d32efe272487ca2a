/*
 * Drives TootiNavHost inside a Compose activity under Robolectric. Behind it are the fixture's
 * mock server and token store, a real auth repository, and either the fake or the real lesson
 * repository. Each step waits for a label to appear before acting, because screens load
 * asynchronously. Microphone permission is answered through the shadow activity, and each test
 * checks the screens and server requests its outcome leads to.
 */
package club.dranenia.tooti.ui

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import club.dranenia.tooti.R
import club.dranenia.tooti.data.ApiTestSupport
import club.dranenia.tooti.data.FakeLessonRepository
import club.dranenia.tooti.data.LessonRepository
import club.dranenia.tooti.data.RealLessonRepository
import club.dranenia.tooti.data.auth.RealAuthRepository
import club.dranenia.tooti.ui.theme.TootiTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Walks through TootiNavHost as the activity joins it, one walk per outcome. */
@RunWith(RobolectricTestRunner::class)
class NavGraphTest : ApiTestSupport() {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Strings come from the activity, so they match what the app renders.
     */
    private fun text(id: Int) = rule.activity.getString(id)

    /**
     * Polls for up to 10 seconds until some node shows the label; the clicks that follow rely on
     * it being there.
     */
    private fun waitFor(label: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(label)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Saving acc-1/ref-1 before composing lets the host start past login. Signed-out runs rely on
     * the fixture having emptied the store.
     */
    private fun start(repository: LessonRepository, signedIn: Boolean = true) {
        if (signedIn) runBlocking { tokens.save(pair("acc-1", "ref-1")) }
        rule.setContent { TootiTheme { TootiNavHost(repository, RealAuthRepository(client, tokens), tokens) } }
    }

    /**
     * Without the permission, opening a lesson shows the rationale. Its allow button issues a
     * system request, which the shadow records, and that request's code and permissions are fed
     * back with the chosen result.
     */
    private fun openLessonAndAnswerTheMicRequest(result: Int) {
        start(FakeLessonRepository())
        waitFor("Daily Routine")
        rule.onNodeWithText("Daily Routine").performClick()
        rule.onNodeWithText(text(R.string.mic_rationale_allow)).performClick()
        val request = shadowOf(rule.activity).lastRequestedPermission
        rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
    }

    /**
     * Record, stop, review and submit, found by the mic button's content descriptions and the
     * button labels.
     */
    private fun recordAndSubmit() {
        rule.onNodeWithContentDescription(text(R.string.practice_hint_idle)).performClick()
        rule.onNodeWithContentDescription(text(R.string.practice_stop_hint)).performClick()
        rule.onNodeWithText(text(R.string.practice_review)).performClick()
        rule.onNodeWithText(text(R.string.review_submit)).performClick()
    }

    @Test
    fun micGateThenPracticeReviewAndResult() {
        // Not granted: the gate asks, the system request is granted, practice opens.
        openLessonAndAnswerTheMicRequest(PackageManager.PERMISSION_GRANTED)
        // The result callback alone does not change what the shadow application reports, so the
        // permission is granted there too for later checks.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        waitFor(text(R.string.practice_title))
        recordAndSubmit()

        waitFor(text(R.string.result_title))
        // The fake's assessment shows "marketing" in more than one node, hence onFirst.
        rule.onAllNodesWithText("marketing").onFirst().assertExists()
        rule.onNodeWithText(text(R.string.result_next_sentence)).performClick()
        waitFor(text(R.string.practice_title))

        // The tabs switch between the lessons and the profile.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        waitFor(text(R.string.nav_profile))
        rule.onNodeWithText(text(R.string.nav_profile)).performClick()
        waitFor(text(R.string.profile_recent))
        rule.onNodeWithText(text(R.string.nav_lessons)).performClick()
        waitFor("Daily Routine")
    }

    @Test
    fun deniedMicShowsTheBlockedScreenWhoseButtonOpensTheAppSettings() {
        openLessonAndAnswerTheMicRequest(PackageManager.PERMISSION_DENIED)

        waitFor(text(R.string.mic_blocked_title))
        rule.onNodeWithText(text(R.string.mic_blocked_open_settings)).performClick()
        // The shadow records the started intent, which must open this package's app-details
        // settings page.
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals(Uri.fromParts("package", rule.activity.packageName, null), started.data)
    }

    @Test
    fun freshSignInLoadsTheCatalogueAgainAndShowsTheLessons() {
        // Queued in call order: the first catalogue load is rejected with no refresh token, which
        // leads to login; then the code request and verification, then the reloaded catalogue.
        server.enqueue(json(401, """{"error":"unauthorized"}"""))
        server.enqueue(json(200, """{"expiresInSeconds":120}"""))
        server.enqueue(json(200, pairJson("acc-2", "ref-2")))
        server.enqueue(json(200, """{"items":[{"id":"g","titleEn":"Greetings","titleFa":"سلام","level":"BEGINNER",
            "durationSeconds":30,"sentenceCount":1}]}"""))
        start(RealLessonRepository(client), signedIn = false)
        waitFor(text(R.string.login_title))

        // The field is found by its set-text action, and the phone is typed in its local 09 form.
        rule.onNode(hasSetTextAction()).performTextInput("09351234567")
        rule.onNodeWithText(text(R.string.login_send_code)).performClick()
        waitFor(text(R.string.code_title))
        rule.onNode(hasSetTextAction()).performTextInput("123456")
        rule.onNodeWithText(text(R.string.code_verify)).performClick()

        waitFor("Greetings")
        assertEquals("/nest/api/v1/lessons", server.takeRequest().path)
        assertEquals("/nest/api/v1/auth/otp-request", server.takeRequest().path)
        assertEquals("/nest/api/v1/auth/otp-verify", server.takeRequest().path)
        // The fourth request, the catalogue reload, carries the newly stored access token.
        assertEquals("Bearer acc-2", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun realSubmissionFailsIntoTheFailureReport() {
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Only the list and the lesson are queued; submitting then ends on the service failure
        // screen, which reports the recording as kept.
        server.enqueue(json(200, """{"items":[{"id":"p","titleEn":"Packing","titleFa":"بستن","level":"BEGINNER",
            "durationSeconds":30,"sentenceCount":1}]}"""))
        server.enqueue(json(200, """{"id":"p","titleEn":"Packing","titleFa":"بستن","level":"BEGINNER",
            "durationSeconds":30,"sentences":[{"index":1,"textEn":"Pack light.","translationFa":"سبک ببند.",
            "referenceAudioSeconds":6}]}"""))
        start(RealLessonRepository(client))
        waitFor("Packing")
        rule.onNodeWithText("Packing").performClick()

        waitFor("Pack light.")
        // The sentence's own reference length, not the lesson's 30 seconds.
        rule.onNodeWithText("0:00 / 0:06").assertExists()
        recordAndSubmit()

        waitFor(text(R.string.fail_service_title))
        rule.onNodeWithText(text(R.string.fail_kept_title)).assertExists()
        // Choosing later returns to the catalogue.
        rule.onNodeWithText(text(R.string.fail_later)).performClick()
        waitFor("Packing")
    }

    @Test
    fun signedOutCatalogueGoesBackToLogin() {
        // The catalogue call is rejected and the refresh is refused too, so the host falls back to
        // login.
        server.enqueue(json(401, """{"error":"unauthorized"}"""))
        server.enqueue(json(401, """{"error":"refresh_invalid"}"""))
        start(RealLessonRepository(client))
        waitFor(text(R.string.login_title))
    }
}
