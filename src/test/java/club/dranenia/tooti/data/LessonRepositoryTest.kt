/*
 * Tests RealLessonRepository: reading the catalogue and one lesson, sending the access token as a
 * bearer header, turning failed calls into LessonFailure values, and retrying once after a token
 * refresh on 401. The lesson calls throw LessonException rather than return a Result, so failureOf
 * catches it and hands back its failure.
 */
package club.dranenia.tooti.data

import club.dranenia.tooti.domain.Level
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LessonRepositoryTest : ApiTestSupport() {
    private val lessons get() = RealLessonRepository(client)

    /**
     * Returns the caught failure. If the block completes, fail throws AssertionError; the
     * following error call only gives the function a path the compiler accepts as returning.
     */
    private suspend fun failureOf(block: suspend () -> Unit): LessonFailure {
        try {
            block()
        } catch (e: LessonException) {
            return e.failure
        }
        fail("no LessonException")
        error("unreachable")
    }

    @Test
    fun listsAndOpensLessonsWithTheBearerToken() = runBlocking {
        tokens.save(pair("acc-1", "ref-1"))
        // The unknown "extra" field is ignored rather than rejected.
        server.enqueue(json(200, """{"items":[{"id":"a","titleEn":"A","titleFa":"آ","level":"ADVANCED",
            "durationSeconds":40,"sentenceCount":3,"extra":1}]}"""))
        server.enqueue(json(200, """{"id":"a","titleEn":"A","titleFa":"آ","level":"ADVANCED","durationSeconds":40,
            "lastScore":81,"sentences":[{"index":1,"textEn":"Hi.","translationFa":"سلام.","referenceAudioSeconds":4}]}"""))
        server.enqueue(json(404, """{"error":"not_found"}"""))

        val listed = lessons.publishedLessons().single()
        assertEquals(Level.ADVANCED, listed.level)
        assertEquals(3, listed.sentenceCount)
        // Catalogue entries carry a sentence count but no sentences.
        assertTrue(listed.sentences.isEmpty())
        val full = lessons.lesson("a")!!
        assertEquals(81, full.lastScore)
        assertEquals(4, full.sentences.single().referenceAudioSeconds)
        // The detail JSON has no sentenceCount, yet it reads 1, matching the single sentence sent.
        assertEquals(1, full.sentenceCount)
        // A 404 gives null, not an exception.
        assertNull(lessons.lesson("missing"))

        val list = server.takeRequest()
        assertEquals("/nest/api/v1/lessons", list.path)
        assertEquals("Bearer acc-1", list.getHeader("Authorization"))
        assertEquals("/nest/api/v1/lessons/a", server.takeRequest().path)
    }

    @Test
    fun failuresMapToSignedOutServiceAndOffline() = runBlocking {
        // 403 counts as signed out, just like 401.
        server.enqueue(json(403, ""))
        assertEquals(LessonFailure.SIGNED_OUT, failureOf { lessons.publishedLessons() })
        // No tokens are saved in this test, and the 500 queued next is still there for the
        // following call, so this 401 goes straight to SIGNED_OUT.
        server.enqueue(json(401, ""))
        assertEquals(LessonFailure.SIGNED_OUT, failureOf { lessons.lesson("a") })
        server.enqueue(json(500, ""))
        assertEquals(LessonFailure.SERVICE, failureOf { lessons.lesson("a") })
        server.enqueue(json(200, ""))
        assertEquals(LessonFailure.SERVICE, failureOf { lessons.publishedLessons() })
        // An entry missing its other fields fails the whole list with SERVICE instead of being
        // skipped.
        server.enqueue(json(200, """{"items":[{"id":"a"}]}"""))
        assertEquals(LessonFailure.SERVICE, failureOf { lessons.publishedLessons() })
        // Submission reports failure through its Result instead of throwing.
        assertTrue(lessons.submitForAssessment("a", 1, "").isFailure)
        server.shutdown()
        assertEquals(LessonFailure.OFFLINE, failureOf { lessons.publishedLessons() })
    }

    @Test
    fun aRejectedTokenIsRefreshedOnceAndTheCallRepeated() = runBlocking {
        // The rejected call is followed by one refresh that uses the stored refresh token, then by
        // the same call repeated with the new access token.
        tokens.save(pair("old", "ref-1"))
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(json(200, pairJson("new", "ref-2")))
        server.enqueue(json(200, """{"items":[]}"""))

        assertTrue(lessons.publishedLessons().isEmpty())

        assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"))
        val refresh = server.takeRequest()
        assertEquals("/nest/api/v1/auth/refresh", refresh.path)
        assertEquals("""{"refreshToken":"ref-1"}""", refresh.body.readUtf8())
        // The refresh goes out without the expired bearer token.
        assertNull(refresh.getHeader("Authorization"))
        assertEquals("Bearer new", server.takeRequest().getHeader("Authorization"))
        // The rotated refresh token replaces ref-1 in the store.
        assertEquals("ref-2", tokens.refresh())

        // A second 401 after the refresh, or a refresh that fails, ends signed out.
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(json(200, pairJson("newer", "ref-3")))
        server.enqueue(MockResponse().setResponseCode(401))
        assertEquals(LessonFailure.SIGNED_OUT, failureOf { lessons.publishedLessons() })
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(json(401, """{"error":"refresh_invalid"}"""))
        assertEquals(LessonFailure.SIGNED_OUT, failureOf { lessons.publishedLessons() })
        // The first scenario makes 3 requests, the second 3 (401, refresh, 401, with no second
        // refresh) and the third 2 (401, rejected refresh), for 8 in all.
        assertEquals(8, server.requestCount)
    }
}
