/*
 * A review screen lets the learner compare their recording of a sentence with a reference before
 * submitting it. ReviewScreen keeps three remembered flags: which source the player shows, whether
 * the play button is in its playing state, and whether a submission is pending. The private
 * composables below only draw from the values passed to them. Pressing submit sets the pending
 * flag and calls onSubmit. The whole layout is then replaced by AnalyzingState until its cancel
 * link clears that flag. The length card turns the two durations into a clamped bar fraction and a
 * signed difference in seconds.
 */
package club.dranenia.tooti.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import club.dranenia.tooti.R
import club.dranenia.tooti.core.format.Numerals
import club.dranenia.tooti.ui.components.Ltr
import club.dranenia.tooti.ui.components.PrimaryButton
import club.dranenia.tooti.ui.components.SecondaryButton
import club.dranenia.tooti.ui.components.SegmentedToggle
import club.dranenia.tooti.ui.components.PauseGlyph
import club.dranenia.tooti.ui.components.PlayGlyph
import club.dranenia.tooti.ui.components.CheckGlyph
import club.dranenia.tooti.ui.components.ScreenTopBar
import club.dranenia.tooti.ui.components.SurfaceCard
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti
import club.dranenia.tooti.ui.theme.TootiColors
import club.dranenia.tooti.ui.theme.lessonTextStyle

import kotlin.math.abs

/**
 * Re-listen screen for a recording: the sentence, a reference/mine source toggle, a player,
 * the length comparison and the record-again / submit buttons with a short note under them.
 * After submitting, [AnalyzingState] is shown instead until it is cancelled.
 */
@Composable
fun ReviewScreen(
    sentenceEn: String,
    referenceSeconds: Int,
    recordedSeconds: Int,
    onBack: () -> Unit,
    onRecordAgain: () -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = Tooti.colors
    // Starts true, so the player first shows the learner's own recording. This flag sets the
    // toggle index, the play-circle and dot colours, the caption and which duration the summary
    // prints.
    var showingMine by remember { mutableStateOf(true) }
    // Only chooses between the pause and play glyphs here. It is not reset when the source toggle
    // changes, so switching sources keeps the current glyph.
    var playing by remember { mutableStateOf(false) }
    // Held with remember, so it lasts across recompositions but not past this composable leaving
    // composition.
    var sending by remember { mutableStateOf(false) }

    // The early return means none of the review layout is composed while sending. AnalyzingState
    // gets the caller's modifier so it takes the same place. Its cancel only clears the local
    // flag; no caller callback runs.
    if (sending) {
        AnalyzingState(onCancel = { sending = false }, modifier = modifier)
        return
    }

    Column(
        modifier = modifier.fillMaxSize().background(colors.ground),
    ) {
        // Screen's own top inset.
        Spacer(Modifier.height(Dimens.topInset))
        // Back and the subtitle belong to the top bar, which stays fixed above the weighted
        // content column.
        ScreenTopBar(
            title = stringResource(R.string.review_title),
            onBack = onBack,
            subtitle = stringResource(R.string.review_subtitle),
        )

        // weight(1f) gives this column all the height left under the top bar. That lets the
        // weighted spacer further down push the buttons to the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Dimens.screenPaddingTight),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The sentence.
            SurfaceCard(Modifier.fillMaxWidth(), radius = 14.dp) { Ltr { ReviewSentence(colors, sentenceEn) } }

            // Source toggle.
            SegmentedToggle(
                options = listOf(
                    stringResource(R.string.review_source_ref),
                    stringResource(R.string.review_source_mine),
                ),
                selectedIndex = if (showingMine) 1 else 0,
                onSelect = { showingMine = it == 1 },
            )

            // Player.
            SurfaceCard(Modifier.fillMaxWidth()) {
                // The player card stacks the source header above the row holding the play circle
                // and its captions.
                Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                    Ltr { ReviewSourceHeader(colors, showingMine = showingMine) }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Circle colour follows the source: brand for the learner, ink2 for the
                        // reference. A tap flips the playing flag.
                        Box(
                            modifier = Modifier
                                .size(52.dp)
                                .clip(CircleShape)
                                .background(if (showingMine) colors.brand else colors.ink2)
                                .clickable { playing = !playing },
                            contentAlignment = Alignment.Center,
                        ) {
                            val iconSize = 19.dp
                            // Icon colour is paired with the circle colour so the glyph contrasts
                            // in both sources.
                            val iconColor = if (showingMine) colors.onBrand else colors.surface
                            if (playing) PauseGlyph(iconColor, iconSize) else PlayGlyph(iconColor, iconSize)
                        }
                        Spacer(Modifier.width(14.dp))
                        Column {
                            Text(
                                text = stringResource(
                                    if (showingMine) R.string.review_mine_caption else R.string.review_ref_caption,
                                ),
                                style = MaterialTheme.typography.labelLarge,
                                color = colors.ink,
                            )
                            Spacer(Modifier.height(4.dp))
                            // The summary prints the duration of whichever source is selected,
                            // while LengthComparison below always shows both.
                            Ltr { ReviewLengthSummary(recordedSeconds, referenceSeconds, colors, showingMine) }
                        }
                    }
                }
            }

            // This card ignores the source toggle. It compares the same two durations every time.
            LengthComparison(referenceSeconds, recordedSeconds)

            // Takes up the spare height so the buttons and note sit at the bottom of the content
            // column.
            Spacer(Modifier.weight(1f))

            // Buttons + note.
            Column(verticalArrangement = Arrangement.spacedBy(11.dp)) {
                // Weights 1 and 2 make the submit button twice as wide as record-again.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    SecondaryButton(
                        text = stringResource(R.string.practice_record_again),
                        onClick = onRecordAgain,
                        modifier = Modifier.weight(1f),
                    )
                    PrimaryButton(
                        text = stringResource(R.string.review_submit),
                        onClick = { sending = true; onSubmit() },
                        modifier = Modifier.weight(2f),
                    )
                }
                // The note is centred under both buttons in small type.
                Text(
                    text = stringResource(R.string.review_online_note),
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.ink3,
                    style = TextStyle(
                        fontSize = 11.sp,
                        lineHeight = 20.sp,
                    ),
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}

