package club.dranenia.tooti.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import club.dranenia.tooti.ui.screens.ProfileScreen
import club.dranenia.tooti.ui.screens.RecentAttempt
import club.dranenia.tooti.ui.screens.WeekActivity

/**
 * Every profile value here is a fixed literal, not read from any state. Only onSelectTab acts,
 * passing the chosen tab and this controller to navigateToTab.
 */
@Composable
internal fun AnimatedContentScope.TootiNavHostProfileContent(navController: NavHostController) {
                // week gets seven numbers. Each recent attempt holds a title, a Persian
                // time label and a score.
                ProfileScreen(
                    displayName = "نیما کاظمی",
                    levelLabel = "سطح متوسط",
                    streakDays = 12,
                    longestStreak = 21,
                    attemptCount = 48,
                    averageScore = 79,
                    totalMinutes = 214,
                    week = WeekActivity(
                        listOf(12, 18, 9, 24, 0, 16, 21),
                    ),
                    recent = listOf(
                        RecentAttempt("Talking About Weather", "امروز، ۹:۲۰", 64),
                        RecentAttempt("Daily Routine", "دیروز، ۲۱:۰۵", 86),
                        RecentAttempt("Ordering Coffee", "۲ روز پیش", 91),
                    ),
                    onSelectTab = { navigateToTab(navController, it) },
                )
            }
