package club.dranenia.tooti.ui.screens

// Title, time label and score of a past attempt.
data class RecentAttempt(
    val titleEn: String,
    val whenLabel: String,
    val score: Int,
)
