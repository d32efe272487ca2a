package club.dranenia.tooti.data.net

import club.dranenia.tooti.data.auth.TokenStore
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the stored access token as `Authorization: Bearer ...` on each call, when there is one. */
class BearerInterceptor(private val tokens: TokenStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // OkHttp runs interceptors on its own worker thread, so blocking on the store is safe.
        val access = runBlocking { tokens.access() }
            ?: return chain.proceed(chain.request())
        // header() replaces any Authorization the request already carried, so the stored token is
        // the one sent.
        return chain.proceed(
            chain.request().newBuilder().header("Authorization", "Bearer $access").build(),
        )
    }
}
