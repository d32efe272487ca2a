/*
 * Tests RealAuthRepository against the mock server: the code request and verification that end in
 * stored tokens, how failed responses become AuthFailure values, and a lost connection. Responses
 * are served in the order they were queued, so each enqueue lines up with the next repository call
 * in the test.
 */
package club.dranenia.tooti.data

import club.dranenia.tooti.data.auth.AuthException
import club.dranenia.tooti.data.auth.AuthFailure
import club.dranenia.tooti.data.auth.RealAuthRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest : ApiTestSupport() {
    /**
     * A getter, so each use builds a new repository over the fixture's client and token store.
     */
    private val auth get() = RealAuthRepository(client, tokens)

    /**
     * Casts the failure cause, so a successful result or a different exception breaks the test
     * with a cast or null error instead of an assertion.
     */
    private fun failureOf(result: Result<*>) = (result.exceptionOrNull() as AuthException).failure

    @Test
    fun requestAndVerifySignInAndStoreTheTokens() = runBlocking {
        server.enqueue(json(200, """{"expiresInSeconds":120}"""))
        server.enqueue(json(200, pairJson("acc-1", "ref-1")))

        assertEquals(120, auth.requestCode("+989121234567").getOrThrow())
        val session = auth.verifyCode("+989121234567", "123456").getOrThrow()

        assertEquals("u1", session.userId)
        assertNull(session.displayName)
        assertEquals("acc-1", tokens.access())
        assertEquals("ref-1", tokens.refresh())
        assertTrue(tokens.signedIn())
        // The first recorded request is requestCode's, whose body carries only the phone.
        assertEquals("""{"phone":"+989121234567"}""", server.takeRequest().body.readUtf8())
        val verify = server.takeRequest()
        assertEquals("/nest/api/v1/auth/otp-verify", verify.path)
        assertEquals("""{"phone":"+989121234567","code":"123456"}""", verify.body.readUtf8())

        tokens.clear()
        assertFalse(tokens.signedIn())
    }

    @Test
    fun errorCodesWinOverStatusWhichIsTheFallback() = runBlocking {
        val cases = listOf(
            json(429, """{"error":"otp_throttled"}""") to AuthFailure.THROTTLED,
            json(400, """{"error":"otp_invalid"}""") to AuthFailure.INVALID_CODE,
            json(403, """{"error":"account_disabled"}""") to AuthFailure.DISABLED,
            json(400, """{"error":"invalid_request"}""") to AuthFailure.INVALID_PHONE,
            json(429, "<html>busy</html>") to AuthFailure.THROTTLED,
            json(401, "") to AuthFailure.INVALID_CODE,
            json(400, """{"message":"no code"}""") to AuthFailure.INVALID_PHONE,
            json(503, """{"error":"later"}""") to AuthFailure.SERVICE,
            json(200, "") to AuthFailure.SERVICE,
        )
        cases.forEach { (response, expected) ->
            server.enqueue(response)
            assertEquals(expected, failureOf(auth.verifyCode("+989121234567", "000000")))
        }
        // None of the nine failed verifications left tokens behind.
        assertFalse(tokens.signedIn())
    }

    @Test
    fun noConnectionIsOffline() = runBlocking {
        // With the server stopped, the connection itself fails, and that maps to OFFLINE.
        server.shutdown()
        assertEquals(AuthFailure.OFFLINE, failureOf(auth.requestCode("+989121234567")))
    }
}
