package club.dranenia.tooti.core.score

/**
 * Scoring & verdict logic.
 *
 * How a word's number becomes a band, how the whole session becomes a verdict,
 * and how completeness is computed:
 *
 * ```
 * completeness   = round(spoken / total * 100)
 * verdict: overall ≥ 70 good · ≥ 50 ok · else needs_work
 * ```
 *
 * Pure and side-effect-free.
 */
object Scoring {

    /** A score at or above this is the top band. */
    const val GOOD_FROM: Int = 70

    /** A score at or above this (and below 70) is the middle band. */
    const val MID_FROM: Int = 50

    private val VALID = 0..100

    /**
     * The band for a single word's [score].
     * @throws IllegalArgumentException if [score] is outside `0..100`.
     */
    fun bandOf(score: Int): ScoreBand {
        require(score in VALID) { "score out of range: $score" }
        return when {
            // The checks run from the highest threshold down, so the first match is the band; 70
            // is GOOD, 69 and 50 are MID, 49 is LOW.
            score >= GOOD_FROM -> ScoreBand.GOOD
            score >= MID_FROM -> ScoreBand.MID
            else -> ScoreBand.LOW
        }
    }

    /**
     * The displayed verdict for one word: omissions become [WordVerdict.Omitted]
     * regardless of the score; all other words map to their band.
     */
    fun wordVerdict(score: Int, errorType: WordErrorType): WordVerdict = when (errorType) {
        // An omitted word's score is never range-checked, since bandOf is not reached for it.
        WordErrorType.OMISSION -> WordVerdict.Omitted
        else -> WordVerdict.Scored(score, bandOf(score))
    }

    /**
     * Maps the overall session [overall] (`0..100`) to a [Verdict].
     * @throws IllegalArgumentException if [overall] is outside `0..100`.
     */
    fun verdictOf(overall: Int): Verdict {
        require(overall in VALID) { "score out of range: $overall" }
        return when {
            // Uses the same thresholds as the word bands, so a session scoring exactly 50 is OK
            // and 49 is NEEDS_WORK.
            overall >= GOOD_FROM -> Verdict.GOOD
            overall >= MID_FROM -> Verdict.OK
            else -> Verdict.NEEDS_WORK
        }
    }

    /**
     * Completeness percentage = `round(spoken / total * 100)`, where
     * `spoken = totalWords - omittedWords`.
     * @throws IllegalArgumentException if `totalWords <= 0` or `omittedWords` is out of `0..totalWords`.
     */
    fun completeness(totalWords: Int, omittedWords: Int): Int {
        // A zero total would divide by zero below, so it is rejected instead of returning a
        // percentage.
        require(totalWords > 0) { "a sentence has at least one word" }
        // Both bounds are inclusive, so every word omitted gives 0 and none omitted gives 100.
        require(omittedWords in 0..totalWords) {
            "omitted ($omittedWords) cannot exceed total ($totalWords)"
        }
        val spoken = totalWords - omittedWords
        // Float division before rounding keeps the fraction, e.g. 2 of 3 spoken gives 66.67,
        // rounded to 67; integer division would give 66.
        return Math.round(spoken * 100f / totalWords)
    }
}
