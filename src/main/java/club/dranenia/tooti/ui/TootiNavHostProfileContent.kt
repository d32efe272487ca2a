package club.dranenia.tooti.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import club.dranenia.tooti.ui.screens.ProfileScreen
import club.dranenia.tooti.ui.screens.RecentAttempt
import club.dranenia.tooti.ui.screens.WeekActivity

/**
 * Every profile value here is a fixed literal, not read from any state. Only onNavigate acts,
 * passing the chosen tab and this controller to navigateToTab.
 */
@Composable
internal fun AnimatedContentScope.TootiNavHostProfileContent(navController: NavHostController) {
                // weekActivity gets seven numbers. Each recent attempt holds a title, a Persian
                // time label and a score.
                ProfileScreen(
                    displayName = "نیما کاظمی",
                    levelName = "سطح متوسط",
                    streakDays = 12,
                    lessonsCompleted = 21,
                    averageScore = 48,
                    bestScore = 79,
                    totalXp = 214,
                    weekActivity = WeekActivity(
                        listOf(12, 18, 9, 24, 0, 16, 21),
                    ),
                    recentAttempts = listOf(
                        RecentAttempt("Talking About Weather", "امروز، ۹:۲۰", 64),
                        RecentAttempt("Daily Routine", "دیروز، ۲۱:۰۵", 86),
                        RecentAttempt("Ordering Coffee", "۲ روز پیش", 91),
                    ),
                    onNavigate = { navigateToTab(navController, it) },
                )
            }
