/*
 * Renders the held code as a row of cells drawn over a caller-supplied field, with each character
 * in its own cell.
 */
package club.dranenia.tooti.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CodeFieldContent(
  private val code: String,
) {
  @Composable
  operator fun invoke(field: @Composable () -> Unit) {
    // Later Box children draw on top, so the cell row overlays the field.
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
      field()
      Row(
        horizontalArrangement = Arrangement.spacedBy(9.dp),
        verticalAlignment = Alignment.Top,
      ) {
        // One cell per code digit; the cell at the current input position is active.
        repeat(CODE_LENGTH) { i ->
          val char = code.getOrNull(i)
          // For code "12", only cell 2 is active; once the code fills every cell, none is.
          val active = i == code.length
          // Equal weights split the row width evenly between cells after the 9dp gaps; indexes
          // past the code get a null digit.
          OtpCell(digit = char, active = active, modifier = Modifier.weight(1f))
        }
      }
    }
  }
}
