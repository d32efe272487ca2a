package club.dranenia.tooti.domain

/** The sentence to practise: the one with index 4, falling back to the first. */
fun Lesson.practiceSentence(): Sentence =
    sentences.firstOrNull { it.index == 4 } ?: sentences.first()
