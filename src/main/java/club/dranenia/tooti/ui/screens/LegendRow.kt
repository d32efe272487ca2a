/*
 * Lays out a fixed four-entry legend of score bands inside a flow row, pairing each localized
 * label with a theme color.
 */
package club.dranenia.tooti.ui.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import club.dranenia.tooti.R
import club.dranenia.tooti.ui.components.LegendItem
import club.dranenia.tooti.ui.theme.TootiColors

@Composable
internal fun FlowRowScope.LegendRow(colors: TootiColors) {
    LegendItem(stringResource(R.string.result_band_good), colors.good, dashed = false)
    LegendItem(stringResource(R.string.result_band_mid), colors.warn, dashed = false)
    LegendItem(stringResource(R.string.result_band_low), colors.bad, dashed = false)
    // Only the omitted band is dashed and uses the muted ink3 color.
    LegendItem(stringResource(R.string.result_band_omitted), colors.ink3, dashed = true)
}
