/*
 * Draws the audio widgets: a waveform whose bars change tint at a playback fraction, and a round
 * record/stop button. waveformBars makes fixed bar heights from a count and seed. Waveform keeps
 * those heights, scales them to the tallest bar, and paints each one as a rounded rectangle.
 * RecordButton picks between a red stop square and the MicGlyph drawing based on RecordState.
 */
package club.dranenia.tooti.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/** Free-running pseudo-amplitude in 4..(4 + scale). */
fun waveformBars(count: Int, seed: Int, scale: Int): List<Int> =
    List(count) { i ->
        val v = 0.68 * abs(sin(((i + seed) * 0.71))) + 0.32 * abs(cos(((i + seed) * 0.29)))
        (4 + v * scale).roundToInt()
    }

/**
 * Waveform bars for inline playback: evenly spread columns with rounded caps; bars up to [progress]
 * fraction are played-tint, the rest are remaining-tint. Bars are scaled to the tallest one within the slot height.
 */
@Composable
fun Waveform(
    progress: Float,
    modifier: Modifier = Modifier,
    barCount: Int = 46,
    seed: Int = 1,
    playedColor: Color = Tooti.colors.brand,
    remainingColor: Color = Tooti.colors.waveOff,
) {
    // The heights depend only on barCount and seed, so a given seed always gives the same shape,
    // and changes to progress repaint without recomputing the bars.
    val bars = remember(barCount, seed) { waveformBars(barCount, seed, scale = 34) }
    // Dividing by the tallest bar makes that bar fill the full canvas height and scales every
    // other bar by the same ratio.
    val maxBar = remember(bars) { bars.max().toFloat() }
    Canvas(modifier = modifier.fillMaxWidth().height(Dimens.waveformHeight)) {
        val gap = Dimens.waveformBarGap.toPx()
        // Bars share the full width, leaving a gap between neighbours
        val barW = (size.width - (barCount - 1) * gap) / barCount
        // Worked example: width 300px, 46 bars and a 2px gap give barW = (300 - 90) / 46 ≈ 4.57
        // and step ≈ 6.57. The last bar then ends at 45 × 6.57 + 4.57 ≈ 300.
        val step = barW + gap
        bars.forEachIndexed { i, v ->
            val frac = i.toFloat() / barCount.toFloat()
            val h = (v / maxBar) * size.height
            // A bar is played when i / barCount < progress. With 46 bars, progress 0.5 tints bars
            // 0 to 22, because 23 / 46 is not below 0.5. Progress 0 tints none and progress 1
            // tints all.
            val c = if (frac < progress) playedColor else remainingColor
            // The top sits at height minus h, so bars grow up from the bottom edge. A corner
            // radius of half the width gives round caps.
            drawRoundRect(c, Offset(i * step, size.height - h), Size(barW, h), CornerRadius(barW / 2f))
        }
    }
}

/**
 * The recorder's main action: a circle — idle = surface + line ring + mic glyph in
 * [Tooti.colors].brand; recording = STOP (bad red circle + onBad stop square).
 */
@Composable
fun RecordButton(state: RecordState, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val colors = Tooti.colors
    val recording = state == RecordState.RECORDING
    // Clipping before the background and clickable keeps both the fill and the touch area
    // circular. The outline ring is added only when idle.
    Box(
        modifier = modifier
            .size(Dimens.recordButton)
            .clip(CircleShape)
            .then(
                if (recording) Modifier.background(colors.bad)
                else Modifier.background(colors.surface).border(2.dp, colors.line, CircleShape),
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (recording) {
            // The stop square is fixed at 24dp, so it does not scale with Dimens.recordButton.
            Box(Modifier.size(24.dp).clip(RoundedCornerShape(6.dp)).background(colors.onBad))
        } else {
            MicGlyph(colors.brand)
        }
    }
}

/** Stroke mic pictogram in [color]. */
@Composable
private fun MicGlyph(color: Color) {
    Canvas(Modifier.size(Dimens.iconLarge + 4.dp)) {
        // Every coordinate below is a fraction of s, so the glyph scales with the canvas, which is
        // drawn square.
        val s = size.width
        // The stroke is one twelfth of the width, so line weight also scales with size.
        val stroke = s / 12f
        // capsule
        drawRoundRect(
            color,
            Offset(0.375f * s, 0.1f * s),
            Size(0.25f * s, 0.46f * s),
            CornerRadius(0.125f * s),
            style = Stroke(stroke),
        )
        // cradle
        drawArc(
            color,
            0f,
            180f,
            false,
            Offset(0.23f * s, 0.34f * s),
            Size(0.54f * s, 0.54f * s),
            style = Stroke(stroke, cap = StrokeCap.Round),
        )
        // stand
        drawLine(color, Offset(0.5f * s, 0.73f * s), Offset(0.5f * s, 0.88f * s), stroke, cap = StrokeCap.Round)
    }
}
