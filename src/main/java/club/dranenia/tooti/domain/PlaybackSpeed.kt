/*
 * Playback speed choices, each carrying a rate multiplier between 0.5 and 1.25.
 */
package club.dranenia.tooti.domain

enum class PlaybackSpeed(val multiplier: Float) {
    HALF(0.5f), THREE_QUARTER(0.75f), NORMAL(1.0f), ONE_QUARTER(1.25f)
}
