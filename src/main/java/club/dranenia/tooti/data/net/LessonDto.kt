package club.dranenia.tooti.data.net

import club.dranenia.tooti.domain.Lesson
import club.dranenia.tooti.domain.Level
import club.dranenia.tooti.domain.Sentence
import kotlinx.serialization.Serializable

/** Body of [LessonsApi.list]. */
@Serializable
data class LessonListDto(val items: List<LessonDto>)

/**
 * A lesson as the API sends it. List items may come without sentences and give sentenceCount
 * instead; the detail call carries the sentences.
 */
@Serializable
data class LessonDto(
    val id: String,
    val titleEn: String,
    val titleFa: String,
    val level: Level,
    val durationSeconds: Int,
    val sentences: List<SentenceDto> = emptyList(),
    val lastScore: Int? = null,
    val description: String? = null,
    val sentenceCount: Int? = null,
)

fun LessonDto.toLesson(): Lesson {
    val mapped = sentences.map { it.toSentence() }
    return Lesson(
        id, titleEn, titleFa, level, durationSeconds, mapped, lastScore, description,
        sentenceCount ?: mapped.size,
    )
}

fun SentenceDto.toSentence(): Sentence =
    Sentence(index, textEn, translationFa, referenceAudioSeconds, referenceAudioUrl)
