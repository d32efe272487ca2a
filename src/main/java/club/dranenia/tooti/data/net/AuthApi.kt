/*
 * Retrofit endpoints for the OTP sign-in flow and token refresh, each returning the raw Response.
 */
package club.dranenia.tooti.data.net

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {
    @POST("api/v1/auth/otp-request")
    suspend fun requestOtp(@Body body: OtpRequestBody): Response<OtpRequestResult>

    @POST("api/v1/auth/otp-verify")
    suspend fun verifyOtp(@Body body: OtpVerifyBody): Response<TokenPair>

    /**
     * ApiClient calls this through plainAuth, which has no refresh authenticator.
     */
    @POST("api/v1/auth/refresh")
    suspend fun refresh(@Body body: RefreshBody): Response<TokenPair>
}
