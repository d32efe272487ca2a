package club.dranenia.tooti.core.score

/**
 * How a recited word relates to the target text, as classified by the engine.
 * [OMISSION] means the word was never spoken.
 */
enum class WordErrorType { NONE, MISPRONUNCIATION, OMISSION, INSERTION }
