package club.dranenia.tooti.data.net

import kotlinx.serialization.Serializable

/** Body of [AuthApi.requestOtp]: the phone in E.164 form. */
@Serializable
data class OtpRequestBody(val phone: String)

/** Answer of [AuthApi.requestOtp]: how long the sent code stays valid. */
@Serializable
data class OtpRequestResult(val expiresInSeconds: Int)

/** Body of [AuthApi.verifyOtp]: the same E.164 phone and the code it received. */
@Serializable
data class OtpVerifyBody(val phone: String, val code: String)

/** Body of [AuthApi.refresh]. */
@Serializable
data class RefreshBody(val refreshToken: String)
