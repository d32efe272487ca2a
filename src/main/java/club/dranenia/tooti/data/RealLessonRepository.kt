package club.dranenia.tooti.data

import club.dranenia.tooti.data.net.ApiClient
import club.dranenia.tooti.data.net.toLesson
import club.dranenia.tooti.domain.Assessment
import club.dranenia.tooti.domain.Lesson
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response

/**
 * Lesson catalog backed by the network API. Connection errors become
 * [LessonFailure.OFFLINE], 401/403 become [LessonFailure.SIGNED_OUT] and
 * everything else becomes [LessonFailure.SERVICE].
 */
class RealLessonRepository(private val client: ApiClient) : LessonRepository {

    @Throws(LessonException::class)
    override suspend fun publishedLessons(): List<Lesson> = call {
        // An empty items list is a valid answer and yields an empty catalog, not an error.
        require(client.lessons.list()).items.map { it.toLesson() }
    }

    @Throws(LessonException::class)
    override suspend fun lesson(id: String): Lesson? = call {
        // The code is checked before require, because require would turn a 404 into SERVICE.
        val response = client.lessons.detail(id)
        // 404 means the lesson does not exist.
        if (response.code() == 404) null else require(response).toLesson()
    }

    // Assessment is not offered by the server; submissions always fail.
    override suspend fun submitForAssessment(
        lessonId: String,
        sentenceIndex: Int,
        recordingPath: String,
    ): Result<Assessment> = Result.failure(LessonException(LessonFailure.SERVICE))

    /** Maps failures to [LessonException]. */
    @Throws(LessonException::class)
    private inline fun <T> call(block: () -> T): T = try {
        // The block runs inline, so a suspending call inside it is still caught here.
        block()
    } catch (e: IOException) {
        // IOException covers failed connections and timeouts before any response, which are
        // reported as offline.
        throw LessonException(LessonFailure.OFFLINE)
    } catch (e: LessonException) {
        // This rethrows unchanged so a SIGNED_OUT or SERVICE raised by require is not caught by
        // the catch-all below and flattened to SERVICE.
        throw e
    } catch (e: CancellationException) {
        // A cancelled call stays cancelled rather than turning into a service failure.
        throw e
    } catch (e: Exception) {
        // Any other error is a service failure.
        throw LessonException(LessonFailure.SERVICE)
    }

    private fun <T> require(response: Response<T>): T {
        val body = response.body()
        // A 2xx reply with no body is treated as a failure too. It becomes SERVICE, since its code
        // is neither 401 nor 403.
        if (!response.isSuccessful || body == null) {
            throw LessonException(
                when (response.code()) {
                    // Only these two codes mean the sign-in is missing or expired. Every other
                    // non-success code, including 5xx, becomes SERVICE.
                    401, 403 -> LessonFailure.SIGNED_OUT
                    else -> LessonFailure.SERVICE
                },
            )
        }
        return body
    }
}
