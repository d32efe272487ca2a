/*
 * Builds the lessons screen in Compose. From top to bottom it shows a greeting header with a
 * remaining count and a streak chip, a row of level filter pills, an optional continue card, a
 * scrolling list of lesson rows and the bottom navigation. The selected filter lives in remembered
 * state. The filtered list `visible` is derived from that filter and drives the counts, the choice
 * of continue card and the rows. Private helpers build each piece, and levelLabel maps a level, or
 * null, to the string resource used by both the pills and the level chips. Two Canvas glyphs draw
 * the flame and waveform icons, scaled to their canvas width.
 */
package club.dranenia.tooti.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import club.dranenia.tooti.R
import club.dranenia.tooti.core.format.Numerals
import club.dranenia.tooti.domain.Lesson
import club.dranenia.tooti.domain.Level
import club.dranenia.tooti.ui.components.BackGlyph
import club.dranenia.tooti.ui.components.BottomNav
import club.dranenia.tooti.ui.components.Ltr
import club.dranenia.tooti.ui.components.NavTab
import club.dranenia.tooti.ui.components.Pill
import club.dranenia.tooti.ui.components.ScoreChip
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti
import club.dranenia.tooti.ui.theme.lessonTextStyle

/**
 * Sets the order of the filter pills in the row. The leading null is the "all levels" option, and
 * each entry is passed to levelLabel for its text.
 */
private val FILTERS: List<Level?> = listOf(null, Level.BEGINNER, Level.INTERMEDIATE, Level.ADVANCED)

/**
 * Lessons screen: a greeting + concise status line, an equal segmented level
 * filter, a prominent (brand) "continue" card for the in-progress lesson, then
 * the lesson list. Filtering is local to the screen. Stateless: [lessons] and
 * the streak are hoisted; [onOpenLesson] opens a lesson, [onSelectTab] switches
 * the bottom nav.
 */
@Composable
fun LessonsScreen(
    lessons: List<Lesson>,
    streakDays: Int,
    onOpenLesson: (Lesson) -> Unit,
    onSelectTab: (NavTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = Tooti.colors
    // Because this uses remember rather than a saved state holder, the filter goes back to all
    // levels whenever the screen leaves composition or its host is recreated.
    var filter by remember { mutableStateOf<Level?>(null) } // null = "All levels"
    // Recomputed only when the lessons list or the filter changes. For example, with filter
    // BEGINNER and lessons at levels [BEGINNER, ADVANCED, BEGINNER], visible holds the two
    // beginner lessons in their original order.
    val visible = remember(lessons, filter) {
        if (filter == null) lessons else lessons.filter { it.level == filter }
    }
    // Continue card: the first in-progress lesson (unscored, multi-sentence).
    val inProgress = remember(visible) { visible.firstOrNull { it.lastScore == null && it.sentenceCount > 1 } }

    // The list inside takes weight(1f), so it gets whatever height is left after the header, the
    // filter row and BottomNav.
    Column(modifier.fillMaxSize().background(colors.ground)) {
        Spacer(Modifier.height(Dimens.topInset))

        // Greeting header: title + a single concise remaining-count line, with
        // the streak as a quiet tinted chip at the end.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = Dimens.screenPadding).padding(bottom = 16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Taking the remaining width pushes StreakChip to the end of the row, however long the
            // greeting is.
            Column(Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.lessons_greeting),
                    color = colors.ink,
                    style =
                        TextStyle(
                            fontSize = 23.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = (-0.3f).sp,
                        ),
                )
                Spacer(Modifier.height(5.dp))
                // Counts the unscored lessons of the filtered list, so the number changes with the
                // selected level rather than showing the full catalogue size.
                Text(
                    stringResource(R.string.lessons_remaining, Numerals.fa(visible.count { it.lastScore == null })),
                    color = colors.ink2,
                    style = TextStyle(fontSize = 13.sp),
                )
            }
            // The streak count is shown as given, so a streak of zero still renders a chip.
            StreakChip(streakDays)
        }

        // Level filter: equal-width pills.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = Dimens.screenPadding),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            // Draws one equal-width pill per FILTERS entry. A pill is active when its value equals
            // the current filter. Tapping it sets the filter, which re-runs the remembered
            // filtering and every count built from visible.
            for (level in FILTERS) {
                Pill(
                    label = stringResource(levelLabel(level)),
                    active = filter == level,
                    onClick = { filter = level },
                    modifier = Modifier.weight(1f),
                )
            }
        }

        // Only this part of the screen scrolls. The header, the filters and BottomNav stay fixed.
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            contentPadding =
                PaddingValues(
                    start = Dimens.screenPadding,
                    end = Dimens.screenPadding,
                    top = 8.dp,
                    bottom = 16.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Continue the in-progress lesson.
            inProgress?.let { lesson ->
                item {
                    // sentenceIndex is always 1 here, so the card reads sentence one of N. Its bar
                    // fills 1/N, for example a quarter for a four-sentence lesson. Because
                    // inProgress requires more than one sentence, N is at least 2 and the bar is
                    // never full.
                    ContinueCard(lesson, sentenceIndex = 1, onClick = { onOpenLesson(lesson) })
                }
            }

            // All lessons (the in-progress one stays here too, for easy access).
            item {
                // Built as its own lazy item so the section title scrolls away together with the
                // rows.
                Row(
                    Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(R.string.lessons_title),
                        color = colors.ink,
                        style = TextStyle(fontSize = 14.5.sp, fontWeight = FontWeight.Bold),
                    )
                    Spacer(Modifier.width(8.dp))
                    // The filtered list's size, scored lessons included, shown next to the section title.
                    Text(
                        Numerals.fa(visible.size),
                        color = colors.ink3,
                        style = TextStyle(fontSize = 13.sp),
                    )
                }
            }
            // Keying by id keeps each row's identity stable when the filter adds or removes rows.
            // The ids in visible must be unique, because LazyColumn rejects duplicate keys.
            items(visible, key = { it.id }) { lesson ->
                LessonRow(lesson, onClick = { onOpenLesson(lesson) })
            }
        }

        // LESSONS is passed as the current tab. Tab taps are handed straight to the caller through
        // onSelectTab.
        BottomNav(NavTab.LESSONS, onSelectTab)
    }
}

