/*
 * Categories of sign-in failure, carried by AuthException and produced by RealAuthRepository.
 */
package club.dranenia.tooti.data.auth

enum class AuthFailure { OFFLINE, THROTTLED, INVALID_CODE, INVALID_PHONE, DISABLED, SERVICE }
