/*
 * Renders the result of one pronunciation assessment and lets the learner inspect each word.
 * ResultScreen reads everything from the Assessment it is given. The overall score drives the ring
 * and the verdict text, and the four sub-scores fill equal-width meters. The word list feeds both
 * the chip row and the detail card below it. The only local state is the index of the picked word,
 * which is created from the assessment and handed to WordChips; the detail card reads that index,
 * so any write to it redraws the card. The three private helpers turn Scoring's verdicts and bands
 * into string resources, and the close, practise-again and next-sentence actions go straight to
 * the caller's callbacks.
 */
package club.dranenia.tooti.ui.screens

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import club.dranenia.tooti.R
import club.dranenia.tooti.core.format.Numerals
import club.dranenia.tooti.core.score.ScoreBand
import club.dranenia.tooti.core.score.Scoring
import club.dranenia.tooti.core.score.Verdict
import club.dranenia.tooti.core.score.WordVerdict
import club.dranenia.tooti.domain.Assessment
import club.dranenia.tooti.domain.WordScore
import club.dranenia.tooti.ui.components.ErrorTag
import club.dranenia.tooti.ui.components.InfoNote
import club.dranenia.tooti.ui.components.Ltr
import club.dranenia.tooti.ui.components.MeterTile
import club.dranenia.tooti.ui.components.PrimaryButton
import club.dranenia.tooti.ui.components.ScoreRing
import club.dranenia.tooti.ui.components.ScreenTopBar
import club.dranenia.tooti.ui.components.SecondaryButton
import club.dranenia.tooti.ui.components.SurfaceCard
import club.dranenia.tooti.ui.components.bandColor
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti
import club.dranenia.tooti.ui.theme.lessonTextStyle

/**
 * Assessment result screen: the score ring and the verdict, then four sub-scores, then the
 * sentence's words, picked by tapping, then a card with the picked word's details.
 */
