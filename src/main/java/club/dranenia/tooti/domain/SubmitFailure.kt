/*
 * Three kinds of submission failure: OFFLINE, SERVICE or TIMEOUT.
 */
package club.dranenia.tooti.domain

enum class SubmitFailure { OFFLINE, SERVICE, TIMEOUT }
