/*
 * Renders the profile dashboard from values passed in by the caller, and stores no state of its
 * own. A fixed header holds an initial avatar, the name and the level. Below it sits a scrolling
 * middle column, with the bottom navigation bar pinned underneath. The scrolling column stacks a
 * streak card, three stat tiles, a weekly minutes chart and one card per recent attempt.
 * StreakCard and WeeklyChart both walk week.minutesByDay and label each position from
 * WEEKDAY_INITIALS at the same index, so the day order in that list must match the order of the
 * initials. Tab taps are only forwarded to onSelectTab.
 */
package club.dranenia.tooti.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import club.dranenia.tooti.R
import club.dranenia.tooti.core.format.Numerals
import club.dranenia.tooti.ui.components.BottomNav
import club.dranenia.tooti.ui.components.CheckGlyph
import club.dranenia.tooti.ui.components.Ltr
import club.dranenia.tooti.ui.components.NavTab
import club.dranenia.tooti.ui.components.ScoreChip
import club.dranenia.tooti.ui.components.SectionLabel
import club.dranenia.tooti.ui.components.SurfaceCard
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti
import club.dranenia.tooti.ui.theme.TootiColors

/** Profile dashboard: header, streak card, stat tiles, weekly minutes chart and recent attempts. */
@Composable
fun ProfileScreen(
    displayName: String,
    levelLabel: String,
    streakDays: Int,
    longestStreak: Int,
    attemptCount: Int,
    averageScore: Int,
    totalMinutes: Int,
    week: WeekActivity,
    recent: List<RecentAttempt>,
    onSelectTab: (NavTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = Tooti.colors
    Column(
        modifier = modifier.fillMaxSize().background(colors.ground),
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(Dimens.topInset))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.screenPadding)
                .padding(bottom = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Avatar — the learner's first initial on a soft brand circle.
            Box(
                modifier = Modifier
                    .size(58.dp)
                    .clip(CircleShape)
                    .background(colors.brandTint),
                contentAlignment = Alignment.Center,
            ) {
                // take(1) yields the first character, or an empty string when displayName is
                // empty, which leaves the circle blank.
                Text(
                    text = displayName.take(1),
                    color = colors.brandDeep,
                    style = TextStyle(fontSize = 21.sp, fontWeight = FontWeight.Bold),
                )
            }
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives the name column whatever width remains after the 58dp avatar and
            // the 14dp gap, so a long name wraps inside that space instead of pushing the row
            // wider.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = displayName,
                    color = colors.ink,
                    style = MaterialTheme.typography.headlineSmall,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = levelLabel,
                    color = colors.ink2,
                    style = TextStyle(fontSize = 12.5.sp),
                )
            }
        }
        // weight(1f) hands this column all the height between the header and BottomNav, so only
        // the middle scrolls while the header and nav stay put. Padding comes after
        // verticalScroll, so it applies inside the scrolled content.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.screenPadding),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The streak numbers feed only the card's text. Its row of day dots is driven by week,
            // not by streakDays.
            StreakCard(streakDays, longestStreak, week)
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(9.dp)) {
                // Each tile gets weight(1f), so the three split the row width equally after the
                // two 9dp gaps. Every count is passed through Numerals.fa before display.
                StatTile(Numerals.fa(attemptCount), stringResource(R.string.stat_attempts), Modifier.weight(1f))
                StatTile(Numerals.fa(averageScore), stringResource(R.string.stat_average), Modifier.weight(1f))
                StatTile(Numerals.fa(totalMinutes), stringResource(R.string.stat_minutes), Modifier.weight(1f))
            }
            WeeklyChart(week)
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                SectionLabel(stringResource(R.string.profile_recent))
                // An empty recent list leaves just the section label with nothing under it.
                recent.forEach { RecentRow(it) }
            }
            Spacer(Modifier.height(8.dp))
        }
        // selected is fixed to PROFILE. A tap only reports the tab through onSelectTab, and the
        // caller decides what happens next.
        BottomNav(selected = NavTab.PROFILE, onSelect = onSelectTab)
    }
}

/**
 * Gradient card with the current and longest streak on top, then one circle per entry of
 * week.minutesByDay. A day counts as practised when its minutes are above zero.
 */
@Composable
private fun StreakCard(days: Int, longest: Int, week: WeekActivity) {
    val colors = Tooti.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dimens.radiusCardLarge))
            .background(colors.gradBrand)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.streak_days_in_a_row, Numerals.fa(days)),
                color = colors.onCardBrand,
                style = TextStyle(fontSize = 23.sp, fontWeight = FontWeight.Bold),
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = stringResource(R.string.streak_longest, Numerals.fa(longest)),
                color = colors.cardBrandSoft,
                style = TextStyle(fontSize = 11.5.sp),
            )
        }
        // One dot per day; days with practice are filled and checked.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // i indexes WEEKDAY_INITIALS, so minutesByDay may hold at most seven entries; an
            // eighth would throw IndexOutOfBoundsException.
            week.minutesByDay.forEachIndexed { i, minutes ->
                val on = minutes > 0
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Practised days get a solid accent circle with a check. Other days get a 22%
                    // alpha tint of cardBrandSoft, so they read as empty slots on the gradient.
                    Box(
                        modifier = Modifier
                            .size(30.dp)
                            .clip(CircleShape)
                            .background(if (on) colors.accent else colors.cardBrandSoft.copy(alpha = 0.22f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (on) CheckGlyph(colors.onAccent, size = 14.dp)
                    }
                    Spacer(Modifier.height(7.dp))
                    // The label repeats the on/off state through colour and weight, so a practised
                    // day stands out even next to its circle.
                    Text(
                        text = WEEKDAY_INITIALS[i],
                        color = if (on) colors.onCardBrand else colors.cardBrandSoft,
                        style = TextStyle(fontSize = 10.5.sp, fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal),
                    )
                }
            }
        }
    }
}

