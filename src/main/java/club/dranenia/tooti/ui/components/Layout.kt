/*
 * Compose building blocks that give app screens a common frame: a title row with an optional back
 * or close button, tinted and bordered containers, and a four-tab bottom bar, with small icons
 * drawn by hand on Canvas. Colors are read from the Tooti.colors palette during composition, so
 * each piece follows the active theme. No state is kept here: the bottom bar is told which tab is
 * selected and reports taps through onSelect, so the caller holds and changes the selection. Each
 * icon places its strokes as fractions of its canvas width, so it keeps its shape at any size.
 */
package club.dranenia.tooti.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import club.dranenia.tooti.R
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti

/** Layout furniture shared by the app screens. */

/** The screen title bar: back or close, heading, optional trailing action. */
@Composable
fun ScreenTopBar(
    title: String,
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    closeInsteadOfBack: Boolean = false,
    trailing: (@Composable () -> Unit)? = null,
) {
    val p = Tooti.colors
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .padding(bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null onBack means no button at all, and a spacer of the tight screen padding takes its
        // place so the title does not sit against the row's edge.
        if (onBack != null) {
            // The accessibility description changes along with the glyph, so a close icon is never
            // announced as back.
            val backDesc = stringResource(
                if (closeInsteadOfBack) R.string.close else R.string.back,
            )
            // The tap target is a Dimens.minTouch square. The clip comes before clickable, so the
            // press indication stays inside the circle.
            Box(
                modifier = Modifier
                    .size(Dimens.minTouch)
                    .clip(CircleShape)
                    .clickable(onClick = onBack)
                    .semantics { contentDescription = backDesc },
                contentAlignment = Alignment.Center,
            ) {
                if (closeInsteadOfBack) CloseGlyph(p.ink) else BackGlyph(p.ink)
            }
        } else {
            Spacer(Modifier.width(Dimens.screenPaddingTight))
        }
        // weight(1f) gives the title column all the width left after the button and the trailing
        // content, which pushes the trailing content to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                color = p.ink,
            )
            if (subtitle != null) {
                Text(subtitle, color = p.ink2, style = TextStyle(fontSize = 12.5.sp))
            }
        }
        // The 10dp gap is added only after trailing content. Without it, the row ends at its own
        // 8dp horizontal padding.
        trailing?.invoke()
        if (trailing != null) Spacer(Modifier.width(10.dp))
    }
}

/** Small section label. */
@Composable
fun SectionLabel(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The color and type style are fixed, so callers can only place the label through the
    // modifier.
    Text(
        text = text,
        modifier = modifier,
        color = Tooti.colors.ink,
        style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold),
    )
}

/**
 * An info note — a soft tinted box with a small info glyph and wrapping
 * copy. [tint]/[ink] default to the accent colors and can be swapped by
 * the caller.
 */
@Composable
fun InfoNote(
    text: String,
    modifier: Modifier = Modifier,
    tint: Color = Tooti.colors.accentTint,
    ink: Color = Tooti.colors.accentInk,
) {
    // The tint is drawn after the clip, so it fills the rounded shape, and the padding comes after
    // the background, so the tint extends under it. Top alignment keeps the glyph level with the
    // first line when the text wraps.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(tint)
            .padding(horizontal = 14.dp, vertical = 13.dp),
        verticalAlignment = Alignment.Top,
    ) {
        InfoGlyph(ink)
        Spacer(Modifier.width(9.dp))
        Text(
            text = text,
            color = ink,
            style = TextStyle(fontSize = 11.5.sp, lineHeight = 22.sp),
        )
    }
}

/**
 * The hairline-bordered surface card: a clipped surface fill with a 1dp
 * line-colored border. [content] is laid out top-start.
 */
