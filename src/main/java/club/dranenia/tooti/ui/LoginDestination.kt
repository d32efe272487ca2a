package club.dranenia.tooti.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import club.dranenia.tooti.data.auth.AuthRepository
import club.dranenia.tooti.ui.screens.LoginScreen

/**
 * Login route: on success it swaps itself for the lessons route.
 */
internal class LoginDestination(
    private val authRepository: AuthRepository,
    private val navController: NavHostController,
) {
    @Composable
    fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        LoginScreen(
            authRepository,
            onSignedIn = {
                navController.navigate("lessons") {
                    // Removing login from the back stack means Back from lessons leaves the app
                    // instead of returning to sign-in.
                    popUpTo("login") { inclusive = true }
                }
            },
        )
    }
}
