/*
 * Serializable record of one sentence with its translation and reference audio; the audio URL may
 * be omitted from input.
 */
package club.dranenia.tooti.data.net

import kotlinx.serialization.Serializable

@Serializable
data class SentenceDto(
    val index: Int,
    val textEn: String,
    val translationFa: String,
    val referenceAudioUrl: String = "",
    val referenceAudioSeconds: Int,
)
