/*
 * Server error body decoded by errorOf; message and retryable default when omitted.
 */
package club.dranenia.tooti.data.net

import kotlinx.serialization.Serializable

@Serializable
data class ApiError(
    val error: String,
    val message: String = "",
    val retryable: Boolean = false,
)
