/*
 * Renders each assessment word as a tappable chip in a wrapping row, its verdict scored from
 * accuracy and error type; the caller owns the selected index.
 */
package club.dranenia.tooti.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import club.dranenia.tooti.core.score.Scoring
import club.dranenia.tooti.domain.Assessment
import club.dranenia.tooti.ui.components.WordChip

@Composable
internal fun WordChips(assessment: Assessment, selectedIndex: MutableIntState) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
    ) {
        // Each click handler is remembered per state and index, so recomposition reuses it; an
        // out-of-range selectedIndex highlights no chip.
        assessment.words.forEachIndexed { index, word ->
            WordChip(
                text = word.text,
                verdict = Scoring.wordVerdict(word.accuracy, word.errorType),
                selected = index == selectedIndex.intValue,
                onClick = remember(selectedIndex, index) { { selectedIndex.intValue = index } },
            )
        }
    }
}
