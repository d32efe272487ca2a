package club.dranenia.tooti.ui.theme

import androidx.compose.runtime.Composable

/**
 * Access theme tokens through getters, e.g. `Tooti.colors.brandDeep`.
 */
object Tooti {
    /**
     * Reads the nearest provided palette. It throws when called outside TootiTheme.
     */
    val colors: TootiColors @Composable get() = LocalTootiColors.current
}
