package club.dranenia.tooti.ui.screens

/** Kind of empty state a screen shows. */
enum class EmptyKind { NO_LESSONS, NO_ATTEMPTS }
