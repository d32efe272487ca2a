package club.dranenia.tooti.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import club.dranenia.tooti.ui.screens.MicPermission
import club.dranenia.tooti.ui.screens.MicPermissionScreen
import club.dranenia.tooti.ui.screens.openAppSettings

/**
 * The mic-permission destination: shows whether the mic is blocked and offers to
 * request it, go back, or open the app settings with the captured [context].
 */
internal class MicPermissionDestination(
    private val micPermission: MicPermission,
    private val navController: NavHostController,
    private val requestMic: () -> Unit,
    private val context: Context,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Once the mic is granted, move on to practice and drop this screen from the back stack.
        LaunchedEffect(micPermission) {
            // The effect restarts whenever micPermission changes; any value other than GRANTED
            // leaves the user on this screen.
            if (micPermission == MicPermission.GRANTED) {
                navController.navigate(Route.PRACTICE) {
                    // Popping "mic" inclusively means back from practice skips the permission
                    // screen instead of returning to it.
                    popUpTo(Route.MIC) { inclusive = true }
                }
            }
        }
        // The settings and back handlers are remembered per context and controller, so recomposing
        // on a new permission value reuses the same lambdas.
        MicPermissionScreen(
            blocked = micPermission == MicPermission.BLOCKED,
            onAllow = requestMic,
            onDismiss = remember(navController) { { navController.popBackStack() } },
            onOpenSettings = remember(context) { { openAppSettings(context) } },
        )
    }
}
