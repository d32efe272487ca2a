/*
 * Pairs a phoneme symbol with its integer accuracy, as listed in each WordScore.
 */
package club.dranenia.tooti.domain

data class PhonemeScore(
    val symbol: String,
    val accuracy: Int,
)
