package club.dranenia.tooti.ui

// Navigation route names.
private object Route {
    /**
     * Private object, so these names are visible only inside Route.kt.
     */
    const val MIC = "mic"
    const val LOGIN = "login"
    const val PRACTICE = "practice"
    const val PROFILE = "profile"
    const val LESSONS = "lessons"
    const val REVIEW = "review"
    const val RESULT = "result"
    const val FAILED = "failed"
}
