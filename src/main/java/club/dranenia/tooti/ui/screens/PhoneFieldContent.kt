/*
 * Renders a phone-number input row in Compose. The caller owns the editable text field and passes
 * it in as a slot, while this class draws the frame, the fixed prefix and the divider. Whether the
 * hint shows is decided from the national string given at construction, so the hint only tracks
 * typing if a new instance is built with each value.
 */
package club.dranenia.tooti.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import club.dranenia.tooti.R
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.TootiColors

// Bordered row with a “+98” country prefix, a 1dp divider and the digit slot.
// While the number is empty, the placeholder hint is drawn beneath the field.
internal class PhoneFieldContent(
    private val colors: TootiColors,
    private val national: String,
) {
    /**
     * Declared as operator invoke so an instance is called like a composable, with the text field
     * passed as the trailing lambda.
     */
    @Composable
    operator fun invoke(
        field: @Composable () -> Unit,
    ) {
        // Clip and border use the same rounded shape, so the fill and the 1.5dp outline share
        // corners. Padding comes last, so it insets the content and not the border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(58.dp)
                .clip(RoundedCornerShape(Dimens.radiusField))
                .background(colors.surface)
                .border(1.5.dp, colors.brand, RoundedCornerShape(Dimens.radiusField))
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            prefix(colors)
            Spacer(Modifier.width(12.dp))
            // A 1dp by 24dp box filled with the line color forms the vertical divider between the
            // prefix and the field.
            Box(
                Modifier.width(1.dp).height(24.dp).background(colors.line),
            )
            Spacer(Modifier.width(12.dp))
            // Hint and field both sit at top-start in this box, so they overlap, and fillMaxWidth
            // gives them the rest of the row.
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // The hint is composed before the field, so the field draws over it. A non-empty
                // national skips the hint entirely.
                if (national.isEmpty()) hint()
                field()
            }
        }
    }
    
    @Composable
    private fun prefix(colors: TootiColors) {
        Text(
            text = "+98",
            color = colors.ink2,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            ),
        )
    }
    
    @Composable
    private fun hint() {
        // Unlike the literal prefix, the hint comes from string resources, so it follows the app's
        // locale.
        Text(
            text = stringResource(R.string.login_phone_hint),
            color = colors.ink3,
            style = TextStyle(
                fontSize = 19.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 1.5.sp,
            ),
        )
    }
}