@Composable
private fun LengthComparison(referenceSeconds: Int, recordedSeconds: Int) {
    val colors = Tooti.colors
    // The reference length is clamped to at least 1 so a zero reference cannot divide by zero. The
    // result is then clamped to 0..1. Example: recorded 4, reference 5 gives 0.8. Recorded 7,
    // reference 5 gives 1.4, which becomes 1, so a longer recording shows a full bar. Reference 0
    // with recorded 3 also gives 1.
    val ratio = (recordedSeconds.toFloat() / referenceSeconds.coerceAtLeast(1)).coerceIn(0f, 1f)
    // Positive when the recording is shorter. Example: reference 6, recorded 4 gives 2, so the
    // faster text is shown with abs(2) formatted by Numerals.fa. Reference 4, recorded 6 gives -2,
    // so the slower text is used. Zero shows no line.
    val delta = referenceSeconds - recordedSeconds
    SurfaceCard(Modifier.fillMaxWidth(), radius = 16.dp) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                text = stringResource(R.string.review_length_vs_ref),
                style = MaterialTheme.typography.labelLarge,
                color = colors.ink2,
            )
            // The reference bar is always full, so the learner's bar reads as a share of the
            // reference length.
            LengthBar(stringResource(R.string.review_source_ref), 1f, colors.waveOff, referenceSeconds, emphasised = false)
            // Only the learner's row is emphasised, which makes its time darker and semibold.
            LengthBar(stringResource(R.string.review_you), ratio, colors.brand, recordedSeconds, emphasised = true)
            if (delta != 0) {
                Text(
                    text = stringResource(
                        if (delta > 0) R.string.review_faster_than_ref else R.string.review_slower_than_ref,
                        Numerals.fa(abs(delta)),
                    ),
                    color = colors.ink2,
                    style = TextStyle(lineHeight = 22.sp, fontSize = 11.5.sp),
                )
            }
        }
    }
}

@Composable
private fun LengthBar(label: String, fraction: Float, barColor: Color, seconds: Int, emphasised: Boolean) {
    val colors = Tooti.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The fixed 48dp label width, like the 32dp time width below, keeps both bars starting and
        // ending at the same x across rows.
        Text(
            text = label,
            color = colors.ink3,
            style = TextStyle(fontSize = 11.5.sp),
            modifier = Modifier.width(48.dp),
        )
        // This grey track takes the row's remaining width. The 999dp radius rounds both ends
        // fully.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(9.dp)
                .clip(RoundedCornerShape(999.dp))
                .background(colors.surface2),
        ) {
            // fillMaxWidth(fraction) fills that share of the track, starting from its start edge.
            // A fraction of 1 covers the whole track.
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction)
                    .height(9.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(barColor),
            )
        }
        Spacer(Modifier.width(10.dp))
        Ltr {
            // Numerals.audioClock formats the seconds. The Ltr wrapper keeps the clock text
            // left-to-right.
            Text(
                text = Numerals.audioClock(seconds),
                color = if (emphasised) colors.ink else colors.ink3,
                style = TextStyle(
                    fontSize = 11.5.sp,
                    fontWeight = if (emphasised) FontWeight.SemiBold else FontWeight.Normal,
                ),
                modifier = Modifier.width(32.dp),
            )
        }
    }
}

