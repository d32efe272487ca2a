/*
 * Holds eight compile-time string constants, visible only within this module and inlined wherever
 * they are referenced.
 */
package club.dranenia.tooti.ui

// Navigation route names.
internal object Route {
    const val MIC = "mic"
    const val LOGIN = "login"
    const val PRACTICE = "practice"
    const val PROFILE = "profile"
    const val LESSONS = "lessons"
    const val REVIEW = "review"
    const val RESULT = "result"
    const val FAILED = "failed"
}