@Composable
fun SurfaceCard(
    modifier: Modifier = Modifier,
    radius: Dp = Dimens.radiusCard,
    content: @Composable () -> Unit,
) {
    val p = Tooti.colors
    // The border is given the same rounded shape as the clip, so the 1dp line follows the corners.
    // A different radius changes both together.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(radius))
            .background(p.surface)
            .border(1.dp, p.line, RoundedCornerShape(radius)),
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

/** The four-item bottom navigation bar; the selected tab is shown by color. */
@Composable
fun BottomNav(
    selected: NavTab,
    onSelect: (NavTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    val p = Tooti.colors
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(p.surface)
            .padding(start = 12.dp, top = 9.dp, end = 12.dp, bottom = 22.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The call order fixes the tabs from left to right, and each label is resolved from string
        // resources here.
        NavItem(NavTab.HOME, selected, onSelect, stringResource(R.string.nav_home))
        NavItem(NavTab.LESSONS, selected, onSelect, stringResource(R.string.nav_lessons))
        NavItem(NavTab.PROGRESS, selected, onSelect, stringResource(R.string.nav_progress))
        NavItem(NavTab.PROFILE, selected, onSelect, stringResource(R.string.nav_profile))
    }
}

/**
 * One tab cell. weight(1f) gives each of the four cells an equal share of the bar width, and the
 * whole 52dp cell is the tap target. A tap on any tab, including the one already selected, calls
 * onSelect with that tab, so callers see repeated selections too.
 */
@Composable
private fun RowScope.NavItem(
    tab: NavTab,
    selected: NavTab,
    onSelect: (NavTab) -> Unit,
    label: String,
) {
    val p = Tooti.colors
    val isSelected = tab == selected
    // The selected tab uses the brand color, the others a muted ink.
    val color = if (isSelected) p.brand else p.ink3
    Column(
        modifier = Modifier
            .weight(1f)
            .height(52.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable { onSelect(tab) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon and the label below it share the color chosen above, so the selection shows on
        // both.
        when (tab) {
            NavTab.HOME -> HomeGlyph(color)
            NavTab.LESSONS -> BookGlyph(color)
            NavTab.PROGRESS -> ChartGlyph(color)
            NavTab.PROFILE -> PersonGlyph(color)
        }
        Spacer(Modifier.height(5.dp))
        Text(
            label,
            color = color,
            style = TextStyle(fontSize = 10.5.sp, fontWeight = FontWeight.SemiBold),
        )
    }
}

/** the close ✕ vector. */
@Composable
fun CloseGlyph(color: Color, size: Dp = 21.dp) {
    // Two diagonals run from 26% to 74% of the width on each axis. At the 21dp default size, the
    // stroke is 2.1dp.
    Canvas(modifier = Modifier.size(size)) {
        val w = this.size.width
        val stroke = w / 10f
        drawLine(color, Offset(w * 0.26f, w * 0.26f), Offset(w * 0.74f, w * 0.74f), stroke, cap = StrokeCap.Round)
        drawLine(color, Offset(w * 0.74f, w * 0.26f), Offset(w * 0.26f, w * 0.74f), stroke, cap = StrokeCap.Round)
    }
}

/** info glyph — a circle, an i-stem and a dot. */
@Composable
fun InfoGlyph(color: Color, size: Dp = 15.dp) {
    // At the 15dp default size, the stroke is 1.875dp and the ring radius is 6.3dp, centered in
    // the canvas. The stem runs from 46% to 70% of the height, and the dot sits at 32%, with a
    // radius of 55% of the stroke.
    Canvas(modifier = Modifier.size(size)) {
        val w = this.size.width
        val stroke = w / 8f
        drawCircle(color, radius = w * 0.42f, style = Stroke(width = stroke))
        drawLine(color, Offset(w * 0.5f, w * 0.46f), Offset(w * 0.5f, w * 0.7f), stroke, cap = StrokeCap.Round)
        drawCircle(color, radius = stroke * 0.55f, center = Offset(w * 0.5f, w * 0.32f))
    }
}

/** Home: roofed house. */
@Composable
private fun HomeGlyph(color: Color) {
    Canvas(modifier = Modifier.size(Dimens.iconDefault)) {
        val w = this.size.width
        val stroke = w / 11f
        // The path goes from the left eave up to the peak at mid-width, down to the right eave,
        // down the right wall and across the floor. close() then draws the left wall back to the
        // start.
        val path = Path().apply {
            moveTo(w * 0.12f, w * 0.44f)
            lineTo(w * 0.50f, w * 0.13f)
            lineTo(w * 0.88f, w * 0.44f)
            lineTo(w * 0.88f, w * 0.84f)
            lineTo(w * 0.12f, w * 0.84f)
            close()
        }
        drawPath(path, color, style = Stroke(stroke, cap = StrokeCap.Round))
    }
}

/** Lessons: a book page. */
@Composable
private fun BookGlyph(color: Color) {
    Canvas(modifier = Modifier.size(Dimens.iconDefault)) {
        val w = this.size.width
        val stroke = w / 11f
        // The page spans 20% to 76% of the width and 14% to 86% of the height. The two text lines
        // inside it, at 34% and 50% of the height, are 28% of the width long.
        val path = Path().apply {
            moveTo(w * 0.20f, w * 0.14f)
            lineTo(w * 0.76f, w * 0.14f)
            lineTo(w * 0.76f, w * 0.86f)
            lineTo(w * 0.20f, w * 0.86f)
            close()
        }
        drawPath(path, color, style = Stroke(stroke, cap = StrokeCap.Round))
        drawLine(color, Offset(w * 0.34f, w * 0.34f), Offset(w * 0.62f, w * 0.34f), stroke, cap = StrokeCap.Round)
        drawLine(color, Offset(w * 0.34f, w * 0.50f), Offset(w * 0.62f, w * 0.50f), stroke, cap = StrokeCap.Round)
    }
}

/** Progress: a baseline and three bars. */
@Composable
private fun ChartGlyph(color: Color) {
    Canvas(modifier = Modifier.size(Dimens.iconDefault)) {
        val w = this.size.width
        val stroke = w / 11f
        // The baseline sits at 82% of the height. The three bars all start at 66%, leaving a gap
        // above the baseline, and rise to 46%, 24% and 36%, so the middle bar is the tallest.
        drawLine(color, Offset(w * 0.14f, w * 0.82f), Offset(w * 0.86f, w * 0.82f), stroke, cap = StrokeCap.Round)
        drawLine(color, Offset(w * 0.30f, w * 0.66f), Offset(w * 0.30f, w * 0.46f), stroke, cap = StrokeCap.Round)
        drawLine(color, Offset(w * 0.50f, w * 0.66f), Offset(w * 0.50f, w * 0.24f), stroke, cap = StrokeCap.Round)
        drawLine(color, Offset(w * 0.70f, w * 0.66f), Offset(w * 0.70f, w * 0.36f), stroke, cap = StrokeCap.Round)
    }
}

/** Profile: head + shoulders. */
@Composable
private fun PersonGlyph(color: Color) {
    Canvas(modifier = Modifier.size(Dimens.iconDefault)) {
        val w = this.size.width
        val stroke = w / 11f
        // The head is a ring centered at 50% across and 33% down, with a radius of 16% of the
        // width.
        drawCircle(color, radius = w * 0.16f, center = Offset(w * 0.50f, w * 0.33f), style = Stroke(width = stroke))
        // Compose measures angles clockwise from three o'clock, so a start of 180° with a 180°
        // sweep draws the upper half of a circle 60% wide. That circle's bounds begin at 56% of
        // the height, so the shoulders reach down to 86%. useCenter = false leaves the arc open.
        drawArc(
            color = color,
            startAngle = 180f,
            sweepAngle = 180f,
            useCenter = false,
            topLeft = Offset(w * 0.20f, w * 0.56f),
            size = Size(w * 0.60f, w * 0.60f),
            style = Stroke(stroke, cap = StrokeCap.Round),
        )
    }
}