/** Shown after submitting, until cancelled. */
@Composable
private fun AnalyzingState(onCancel: () -> Unit, modifier: Modifier = Modifier) {
    val colors = Tooti.colors
    // The content is centred vertically and horizontally with 32dp side padding.
    Column(
        modifier = modifier.fillMaxSize().background(colors.ground).padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.review_analyzing),
            style = MaterialTheme.typography.headlineSmall,
            color = colors.ink,
        )
        Spacer(Modifier.height(9.dp))
        Text(
            text = stringResource(R.string.review_analyzing_body),
            style = MaterialTheme.typography.bodyMedium,
            color = colors.ink2,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(24.dp))
        // Three fixed steps: upload (done), assess (active), prepare.
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(11.dp)) {
            // The done/active flags are constants, so this list looks the same the whole time the
            // state is shown.
            AnalyzeStep(stringResource(R.string.review_step_upload), done = true, active = false)
            AnalyzeStep(stringResource(R.string.review_step_assess), done = false, active = true)
            AnalyzeStep(stringResource(R.string.review_step_prepare), done = false, active = false)
        }
        Spacer(Modifier.height(24.dp))
        // The underlined text acts as the cancel control. Its onCancel is the lambda from
        // ReviewScreen that clears sending.
        Text(
            text = stringResource(R.string.cancel),
            color = colors.ink2,
            style = TextStyle(
                fontSize = 13.5.sp,
                fontWeight = FontWeight.SemiBold,
                textDecoration = TextDecoration.Underline,
            ),
            modifier = Modifier.clickable(onClick = onCancel),
        )
    }
}

@Composable
private fun AnalyzeStep(label: String, done: Boolean, active: Boolean) {
    val colors = Tooti.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Colour precedence is done, then active, then pending. If both flags are true, the good
        // colour wins.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(if (done) colors.good else if (active) colors.brand else colors.surface3),
            contentAlignment = Alignment.Center,
        ) {
            // Check mark on finished steps only.
            if (done) CheckGlyph(colors.ground, 11.dp)
        }
        Spacer(Modifier.width(10.dp))
        // Done and active labels use ink and pending ones use ink3. Only the active step is
        // semibold.
        Text(
            text = label,
            color = if (done || active) colors.ink else colors.ink3,
            style = TextStyle(
                fontSize = 13.sp,
                fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal,
            ),
        )
    }
}

/** The sentence being reviewed, in the lesson face. */
@Composable
private fun ReviewSentence(colors: TootiColors, sentenceEn: String) {
    // The sentence is drawn with lessonTextStyle, inside the Ltr wrapper and card from
    // ReviewScreen.
    Text(
        text = sentenceEn,
        modifier = Modifier.padding(16.dp),
        color = colors.ink,
        style = lessonTextStyle,
    )
}

/** Whose recording the player holds: a dot in the source's colour and its name. */
@Composable
private fun ReviewSourceHeader(colors: TootiColors, showingMine: Boolean) {
    // The dot uses the same colour rule as the play circle in ReviewScreen, so header and button
    // match for each source.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(if (showingMine) colors.brand else colors.ink2),
        )
        Spacer(Modifier.width(8.dp))
        // It reuses the same "you" and reference strings as the length bars' labels.
        Text(
            text = stringResource(if (showingMine) R.string.review_you else R.string.review_source_ref),
            color = colors.ink2,
            style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold),
        )
    }
}

/** The length of the recording the player holds. */
@Composable
private fun ReviewLengthSummary(recordedSeconds: Int, referenceSeconds: Int, colors: TootiColors, showingMine: Boolean) {
    // The player itself uses this: it prints recordedSeconds for the learner's source and
    // referenceSeconds otherwise, both through Numerals.audioClock.
    Text(
        text = Numerals.audioClock(if (showingMine) recordedSeconds else referenceSeconds),
        color = colors.ink3,
        style = TextStyle(fontSize = 11.5.sp),
    )
}
