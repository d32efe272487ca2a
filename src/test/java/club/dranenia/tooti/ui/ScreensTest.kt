/*
 * Renders single screens outside the nav graph, with fixed data from FakeLessonRepository and
 * no-op or counting callbacks. Each test checks what the screen shows and how it reacts to taps.
 */
package club.dranenia.tooti.ui

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import club.dranenia.tooti.R
import club.dranenia.tooti.core.format.Numerals
import club.dranenia.tooti.data.FakeLessonRepository
import club.dranenia.tooti.domain.practiceSentence
import club.dranenia.tooti.ui.screens.LessonsScreen
import club.dranenia.tooti.ui.screens.PracticeScreen
import club.dranenia.tooti.ui.screens.ResultScreen
import club.dranenia.tooti.ui.theme.TootiTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * The rule gives no activity here, so strings are read from the application context.
     */
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun text(id: Int) = context.getString(id)

    private val fake = FakeLessonRepository()

    @Test
    fun resultSelectsTheWeakestScoredWordAndShowsATappedWordsPhonemes() {
        // The assessment for sentence 4 of "job-interview" comes from the fake, submitted with an
        // empty string.
        val assessment = runBlocking { fake.submitForAssessment("job-interview", 4, "") }.getOrThrow()
        rule.setContent {
            TootiTheme { ResultScreen("A Job Interview", 4, 9, assessment, {}, {}, {}) }
        }
        // "marketing" (44) is the weakest scored word; the omitted "about" (0) is not picked.
        rule.onAllNodesWithText("marketing").assertCountEquals(2)
        // The bad-error label shows twice alongside the selected word.
        rule.onAllNodesWithText(text(R.string.result_err_bad)).assertCountEquals(2)
        rule.onNodeWithText("/ɑːr/").assertExists()

        // The sentence shows "years." with its period; after the tap, the detail shows the bare
        // word "years" in exactly one node.
        rule.onNodeWithText("years.").performClick()
        rule.onAllNodesWithText("years").assertCountEquals(1)
        rule.onAllNodesWithText(text(R.string.result_err_mispronounced)).assertCountEquals(2)
        rule.onNodeWithText("/ɪər/").assertExists()

        // An omitted word shows a hint in the detail.
        rule.onNodeWithText("about").performClick()
        rule.onNodeWithText(text(R.string.result_omission_hint)).assertExists()
    }

    @Test
    fun lessonsLevelFilterKeepsOnlyThatLevel() {
        val lessons = runBlocking { fake.publishedLessons() }
        rule.setContent { TootiTheme { LessonsScreen(lessons, 12, {}, {}) } }
        rule.onNodeWithText("Daily Routine").assertExists()
        // Two of the five lessons already have a score, so three are left.
        rule.onNodeWithText(context.getString(R.string.lessons_remaining, Numerals.fa(3))).assertExists()

        // The pills come before the rows, whose level chips carry the same labels.
        rule.onAllNodesWithText(text(R.string.level_advanced)).onFirst().performClick()
        rule.onNodeWithText("Daily Routine").assertDoesNotExist()
        rule.onNodeWithText("Making a Complaint").assertExists()
    }

    @Test
    fun practiceShowsTheSentenceAndRecordsThenReviews() {
        val lesson = runBlocking { fake.lesson("job-interview") }!!
        val sentence = lesson.practiceSentence()
        var reviewed = 0
        rule.setContent {
            TootiTheme { PracticeScreen(lesson.titleEn, sentence, 4, 9, 16, 14, {}, { reviewed++ }) }
        }
        rule.onNodeWithText(sentence.textEn).assertExists()
        // Switching to the translation tab reveals the Persian text.
        rule.onNodeWithText(text(R.string.practice_tab_translation)).performClick()
        rule.onNodeWithText(sentence.translationFa).assertExists()

        rule.onNodeWithContentDescription(text(R.string.practice_hint_idle)).performClick()
        rule.onNodeWithContentDescription(text(R.string.practice_stop_hint)).performClick()
        // After stopping, the recorded length shows as 0:14.
        rule.onNodeWithText("0:14").assertExists()
        rule.onNodeWithText(text(R.string.practice_review)).performClick()
        // The review callback fires exactly once for the single tap.
        assertEquals(1, reviewed)
    }
}
