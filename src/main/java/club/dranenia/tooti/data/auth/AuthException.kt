package club.dranenia.tooti.data.auth

/** Thrown by repositories with a classified [AuthFailure]. */
class AuthException(val failure: AuthFailure) : Exception(failure.name)
