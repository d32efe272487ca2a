/*
 * Renders one practice step as a single composable whose state lives in remembered local
 * variables: which tab is shown, the player's position, the playing flag, the speed and the
 * recorder state. Taps only rewrite those variables, and Compose redraws from them. The caller
 * hears of nothing but onBack and onRecorded, and it supplies the clip lengths and the sentence
 * counts itself. The recorder goes from IDLE to RECORDING to DONE, and from DONE either back to
 * IDLE or out through onRecorded. A weighted spacer pushes the recorder below the top bar, title,
 * toggle, sentence card and player card to the bottom.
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import club.dranenia.tooti.R
import club.dranenia.tooti.core.format.Numerals
import club.dranenia.tooti.domain.PlaybackSpeed
import club.dranenia.tooti.domain.Sentence
import club.dranenia.tooti.ui.components.Ltr
import club.dranenia.tooti.ui.components.PauseGlyph
import club.dranenia.tooti.ui.components.PlayGlyph
import club.dranenia.tooti.ui.components.PrimaryButton
import club.dranenia.tooti.ui.components.RecordButton
import club.dranenia.tooti.ui.components.RecordState
import club.dranenia.tooti.ui.components.ScreenTopBar
import club.dranenia.tooti.ui.components.SecondaryButton
import club.dranenia.tooti.ui.components.SeekGlyph
import club.dranenia.tooti.ui.components.SegmentedToggle
import club.dranenia.tooti.ui.components.SurfaceCard
import club.dranenia.tooti.ui.components.Waveform
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti
import club.dranenia.tooti.ui.theme.lessonTextStyle

/** How far one tap on a seek glyph moves the reference player. */
private const val SEEK_STEP_SECONDS = 2

/**
 * Practice of one sentence: the sentence (English, or its Persian translation), the reference
 * player and the recorder. A tap on the record button starts recording, the next tap stops it;
 * then the learner records again or goes on to review ([onRecorded]).
 * As on the review screen, the player only flips its glyph and moves its position: nothing here
 * starts audio.
 */
