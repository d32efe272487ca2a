/*
 * Shows the review screen for the selected lesson's practice sentence and submits it through the
 * repository. The outcome goes into one of two shared MutableStates, written before navigation so
 * that the state already holds its value when the next route composes. The coroutine runs in the
 * injected scope rather than one created here, so its lifetime follows that scope's owner, not
 * this destination. Back and record-again both pop the stack.
 */
package club.dranenia.tooti.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import club.dranenia.tooti.data.LessonRepository
import club.dranenia.tooti.domain.Assessment
import club.dranenia.tooti.domain.Lesson
import club.dranenia.tooti.domain.SubmitFailure
import club.dranenia.tooti.domain.practiceSentence
import club.dranenia.tooti.ui.screens.ReviewScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The review destination: same null-lesson guard as practice. onSubmit sends the
 * current sentence of the selected lesson for assessment; on success it stores the
 * [Assessment] and opens the result, on failure it stores [SubmitFailure.SERVICE]
 * and opens the failed screen.
 */
internal class ReviewDestination(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val repository: LessonRepository,
    private val selectedState: MutableState<Lesson?>,
    private val assessmentState: MutableState<Assessment?>,
    private val failureState: MutableState<SubmitFailure>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        val lesson = selectedState.value
        // Returning before ReviewScreen means no submit handler is built while no lesson is
        // selected.
        if (lesson == null) {
            // No lesson selected: show an empty full-size box.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
            )
            return
        }
        // The sentence is a remember key of onSubmit, together with the lesson, so a change of
        // either builds a new handler instead of keeping one that captures old values.
        val sentence = lesson.practiceSentence()
        ReviewScreen(
            sentenceEn = sentence.textEn,
            referenceSeconds = sentence.referenceAudioSeconds,
            recordedSeconds = sentence.recordedSeconds,
            onBack = remember(navController) { { navController.popBackStack() } },
            onRecordAgain = remember(navController) { { navController.popBackStack() } },
            onSubmit = remember(scope, repository, lesson, sentence, navController) {
                {
                    // fold runs exactly one branch: onSuccess gets the Assessment, and onFailure
                    // gets the error, which is dropped, so every failure is shown as SERVICE.
                    scope.launch {
                        // No recorded audio is passed yet.
                        repository.submitForAssessment(lesson.id, sentence.index, "").fold(
                            onSuccess = {
                                assessmentState.value = it
                                navController.navigate(Route.RESULT)
                            },
                            onFailure = {
                                failureState.value = SubmitFailure.SERVICE
                                navController.navigate(Route.FAILED)
                            },
                        )
                    }
                }
            },
        )
    }
}
