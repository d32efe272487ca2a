package club.dranenia.tooti.ui.screens

/**
 * Practice minutes per day over one week; always exactly seven entries.
 */
data class WeekActivity(val minutesByDay: List<Int>) {
    init {
        // Any other size throws IllegalArgumentException on construction.
        require(minutesByDay.size == 7) { "a week has seven days" }
    }
}
