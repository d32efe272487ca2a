/*
 * The signed-in user's identity and token pair from a verify response.
 */
package club.dranenia.tooti.data.auth

data class Session(
    val accessToken: String,
    val refreshToken: String,
    val userId: String,
    val phone: String,
    val displayName: String?,
)
