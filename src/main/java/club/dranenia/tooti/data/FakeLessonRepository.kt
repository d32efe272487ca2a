package club.dranenia.tooti.data

import club.dranenia.tooti.core.score.WordErrorType
import club.dranenia.tooti.domain.Assessment
import club.dranenia.tooti.domain.Lesson
import club.dranenia.tooti.domain.Level
import club.dranenia.tooti.domain.PhonemeScore
import club.dranenia.tooti.domain.Sentence
import club.dranenia.tooti.domain.WordScore
import kotlinx.coroutines.delay

/**
 * In-memory stand-in for the lesson API. It serves a fixed set of lessons and
 * always answers an assessment with the same sample result, after a short delay.
 *
 * The data is deterministic, so every screen shows the same thing each time it opens.
 * `sentenceIndex` is ignored: every submission gets the same sample assessment.
 */
class FakeLessonRepository : LessonRepository {

    override suspend fun publishedLessons(): List<Lesson> {
        // A short delay makes the catalog's loading state visible. Callers get the same shared
        // list on every call.
        delay(250)
        return LESSONS
    }

    /**
     * This lookup has no delay, so opening a lesson from the list shows no loading state. An
     * unknown id gives null, matching a missing lesson in the interface.
     */
    override suspend fun lesson(id: String): Lesson? = LESSONS.firstOrNull { it.id == id }

    override suspend fun submitForAssessment(
        lessonId: String,
        sentenceIndex: Int,
        recordingPath: String,
    ): Result<Assessment> {
        // The long delay lets the loading state of the assessment screen show the way it would
        // with a slow scoring call. The result never fails, so error paths are not exercised here.
        delay(1800)
        return Result.success(SAMPLE_ASSESSMENT)
    }

    /**
     * The companion is private, so this data is reachable only through the repository methods.
     */
    private companion object {
        /**
         * Lesson ids must stay unique, since lookup by id returns the first match. Only
         * "job-interview" has more than one sentence, which exercises paging through sentences.
         */
        val LESSONS = listOf(
            Lesson(
                id = "daily-routine",
                titleEn = "Daily Routine",
                titleFa = "روال روزانه",
                level = Level.BEGINNER,
                durationSeconds = 45,
                sentences = listOf(
                    Sentence(
                        1,
                        "I usually wake up at seven and start my day with tea.",
                        "معمولاً ساعت هفت بیدار می‌شوم و روزم را با چای شروع می‌کنم.",
                        14,
                    ),
                ),
                lastScore = 86,
            ),
            Lesson(
                id = "ordering-coffee",
                titleEn = "Ordering Coffee",
                titleFa = "سفارش قهوه",
                level = Level.BEGINNER,
                durationSeconds = 38,
                sentences = listOf(
                    Sentence(1, "Could I get a flat white to take away, please?",
                        "می‌شود یک فلت‌وایت بیرون‌بر بگیرم؟", 12),
                ),
            ),
            Lesson(
                id = "weather",
                titleEn = "Talking About Weather",
                titleFa = "دربارهٔ هوا",
                level = Level.BEGINNER,
                durationSeconds = 41,
                sentences = listOf(
                    Sentence(1, "It looks like it might rain later this afternoon.",
                        "به‌نظر می‌رسد بعدازظهر باران بگیرد.", 13),
                ),
                lastScore = 64,
            ),
            Lesson(
                id = "job-interview",
                titleEn = "A Job Interview",
                titleFa = "مصاحبهٔ کاری",
                level = Level.INTERMEDIATE,
                durationSeconds = 72,
                sentences = (1..9).map { i ->
                    when (i) {
                        // Only sentence 4 has real content; the others are placeholders.
                        4 -> Sentence(
                            4,
                            "Thanks for having me. I've been working in marketing for about five years.",
                            "ممنون که وقت گذاشتید. حدود پنج سال است که در حوزهٔ بازاریابی کار می‌کنم.",
                            16,
                        )
                        else -> Sentence(i, "Sentence $i of the interview lesson.", "جملهٔ $i درس مصاحبه.", 8)
                    }
                },
            ),
            Lesson(
                id = "complaint",
                titleEn = "Making a Complaint",
                titleFa = "شکایت کردن",
                level = Level.ADVANCED,
                durationSeconds = 65,
                sentences = listOf(
                    Sentence(1, "I'd like to speak to whoever handles refunds, if that's possible.",
                        "اگر ممکن است می‌خواهم با مسئول بازپرداخت صحبت کنم.", 15),
                ),
            ),
        )

        // A fixed assessment of the interview sentence, with one weak word and one omission.
        val SAMPLE_ASSESSMENT = Assessment(
            overall = 71, accuracy = 76, fluency = 74,
            completeness = 92, prosody = 69,
            words = listOf(
                word("Thanks", 92, "θ", "æ", "ŋ", "k", "s"),
                word("for", 88, "f", "ɔːr"),
                word("having", 74, "h", "æ", "v", "ɪ", "ŋ"),
                word("me.", 95, "m", "iː"),
                word("I've", 81, "aɪ", "v"),
                word("been", 90, "b", "ɪ", "n"),
                word("working", 68, "w", "ɜːr", "k", "ɪ", "ŋ"),
                word("in", 93, "ɪ", "n"),
                word("marketing", 44, "m", "ɑːr", "k", "ɪ", "t", "ɪ", "ŋ"),
                word("for", 89, "f", "ɔːr"),
                omitted("about"),
                word("five", 91, "f", "aɪ", "v"),
                word("years.", 62, "j", "ɪər", "z"),
            ),
        )

        /**
         * A scored word whose phoneme scores are spread around its accuracy.
         * Words under 50 count as mispronounced.
         */
        private fun word(
            text: String,
            accuracy: Int,
            vararg phonemes: String,
        ): WordScore = WordScore(
            text = text,
            accuracy = accuracy,
            errorType =
                if (accuracy >= 50) WordErrorType.NONE else WordErrorType.MISPRONUNCIATION,
            phonemes = phonemes.mapIndexed { i, symbol ->
                // Deterministic spread around the word's accuracy, clamped to 28..99.
                val spread = ((i * 37) % 41) - 20
                // The spread for index i is (i*37 mod 41) - 20, so it runs -20, 17, 13, 9, 5 for
                // the first five phonemes. For "marketing" at 44 that gives 28 (clamped from 24),
                // 61, 57, 53, 49, 45, 41.
                PhonemeScore(symbol, (accuracy + spread).coerceIn(28, 99))
            },
        )

        // An omitted word carries no phonemes: there is nothing to show chips for.
        private fun omitted(text: String) =
            WordScore(text, 0, WordErrorType.OMISSION, emptyList())
    }
}
