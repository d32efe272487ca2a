/*
 * Runs the phone OTP sign-in against AuthApi and turns every outcome into a Result. Each public
 * method runs its request inside call, which turns thrown errors into AuthException failures.
 * require unwraps a Retrofit Response or throws a failure classified by failureOf. A successful
 * verify saves the token pair before building the Session.
 */
package club.dranenia.tooti.data.auth

import club.dranenia.tooti.data.net.ApiClient
import club.dranenia.tooti.data.net.ApiError
import club.dranenia.tooti.data.net.AuthApi
import club.dranenia.tooti.data.net.OtpRequestBody
import club.dranenia.tooti.data.net.OtpVerifyBody
import club.dranenia.tooti.data.net.TokenPair
import retrofit2.Response
import java.io.IOException

/** Live OTP flow; persists the issued tokens itself on a successful verify. */
class RealAuthRepository(
    private val client: ApiClient,
    private val tokens: TokenStore,
) : AuthRepository {

    private val api: AuthApi get() = client.auth

    override suspend fun requestCode(phoneE164: String): Result<Int> = call {
        require(api.requestOtp(OtpRequestBody(phoneE164))).expiresInSeconds
    }

    override suspend fun verifyCode(phoneE164: String, code: String): Result<Session> = call {
        val pair = require(api.verifyOtp(OtpVerifyBody(phoneE164, code)))
        // Persisting comes first: if save throws, call returns a failure and no Session is
        // produced.
        tokens.save(pair)
        pair.toSession()
    }

    private fun TokenPair.toSession() =
        Session(accessToken, refreshToken, user.id, user.phone, user.displayName)

    /** Run [body], mapping transport + API failures onto the repository contract. */
    private inline fun <T> call(body: () -> T): Result<T> =
        try {
            Result.success(body())
        } catch (e: IOException) {
            // Transport errors, including those raised while reading the error body, map to
            // OFFLINE.
            Result.failure(AuthException(AuthFailure.OFFLINE))
        } catch (e: AuthException) {
            // Caught before Exception so the failure classified in require survives instead of
            // becoming SERVICE.
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(AuthException(AuthFailure.SERVICE))
        }

    private fun <T> require(response: Response<T>): T {
        val body = response.body()
        // A 2xx response without a body is treated as a failure too.
        if (!response.isSuccessful || body == null) {
            throw AuthException(failureOf(response.code(), client.errorOf(response.errorBody()?.string())))
        }
        return body
    }

    /**
     * Prefer the stable [ApiError.error] code over the HTTP status.
     */
    private fun failureOf(status: Int, error: ApiError?): AuthFailure = when (error?.error) {
        "otp_throttled" -> AuthFailure.THROTTLED
        "otp_invalid" -> AuthFailure.INVALID_CODE
        "account_disabled" -> AuthFailure.DISABLED
        "invalid_request" -> AuthFailure.INVALID_PHONE
        else -> when (status) {
            // Status is used only when the error code is absent or unrecognised; for example, 429
            // with "otp_invalid" yields INVALID_CODE.
            429 -> AuthFailure.THROTTLED
            401 -> AuthFailure.INVALID_CODE
            400 -> AuthFailure.INVALID_PHONE
            else -> AuthFailure.SERVICE
        }
    }
}
