/*
 * Scores one word of an assessment, with its error type and per-phoneme accuracies.
 */
package club.dranenia.tooti.domain

import club.dranenia.tooti.core.score.WordErrorType

data class WordScore(
    val text: String,
    val accuracy: Int,
    val errorType: WordErrorType,
    val phonemes: List<PhonemeScore>,
)
