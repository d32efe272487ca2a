/*
 * Shared Compose controls drawn with the colours of Tooti.colors and the sizes of Dimens. Each one
 * builds its look from a single modifier chain on a Box, Row or Text, and the order of that chain
 * matters. clip comes before background and clickable, so the fill and the touch ripple both take
 * the rounded shape. Each border uses the same shape, so it follows that outline. Selection and
 * enabled state are not held here: the caller passes them in and gets taps back through its
 * callbacks.
 */
package club.dranenia.tooti.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti
import androidx.compose.material3.MaterialTheme

/** Lays [content] out left to right inside the right-to-left app (English text, digits, clocks). */
@Composable
fun Ltr(content: @Composable () -> Unit) {
    // Everything composed inside the lambda reads LayoutDirection.Ltr from the composition local,
    // so rows start at the left and text aligns left; outside the lambda the surrounding direction
    // applies again.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr, content = content)
}

/** The full-width brand button; a disabled one is drawn muted and ignores taps. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = Tooti.colors
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(Dimens.buttonPrimary)
            .clip(RoundedCornerShape(Dimens.radiusButton))
            .background(if (enabled) colors.brand else colors.surface3)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // copy changes only the size and keeps the rest of the theme's labelLarge style.
        Text(
            text,
            color = if (enabled) colors.onBrand else colors.ink3,
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 15.sp),
        )
    }
}

/** The outlined secondary button. */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = Tooti.colors
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(Dimens.buttonSecondary)
            .clip(RoundedCornerShape(Dimens.radiusButton))
            .background(colors.surface)
            .border(1.5.dp, colors.line, RoundedCornerShape(Dimens.radiusButton))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Unlike the primary button there is no enabled flag, so this one takes taps in every
        // state.
        Text(text, color = colors.ink, style = MaterialTheme.typography.labelLarge.copy(fontSize = 14.sp))
    }
}

/** A filter pill; the active one is filled with the brand colour. */
@Composable
fun Pill(
    label: String,
    active: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = Tooti.colors
    // A corner radius of 999.dp is larger than half of any chip height, so the shape becomes a
    // capsule with fully round ends; the active pill's border has the same colour as its fill, so
    // it shows no separate outline.
    Box(
        modifier = modifier
            .height(Dimens.chip)
            .clip(RoundedCornerShape(999.dp))
            .background(if (active) colors.brand else colors.surface)
            .border(1.dp, if (active) colors.brand else colors.line, RoundedCornerShape(999.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color = if (active) colors.onBrand else colors.ink2,
            style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold),
        )
    }
}

/** Equal segments of which one, [selectedIndex], is selected; [onSelect] gets the tapped index. */
@Composable
fun SegmentedToggle(
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = Tooti.colors
    // The padding comes after background, so the track shows as a 4dp frame around the segments;
    // with two options on a 200dp row, 192dp remain, and after the 4dp gap each segment is 94dp
    // wide.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(colors.surface2)
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // A segment counts as selected only when its index equals selectedIndex, so an index
        // outside 0 until options.size highlights none; a tap only reports the index and leaves
        // the choice to the caller.
        options.forEachIndexed { i, option ->
            val selected = i == selectedIndex
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(38.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (selected) colors.segmentSelected else Color.Transparent)
                    .clickable { onSelect(i) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    option,
                    color = if (selected) colors.ink else colors.ink2,
                    style = TextStyle(fontSize = 13.sp, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal),
                )
            }
        }
    }
}

/** A tinted circle with a glyph centred in it. */
@Composable
fun CircleBadge(
    size: Dp,
    tint: Color,
    content: @Composable () -> Unit,
) {
    // size gives a square box, so clipping it to CircleShape yields a full circle rather than an
    // oval.
    Box(
        modifier = Modifier.size(size).clip(CircleShape).background(tint),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/** A word-status tag: [text] in [color] on [tagBackground], outlined in [tagBorder]. */
@Composable
fun ErrorTag(
    text: String,
    color: Color,
    tagBackground: Color,
    tagBorder: Color,
) {
    // Padding comes after background and border, so the tint and the outline enclose the 10dp by
    // 4dp space around the text, not just the glyphs.
    Text(
        text,
        modifier = Modifier
            .clip(RoundedCornerShape(Dimens.radiusChipSmall))
            .background(tagBackground)
            .border(1.dp, tagBorder, RoundedCornerShape(Dimens.radiusChipSmall))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = color,
        style = TextStyle(fontSize = 11.5.sp, fontWeight = FontWeight.SemiBold),
    )
}
