/*
 * Draws playback and navigation icons as vector shapes on a Compose Canvas. Each composable makes
 * a square canvas from its size parameter and places every point as a fraction of the canvas
 * width, so the shape scales with that size. Play and pause are filled shapes. Seek, back and
 * check are open paths drawn with a round-capped Stroke whose width is also a fraction of the
 * width.
 */
package club.dranenia.tooti.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A filled play triangle. */
@Composable
fun PlayGlyph(color: Color, size: Dp = 22.dp) {
    Canvas(Modifier.size(size)) {
        // Only the width is read and it serves both axes, which holds because Modifier.size gives
        // a square canvas.
        val w = this.size.width
        val path = Path().apply {
            moveTo(w * 0.28f, w * 0.14f)
            lineTo(w * 0.84f, w * 0.50f)
            lineTo(w * 0.28f, w * 0.86f)
            close()
        }
        drawPath(path, color)
    }
}

/** Two filled rounded bars. */
@Composable
fun PauseGlyph(color: Color, size: Dp = 22.dp) {
    Canvas(Modifier.size(size)) {
        val w = this.size.width
        val barW = w * 0.20f
        val r = CornerRadius(w * 0.06f)
        // With width 0.20w, the bars span 0.24w to 0.44w and 0.56w to 0.76w, leaving a 0.12w gap
        // between them.
        drawRoundRect(color, Offset(w * 0.24f, w * 0.15f), Size(barW, w * 0.70f), r)
        drawRoundRect(color, Offset(w * 0.56f, w * 0.15f), Size(barW, w * 0.70f), r)
    }
}

/** Double chevron (‹‹ back / ›› forward) seek glyph. */
@Composable
fun SeekGlyph(
    color: Color,
    forward: Boolean,
    size: Dp = 25.dp,
) {
    Canvas(Modifier.size(size)) {
        val w = this.size.width
        val stroke = w / 12f
        // dir mirrors each chevron: at cx = 0.38w the tip lies at 0.47w when forward and at 0.29w
        // when backward.
        val dir = if (forward) 1f else -1f
        fun chevron(cx: Float) {
            val p = Path().apply {
                moveTo(cx - dir * w * 0.09f, w * 0.28f)
                lineTo(cx + dir * w * 0.09f, w * 0.50f)
                lineTo(cx - dir * w * 0.09f, w * 0.72f)
            }
            drawPath(p, color, style = Stroke(width = stroke, cap = StrokeCap.Round))
        }
        // Each chevron spans cx ± 0.09w, so the two cover 0.29w to 0.47w and 0.53w to 0.71w, a
        // 0.06w gap apart.
        chevron(w * 0.38f)
        chevron(w * 0.62f)
    }
}

/** A stroked chevron arrow. */
@Composable
fun BackGlyph(color: Color, size: Dp = 22.dp) {
    Canvas(Modifier.size(size)) {
        val w = this.size.width
        val stroke = w / 10f
        val p = Path().apply {
            moveTo(w * 0.38f, w * 0.25f)
            lineTo(w * 0.66f, w * 0.50f)
            lineTo(w * 0.38f, w * 0.75f)
        }
        drawPath(p, color, style = Stroke(width = stroke, cap = StrokeCap.Round))
    }
}

/** A small check mark. */
@Composable
fun CheckGlyph(color: Color, size: Dp = 16.dp) {
    Canvas(Modifier.size(size)) {
        val w = this.size.width
        val p = Path().apply {
            moveTo(w * 0.18f, w * 0.52f)
            lineTo(w * 0.42f, w * 0.75f)
            lineTo(w * 0.84f, w * 0.26f)
        }
        // At the 16dp default, w / 7 gives a stroke of about 2.3dp.
        drawPath(p, color, style = Stroke(width = w / 7f, cap = StrokeCap.Round))
    }
}
