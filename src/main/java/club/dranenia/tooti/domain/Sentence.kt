/*
 * A numbered lesson sentence with English text, translation and reference audio length and URL.
 */
package club.dranenia.tooti.domain

data class Sentence(
    val index: Int,
    val textEn: String,
    val translationFa: String,
    val referenceAudioSeconds: Int,
    val referenceAudioUrl: String = "",
)
