package club.dranenia.tooti.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import club.dranenia.tooti.data.auth.AuthRepository
import club.dranenia.tooti.ui.screens.LoginScreen

/**
 * Login route: on success it loads the catalogue again and swaps itself for the lessons route.
 */
internal class LoginDestination(
    private val authRepository: AuthRepository,
    private val navController: NavHostController,
    private val reload: MutableIntState,
) {
    @Composable
    fun invoke(
        animatedContentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        LoginScreen(
            authRepository,
            onSignedIn = {
                // The catalogue loaded before sign-in was refused; a new attempt loads it signed in.
                reload.intValue += 1
                navController.navigate(Route.LESSONS) {
                    // Removing login from the back stack means Back from lessons leaves the app
                    // instead of returning to sign-in.
                    popUpTo(Route.LOGIN) { inclusive = true }
                }
            },
        )
    }
}