@Composable
fun ResultScreen(
    lessonTitleEn: String,
    sentenceIndex: Int,
    sentenceCount: Int,
    assessment: Assessment,
    onClose: () -> Unit,
    onPracticeAgain: () -> Unit,
    onNextSentence: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Colours are read once here for the whole screen; the tag block further down reads
    // Tooti.colors again inside its own FlowRow scope.
    val colors = Tooti.colors
    // The word picked by tapping; it starts on the weakest scored word, or on the first word when
    // none is scored. It starts again when the assessment changes.
    val selection = remember(assessment) {
        // withIndex comes before the filter, so the kept index is the word's position in the full
        // list, not in the filtered one. For example, if words 0, 2 and 3 are Scored at accuracies
        // 90, 55 and 70 and word 1 is Omitted, the start is index 2. On a tie minByOrNull keeps
        // the earlier word, and with no Scored word the elvis falls back to 0.
        mutableIntStateOf(
            assessment.words
                .withIndex()
                .filter { Scoring.wordVerdict(it.value.accuracy, it.value.errorType) is WordVerdict.Scored }
                .minByOrNull { it.value.accuracy }?.index ?: 0,
        )
    }
    // Reading through the delegate subscribes this composition to the state, so a new pick re-runs
    // the lines below and redraws the detail card.
    val selectedIndex by selection
    // Index 0 is read even when nothing is scored, so assessment.words must hold at least one
    // word, and any index written into selection must stay within the list.
    val selected = assessment.words[selectedIndex]
    val selectedVerdict = Scoring.wordVerdict(selected.accuracy, selected.errorType)
    // This one flag decides three things in the card: a dash instead of a number, the caption
    // under it, and a note in place of the tags.
    val omitted = selectedVerdict is WordVerdict.Omitted

    Column(modifier = modifier.fillMaxSize().background(colors.ground)) {
        Spacer(Modifier.height(Dimens.topInset))
        // closeInsteadOfBack asks the bar for a close control; either way, tapping it runs
        // onClose.
        ScreenTopBar(
            title = stringResource(R.string.result_title),
            onBack = onClose,
            subtitle = null,
            closeInsteadOfBack = true,
        )

        // weight(1f) gives the scrolling column only the height left after the top bar and the
        // button row, so the buttons stay fixed at the bottom while the content scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.screenPaddingTight),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Sentence context: the lesson title and the sentence number.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Only the English title is wrapped in Ltr; the counter text beside it is not.
                Ltr {
                    Text(
                        text = lessonTitleEn,
                        style = lessonTextStyle.copy(lineHeight = 18.sp, fontSize = 12.5.sp),
                        color = colors.ink2,
                    )
                }
                Spacer(Modifier.width(6.dp))
                // sentenceIndex and sentenceCount reach Numerals.fa exactly as received, so any
                // shift between zero-based and one-based counting has to happen in the caller.
                Text(
                    text = stringResource(
                        R.string.sentence_of,
                        Numerals.fa(sentenceIndex),
                        Numerals.fa(sentenceCount),
                    ),
                    style = TextStyle(fontSize = 12.5.sp),
                    color = colors.ink2,
                )
            }

            // Score ring + the verdict heading and its note.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The ring, the verdict wording and the heading colour all take assessment.overall
                // unchanged.
                ScoreRing(assessment.overall)
                Spacer(Modifier.width(20.dp))
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The text comes from verdictOf and the colour from bandOf, so the heading's
                    // wording and its colour come from two separate classifications of the same
                    // score.
                    val verdict = Scoring.verdictOf(assessment.overall)
                    Text(
                        text = stringResource(verdictLabel(verdict)),
                        style = MaterialTheme.typography.headlineSmall,
                        color = bandColor(Scoring.bandOf(assessment.overall)),
                    )
                    Text(
                        text = stringResource(verdictNote(verdict)),
                        style = TextStyle(fontSize = 12.5.sp, lineHeight = 24.sp),
                        color = colors.ink2,
                    )
                }
            }

            // The four meters.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each of the four tiles has weight 1f, so they split the row width equally after
                // the three 8 dp gaps.
                MeterTile(
                    value = assessment.accuracy,
                    label = stringResource(R.string.result_sub_accuracy),
                    modifier = Modifier.weight(1f),
                )
                MeterTile(
                    value = assessment.fluency,
                    label = stringResource(R.string.result_sub_fluency),
                    modifier = Modifier.weight(1f),
                )
                MeterTile(
                    value = assessment.completeness,
                    label = stringResource(R.string.result_sub_completeness),
                    modifier = Modifier.weight(1f),
                )
                MeterTile(
                    value = assessment.prosody,
                    label = stringResource(R.string.result_sub_prosody),
                    modifier = Modifier.weight(1f),
                )
            }

            // The colour key, then the sentence's words in LTR order.
            SurfaceCard(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(11.dp),
                ) {
                    Text(
                        text = stringResource(R.string.result_tap_word),
                        style = MaterialTheme.typography.labelLarge,
                        color = colors.ink2,
                    )
                    // The key sits in a FlowRow, so its entries wrap to a new line when they do
                    // not fit the card width.
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) { LegendRow(colors) }
                    // WordChips receives the state object itself rather than its current value, so
                    // it can both read and write the pick held by this screen.
                    Ltr { WordChips(assessment, selection) }
                }
            }

            // The picked word's card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(Dimens.radiusCard))
                    .background(colors.brandTint)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(13.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Ltr {
                            // trimEnd drops every trailing period, so "home." shows as "home" and
                            // "end..." as "end"; any other punctuation is left in place.
                            Text(
                                text = selected.text.trimEnd('.'),
                                style = lessonTextStyle.copy(
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    lineHeight = 32.sp,
                                ),
                                color = colors.ink,
                            )
                        }
                        Spacer(Modifier.height(4.dp))
                        // For Scored words, wordStatusLabel returns the same strings that the tags
                        // below use for each band, so the status line and the tag always agree.
                        Text(
                            text = stringResource(wordStatusLabel(selectedVerdict)),
                            style = TextStyle(fontSize = 11.5.sp),
                            color = colors.brandDeep,
                        )
                    }
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            // An omitted word shows a dash instead of a score.
                            text = if (omitted) "—" else Numerals.fa(selected.accuracy),
                            style = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold),
                            color = if (omitted) colors.ink3
                            else bandColor(Scoring.bandOf(selected.accuracy)),
                        )
                        // The caption switches together with the dash: an omitted word gets the
                        // status string, and a scored word gets the accuracy string.
                        Text(
                            text = stringResource(
                                if (omitted) R.string.result_word_status else R.string.result_word_accuracy,
                            ),
                            style = TextStyle(fontSize = 9.5.sp),
                            color = colors.ink3,
                        )
                    }
                }

                if (omitted) {
                    // An omitted word has no tags; a note shows instead.
                    InfoNote(
                        text = stringResource(R.string.result_omission_hint),
                        modifier = Modifier.fillMaxWidth(),
                        tint = colors.surface,
                        ink = colors.ink2,
                    )
                } else {
                    // The word's status tags.
                    Ltr {
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            // This is the same Tooti.colors as colors above, read again in this
                            // scope for the three band tags.
                            val tagColors = Tooti.colors
                            // This branch runs only when the word is not omitted, so the Omitted
                            // case is a no-op kept so that the when covers every WordVerdict. Each
                            // Scored band picks matching text, colour, tint and border, with the
                            // border drawn in the same colour as the text.
                            when (val verdict = Scoring.wordVerdict(selected.accuracy, selected.errorType)) {
                                is WordVerdict.Scored ->
                                    when (verdict.band) {
                                        ScoreBand.GOOD -> ErrorTag(
                                            text = stringResource(R.string.result_err_none),
                                            color = tagColors.good,
                                            tagBackground = tagColors.goodTint,
                                            tagBorder = tagColors.good,
                                        )
                                        ScoreBand.MID -> ErrorTag(
                                            text = stringResource(R.string.result_err_mispronounced),
                                            color = tagColors.warn,
                                            tagBackground = tagColors.warnTint,
                                            tagBorder = tagColors.warn,
                                        )
                                        ScoreBand.LOW -> ErrorTag(
                                            text = stringResource(R.string.result_err_bad),
                                            color = tagColors.bad,
                                            tagBackground = tagColors.badTint,
                                            tagBorder = tagColors.bad,
                                        )
                                    }
                                is WordVerdict.Omitted -> Unit
                            }
                            // The phoneme chips share the FlowRow with the tag, so they wrap after
                            // it with the same 6 dp gaps in both directions.
                            PhonemeChips(selected)
                        }
                    }
                }
            }

            // A fixed disclaimer under the result.
            Text(
                text = stringResource(R.string.result_disclaimer),
                style = TextStyle(fontSize = 10.5.sp, lineHeight = 20.sp),
                color = colors.ink3,
            )

            // This small gap keeps the disclaimer off the very end of the scrolled content.
            Spacer(Modifier.height(4.dp))
        }

        // Practise-again and next-sentence buttons, of equal width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.screenPaddingTight)
                .padding(top = 8.dp, bottom = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The button row lies outside the scrolling column, so both actions stay visible.
            // Equal weights give each button half the width, less the 10 dp gap.
            SecondaryButton(
                text = stringResource(R.string.result_practice_again),
                onClick = onPracticeAgain,
                modifier = Modifier.weight(1f),
            )
            PrimaryButton(
                text = stringResource(R.string.result_next_sentence),
                onClick = onNextSentence,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

// Verdicts and word statuses mapped to their string resources.
@StringRes
private fun verdictLabel(verdict: Verdict): Int = when (verdict) {
    // The when has no else branch, so the compiler requires every Verdict constant to be mapped; a
    // new verdict will not build until it gets a label here and a note in verdictNote.
    Verdict.GOOD -> R.string.result_verdict_good
    Verdict.OK -> R.string.result_verdict_ok
    Verdict.NEEDS_WORK -> R.string.result_verdict_low
}

/**
 * This uses the same three-way split as verdictLabel, so a heading and its note always come from
 * one verdict.
 */
@StringRes
private fun verdictNote(verdict: Verdict): Int = when (verdict) {
    Verdict.GOOD -> R.string.result_note_good
    Verdict.OK -> R.string.result_note_ok
    Verdict.NEEDS_WORK -> R.string.result_note_low
}

/**
 * Omitted maps to its own status string and carries no band. Scored words map by band to the same
 * three strings that ErrorTag shows in the card.
 */
@StringRes
private fun wordStatusLabel(verdict: WordVerdict): Int = when (verdict) {
    is WordVerdict.Omitted -> R.string.result_err_omitted
    is WordVerdict.Scored -> when (verdict.band) {
        ScoreBand.GOOD -> R.string.result_err_none
        ScoreBand.MID -> R.string.result_err_mispronounced
        ScoreBand.LOW -> R.string.result_err_bad
    }
}
