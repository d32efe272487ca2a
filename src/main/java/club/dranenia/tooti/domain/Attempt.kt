/*
 * Ties a recording's length in seconds to a lesson sentence and an assessment, which may be null.
 */
package club.dranenia.tooti.domain

data class Attempt(
    val lessonId: String,
    val sentenceIndex: Int,
    val recordedSeconds: Int,
    val assessment: Assessment?,
)