// Streak as a quiet tinted chip: flame glyph + the day count + a small unit.
@Composable
private fun StreakChip(days: Int) {
    val colors = Tooti.colors
    // A 999.dp corner radius is larger than half of any height this chip can reach, so its ends
    // are always fully rounded.
    Row(
        Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(colors.accentTint)
            .padding(horizontal = 13.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The glyph, the number and the unit all share accentInk so they read as a single tinted
        // chip.
        FlameGlyph(colors.accentInk)
        Spacer(Modifier.width(6.dp))
        Text(
            Numerals.fa(days),
            color = colors.accentInk,
            style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
        )
        Spacer(Modifier.width(4.dp))
        Text(stringResource(R.string.streak_day_unit), color = colors.accentInk, style = TextStyle(fontSize = 11.5.sp))
    }
}

// Continue hero: a brand card with the sentence position, the title (Latin +
// Persian) and a progress bar filled to [sentenceIndex] of the lesson's sentences.
@Composable
private fun ContinueCard(
    lesson: Lesson,
    sentenceIndex: Int,
    onClick: () -> Unit,
) {
    val colors = Tooti.colors
    // The card is clipped before background and clickable, so both the fill and the touch ripple
    // follow the rounded shape. Padding is applied after clickable, so the whole card, padding
    // included, is the tap target.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dimens.radiusCardLarge))
            .background(colors.cardBrand)
            .clickable(onClick = onClick)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text(
                stringResource(R.string.lessons_continue),
                color = colors.cardBrandSoft,
                style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 1.5.sp),
            )
            // The sentence_of string takes the current index first and the total second, each
            // turned into digits by Numerals.fa.
            Text(
                stringResource(R.string.sentence_of, Numerals.fa(sentenceIndex), Numerals.fa(lesson.sentenceCount)),
                color = colors.cardBrandSoft,
                style = TextStyle(fontSize = 11.5.sp),
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Ltr { Text(lesson.titleEn, color = colors.onCardBrand, style = lessonTextStyle.copy(fontSize = 20.sp, lineHeight = 28.sp)) }
            Text(lesson.titleFa, color = colors.cardBrandSoft, style = TextStyle(fontSize = 13.sp))
        }
        // Progress bar: soft track + accent fill.
        Box(
            Modifier.fillMaxWidth().height(5.dp).clip(RoundedCornerShape(999.dp))
                .background(colors.cardBrandSoft.copy(alpha = 0.35f)),
            contentAlignment = Alignment.TopStart,
        ) {
            // The fill width is the fraction sentenceIndex / sentenceCount, computed in floating
            // point. For example, 1 of 5 gives 0.2 of the track. TopStart follows the layout
            // direction, so the fill grows from the leading edge of the track.
            Box(
                Modifier.fillMaxWidth(sentenceIndex.toFloat() / lesson.sentenceCount).height(5.dp)
                    .clip(RoundedCornerShape(999.dp)).background(colors.accent),
            )
        }
    }
}

