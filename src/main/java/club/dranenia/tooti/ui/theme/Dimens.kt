package club.dranenia.tooti.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Spacing, sizing and shape tokens.
 */
object Dimens {
    // Tap targets
    val minTouch = 48.dp
    /**
     * Both button heights stay at or above minTouch so taps still land reliably.
     */
    val buttonPrimary = 56.dp
    val buttonSecondary = 52.dp
    /**
     * chip is below minTouch, so chips need extra padding to stay tappable.
     */
    val chip = 36.dp
    val bottomBar = 72.dp

    // Layout
    val topInset = 46.dp
    val screenPadding = 20.dp
    val screenPaddingTight = 18.dp

    // Corners
    val radiusCard = 18.dp
    val radiusCardLarge = 20.dp
    val radiusButton = 14.dp
    val radiusChipSmall = 9.dp
    val radiusField = 14.dp

    // Icons
    val iconSmall = 16.dp
    val iconDefault = 21.dp
    val iconLarge = 24.dp

    // Capture controls
    val recordButton = 74.dp
    val playButton = 62.dp

    // Score ring / waveform
    val scoreRing = 122.dp
    /**
     * The stroke is drawn inside the scoreRing size.
     */
    val scoreRingStroke = 12.dp
    val waveformHeight = 44.dp
    val waveformBarGap = 2.dp
}
