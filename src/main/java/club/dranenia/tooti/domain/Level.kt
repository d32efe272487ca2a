/*
 * Three lesson levels, declared BEGINNER, INTERMEDIATE, ADVANCED, so enum ordinals follow that
 * order.
 */
package club.dranenia.tooti.domain

enum class Level { BEGINNER, INTERMEDIATE, ADVANCED }
