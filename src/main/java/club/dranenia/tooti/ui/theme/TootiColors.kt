/*
 * Holds one theme's full set of named colors as immutable values, plus a gradient brush derived
 * from two of them.
 */
package club.dranenia.tooti.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * As a data class it compares by value and offers copy, so a variant palette can be made by
 * copying with a few fields changed.
 */
data class TootiColors(
    val ground: Color,
    val surface: Color,
    val surface2: Color,
    val surface3: Color,
    val ink: Color,
    val ink2: Color,
    val ink3: Color,
    val onInk: Color,
    val brand: Color,
    val onBrand: Color,
    val brandDeep: Color,
    val brandTint: Color,
    val cardBrand: Color,
    val onCardBrand: Color,
    val cardBrandSoft: Color,
    val gradBrandStart: Color,
    val gradBrandEnd: Color,
    val accent: Color,
    val accentTint: Color,
    val accentInk: Color,
    val onAccent: Color,
    val good: Color,
    val goodTint: Color,
    val goodInk: Color,
    val warn: Color,
    val warnTint: Color,
    val warnInk: Color,
    val bad: Color,
    val badTint: Color,
    val badInk: Color,
    val onBad: Color,
    val segmentSelected: Color,
    val mutedTint: Color,
    val waveOff: Color,
    val track: Color,
    val line: Color,
) {
    /**
     * The getter builds a new Brush on every read, running from gradBrandStart to gradBrandEnd
     * with the library's default start and end offsets.
     */
    val gradBrand: Brush get() = Brush.linearGradient(listOf(gradBrandStart, gradBrandEnd))
}
