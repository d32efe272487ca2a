/*
 * Chooses what the lessons route shows from caller-owned shared state: a blank box until loading
 * ends, a redirect to login for a signed-out failure, a retry screen for other failures, an empty
 * state, or the lesson list. Retry only bumps the shared reload counter, so whatever observes that
 * counter does the reloading. Opening a lesson fetches it in full on the given scope, stores it in
 * the shared selection, then navigates onward.
 */
package club.dranenia.tooti.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import club.dranenia.tooti.data.LessonFailure
import club.dranenia.tooti.data.LessonRepository
import club.dranenia.tooti.domain.Lesson
import club.dranenia.tooti.ui.screens.CatalogueFailedScreen
import club.dranenia.tooti.ui.screens.EmptyKind
import club.dranenia.tooti.ui.screens.EmptyStateScreen
import club.dranenia.tooti.ui.screens.LessonsScreen
import club.dranenia.tooti.ui.screens.MicPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The mutable states belong to the caller; this class reads them while composing and writes
 * catalogueError, reload and selected from callbacks.
 */
internal class CatalogueDestination(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val repository: LessonRepository,
    private val micPermission: MicPermission,
    private val loaded: MutableState<Boolean>,
    private val catalogueError: MutableState<LessonFailure?>,
    private val reload: MutableIntState,
    private val lessons: MutableState<List<Lesson>>,
    private val selected: MutableState<Lesson?>,
) {
    @Composable
    fun invoke(
        animatedContentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Checking loaded first hides any error set during loading until loaded becomes true.
        if (!loaded.value) {
            Box(Modifier.fillMaxSize())
        } else if (catalogueError.value == LessonFailure.SIGNED_OUT) {
            // Keyed on Unit, so the navigation runs once when this branch enters composition, not
            // on every recomposition.
            LaunchedEffect(Unit) {
                navController.navigate(Route.LOGIN) {
                    // Popping the lessons entry inclusively means going back from login cannot
                    // return to this redirect.
                    popUpTo(Route.LESSONS) { inclusive = true }
                }
            }
            Box(Modifier.fillMaxSize())
        } else if (catalogueError.value != null) {
            // Reached by any failure other than SIGNED_OUT; only OFFLINE sets the offline flag.
            CatalogueFailedScreen(
                offline = catalogueError.value == LessonFailure.OFFLINE,
                onRetry = { reload.intValue += 1 },
            )
        } else if (lessons.value.isEmpty()) {
            EmptyStateScreen(
                kind = EmptyKind.NO_LESSONS,
                onStartFirstLesson = {},
                onSelectTab = { navigateToTab(navController, it) },
            )
        } else {
            LessonsScreen(
                lessons = lessons.value,
                streakDays = 12,
                onOpenLesson = { preview ->
                    scope.launch {
                        // Fetch the picked lesson's full data, then go straight to
                        // practice — or to the mic gate first if access hasn't
                        // been granted yet.
                        val full =
                            try {
                                // Any exception from the fetch becomes null, so it is handled the
                                // same as a missing lesson.
                                repository.lesson(preview.id)
                            } catch (e: Exception) {
                                null
                            }
                        // A lesson with no sentences counts as a service failure, so the next
                        // recomposition shows the failed screen.
                        if (full == null || full.sentences.isEmpty()) {
                            catalogueError.value = LessonFailure.SERVICE
                        } else {
                            // Stored before navigating so the next route can read the full lesson.
                            selected.value = full
                            // micPermission was fixed when this object was built, so this compares
                            // against that value rather than checking again.
                            if (micPermission == MicPermission.GRANTED) {
                                navController.navigate(Route.PRACTICE)
                            } else {
                                navController.navigate(Route.MIC)
                            }
                        }
                    }
                },
                onSelectTab = { navigateToTab(navController, it) },
            )
        }
    }
}
