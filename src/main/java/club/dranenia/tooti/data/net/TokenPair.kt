/*
 * Serializable pair of access and refresh tokens, each with an expiry in seconds, plus the
 * AuthUser they belong to.
 */
package club.dranenia.tooti.data.net

import kotlinx.serialization.Serializable

@Serializable
data class TokenPair(
    val accessToken: String,
    val accessExpiresInSeconds: Int,
    val refreshToken: String,
    val refreshExpiresInSeconds: Int,
    val user: AuthUser,
)
