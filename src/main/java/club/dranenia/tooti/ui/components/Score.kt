/*
 * Renders pronunciation scores with Compose: a score ring, meter tiles, word chips, phoneme chips,
 * a score pill and legend entries. Each composable that shows a score maps its value to a band
 * through Scoring.bandOf. It then takes colours for that band from bandColor, bandTint or bandInk,
 * which read the current Tooti theme palette. Numbers pass through Numerals.fa before they are
 * shown. Fill and sweep lengths treat the value as a fraction of 100. The composables hold no
 * state: WordChip gets its selection and click handling from the caller.
 */
package club.dranenia.tooti.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import club.dranenia.tooti.R
import club.dranenia.tooti.core.format.Numerals
import club.dranenia.tooti.core.score.ScoreBand
import club.dranenia.tooti.core.score.Scoring
import club.dranenia.tooti.core.score.WordVerdict
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti
import club.dranenia.tooti.ui.theme.lessonWordStyle

/**
 * Pronunciation-score rendering. The band of a score comes from [Scoring]; the colours for
 * each band come from the theme.
 */

/** Band -> theme colour. */
@Composable
fun bandColor(band: ScoreBand): Color = when (band) {
    ScoreBand.GOOD -> Tooti.colors.good
    ScoreBand.MID -> Tooti.colors.warn
    ScoreBand.LOW -> Tooti.colors.bad
}

/**
 * Pale wash for a band, used behind a selected WordChip and behind ScoreChip.
 */
@Composable
fun bandTint(band: ScoreBand): Color = when (band) {
    ScoreBand.GOOD -> Tooti.colors.goodTint
    ScoreBand.MID -> Tooti.colors.warnTint
    ScoreBand.LOW -> Tooti.colors.badTint
}

/**
 * Text colour for a band, paired with bandTint in ScoreChip so the ink reads on its own tint.
 */
@Composable
fun bandInk(band: ScoreBand): Color = when (band) {
    ScoreBand.GOOD -> Tooti.colors.goodInk
    ScoreBand.MID -> Tooti.colors.warnInk
    ScoreBand.LOW -> Tooti.colors.badInk
}

/**
 * The overall score ring: a flat arc in the colour of the score's band over a full track,
 * starting at 12 o'clock (`startAngle = -90`), with the number centred.
 */
@Composable
fun ScoreRing(
    score: Int,
    modifier: Modifier = Modifier,
    diameter: Dp = Dimens.scoreRing,
    strokeWidth: Dp = Dimens.scoreRingStroke,
    showCaption: Boolean = true,
) {
    val c = Tooti.colors
    // The band is worked out once from the score, and only the arc uses its colour; the number
    // stays in the neutral ink colour.
    val progressColor = bandColor(Scoring.bandOf(score))

    Box(modifier = modifier.size(diameter), contentAlignment = Alignment.Center) {
        // The canvas fills the Box sized to diameter. The track is drawn first so the progress arc
        // paints over it. For example, score 75 sweeps 270 degrees clockwise from 12 o'clock and
        // ends at 9 o'clock.
        Canvas(modifier = Modifier.fillMaxSize()) {
            val strokePx = strokeWidth.toPx()
            // A stroke is centred on its path, so the arc box is inset by half the stroke to keep
            // the ring inside the canvas. With a 120px canvas and a 10px stroke, the arc box is
            // 110px at (5,5), and the outer edge of the stroke touches 0 and 120.
            val inset = strokePx / 2f
            val arcSize = Size(size.width - strokePx, size.height - strokePx)
            val topLeft = Offset(inset, inset)

            // Track — a full ring in the theme's track colour.
            drawArc(
                color = c.track, startAngle = 0f, sweepAngle = 360f, useCenter = false,
                topLeft = topLeft, size = arcSize,
                style = Stroke(width = strokePx),
            )
            // Progress — from 12 o'clock, sweeping clockwise (positive degrees).
            drawArc(
                color = progressColor, startAngle = -90f, sweepAngle = 360f * (score / 100f), useCenter = false,
                topLeft = topLeft, size = arcSize,
                style = Stroke(width = strokePx, cap = StrokeCap.Round),
            )
        }

        // The Box's centre alignment places this column in the middle of the ring, with the number
        // above the optional caption.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = Numerals.fa(score),
                color = c.ink,
                style = TextStyle(fontSize = 38.sp, fontWeight = FontWeight.Bold, letterSpacing = (-1).sp),
            )
            // With showCaption false, only the number is shown inside the ring.
            if (showCaption) {
                Text(
                    text = stringResource(R.string.result_out_of),
                    color = c.ink3,
                    style = TextStyle(fontSize = 10.5.sp),
                )
            }
        }
    }
}

/** One accuracy/fluency/completeness tile. */
@Composable
fun MeterTile(value: Int, label: String, modifier: Modifier = Modifier) {
    val c = Tooti.colors
    // The same band colours both the number and the bar fill, so the two always match.
    val band = Scoring.bandOf(value)

    Column(
        modifier = modifier
            .clip(RoundedCornerShape(13.dp))
            .background(c.surface)
            .padding(horizontal = 8.dp, vertical = 11.dp),
        verticalArrangement = Arrangement.spacedBy(7.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = Numerals.fa(value),
            color = bandColor(band),
            style = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Bold),
        )
        Text(text = label, color = c.ink2, textAlign = TextAlign.Center, style = TextStyle(fontSize = 10.sp))
        // Mini progress bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .clip(RoundedCornerShape(999.dp))
                .background(c.surface2),
            contentAlignment = Alignment.TopStart,
        ) {
            // The fill covers value/100 of the track width: value 40 fills 40%. TopStart aligns
            // the fill to the start edge of the current layout direction.
            Box(
                modifier = Modifier
                    .fillMaxWidth(value / 100f)
                    .height(4.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(bandColor(band)),
            )
        }
    }
}

