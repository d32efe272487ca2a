/*
 * Draws a fixed parrot emblem on a Compose Canvas by giving every shape's coordinates on a
 * 128-unit grid and multiplying them by one per-unit scale, so the whole mark resizes with the
 * canvas. Shapes are painted back to front (tail, body, wing, chest, stripe, eye, feet), so each
 * one covers the ones before it.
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

// Parrot silhouette colours; shapes are laid out on a 128-unit grid
private val BODY = Color(0xFF2B5A96)
private val GOLD = Color(0xFFF2BE1A)
private val GOLD_DEEP = Color(0xFFDCA815)
private val PUPIL = Color(0xFF12243A)
private val EYE = Color(0xFFFFFFFF)

@Composable
fun ParrotMark(size: Dp = 84.dp, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier.size(size)) {
        // The scale comes from the width alone, so the grid only fits both axes when the canvas is
        // square. At 128 px wide, u is exactly 1.
        val u = this.size.width / 128f // 1 unit of the 128 grid

        // tail
        val tail = Path().apply {
            moveTo(52 * u, 80 * u)
            cubicTo(52 * u, 80 * u, 14 * u, 114 * u, 12 * u, 116 * u)
            cubicTo(9 * u, 119 * u, 12 * u, 123 * u, 16 * u, 121 * u)
            lineTo(64 * u, 96 * u)
            close()
        }
        // The tail is drawn before the body, whose rounded rect spans x 34–92 and y 16–108, so the
        // body covers the tail's root. Its corner radius of 29 is half its 58 width, which gives
        // it semicircular ends.
        drawPath(tail, color = BODY)

        // body
        drawRoundRect(
            color = BODY,
            topLeft = scaled(u, 34f, 16f),
            size = Size(58 * u, 92 * u),
            cornerRadius = CornerRadius(29 * u, 29 * u)
        )

        // wing
        val wing = Path().apply {
            moveTo(88 * u, 40 * u)
            cubicTo(102 * u, 40 * u, 111 * u, 47 * u, 111 * u, 56 * u)
            cubicTo(111 * u, 64 * u, 105 * u, 69 * u, 97 * u, 69 * u)
            cubicTo(97 * u, 57 * u, 93 * u, 47 * u, 88 * u, 45 * u)
            close()
        }
        drawPath(wing, color = GOLD)

        // chest
        drawOval(GOLD, topLeft = scaled(u, 37f, 49f), size = Size(30 * u, 50 * u))

        // wing stripe
        val stripe = Path().apply {
            moveTo(43 * u, 88 * u)
            cubicTo(44 * u, 76 * u, 49 * u, 66 * u, 57 * u, 60 * u)
        }
        // This path is open and is stroked 3.5 units wide, not filled.
        drawPath(
            stripe,
            color = GOLD_DEEP,
            style = Stroke(width = 3.5f * u, cap = StrokeCap.Round)
        )

        // eye
        drawCircle(EYE, radius = 14f * u, center = scaled(u, 73f, 44f))
        // The pupil sits one unit right and down from the eye white's centre.
        drawCircle(PUPIL, radius = 8.5f * u, center = scaled(u, 74f, 45f))
        // This highlight is drawn last so it sits on top of the pupil.
        drawCircle(EYE, radius = 2.8f * u, center = scaled(u, 77.5f, 41f))

        // feet
        val footStroke = 5f * u
        // The legs run from the body's bottom edge at y 108 down to y 117.
        drawLine(GOLD, scaled(u, 57f, 108f), scaled(u, 57f, 117f), footStroke, StrokeCap.Round)
        drawLine(GOLD, scaled(u, 73f, 108f), scaled(u, 73f, 117f), footStroke, StrokeCap.Round)
        // The toes are two 16-unit segments that meet at (65, 120).
        drawLine(GOLD, scaled(u, 49f, 120f), scaled(u, 65f, 120f), footStroke, StrokeCap.Round)
        drawLine(GOLD, scaled(u, 65f, 120f), scaled(u, 81f, 120f), footStroke, StrokeCap.Round)
    }
}

/**
 * Converts a grid point to pixels, so (73, 44) with u = 2 becomes (146, 88).
 */
private fun scaled(u: Float, x: Float, y: Float): Offset = Offset(x * u, y * u)