// A lesson row: icon · Latin title (Persian second) · level + clock · then, when
// scored, a result chip — otherwise a back-arrow glyph.
// Scored rows get a success-tinted icon. The whole row is the tap target.
@Composable
private fun LessonRow(
    lesson: Lesson,
    onClick: () -> Unit,
) {
    val colors = Tooti.colors
    // A lesson counts as done when it has any last score. This flag only chooses the icon colours.
    val done = lesson.lastScore != null
    // The minimum height keeps rows even whether they end in a two-line score column or a single
    // arrow glyph.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 76.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colors.surface)
            .border(1.dp, colors.line, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(46.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(if (done) colors.goodTint else colors.brandTint),
            contentAlignment = Alignment.Center,
        ) {
            WaveIconGlyph(if (done) colors.good else colors.brand)
        }
        Spacer(Modifier.width(13.dp))
        // Taking the leftover width pushes the score column or the arrow to the end of the row.
        // Long titles wrap inside this column instead.
        Column(Modifier.weight(1f)) {
            Ltr { Text(lesson.titleEn, color = colors.ink, style = lessonTextStyle.copy(fontSize = 16.sp, lineHeight = 22.sp)) }
            Spacer(Modifier.height(3.dp))
            Text(lesson.titleFa, color = colors.ink2, style = TextStyle(fontSize = 12.sp))
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                LevelChip(lesson.level)
                Spacer(Modifier.width(8.dp))
                // Audio length, kept left-to-right.
                Ltr { Text(Numerals.audioClock(lesson.durationSeconds), color = colors.ink3, style = TextStyle(fontSize = 11.sp)) }
            }
        }
        // Scored lessons show the score chip over a small score label. Unscored lessons show the
        // back glyph instead.
        if (lesson.lastScore != null) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                ScoreChip(lesson.lastScore)
                Spacer(Modifier.height(3.dp))
                Text(stringResource(R.string.score_label), color = colors.ink3, style = TextStyle(fontSize = 9.5.sp))
            }
        } else {
            BackGlyph(colors.ink3, size = 18.dp)
        }
    }
}

@Composable
private fun LevelChip(level: Level) {
    val colors = Tooti.colors
    // The when has no else branch, so adding a new Level value stops this from compiling until
    // that value is given a colour pair.
    val (bg, ink) =
        when (level) {
            Level.BEGINNER -> colors.goodTint to colors.goodInk
            Level.INTERMEDIATE -> colors.brandTint to colors.brandDeep
            Level.ADVANCED -> colors.badTint to colors.badInk
        }
    Text(
        stringResource(levelLabel(level)),
        color = ink,
        modifier = Modifier.clip(RoundedCornerShape(6.dp)).background(bg).padding(horizontal = 8.dp, vertical = 3.dp),
        style = TextStyle(fontSize = 10.5.sp, fontWeight = FontWeight.SemiBold),
    )
}

/**
 * Returns a string resource id. Only the filter pills pass null, for the all-levels label.
 * LevelChip always passes a real level.
 */
private fun levelLabel(level: Level?): Int =
    when (level) {
        null -> R.string.level_all
        Level.BEGINNER -> R.string.level_beginner
        Level.INTERMEDIATE -> R.string.level_intermediate
        Level.ADVANCED -> R.string.level_advanced
    }

// The streak flame, drawn relative to the canvas width.
@Composable
private fun FlameGlyph(color: Color) {
    // Every coordinate is a fraction of the width, on both axes, which only works because the
    // 16.dp canvas is square. The path starts at the tip (0.5w, 0.12w), curves down the left side
    // to the bottom centre (0.5w, 0.94w), then climbs the right side back to the tip, where close
    // seals the shape.
    Canvas(Modifier.size(16.dp)) {
        val w = size.width
        val flame =
            Path().apply {
                moveTo(w * 0.5f, w * 0.12f)
                cubicTo(w * 0.5f, w * 0.4f, w * 0.2f, w * 0.46f, w * 0.2f, w * 0.66f)
                cubicTo(w * 0.2f, w * 0.86f, w * 0.36f, w * 0.94f, w * 0.5f, w * 0.94f)
                cubicTo(w * 0.64f, w * 0.94f, w * 0.8f, w * 0.86f, w * 0.8f, w * 0.66f)
                cubicTo(w * 0.8f, w * 0.44f, w * 0.62f, w * 0.36f, w * 0.5f, w * 0.12f)
                close()
            }
        drawPath(flame, color)
    }
}

// Five-bar "waveform" lesson icon.
@Composable
private fun WaveIconGlyph(color: Color) {
    // The stroke is a tenth of the width. The five bars are centred at 0.14, 0.32, 0.50, 0.68 and
    // 0.86 of the width, so the icon is symmetric about its middle.
    Canvas(Modifier.size(20.dp)) {
        val w = size.width
        val stroke = w / 10f
        listOf(0.28f, 0.5f, 0.7f, 0.5f, 0.28f).forEachIndexed { i, h ->
            val x = w * (0.14f + i * 0.18f)
            // Each bar is centred vertically. The 0.7 bar runs from 0.15w to 0.85w, and its round
            // caps add half a stroke (0.05w) at each end, so it is drawn from 0.10w to 0.90w.
            drawLine(color, Offset(x, (0.5f - h / 2f) * w), Offset(x, (0.5f + h / 2f) * w), strokeWidth = stroke, cap = StrokeCap.Round)
        }
    }
}
