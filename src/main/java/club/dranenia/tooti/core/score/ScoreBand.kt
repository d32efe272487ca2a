package club.dranenia.tooti.core.score

/**
 * Which band an individual word falls into, from its score:
 *   - [GOOD] ≥ [Scoring.GOOD_FROM]
 *   - [MID]  ≥ [Scoring.MID_FROM]
 *   - [LOW]  <  [Scoring.MID_FROM]
 */
enum class ScoreBand { GOOD, MID, LOW }
