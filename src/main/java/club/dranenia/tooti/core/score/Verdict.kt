package club.dranenia.tooti.core.score

/** The whole-session verdict, mapped from the overall score. */
enum class Verdict { GOOD, OK, NEEDS_WORK }
