/*
 * Carries a LessonFailure as an exception, using the failure's enum name as its message.
 */
package club.dranenia.tooti.data

class LessonException(val failure: LessonFailure) : Exception(failure.name)
