package club.dranenia.tooti.data.net

import club.dranenia.tooti.BuildConfig
import club.dranenia.tooti.data.auth.TokenStore
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Builds the HTTP stack around the given [TokenStore]: an authenticated client that
 * attaches the bearer token and refreshes it on 401, plus the API services on top of it.
 */
class ApiClient(private val tokens: TokenStore) {

    /**
     * Unknown response fields are ignored, and absent nullable fields decode as null.
     */
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

    /** BuildConfig.API_BASE_URL, unless the `tooti.apiBaseUrl` system property points elsewhere. */
    private val baseUrl = System.getProperty("tooti.apiBaseUrl") ?: BuildConfig.API_BASE_URL

    /**
     * Lazy, so the client is built on first use and shared by every service from this instance.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(BearerInterceptor(tokens))
            .authenticator(RefreshAuthenticator(tokens) { rt -> refreshBlocking(rt) })
            .build()
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    val auth: AuthApi by lazy { retrofit.create(AuthApi::class.java) }
    val lessons: LessonsApi by lazy { retrofit.create(LessonsApi::class.java) }

    /**
     * A separate, un-authenticated AuthApi without the refresh authenticator, so a failing
     * refresh call cannot trigger another refresh.
     */
    private val plainAuth: AuthApi by lazy {
        // This client has no interceptor or authenticator, so a 401 from the refresh call is
        // returned as-is instead of starting another refresh, and it sends no stale bearer token.
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(AuthApi::class.java)
    }

    fun errorOf(raw: String?): ApiError? =
        raw?.takeIf { it.isNotBlank() }?.let {
            // Bodies that are not valid ApiError JSON, such as HTML proxy pages, yield null
            // instead of throwing.
            runCatching { json.decodeFromString(ApiError.serializer(), it) }.getOrNull()
        }

    /**
     * Blocking refresh called from the authenticator. Saves and returns the new pair,
     * or null on any failure.
     */
    private fun refreshBlocking(refreshToken: String): TokenPair? = runCatching {
        // runBlocking is acceptable here because OkHttp calls the authenticator on its own worker
        // thread; a null body or any thrown error ends as null, so the original 401 is returned
        // unchanged.
        runBlocking {
            val pair = plainAuth.refresh(RefreshBody(refreshToken)).body()
            pair?.let { tokens.save(it) }
            pair
        }
    }.getOrNull()
}
