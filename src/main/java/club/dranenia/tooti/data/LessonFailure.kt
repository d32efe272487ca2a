package club.dranenia.tooti.data

/**
 * What can go wrong while loading lessons: no connection, an expired or
 * missing sign-in, or any other service failure.
 */
enum class LessonFailure {
    /**
     * Each failure carries no detail beyond its kind, so screens can only tell these three cases
     * apart.
     */
    OFFLINE,
    SIGNED_OUT,
    SERVICE,
}
