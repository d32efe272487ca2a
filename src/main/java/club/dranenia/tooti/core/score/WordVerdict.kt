package club.dranenia.tooti.core.score

/** A single word's display verdict. */
sealed interface WordVerdict {
    /** Omission — the word was not spoken. */
    data object Omitted : WordVerdict

    /** Spoken word — with its [score] and [band]. */
    data class Scored(val score: Int, val band: ScoreBand) : WordVerdict
}
