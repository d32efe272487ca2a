/*
 * Holds an assessment's five integer scores plus a score for each word.
 */
package club.dranenia.tooti.domain

data class Assessment(
    val overall: Int,
    val accuracy: Int,
    val fluency: Int,
    val completeness: Int,
    val prosody: Int,
    val words: List<WordScore>,
)
