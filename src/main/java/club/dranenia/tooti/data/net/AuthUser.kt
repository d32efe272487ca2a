package club.dranenia.tooti.data.net

import kotlinx.serialization.Serializable

/** The signed-in user of a [TokenPair]; displayName may be absent. */
@Serializable
data class AuthUser(
    val id: String,
    val phone: String,
    val displayName: String? = null,
)
