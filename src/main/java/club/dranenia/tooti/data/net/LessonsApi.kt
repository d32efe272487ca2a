package club.dranenia.tooti.data.net

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** Lesson catalogue; relative paths like [AuthApi]'s. Called through the authenticated client. */
interface LessonsApi {
    /**
     * Retrofit returns a Response here instead of throwing on an HTTP error, so callers check the
     * status themselves.
     */
    @GET("api/v1/lessons")
    suspend fun list(): Response<LessonListDto>

    /** 404 when there is no such lesson. */
    @GET("api/v1/lessons/{id}")
    suspend fun detail(@Path("id") id: String): Response<LessonDto>
}
