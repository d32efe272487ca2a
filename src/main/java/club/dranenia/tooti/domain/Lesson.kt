/*
 * Describes a lesson with its titles, level, duration and sentences; sentenceCount defaults to the
 * sentence list's size but can be set separately.
 */
package club.dranenia.tooti.domain

data class Lesson(
    val id: String,
    val titleEn: String,
    val titleFa: String,
    val level: Level,
    val durationSeconds: Int,
    val sentences: List<Sentence>,
    val lastScore: Int? = null,
    val description: String? = null,
    val sentenceCount: Int = sentences.size,
)
