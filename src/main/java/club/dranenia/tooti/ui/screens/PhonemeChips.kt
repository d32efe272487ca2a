/*
 * Emits one chip per phoneme of the selected word score, in list order, showing its symbol and
 * accuracy.
 */
package club.dranenia.tooti.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.FlowRowScope

import club.dranenia.tooti.domain.WordScore
import club.dranenia.tooti.ui.components.PhonemeChip

@Composable
internal fun FlowRowScope.PhonemeChips(selected: WordScore) {
    for (p in selected.phonemes) PhonemeChip(symbol = p.symbol, accuracy = p.accuracy)
}
