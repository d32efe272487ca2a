package club.dranenia.tooti.data

import club.dranenia.tooti.domain.Assessment
import club.dranenia.tooti.domain.Lesson

/**
 * Source of the lesson catalog and of pronunciation assessments.
 * Loading failures are reported as [LessonException].
 */
interface LessonRepository {
    /** Published lessons. */
    @Throws(LessonException::class)
    suspend fun publishedLessons(): List<Lesson>

    /** A full lesson, or null if there is none with this id. */
    @Throws(LessonException::class)
    suspend fun lesson(id: String): Lesson?

    /** Sends a recording of one sentence for scoring. */
    suspend fun submitForAssessment(
        lessonId: String,
        sentenceIndex: Int,
        recordingPath: String,
    ): Result<Assessment>

}
