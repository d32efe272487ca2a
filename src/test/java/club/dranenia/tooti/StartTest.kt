/*
 * Runs the launcher activity under Robolectric against the mocked API of ApiTestSupport and drives
 * it through the compose rule. Each HTTP answer is enqueued before the tap that sends its request,
 * because the server answers in enqueue order. takeRequest then reads back what the app sent. The
 * first test goes from phone entry through a rejected code and an accepted code to the lessons.
 * The second starts with saved tokens and expects no login screen.
 */
package club.dranenia.tooti

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import club.dranenia.tooti.data.ApiTestSupport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launcher activity as the system starts it, with the API on a MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class StartTest : ApiTestSupport() {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Looks up the same string resources the app shows, so the test follows the app's texts
     * instead of repeating them.
     */
    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Context>().getString(id)

    /**
     * Polls for up to ten seconds for a node with that text; waitUntil fails the test if none
     * appears in time.
     */
    private fun waitFor(label: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(label)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aNewLearnerSignsInWithPhoneAndCodeAndReachesTheLessons() {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.login_title))
            server.enqueue(json(200, """{"expiresInSeconds":90}"""))
            // The number is typed with Persian digits and spaces; the assertion below shows it
            // reaching the server as +989121234567.
            rule.onNode(hasSetTextAction()).performTextInput("۰۹۱۲ ۱۲۳ ۴۵۶۷")
            rule.onNodeWithText(text(R.string.login_send_code)).performClick()

            waitFor(text(R.string.code_title))
            assertEquals("""{"phone":"+989121234567"}""", server.takeRequest().body.readUtf8())
            server.enqueue(json(401, """{"error":"otp_invalid"}"""))
            rule.onNode(hasSetTextAction()).performTextInput("111111")
            rule.onNodeWithText(text(R.string.code_verify)).performClick()
            waitFor(text(R.string.auth_error_invalid_code))

            server.enqueue(json(200, pairJson("acc-1", "ref-1")))
            rule.onNodeWithText(text(R.string.code_clear)).performClick()
            rule.onNode(hasSetTextAction()).performTextInput("246810")
            rule.onNodeWithText(text(R.string.code_verify)).performClick()
            waitFor("Daily Routine")
            assertEquals("acc-1", runBlocking { tokens.access() })
        }
    }

    @Test
    fun aStoredAccessTokenStartsOnTheLessons() {
        runBlocking { tokens.save(pair("acc-1", "ref-1")) }
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.lessons_greeting))
            rule.onNodeWithText(text(R.string.login_title)).assertDoesNotExist()
        }
    }
}
