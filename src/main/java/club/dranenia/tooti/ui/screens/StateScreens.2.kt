package club.dranenia.tooti.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import club.dranenia.tooti.R
import club.dranenia.tooti.ui.components.CircleBadge
import club.dranenia.tooti.ui.components.PrimaryButton
import club.dranenia.tooti.ui.components.ScreenTopBar
import club.dranenia.tooti.ui.components.SurfaceCard
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti
import club.dranenia.tooti.ui.theme.TootiColors

// Asks for microphone access, or explains how to re-enable it in system settings once blocked.
@Composable
fun MicPermissionScreen(
    blocked: Boolean,
    onAllow: () -> Unit,
    onDismiss: () -> Unit,
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = Tooti.colors

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.ground)
            .padding(horizontal = 24.dp),
    ) {
        // Dimens.topInset keeps the top bar clear of the status bar area.
        Spacer(Modifier.height(Dimens.topInset))
        // The title is empty so the bar only supplies the back action, and back goes to onDismiss
        // just like the text link below.
        ScreenTopBar(title = "", onBack = onDismiss)

        // weight(1f) makes this column take all the height left under the top bar, so
        // Arrangement.Center centres the content in that space and not in the whole screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(bottom = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The tint, the crossed-out glyph and every string below switch on blocked, so the two
            // states share a single layout.
            CircleBadge(size = 96.dp, background = if (blocked) colors.badTint else colors.brandTint) {
                MicBadgeGlyph(color = if (blocked) colors.bad else colors.brand, crossedOut = blocked)
            }
            Spacer(Modifier.height(26.dp))
            Text(
                text = stringResource(if (blocked) R.string.mic_blocked_title else R.string.mic_rationale_title),
                color = colors.ink,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineLarge.copy(fontSize = 24.sp),
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(if (blocked) R.string.mic_blocked_body else R.string.mic_rationale_body),
                color = colors.ink2,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 29.sp),
            )
            // The settings path card appears only in the blocked state, where the user has to
            // change the permission by hand.
            if (blocked) {
                Spacer(Modifier.height(26.dp))
                SurfaceCard(modifier = Modifier.fillMaxWidth(), radius = 14.dp) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(R.string.mic_blocked_path_label),
                            color = colors.ink2,
                            style = MaterialTheme.typography.labelLarge,
                        )
                        // FlowRow lets the crumbs wrap onto extra lines when the translated labels
                        // or the app name are too long for one row, instead of clipping them.
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            // Path through the system settings to the microphone permission
                            settingsPathCrumbs().forEach { crumb ->
                                Text(
                                    text = crumb,
                                    color = colors.ink2,
                                    style = MaterialTheme.typography.labelMedium,
                                )
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(26.dp))
            // When blocked, asking again cannot show a system prompt, so the main button opens
            // settings instead of calling onAllow.
            PrimaryButton(
                text = stringResource(if (blocked) R.string.mic_blocked_open_settings else R.string.mic_rationale_allow),
                onClick = if (blocked) onOpenSettings else onAllow,
            )
            Spacer(Modifier.height(11.dp))
            // The height of Dimens.minTouch keeps the tap target at the minimum size even though
            // the text is small. The top padding comes after clickable, so the pushed-down area
            // still counts as part of the target.
            Text(
                text = stringResource(if (blocked) R.string.mic_blocked_back else R.string.mic_rationale_later),
                modifier = Modifier
                    .height(Dimens.minTouch)
                    .clickable(onClick = onDismiss)
                    .padding(top = 14.dp),
                color = colors.ink2,
                style = TextStyle(fontSize = 14.5.sp, fontWeight = FontWeight.SemiBold),
            )
            Spacer(Modifier.height(14.dp))
            Text(
                text = stringResource(if (blocked) R.string.mic_blocked_footnote else R.string.mic_rationale_footnote),
                color = colors.ink3,
                textAlign = TextAlign.Center,
                style = TextStyle(fontSize = 11.sp, lineHeight = 21.sp),
            )
        }
    }
}

@Composable
internal fun settingsPathCrumbs(): List<String> = listOf(
    stringResource(R.string.settings_crumb_settings),
    stringResource(R.string.settings_crumb_apps),
    stringResource(R.string.app_name),
    stringResource(R.string.settings_crumb_permissions),
    stringResource(R.string.settings_crumb_microphone),
)
