/*
 * Three recording phases, from idle through recording to done.
 */
package club.dranenia.tooti.ui.components

enum class RecordState { IDLE, RECORDING, DONE }
