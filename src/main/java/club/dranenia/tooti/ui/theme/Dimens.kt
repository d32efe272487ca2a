package club.dranenia.tooti.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Spacing, sizing and shape tokens.
 */
object Dimens {
    // Tap targets
    val MinTouch = 48.dp
    /**
     * Both button heights stay at or above MinTouch so taps still land reliably.
     */
    val ButtonPrimary = 56.dp
    val ButtonSecondary = 52.dp
    /**
     * Chip is below MinTouch, so chips need extra padding to stay tappable.
     */
    val Chip = 36.dp
    val BottomBar = 72.dp

    // Layout
    val TopInset = 46.dp
    val ScreenPadding = 20.dp
    val ScreenPaddingTight = 18.dp

    // Corners
    val RadiusCard = 18.dp
    val RadiusCardLarge = 20.dp
    val RadiusButton = 14.dp
    val RadiusChipSmall = 9.dp
    val RadiusField = 14.dp

    // Icons
    val IconSmall = 16.dp
    val IconDefault = 21.dp
    val IconLarge = 24.dp

    // Capture controls
    val RecordButton = 74.dp
    val PlayButton = 62.dp

    // Score ring / waveform
    val ScoreRing = 122.dp
    /**
     * The stroke is drawn inside the ScoreRing size.
     */
    val ScoreRingStroke = 12.dp
    val WaveformHeight = 44.dp
    val WaveformBarGap = 2.dp
}
