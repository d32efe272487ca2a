/*
 * Gives composable content one palette through two channels, LocalTootiColors (read via
 * Tooti.colors) and MaterialTheme's colour scheme, both filled from the same resource reads during
 * composition. Reading LocalTootiColors outside TootiTheme throws at once.
 */
package club.dranenia.tooti.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/** Carries [TootiColors] down the composition. */
val LocalTootiColors = staticCompositionLocalOf<TootiColors> {
    // This factory runs only when no provider sits above the reader, so a missing theme fails
    // loudly instead of returning guessed colours.
    error("TootiColors not provided — wrap the tree in TootiTheme { }")
}

/**
 * App theme: provides the resource palette, maps it onto a Material colour
 * scheme and forces a right-to-left layout direction.
 */
@Composable
fun TootiTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Light or dark values come from resource qualifiers, so darkTheme only selects which Material
    // base scheme supplies roles not set below.
    val colors = tootiColorsFromResources()

    // Both branches set the same eight roles; they differ only in Material's defaults for unset
    // roles such as secondary.
    val colorScheme = if (darkTheme) {
        darkColorScheme(
            primary = colors.brand,
            onPrimary = colors.onBrand,
            background = colors.ground,
            onBackground = colors.ink,
            surface = colors.surface,
            onSurface = colors.ink,
            error = colors.bad,
            onError = colors.onBad,
        )
    } else {
        lightColorScheme(
            primary = colors.brand,
            onPrimary = colors.onBrand,
            background = colors.ground,
            onBackground = colors.ink,
            surface = colors.surface,
            onSurface = colors.ink,
            error = colors.bad,
            onError = colors.onBad,
        )
    }

    // As a static local, a changed palette recomposes the whole content; Rtl overrides the device
    // direction, so layouts mirror even in left-to-right locales.
    CompositionLocalProvider(
        LocalTootiColors provides colors,
        LocalLayoutDirection provides LayoutDirection.Rtl,
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = tootiTypography,
            content = content,
        )
    }
}