@Composable
fun PracticeScreen(
    lessonTitle: String,
    sentence: Sentence,
    currentSentence: Int,
    sentenceCount: Int,
    referenceAudioSeconds: Int,
    recordedSeconds: Int,
    onBack: () -> Unit,
    onRecorded: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = Tooti.colors
    // remember is called without keys, so these values survive recomposition with a new sentence
    // or new lengths and are reset only when this call leaves the composition; plain remember also
    // does not keep them across an activity recreation.
    var showTranslation by remember { mutableStateOf(false) }
    var playing by remember { mutableStateOf(false) }
    // Whole seconds; the seek handlers keep it within 0..referenceAudioSeconds.
    var position by remember { mutableIntStateOf(0) }
    var speed by remember { mutableStateOf(PlaybackSpeed.NORMAL) }
    var record by remember { mutableStateOf(RecordState.IDLE) }

    Column(modifier = modifier.fillMaxSize().background(colors.ground)) {
        Spacer(Modifier.height(Dimens.topInset))
        // Both counts go through Numerals.fa, so they appear in Persian digits inside the
        // sentence_of string.
        ScreenTopBar(
            title = stringResource(R.string.practice_title),
            onBack = onBack,
            subtitle = stringResource(
                R.string.sentence_of,
                Numerals.fa(currentSentence),
                Numerals.fa(sentenceCount),
            ),
        )

        // weight(1f) gives this column all the height left under the top bar, which the weighted
        // spacer further down needs in order to push the recorder to the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Dimens.screenPaddingTight),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Ltr {
                Text(lessonTitle, color = colors.ink2, style = lessonTextStyle.copy(fontSize = 12.5.sp, lineHeight = 18.sp))
            }

            // The toggle reports an index: 1 means the translation and any other index means the
            // English text, and the boolean maps back to 1 or 0 for the highlight.
            SegmentedToggle(
                options = listOf(
                    stringResource(R.string.practice_tab_text),
                    stringResource(R.string.practice_tab_translation),
                ),
                selectedIndex = if (showTranslation) 1 else 0,
                onSelect = { showTranslation = it == 1 },
            )

            // The sentence, or its translation in the surrounding direction.
            SurfaceCard(Modifier.fillMaxWidth(), radius = 14.dp) {
                if (showTranslation) {
                    Text(
                        text = sentence.translationFa,
                        modifier = Modifier.padding(16.dp),
                        color = colors.ink,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                } else {
                    Ltr {
                        Text(
                            text = sentence.textEn,
                            modifier = Modifier.padding(16.dp),
                            color = colors.ink,
                            style = lessonTextStyle,
                        )
                    }
                }
            }

            // Reference player.
            SurfaceCard(Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The waveform, clock and controls sit inside Ltr, so the waveform fills from
                    // the left and the backward seek sits on the left, while the caption below
                    // stays right-to-left.
                    Ltr {
                        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            // coerceAtLeast(1) keeps the divisor positive: position 4 of a
                            // 10-second clip gives 0.4, and a zero-length clip gives 0 divided by
                            // 1, because the forward seek then caps position at 0.
                            Waveform(progress = position.toFloat() / referenceAudioSeconds.coerceAtLeast(1))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Both times go through Numerals.audioClock, which the tests show
                                // with unpadded minutes, so 65 seconds read 1:05.
                                Text(
                                    text = "${Numerals.audioClock(position)} / ${Numerals.audioClock(referenceAudioSeconds)}",
                                    color = colors.ink3,
                                    style = TextStyle(fontSize = 11.5.sp),
                                )
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Stepping back clamps at zero: from 1 second, 1 - 2 = -1
                                    // becomes 0.
                                    Box(Modifier.clickable { position = (position - SEEK_STEP_SECONDS).coerceAtLeast(0) }) {
                                        SeekGlyph(colors.ink2, forward = false)
                                    }
                                    Spacer(Modifier.width(10.dp))
                                    // The play button only flips playing, which picks the glyph;
                                    // position never advances on its own.
                                    Box(
                                        modifier = Modifier
                                            .size(Dimens.playButton)
                                            .clip(CircleShape)
                                            .background(colors.brand)
                                            .clickable { playing = !playing },
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        if (playing) PauseGlyph(colors.onBrand) else PlayGlyph(colors.onBrand)
                                    }
                                    Spacer(Modifier.width(10.dp))
                                    Box(
                                        Modifier.clickable {
                                            // Stepping forward clamps at the clip length: at 9 of
                                            // 10 seconds, 9 + 2 = 11 becomes 10.
                                            position = (position + SEEK_STEP_SECONDS).coerceAtMost(referenceAudioSeconds)
                                        },
                                    ) {
                                        SeekGlyph(colors.ink2, forward = true)
                                    }
                                }
                                // Speed pill: each tap moves to the next speed, after the last back to the first.
                                Text(
                                    text = Numerals.speedLabel(speed.multiplier),
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(999.dp))
                                        .background(colors.surface2)
                                        .clickable {
                                            // The cycle follows the declaration order of
                                            // PlaybackSpeed: with n entries, ordinal n - 1 gives n
                                            // % n = 0, the first entry, and the label comes from
                                            // that entry's multiplier.
                                            speed = PlaybackSpeed.entries[(speed.ordinal + 1) % PlaybackSpeed.entries.size]
                                        }
                                        .padding(horizontal = 11.dp, vertical = 5.dp),
                                    color = colors.ink,
                                    style = TextStyle(fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold),
                                )
                            }
                        }
                    }
                    // This caption sits outside Ltr, so it keeps the app's right-to-left
                    // direction.
                    Text(
                        text = stringResource(R.string.practice_speed),
                        color = colors.ink3,
                        style = TextStyle(fontSize = 11.sp),
                    )
                }
            }

            // This spacer takes the leftover height of the weighted column, so the recorder stays
            // at the bottom whatever the sentence length.
            Spacer(Modifier.weight(1f))

            // Recorder.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // DONE shows the length of the take and the two ways on; every other state shows
                // the record button.
                if (record == RecordState.DONE) {
                    Text(
                        text = stringResource(R.string.practice_recorded),
                        color = colors.ink,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Ltr {
                        // recordedSeconds comes from the caller; nothing on this screen measures
                        // the recording.
                        Text(Numerals.audioClock(recordedSeconds), color = colors.ink2, style = TextStyle(fontSize = 13.sp))
                    }
                    // Weights 1 and 2 split the row in thirds after the 10dp gap: on a 310dp row,
                    // about 100dp go to record again and 200dp to review.
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                        // Recording again only resets the state; recordedSeconds stays as the
                        // caller passed it.
                        SecondaryButton(
                            text = stringResource(R.string.practice_record_again),
                            onClick = { record = RecordState.IDLE },
                            modifier = Modifier.weight(1f),
                        )
                        // Review hands control to the caller, and record stays DONE here.
                        PrimaryButton(
                            text = stringResource(R.string.practice_review),
                            onClick = onRecorded,
                            modifier = Modifier.weight(2f),
                        )
                    }
                } else {
                    // recording is read during composition and captured by the click lambda; every
                    // state change recomposes, so the lambda sees the state of the latest
                    // composition.
                    val recording = record == RecordState.RECORDING
                    // The same hint is both the visible label and the button's content
                    // description, so a screen reader announces what the label shows.
                    val hint = stringResource(if (recording) R.string.practice_stop_hint else R.string.practice_hint_idle)
                    RecordButton(
                        state = record,
                        onClick = { record = if (recording) RecordState.DONE else RecordState.RECORDING },
                        modifier = Modifier.semantics { contentDescription = hint },
                    )
                    Text(hint, color = colors.ink, style = MaterialTheme.typography.labelLarge, textAlign = TextAlign.Center)
                    // While recording, only the stop hint remains, so the area below the button
                    // becomes shorter.
                    if (!recording) {
                        Text(
                            text = stringResource(R.string.practice_hint_idle_sub),
                            color = colors.ink3,
                            style = TextStyle(fontSize = 11.5.sp, lineHeight = 20.sp),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}