/**
 * Centred value over a smaller label on a SurfaceCard. The caller's modifier goes to the card,
 * which is how the parent Row's weight reaches it.
 */
@Composable
private fun StatTile(value: String, label: String, modifier: Modifier = Modifier) {
    val colors = Tooti.colors
    SurfaceCard(modifier = modifier, radius = 15.dp) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = value,
                color = colors.ink,
                style = TextStyle(fontSize = 21.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.5).sp),
            )
            Spacer(Modifier.height(5.dp))
            Text(
                text = label,
                color = colors.ink2,
                style = TextStyle(fontSize = 10.5.sp),
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun WeeklyChart(week: WeekActivity) {
    val colors = Tooti.colors
    // The busiest day sets the scale for every bar. coerceAtLeast(1) keeps the division below from
    // hitting zero when every day is 0. max() throws on an empty list, so minutesByDay must not be
    // empty.
    val peak = week.minutesByDay.max().coerceAtLeast(1)
    SurfaceCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                SectionLabel(stringResource(R.string.profile_weekly_minutes))
                Text(
                    text = stringResource(R.string.profile_last_seven_days),
                    color = colors.ink3,
                    style = TextStyle(fontSize = 11.5.sp),
                )
            }
            // Bars scale above a fixed floor relative to the busiest day; idle days get a short stub.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(7.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                week.minutesByDay.forEachIndexed { i, minutes ->
                    val bar = when {
                        // Zero days use the track colour, and every day tied with the peak uses
                        // brand; the rest use cardBrandSoft. The zero check runs first, so an
                        // all-idle week, where peak is coerced to 1, shows no brand bar.
                        minutes == 0 -> colors.track
                        minutes == peak -> colors.brand
                        else -> colors.cardBrandSoft
                    }
                    // Multiplication happens before integer division. For example, 15 minutes
                    // against a 30-minute peak gives 10 + 54*15/30 = 37dp, while the peak day gets
                    // 10 + 54 = 64dp, exactly the lane height.
                    val height = when {
                        minutes == 0 -> ChartEmptyBar
                        else -> (CHART_BAR_FLOOR_DP + (CHART_BAR_SPAN_DP * minutes / peak)).dp
                    }
                    // Equal weights make seven equal-width columns separated by 7dp gaps.
                    Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                        // Fixed-height bar lane keeps the baseline aligned across all seven bars.
                        Box(modifier = Modifier.fillMaxWidth().height(ChartBarLane), contentAlignment = Alignment.BottomCenter) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(height)
                                    .clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp, bottomStart = 3.dp, bottomEnd = 3.dp))
                                    .background(bar),
                            )
                        }
                        Spacer(Modifier.height(7.dp))
                        // Initials come from the same list and index as the streak dots, so both
                        // rows label days identically.
                        Text(WEEKDAY_INITIALS[i], color = colors.ink3, style = TextStyle(fontSize = 10.sp))
                    }
                }
            }
        }
    }
}

/**
 * Card for one past attempt: the English title and a when label stacked on the leading side, with
 * the score chip on the trailing side.
 */
@Composable
private fun RecentRow(attempt: RecentAttempt) {
    val colors = Tooti.colors
    SurfaceCard(modifier = Modifier.fillMaxWidth(), radius = 14.dp) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) lets the text column absorb the free width, which pushes ScoreChip to the
            // row's far end however short the title is.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The title is wrapped in Ltr so it lays out left-to-right inside the otherwise
                // right-to-left screen.
                Ltr {
                    Text(
                        text = attempt.titleEn,
                        color = colors.ink,
                        style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
                    )
                }
                Spacer(Modifier.height(3.dp))
                // whenLabel is shown as given, with no direction wrapper, so it follows the
                // surrounding screen direction.
                Text(
                    text = attempt.whenLabel,
                    color = colors.ink3,
                    style = TextStyle(fontSize = 11.sp),
                )
            }
            // The chip receives the raw score; any formatting or colouring of it happens inside
            // ScoreChip.
            ScoreChip(attempt.score)
        }
    }
}

/**
 * Shared by the streak dots and the chart labels, indexed by a day's position in
 * week.minutesByDay. Its seven entries cap how many days either row can show.
 */
private val WEEKDAY_INITIALS = listOf("ش", "ی", "د", "س", "چ", "پ", "ج")
/**
 * Floor plus span is 64, the ChartBarLane height, so the busiest day's bar fills the lane exactly.
 * Change these together with ChartBarLane, or the peak bar will stop matching the lane.
 */
private const val CHART_BAR_FLOOR_DP = 10
private const val CHART_BAR_SPAN_DP = 54
/**
 * Fixed lane height for every bar column, so shorter bars sit at the bottom and all baselines line
 * up.
 */
private val ChartBarLane = 64.dp
/**
 * Stub height for zero-minute days. It sits below the 10dp floor, so an idle day always stays
 * shorter than the smallest active bar.
 */
private val ChartEmptyBar = 4.dp
