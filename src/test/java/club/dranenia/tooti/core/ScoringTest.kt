/*
 * Checks the scoring rules by calling Scoring's functions directly: score bands and verdicts split
 * at 50 and 70, an omitted word overrides its score, and completeness is the rounded share of
 * words spoken. Each rule is checked at its boundaries, and out-of-range input must throw
 * IllegalArgumentException.
 */
package club.dranenia.tooti.core

import club.dranenia.tooti.core.score.ScoreBand
import club.dranenia.tooti.core.score.Scoring
import club.dranenia.tooti.core.score.Verdict
import club.dranenia.tooti.core.score.WordErrorType
import club.dranenia.tooti.core.score.WordVerdict
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ScoringTest {
    @Test
    fun bandsAndVerdictsSplitAtSeventyAndFifty() {
        assertEquals(listOf(ScoreBand.LOW, ScoreBand.MID, ScoreBand.MID, ScoreBand.GOOD, ScoreBand.GOOD),
            listOf(49, 50, 69, 70, 100).map(Scoring::bandOf))
        assertEquals(listOf(Verdict.NEEDS_WORK, Verdict.OK, Verdict.GOOD),
            listOf(49, 50, 70).map(Scoring::verdictOf))
        // 100 is accepted and 101 rejected, so 100 is the top of the range bandOf accepts;
        // verdictOf likewise rejects -1 below 0.
        assertThrows(IllegalArgumentException::class.java) { Scoring.bandOf(101) }
        assertThrows(IllegalArgumentException::class.java) { Scoring.verdictOf(-1) }
    }

    @Test
    fun omissionIsOmittedWhateverItsScore() {
        // 250 lies outside the range bandOf accepts, yet no exception is thrown, because an
        // omission yields Omitted without the score being banded.
        assertEquals(WordVerdict.Omitted, Scoring.wordVerdict(250, WordErrorType.OMISSION))
        assertEquals(WordVerdict.Scored(44, ScoreBand.LOW), Scoring.wordVerdict(44, WordErrorType.MISPRONUNCIATION))
    }

    @Test
    fun completenessRoundsTheSpokenShareAndChecksItsRange() {
        // 12 of 13 words spoken is 92.3%, which gives 92; with 3 words and 1 omitted, 2/3 is
        // 66.7%, which gives 67, so the share is rounded to nearest, not truncated.
        assertEquals(92, Scoring.completeness(13, 1))
        assertEquals(67, Scoring.completeness(3, 1))
        assertEquals(0, Scoring.completeness(4, 4))
        // No words at all, more omitted than there are words, and a negative omitted count are all
        // rejected rather than clamped.
        assertThrows(IllegalArgumentException::class.java) { Scoring.completeness(0, 0) }
        assertThrows(IllegalArgumentException::class.java) { Scoring.completeness(3, 4) }
        assertThrows(IllegalArgumentException::class.java) { Scoring.completeness(3, -1) }
    }
}
