package club.dranenia.tooti.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import club.dranenia.tooti.domain.SubmitFailure

// Microphone outline, optionally struck through with a diagonal line.
@Composable
private fun MicBadgeGlyph(color: Color, crossedOut: Boolean) {
    // Every coordinate below is a fraction of the width and is also used for y, so the glyph
    // scales with the size but assumes a square canvas.
    Canvas(modifier = Modifier.size(42.dp)) {
        val w = size.width
        // The stroke tracks the size: at 42dp it is about 2.6dp wide.
        val stroke = w / 16f
        drawRoundRect(
            color = color,
            topLeft = Offset(0.375f * w, 0.1f * w),
            size = Size(0.25f * w, 0.46f * w),
            cornerRadius = CornerRadius(0.125f * w),
            style = Stroke(width = stroke),
        )
        // Compose measures angles clockwise from 3 o'clock with y pointing down, so a 0 to 180
        // sweep draws the lower half: a cup under the mic body.
        drawArc(
            color = color,
            startAngle = 0f,
            sweepAngle = 180f,
            useCenter = false,
            topLeft = Offset(0.23f * w, 0.34f * w),
            size = Size(w * 0.54f, 0.54f * w),
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )
        drawLine(
            color = color,
            start = Offset(w * 0.5f, 0.73f * w),
            end = Offset(0.5f * w, 0.9f * w),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
        // This diagonal matches the one in the OFFLINE failure glyph, so both "unavailable" icons
        // read alike.
        if (crossedOut) {
            drawLine(
                color = color,
                start = Offset(w * 0.12f, 0.12f * w),
                end = Offset(w * 0.88f, 0.88f * w),
                strokeWidth = stroke,
                cap = StrokeCap.Round,
            )
        }
    }
}

// Book outline with two text lines.
@Composable
private fun EmptyBookGlyph(color: Color) {
    Canvas(modifier = Modifier.size(44.dp)) {
        val w = size.width
        val stroke = w / 18f
        drawRoundRect(
            color = color,
            topLeft = Offset(0.2f * w, 0.14f * w),
            size = Size(0.56f * w, 0.72f * w),
            cornerRadius = CornerRadius(0.06f * w),
            style = Stroke(width = stroke),
        )
        drawLine(
            color = color,
            start = Offset(w * 0.32f, w * 0.36f),
            end = Offset(0.62f * w, 0.36f * w),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
        drawLine(
            color = color,
            start = Offset(w * 0.32f, w * 0.52f),
            end = Offset(w * 0.52f, 0.52f * w),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
    }
}

// Icon for the failure reason: crossed-out signal arc, clock, or two stacked server boxes.
@Composable
private fun FailureGlyph(reason: SubmitFailure, color: Color) {
    Canvas(modifier = Modifier.size(40.dp)) {
        val w = size.width
        val stroke = w / 18f
        val cap = StrokeCap.Round
        // The when is exhaustive over SubmitFailure, so adding a new failure value will not
        // compile until it gets its own glyph here.
        when (reason) {
            SubmitFailure.OFFLINE -> {
                // A 200 to 340 sweep passes through 270, the top of the oval, so this is an upward
                // signal arc.
                drawArc(
                    color = color,
                    startAngle = 200f,
                    sweepAngle = 140f,
                    useCenter = false,
                    topLeft = Offset(w * 0.14f, 0.3f * w),
                    size = Size(w * 0.72f, w * 0.5f),
                    style = Stroke(width = stroke, cap = cap),
                )
                drawLine(
                    color = color,
                    start = Offset(w * 0.12f, 0.12f * w),
                    end = Offset(w * 0.88f, 0.88f * w),
                    strokeWidth = stroke,
                    cap = cap,
                )
            }
            SubmitFailure.TIMEOUT -> {
                // Without a center argument the circle is centered in the canvas, and a radius of
                // 0.38w leaves a margin for the stroke.
                drawCircle(
                    color = color,
                    radius = w * 0.38f,
                    style = Stroke(width = stroke),
                )
                drawLine(
                    color = color,
                    start = Offset(w * 0.5f, 0.3f * w),
                    end = Offset(w * 0.5f, w * 0.52f),
                    strokeWidth = stroke,
                    cap = cap,
                )
                // The hands share the 0.52w point, so moving the pivot means changing both lines
                // together.
                drawLine(
                    color = color,
                    start = Offset(w * 0.5f, w * 0.52f),
                    end = Offset(0.66f * w, 0.62f * w),
                    strokeWidth = stroke,
                    cap = cap,
                )
            }
            SubmitFailure.SERVICE -> {
                drawRoundRect(
                    color = color,
                    topLeft = Offset(w * 0.14f, 0.18f * w),
                    size = Size(w * 0.72f, w * 0.26f),
                    cornerRadius = CornerRadius(w * 0.07f),
                    style = Stroke(width = stroke),
                )
                // The first box spans 0.18w to 0.44w, which leaves a 0.12w gap above this one.
                // Both boxes must keep the same height for the stack to look even.
                drawRoundRect(
                    color = color,
                    topLeft = Offset(w * 0.14f, 0.56f * w),
                    size = Size(w * 0.72f, w * 0.26f),
                    cornerRadius = CornerRadius(w * 0.07f),
                    style = Stroke(width = stroke),
                )
            }
        }
    }
}
