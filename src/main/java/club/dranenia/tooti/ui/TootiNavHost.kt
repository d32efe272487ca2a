package club.dranenia.tooti.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import club.dranenia.tooti.data.LessonException
import club.dranenia.tooti.data.LessonFailure
import club.dranenia.tooti.data.LessonRepository
import club.dranenia.tooti.data.auth.AuthRepository
import club.dranenia.tooti.data.auth.TokenStore
import club.dranenia.tooti.domain.Assessment
import club.dranenia.tooti.domain.Lesson
import club.dranenia.tooti.domain.Sentence
import club.dranenia.tooti.domain.SubmitFailure
import club.dranenia.tooti.ui.components.NavTab
import club.dranenia.tooti.ui.screens.rememberMicPermission
import kotlin.coroutines.cancellation.CancellationException

/**
 * The in-app navigation graph: login, lessons, mic permission, practice,
 * review, result or failure report, and profile.
 *
 * The state shared between destinations (the lesson catalogue, the selected
 * lesson and the outcome of the last submission) is hoisted here.
 */
@Composable
fun TootiNavHost(
  repository: LessonRepository,
  authRepository: AuthRepository,
  tokens: TokenStore,
  modifier: Modifier = Modifier,
  navController: NavHostController = rememberNavController(),
) {
  // Resolved once, before the graph composes: the start destination is fixed at
  // construction, so the signed-in question has to be asked first or a returning
  // learner would be taken to login on every launch. `null` until the token store
  // has been read.
  var restoredSignedIn by remember { mutableStateOf<Boolean?>(null) }
  LaunchedEffect(Unit) { restoredSignedIn = tokens.signedIn() }

  // Published lessons, fetched here once rather than per destination.
  // A failure is kept as its [LessonFailure] reason so the lessons destination
  // can show a specific error instead of a generic one.
  val catalogueState = remember { mutableStateOf<List<Lesson>>(emptyList()) }
  var catalogue by catalogueState
  val catalogueLoadedState = remember { mutableStateOf(false) }
  var catalogueLoaded by catalogueLoadedState
  val catalogueErrorState = remember { mutableStateOf<LessonFailure?>(null) }
  var catalogueError by catalogueErrorState
  // Only ever incremented, by the retry callback and by a successful sign-in. Each new value
  // restarts the loading effect below, and Compose cancels a load still in flight from the
  // previous value.
  val catalogueAttemptState = remember { mutableIntStateOf(0) }
  val catalogueAttempt by catalogueAttemptState
  // The lesson chosen on the lessons destination, read by the destinations
  // that follow it.
  val currentLessonState = remember { mutableStateOf<Lesson?>(null) }
  // Outcome of the last submission: the assessment on success, the failure
  // reason otherwise.
  val lastAssessmentState = remember { mutableStateOf<Assessment?>(null) }
  // OFFLINE is only a starting value. The review destination overwrites it before navigating to
  // the failure report.
  val failureReasonState = remember { mutableStateOf(SubmitFailure.OFFLINE) }

  // Microphone permission state, shared by the destinations that need it.
  val (micPermission, requestMic) = rememberMicPermission()
  val context = LocalContext.current

  // Scope for work started from the lessons and review destinations.
  val scope = rememberCoroutineScope()

  // Loads the catalogue, and loads it again whenever the attempt counter changes.
  LaunchedEffect(catalogueAttempt) {
    // Cleared before the request, so a retry shows loading again rather than the previous error.
    catalogueLoaded = false
    catalogueError = null
    try {
      // On failure the previous list is left in place, since only the error is set.
      catalogue = repository.publishedLessons()
    } catch (e: LessonException) {
      catalogueError = e.failure
    } catch (e: CancellationException) {
      // A load cancelled by a newer attempt or by leaving composition leaves the state alone.
      throw e
    } catch (_: Exception) {
      // Any failure other than a LessonException is reported as a service failure, so the lessons
      // destination always has a specific reason to show.
      catalogueError = LessonFailure.SERVICE
    }
    // Set after both success and failure, so loading always ends, even when the request fails.
    catalogueLoaded = true
  }

  val signedIn = restoredSignedIn ?: run {
    // The token store has not been read yet, so there is no honest start
    // destination to give the graph. Compose nothing while it is consulted rather
    // than flash the login screen at a learner who is already signed in.
    Box(modifier.fillMaxSize())
    // Leaving the composable here means NavHost is first composed only with a known answer, so its
    // start destination is never built from a guess and then left stale.
    return
  }

  NavHost(
    navController = navController,
    startDestination = if (signedIn) Route.LESSONS else Route.LOGIN,
    modifier = modifier,
  ) {
    // Sign-in.
    composable(Route.LOGIN) {
      LoginDestination(authRepository, navController, catalogueAttemptState).invoke(this, it)
    }

    // Lesson list; the start destination for a signed-in learner.
    composable(Route.LESSONS) {
      CatalogueDestination(
        navController = navController,
        scope = scope,
        repository = repository,
        micPermission = micPermission,
        loaded = catalogueLoadedState,
        catalogueError = catalogueErrorState,
        reload = catalogueAttemptState,
        lessons = catalogueState,
        selected = currentLessonState,
      ).invoke(this, it)
    }

    // Microphone permission request.
    composable(Route.MIC) {
      MicPermissionDestination(micPermission, navController, requestMic, context)(this, it)
    }

    // Practice of the selected lesson.
    composable(Route.PRACTICE) {
      PracticeDestination(navController, currentLessonState)(this, it)
    }

    // Review of the practice attempt, which records the outcome of its submission.
    composable(Route.REVIEW) {
      ReviewDestination(
        navController,
        scope,
        repository,
        currentLessonState,
        lastAssessmentState,
        failureReasonState,
      )(this, it)
    }

    // Score of a successful assessment.
    composable(Route.RESULT) {
      TootiNavHostResultContent(navController, currentLessonState, lastAssessmentState)
    }

    // Report of a failed submission.
    composable(Route.FAILED) {
      TootiNavHostSubmitFailedContent(navController, currentLessonState, failureReasonState)
    }

    // Profile, reached from the top-level tabs.
    composable(Route.PROFILE) {
      TootiNavHostProfileContent(navController)
    }
  }
}

/**
 * Switches to the tab's top-level destination, keeping lessons at the bottom
 * of the back stack.
 */
internal fun navigateToTab(navController: NavHostController, tab: NavTab) {
  // Home, lessons and progress all land on the same lessons destination; only profile has its own.
  val route = when (tab) {
    NavTab.HOME,
    NavTab.LESSONS,
    NavTab.PROGRESS -> Route.LESSONS
    NavTab.PROFILE -> Route.PROFILE
  }
  navController.navigate(route) {
    launchSingleTop = true
    // Pops everything above lessons but keeps it. Together with single-top, repeated tab taps do
    // not pile copies of a tab destination onto the back stack.
    popUpTo(Route.LESSONS) { inclusive = false }
  }
}

// Recording length: two seconds shorter than the reference audio, but at least one.
internal val Sentence.recordedSeconds: Int
  get() = (referenceAudioSeconds - 2).coerceAtLeast(1)
