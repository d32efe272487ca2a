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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import club.dranenia.tooti.R
import club.dranenia.tooti.domain.SubmitFailure
import club.dranenia.tooti.ui.components.CheckGlyph
import club.dranenia.tooti.ui.components.CircleBadge
import club.dranenia.tooti.ui.components.Ltr
import club.dranenia.tooti.ui.components.PrimaryButton
import club.dranenia.tooti.ui.components.ScreenTopBar
import club.dranenia.tooti.ui.components.SecondaryButton
import club.dranenia.tooti.ui.components.SurfaceCard
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti

/**
 * Shows why a submission failed and confirms the recording is still kept. Retry, later,
 * record-again and back are passed in as callbacks, so this screen holds no state of its own.
 */
@Composable
fun SubmitFailedScreen(
    reason: SubmitFailure,
    keptLessonTitle: String,
    keptSentenceIndex: String,
    keptDuration: String,
    onRetry: () -> Unit,
    onLater: () -> Unit,
    onRecordAgain: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = Tooti.colors
    // Both `when` blocks list every SubmitFailure case with no else branch, so adding a new
    // failure kind stops compilation here until it is given a tint and an ink colour.
    val tint = when (reason) {
        SubmitFailure.OFFLINE, SubmitFailure.TIMEOUT -> colors.warnTint
        SubmitFailure.SERVICE -> colors.badTint
    }
    // Network-side failures (offline, timeout) share the warning palette, while SERVICE alone uses
    // the bad palette, so the badge reads as less severe when the device or connection is at
    // fault.
    val ink = when (reason) {
        SubmitFailure.OFFLINE, SubmitFailure.TIMEOUT -> colors.warn
        SubmitFailure.SERVICE -> colors.bad
    }
    Column(
        modifier
            .fillMaxSize()
            .background(colors.ground)
            .padding(horizontal = 24.dp),
    ) {
        Spacer(Modifier.height(Dimens.topInset))
        // The empty title leaves the bar with only the back control; the failure headline sits in
        // the centred column below instead.
        ScreenTopBar("", onBack)

        // The weight takes all height left under the top bar, and Arrangement.Center then centres
        // the whole block vertically within that space; the bottom padding nudges it slightly
        // above true centre.
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircleBadge(size = 92.dp, tint = tint) { FailureGlyph(reason, ink) }
            Spacer(Modifier.height(24.dp))
            Text(
                stringResource(failureTitle(reason)),
                textAlign = TextAlign.Center,
                color = colors.ink,
                style = MaterialTheme.typography.headlineLarge.copy(fontSize = 23.sp),
            )
            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(failureBody(reason)),
                textAlign = TextAlign.Center,
                color = colors.ink2,
                style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 29.sp),
            )

            Spacer(Modifier.height(24.dp))
            SurfaceCard(Modifier.fillMaxWidth(), 16.dp) {
                Row(
                    Modifier.padding(horizontal = 16.dp, vertical = 15.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        Modifier.size(42.dp).clip(CircleShape).background(colors.goodTint),
                        contentAlignment = Alignment.Center,
                    ) { CheckGlyph(colors.goodInk, 19.dp) }
                    Spacer(Modifier.width(13.dp))
                    Column(Modifier.weight(1f)) {
                        Text(
                            stringResource(R.string.fail_kept_title),
                            color = colors.ink,
                            style = MaterialTheme.typography.labelLarge.copy(fontSize = 13.5.sp),
                        )
                        Spacer(Modifier.height(4.dp))
                        Row(verticalAlignment = Alignment.Top) {
                            Text(
                                stringResource(R.string.fail_kept_on_device),
                                color = colors.ink2,
                                style = TextStyle(fontSize = 11.5.sp),
                            )
                            Spacer(Modifier.width(4.dp))
                            // The lesson, sentence index and duration are joined with middle dots
                            // and wrapped in Ltr so the line keeps its left-to-right order even
                            // when the surrounding layout is right-to-left.
                            Ltr {
                                Text(
                                    "$keptLessonTitle · $keptSentenceIndex · $keptDuration",
                                    color = colors.ink3,
                                    style = TextStyle(fontSize = 11.5.sp),
                                )
                            }
                        }
                    }
                }
            }

            Spacer(Modifier.height(24.dp))
            PrimaryButton(stringResource(R.string.fail_retry), onRetry)
            Spacer(Modifier.height(10.dp))
            // Both secondary buttons take weight 1f, so they always split the row into equal
            // halves whatever their label lengths, with 10.dp between them.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                SecondaryButton(stringResource(R.string.fail_later), onLater, Modifier.weight(1f))
                SecondaryButton(stringResource(R.string.practice_record_again), onRecordAgain, Modifier.weight(1f))
            }
            Spacer(Modifier.height(18.dp))
            // The footnote text depends on the failure reason, like the title and body above.
            Text(
                stringResource(failureFootnote(reason)),
                color = colors.ink3,
                style = TextStyle(fontSize = 10.5.sp, lineHeight = 20.sp),
            )
        }
    }
}