/**
 * One word in the recap sentence.
 *
 * Scored words get a solid underline in their band colour; omitted words get a dashed one.
 * When selected, the chip is washed with the band's tint (or the muted tint if omitted).
 */
@Composable
fun WordChip(
    text: String,
    verdict: WordVerdict,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = Tooti.colors
    // Omitted words take muted colours. Any other verdict is read as Scored, and its band is used.
    val omitted = verdict is WordVerdict.Omitted

    // The cast to Scored sits only in the non-omitted branch of each if, so it is evaluated only
    // when the word is not omitted.
    val underline = if (omitted) c.ink3 else bandColor((verdict as WordVerdict.Scored).band)
    val wash = if (omitted) c.mutedTint else bandTint((verdict as WordVerdict.Scored).band)

    // The modifier order matters. Clip comes before background and clickable, so the wash and the
    // ripple get rounded corners. drawBehind comes before padding, so the underline spans the full
    // chip, padding included.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(if (selected) wash else Color.Transparent)
            .clickable(onClick = onClick)
            .drawBehind {
                // Underline drawn 1.dp up from the bottom edge; dashed when the word was omitted.
                val y = size.height - 1.dp.toPx()
                drawLine(
                    color = underline,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = 2.5.dp.toPx(),
                    cap = StrokeCap.Round,
                    pathEffect = if (omitted) {
                        // Dash and gap are both 3dp, converted to pixels so the pattern keeps the
                        // same look at any screen density.
                        PathEffect.dashPathEffect(floatArrayOf(3.dp.toPx(), 3.dp.toPx()))
                    } else null,
                )
            }
            .padding(horizontal = 5.dp, vertical = 2.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // An omitted word also gets the muted ink3 text colour, matching its underline.
        Text(
            text = text,
            color = if (omitted) c.ink3 else c.ink,
            style = lessonWordStyle,
        )
    }
}

/**
 * One phoneme chip: the symbol over a mini bar whose fill shows how clean that sound came out.
 *
 * `accuracy` is on a 0..100 scale. The symbol is laid out left-to-right.
 */
@Composable
fun PhonemeChip(symbol: String, accuracy: Int, modifier: Modifier = Modifier) {
    val c = Tooti.colors
    // widthIn with min 38dp keeps chips for one-character symbols from shrinking narrower than the
    // rest.
    Column(
        modifier = modifier
            .widthIn(min = 38.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(c.surface)
            .padding(horizontal = 9.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Ltr {
            // The symbol is wrapped in slashes, so "æ" is shown as "/æ/".
            Text(
                text = "/$symbol/",
                color = c.ink,
                style = lessonWordStyle.copy(fontSize = 14.sp),
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .clip(RoundedCornerShape(999.dp))
                .background(c.surface2),
            contentAlignment = Alignment.TopStart,
        ) {
            // The fill spans accuracy/100 of the width, so accuracy 85 fills 85%. Its colour is
            // the band of the accuracy value itself.
            Box(
                modifier = Modifier
                    .fillMaxWidth(accuracy / 100f)
                    .height(3.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(bandColor(Scoring.bandOf(accuracy))),
            )
        }
    }
}

/**
 * The small score pill. Band-coloured tint + ink.
 */
@Composable
fun ScoreChip(score: Int, modifier: Modifier = Modifier) {
    // One band drives both the background tint and the text ink, so the pill's two colours always
    // belong to the same band.
    val band = Scoring.bandOf(score)
    Text(
        text = Numerals.fa(score),
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(bandTint(band))
            .padding(horizontal = 11.dp, vertical = 5.dp),
        color = bandInk(band),
        style = TextStyle(fontSize = 12.5.sp, fontWeight = FontWeight.Bold),
    )
}

/** One legend entry: a coloured dot, or a dashed line, followed by its label. */
@Composable
fun LegendItem(label: String, color: Color, dashed: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        if (dashed) {
            // The canvas is 12dp by 2dp, and the stroke width equals its height, so the line fills
            // it vertically. The dash intervals are 3 raw pixels, not dp, so they do not scale
            // with density as WordChip's do.
            Canvas(modifier = Modifier.size(width = 12.dp, height = 2.dp)) {
                drawLine(
                    color = color, start = Offset(0f, size.height / 2), end = Offset(size.width, size.height / 2),
                    strokeWidth = size.height, pathEffect = PathEffect.dashPathEffect(floatArrayOf(3f, 3f)),
                )
            }
        } else {
            // A corner radius larger than half the 7dp size turns the box into a full circle.
            Box(modifier = Modifier.size(7.dp).clip(RoundedCornerShape(999.dp)).background(color))
        }
        // A 5dp gap separates the marker from its label.
        Spacer(Modifier.size(5.dp))
        Text(text = label, color = Tooti.colors.ink3, style = TextStyle(fontSize = 10.sp))
    }
}
