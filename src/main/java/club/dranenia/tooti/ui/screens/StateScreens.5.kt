package club.dranenia.tooti.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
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
import club.dranenia.tooti.ui.components.BottomNav
import club.dranenia.tooti.ui.components.InfoNote
import club.dranenia.tooti.ui.components.NavTab
import club.dranenia.tooti.ui.components.PrimaryButton
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti

/**
 * Shared empty state for two cases: NO_LESSONS, and every other EmptyKind, which gets the attempts
 * copy, mic glyph and start button. A new EmptyKind value falls into the attempts branch unless
 * this check is widened.
 */
@Composable
fun EmptyStateScreen(
    kind: EmptyKind,
    onStartFirstLesson: () -> Unit,
    onSelectTab: (NavTab) -> Unit,
    modifier: Modifier = Modifier
) {
    val c = Tooti.colors
    // All branches below key off this one flag, so title, body, glyph, footer and active tab
    // always change together.
    val isLessons = kind == EmptyKind.NO_LESSONS
    // The outer Column fills the screen so the weighted middle section can take the height left
    // between the header and BottomNav.
    Column(modifier.fillMaxSize().background(c.ground)) {
        Spacer(Modifier.height(Dimens.topInset))
        Column(Modifier.fillMaxWidth().padding(horizontal = Dimens.screenPadding).padding(bottom = 18.dp)) {
            Text(
                stringResource(if (isLessons) R.string.lessons_title else R.string.lessons_greeting),
                color = c.ink,
                style = TextStyle(fontSize = 23.sp, fontWeight = FontWeight.Bold)
            )
            Spacer(Modifier.height(5.dp))
            Text(
                stringResource(if (isLessons) R.string.empty_lessons_sub else R.string.empty_attempts_sub),
                color = c.ink2,
                style = TextStyle(fontSize = 13.sp)
            )
        }
        // weight(1f) gives this block all remaining height, and Arrangement.Center then centres
        // the illustration and text vertically within it while BottomNav stays at the bottom.
        Column(
            Modifier.weight(1f).fillMaxWidth().padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Illustration
            Box(
                Modifier.size(104.dp).clip(CircleShape).background(c.surface)
                    .border(1.dp, c.line, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                if (isLessons) EmptyBookGlyph(c.ink3) else MicBadgeGlyph(c.ink3, crossedOut = false)
            }
            Spacer(Modifier.height(22.dp))
            Text(
                stringResource(if (isLessons) R.string.empty_lessons_title else R.string.empty_attempts_title),
                style = MaterialTheme.typography.headlineSmall,
                color = c.ink, textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(11.dp))
            Text(
                stringResource(if (isLessons) R.string.empty_lessons_body else R.string.empty_attempts_body),
                style = MaterialTheme.typography.bodyMedium.copy(fontSize = 13.5.sp, lineHeight = 28.sp),
                color = c.ink2, textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(22.dp))
            // The lessons case shows only an informational note with no action, so
            // onStartFirstLesson is invoked only from the attempts case.
            if (isLessons) {
                InfoNote(stringResource(R.string.empty_lessons_note))
            } else {
                PrimaryButton(stringResource(R.string.empty_attempts_cta), onStartFirstLesson)
            }
        }
        // The active tab follows the kind: LESSONS for the lessons case, PROFILE for every other
        // kind.
        BottomNav(active = if (isLessons) NavTab.LESSONS else NavTab.PROFILE, onSelectTab)
    }
}
