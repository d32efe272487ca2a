package club.dranenia.tooti.ui.components

/** The four navigation tabs. */
enum class NavTab { HOME, LESSONS, PROGRESS, PROFILE }
