/*
 * Turns the lesson held in a shared MutableState into the practice screen. Reading that state's
 * value inside invoke ties this destination to it, so a change of selection recomposes the screen.
 * Going back pops the stack, and finishing a recording pushes the review route on top of this one.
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
import club.dranenia.tooti.domain.Lesson
import club.dranenia.tooti.domain.practiceSentence
import club.dranenia.tooti.ui.screens.PracticeScreen

/**
 * The practice destination: shows the practice sentence of the selected lesson.
 * The handlers are remembered and keyed on [navController].
 */
internal class PracticeDestination(
    private val navController: NavHostController,
    private val selectedState: MutableState<Lesson?>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        val lesson = selectedState.value
        // Returning early skips PracticeScreen and its remember calls, so no handlers exist while
        // nothing is selected.
        if (lesson == null) {
            // No lesson selected: show an empty full-size box.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
            )
            return
        }
        // The index, the reference length and the recorded length all come from this one sentence
        // object.
        val sentence = lesson.practiceSentence()
        // onRecorded navigates without popUpTo, so going back from review lands on this screen
        // again.
        PracticeScreen(
            lessonTitle = lesson.titleEn,
            sentence = sentence,
            currentSentence = sentence.index,
            sentenceCount = lesson.sentenceCount,
            referenceAudioSeconds = sentence.referenceAudioSeconds,
            recordedSeconds = sentence.recordedSeconds,
            onBack = remember(navController) { { navController.popBackStack() } },
            onRecorded = remember(navController) { { navController.navigate(Route.REVIEW) } },
        )
    }
}
