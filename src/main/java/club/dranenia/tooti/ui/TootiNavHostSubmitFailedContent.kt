package club.dranenia.tooti.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import club.dranenia.tooti.core.format.Numerals
import club.dranenia.tooti.domain.Lesson
import club.dranenia.tooti.domain.SubmitFailure
import club.dranenia.tooti.domain.practiceSentence
import club.dranenia.tooti.ui.screens.SubmitFailedScreen

/**
 * Unlike the result screen, this always renders, even with no lesson. A missing lesson
 * gives an empty title, sentence index and duration.
 */
@Composable
internal fun AnimatedContentScope.TootiNavHostSubmitFailedContent(navController: NavHostController, selected: MutableState<Lesson?>, failure: MutableState<SubmitFailure>) {
                val currentLesson = selected.value
                // Null when no lesson is selected, so the index and duration fall back to empty
                // strings.
                val sentence = currentLesson?.practiceSentence()
                // onRetry and onBack both pop one entry back to the previous screen. The
                // other two callbacks pop to named routes.
                SubmitFailedScreen(
                    reason = failure.value,
                    keptLessonTitle = currentLesson?.titleEn.orEmpty(),
                    keptSentenceIndex = sentence?.let { Numerals.fa(it.index) }.orEmpty(),
                    keptDuration = sentence?.let {
                        // recordedSeconds is shown in clock form through Numerals.audioClock.
                        Numerals.audioClock(it.recordedSeconds)
                    }.orEmpty(),
                    onRetry = {
                        navController.popBackStack()
                    },
                    onLater = {
                        navController.popBackStack(Route.LESSONS, inclusive = false)
                    },
                    onRecordAgain = {
                        navController.popBackStack(Route.PRACTICE, inclusive = false)
                    },
                    onBack = { navController.popBackStack() },
                )
            }
