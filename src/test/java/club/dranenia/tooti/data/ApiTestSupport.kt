/*
 * Shared fixture for the API tests. Before each test it starts the mock server, points the
 * "tooti.apiBaseUrl" system property at the server's /nest/ path, empties the token store and only
 * then builds the client. After each test it clears the property and stops the server. The helpers
 * build matching JSON responses and token pairs, so a test can queue a response and save the same
 * tokens directly.
 */
package club.dranenia.tooti.data

import androidx.test.core.app.ApplicationProvider
import club.dranenia.tooti.data.auth.TokenStore
import club.dranenia.tooti.data.net.ApiClient
import club.dranenia.tooti.data.net.AuthUser
import club.dranenia.tooti.data.net.TokenPair
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before

/** A MockWebServer standing for the API, the app's TokenStore (emptied) and an ApiClient on both. */
abstract class ApiTestSupport {
    val server = MockWebServer()
    lateinit var tokens: TokenStore
    lateinit var client: ApiClient

    @Before
    fun startServer() {
        server.start()
        // The property is set before ApiClient is built, and every request path the tests check
        // starts with /nest/ as a result.
        System.setProperty("tooti.apiBaseUrl", server.url("/nest/").toString())
        tokens = TokenStore(ApplicationProvider.getApplicationContext())
        // The store sits on the shared application context, so it is emptied each time to keep one
        // test's tokens out of the next.
        runBlocking { tokens.clear() }
        client = ApiClient(tokens)
    }

    @After
    fun stopServer() {
        System.clearProperty("tooti.apiBaseUrl")
        server.shutdown()
    }

    fun json(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)
        .setHeader("Content-Type", "application/json")

    fun pair(access: String, refresh: String) =
        TokenPair(access, 900, refresh, 86400, AuthUser("u1", "+989121234567"))

    /**
     * Mirrors pair field for field: 900-second access token, 86400-second refresh token and user
     * u1, so parsed and saved pairs agree.
     */
    fun pairJson(access: String, refresh: String) =
        """{"accessToken":"$access","accessExpiresInSeconds":900,"refreshToken":"$refresh",""" +
            """"refreshExpiresInSeconds":86400,"user":{"id":"u1","phone":"+989121234567"}}"""
}
