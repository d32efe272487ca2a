package club.dranenia.tooti.data.auth

/** Phone + OTP sign-in flow. */
interface AuthRepository {
    /** Request an OTP; returns the code's lifetime in seconds. */
    suspend fun requestCode(phoneE164: String): Result<Int>
    /**
     * Verify an OTP for the same E.164 phone used in requestCode; yields the signed-in session.
     */
    suspend fun verifyCode(phoneE164: String, code: String): Result<Session>
}
