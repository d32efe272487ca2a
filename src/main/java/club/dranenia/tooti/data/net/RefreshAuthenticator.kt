package club.dranenia.tooti.data.net

import club.dranenia.tooti.data.auth.TokenStore
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401, refreshes once with the stored refresh token through [refresh] and repeats the request
 * with the new access token. Gives up (null) when there is no refresh token, the refresh fails, or
 * the request had already been repeated.
 */
class RefreshAuthenticator(
    private val tokens: TokenStore,
    private val refresh: (String) -> TokenPair?,
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // A prior response means this request is already the repeat after a 401; refreshing again
        // would loop.
        if (response.priorResponse != null) return null
        val refreshToken = runBlocking { tokens.refresh() } ?: return null
        // refresh runs synchronously on the OkHttp thread; a null result leaves the 401 as the
        // final response.
        val pair = refresh(refreshToken) ?: return null
        return response.request.newBuilder()
            .header("Authorization", "Bearer ${pair.accessToken}")
            .build()
    }
}
