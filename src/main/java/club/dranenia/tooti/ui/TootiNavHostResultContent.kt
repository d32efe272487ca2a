/*
 * Shows the result of assessing one practice sentence, reading the lesson and assessment from
 * shared state holders, and draws an empty full-size box until both are set. Each of the three
 * callbacks pops the back stack to a named route.
 */
package club.dranenia.tooti.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import club.dranenia.tooti.domain.Assessment
import club.dranenia.tooti.domain.Lesson
import club.dranenia.tooti.domain.practiceSentence
import club.dranenia.tooti.ui.screens.ResultScreen
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

@Composable
internal fun AnimatedContentScope.TootiNavHostResultContent(navController: NavHostController, selected: MutableState<Lesson?>, assessment: MutableState<Assessment?>) {
                // Both values are read during composition, so when either holder changes, this
                // content recomposes.
                val lesson = selected.value
                val current = assessment.value
                if (lesson != null && current != null) {
                    // The sentence supplies the position shown beside the lesson's sentence count.
                    val sentence = lesson.practiceSentence()
                    ResultScreen(
                        lesson.titleEn,
                        sentence.index,
                        lesson.sentenceCount,
                        current,
                        {
                            // With inclusive = false, the LESSONS entry stays on the stack and
                            // becomes the top.
                            navController.popBackStack(Route.LESSONS, inclusive = false)
                        },
                        {
                            // This and the next callback behave the same: each returns to the
                            // still-present PRACTICE entry.
                            navController.popBackStack(Route.PRACTICE, inclusive = false)
                        },
                        {
                            navController.popBackStack(Route.PRACTICE, inclusive = false)
                        },
                    )
                } else {
                    // Blank placeholder while no lesson or assessment is available.
                    Box(Modifier.fillMaxSize())
                }
            }
