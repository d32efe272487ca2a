/*
 * Builds the full-screen Compose states shown when the normal flow stops: microphone access asked
 * for or blocked, a recording submit that failed, a catalogue that failed to load, and empty
 * lessons or attempts lists. MicPermissionScreen holds no state of its own. It reads only a
 * blocked flag and calls the lambdas it is given, while rememberMicPermission and openAppSettings
 * separately provide the grant state, a request launcher and a jump to the app's settings page.
 * The failure and empty screens also take plain values and callbacks, and pick string resources
 * and colours by a reason or kind. Their icons are private Canvas glyphs whose coordinates are
 * fractions of the canvas width.
 */
package club.dranenia.tooti.ui.screens

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import club.dranenia.tooti.R
import club.dranenia.tooti.domain.SubmitFailure
import club.dranenia.tooti.ui.components.BottomNav
import club.dranenia.tooti.ui.components.CheckGlyph
import club.dranenia.tooti.ui.components.CircleBadge
import club.dranenia.tooti.ui.components.InfoNote
import club.dranenia.tooti.ui.components.Ltr
import club.dranenia.tooti.ui.components.NavTab
import club.dranenia.tooti.ui.components.PrimaryButton
import club.dranenia.tooti.ui.components.ScreenTopBar
import club.dranenia.tooti.ui.components.SecondaryButton
import club.dranenia.tooti.ui.components.SurfaceCard
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti
import club.dranenia.tooti.ui.theme.TootiColors

/**
 * readMicPermission yields only GRANTED or ASK; BLOCKED comes only from a denied request result in
 * rememberMicPermission.
 */
internal enum class MicPermission {
    GRANTED,

    /** Not granted but the system will still show a request dialog. */
    ASK,

    /** Permanently denied - re-prompting does nothing; only app settings can fix it. */
    BLOCKED,
}

/**
 * Holds the `RECORD_AUDIO` grant state, read once when first composed and updated from the
 * permission request result. Returns the current state and a function that launches the request.
 */
@Composable
internal fun rememberMicPermission(): Pair<MicPermission, () -> Unit> {
    val context = LocalContext.current
    // remember has no keys, so the system check runs once when this state is created; after that
    // the value changes only through the request callback below.
    var permission by remember { mutableStateOf(readMicPermission(context)) }
    val request =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
            granted ->
            permission =
                if (granted) {
                    MicPermission.GRANTED
                } else {
                    // If the system would still show a rationale the user can be asked again;
                    // otherwise the denial is treated as permanent.
                    val activity = context as? Activity
                    // This check runs only after a denial. Example: a first denial usually leaves
                    // the rationale flag true, giving ASK; once the system stops prompting it
                    // returns false, giving BLOCKED. When the context is not an Activity the check
                    // cannot run, and the result is BLOCKED as well.
                    val canAskAgain =
                        activity != null &&
                            activity.shouldShowRequestPermissionRationale(
                                Manifest.permission.RECORD_AUDIO
                            )
                    if (canAskAgain) MicPermission.ASK else MicPermission.BLOCKED
                }
        }
    // remember keyed on the launcher keeps the same lambda instance across recompositions, so
    // callers get a stable function that changes only if the launcher object itself changes.
    return permission to remember(request) { { request.launch(Manifest.permission.RECORD_AUDIO) } }
}

/**
 * A plain self-check can only tell granted from not granted, so any denial, even a permanent one,
 * starts out as ASK until a request result says otherwise.
 */
private fun readMicPermission(context: Context): MicPermission {
    val granted =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
    return if (granted) MicPermission.GRANTED else MicPermission.ASK
}

/**
 * Addresses this app's system details page with a package: URI built from the context's own
 * package name; from that page the user can reach the microphone permission.
 */
internal fun openAppSettings(context: Context) {
    context.startActivity(
        Intent(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null),
        )
    )
}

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
        // Dimens.topInset leaves room above the back bar, whose back action is the same onDismiss
        // used by the text link lower down.
        Spacer(Modifier.height(Dimens.topInset))
        ScreenTopBar(title = "", onBack = onDismiss)

        // weight(1f) gives this column all height left below the top bar, so Arrangement.Center
        // centres the content in that space rather than on the whole screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(bottom = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Everything below switches on blocked: the badge tint and glyph colour, the strike
            // through the mic, every string, and whether the main button calls onOpenSettings or
            // onAllow.
            CircleBadge(size = 96.dp, tint = if (blocked) colors.badTint else colors.brandTint) {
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
            // Only the blocked variant shows this card spelling out the settings path, since in
            // that state a request shows no dialog and the user must change the permission in
            // settings.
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
                        // FlowRow wraps the crumbs onto more lines when the card is too narrow;
                        // they are separate Text items spaced 6dp apart with no separator
                        // characters.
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
            PrimaryButton(
                text = stringResource(if (blocked) R.string.mic_blocked_open_settings else R.string.mic_rationale_allow),
                onClick = if (blocked) onOpenSettings else onAllow,
            )
            Spacer(Modifier.height(11.dp))
            // Modifier order matters here. height fixes the link to Dimens.minTouch, clickable
            // then covers that whole area, and the later padding only pushes the label down inside
            // it, so the tap target keeps minimum touch height however short the text is.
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

/**
 * Shown after a recording submit fails. It tells the user the take is still on the device and
 * offers retry, later or record again. The reason picks the palette, glyph, title, body and
 * footnote; the kept* strings arrive already formatted and are only joined here.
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
    // OFFLINE and TIMEOUT share the warning palette, while SERVICE uses the bad palette. These
    // when expressions list every SubmitFailure value with no else, so adding a value fails
    // compilation until each when here and in the helpers below handles it.
    val tint = when (reason) {
        SubmitFailure.OFFLINE, SubmitFailure.TIMEOUT -> colors.warnTint
        SubmitFailure.SERVICE -> colors.badTint
    }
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
        // Uses the same empty-title back bar as the permission screen; onBack is a separate
        // callback from onLater, so the caller can tell going back from choosing later.
        ScreenTopBar("", onBack)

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
                    // The disc is clipped to a circle before the background is applied, so the
                    // good tint fills only the 42dp circle behind the check.
                    Box(
                        Modifier.size(42.dp).clip(CircleShape).background(colors.goodTint),
                        contentAlignment = Alignment.Center,
                    ) { CheckGlyph(colors.goodInk, 19.dp) }
                    Spacer(Modifier.width(13.dp))
                    // weight(1f) lets the text column take the width left after the 42dp disc and
                    // 13dp gap, so a long lesson title wraps inside the card instead of widening
                    // the row.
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
                            // The three kept values are joined with middle dots inside Ltr: a
                            // title "Greetings", index "3/8" and duration "0:14" show as
                            // "Greetings · 3/8 · 0:14".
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
            // Both secondary buttons get weight(1f), so they split the row equally. On a
            // 360dp-wide screen the content is 360 − 48 = 312dp wide, and each button gets (312 −
            // 10) / 2 = 151dp.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                SecondaryButton(stringResource(R.string.fail_later), onLater, Modifier.weight(1f))
                SecondaryButton(stringResource(R.string.practice_record_again), onRecordAgain, Modifier.weight(1f))
            }
            Spacer(Modifier.height(18.dp))
            // The footnote sets no textAlign, so it uses the default start alignment, unlike the
            // centred title and body above.
            Text(
                stringResource(failureFootnote(reason)),
                color = colors.ink3,
                style = TextStyle(fontSize = 10.5.sp, lineHeight = 20.sp),
            )
        }
    }
}

/** Title string resource for each submit failure reason. */
private fun failureTitle(reason: SubmitFailure): Int = when (reason) {
    SubmitFailure.OFFLINE -> R.string.fail_offline_title
    SubmitFailure.TIMEOUT -> R.string.fail_timeout_title
    SubmitFailure.SERVICE -> R.string.fail_service_title
}

/** Body string resource for each submit failure reason. */
private fun failureBody(reason: SubmitFailure): Int = when (reason) {
    SubmitFailure.OFFLINE -> R.string.fail_offline_body
    SubmitFailure.TIMEOUT -> R.string.fail_timeout_body
    SubmitFailure.SERVICE -> R.string.fail_service_body
}

/** Footnote string resource for each submit failure reason. */
private fun failureFootnote(reason: SubmitFailure): Int = when (reason) {
    SubmitFailure.OFFLINE -> R.string.fail_offline_footnote
    SubmitFailure.TIMEOUT -> R.string.fail_timeout_footnote
    SubmitFailure.SERVICE -> R.string.fail_service_footnote
}

/** Catalogue load failed: service-unavailable vs offline variants, each with one Retry action. */
@Composable
fun CatalogueFailedScreen(offline: Boolean, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    val colors = Tooti.colors
    // The whole column is centred on the full screen with no top spacer or back bar, unlike the
    // screens above, which centre only the area below a top bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.ground)
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The titles reuse the submit-failure title resources, while the bodies are
        // catalogue-specific; with no back action, Retry is the only action offered here.
        Text(
            text = stringResource(if (offline) R.string.fail_offline_title else R.string.fail_service_title),
            color = colors.ink,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineLarge,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(if (offline) R.string.catalogue_offline_body else R.string.catalogue_service_body),
            color = colors.ink2,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(28.dp))
        PrimaryButton(text = stringResource(R.string.fail_retry), onClick = onRetry)
    }
}

/**
 * Empty list state for either the lessons tab or the attempts list. It keeps a header and the
 * bottom navigation, so the user can still switch tabs.
 */
@Composable
fun EmptyStateScreen(
    kind: EmptyKind,
    onStartFirstLesson: () -> Unit,
    onSelectTab: (NavTab) -> Unit,
    modifier: Modifier = Modifier
) {
    val c = Tooti.colors
    // Any kind other than NO_LESSONS takes the attempts branch, so every choice below is a two-way
    // split on this flag.
    val isLessons = kind == EmptyKind.NO_LESSONS
    Column(modifier.fillMaxSize().background(c.ground)) {
        Spacer(Modifier.height(Dimens.topInset))
        // The header sits outside the weighted column, so it stays at the top while the
        // illustration block centres in the space between it and the bottom navigation.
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
                // Lessons show the book glyph and attempts reuse the mic glyph without its strike,
                // both drawn in ink3 on a bordered surface disc of 104dp.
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
            // Only the attempts variant gets a button, so onStartFirstLesson is called only from
            // that branch; the lessons variant shows an informational note instead.
            if (isLessons) {
                InfoNote(stringResource(R.string.empty_lessons_note))
            } else {
                PrimaryButton(stringResource(R.string.empty_attempts_cta), onStartFirstLesson)
            }
        }
        // The nav highlights LESSONS or PROFILE to match the variant and passes tab taps straight
        // to onSelectTab; it stays at the bottom because the middle column takes all leftover
        // height.
        BottomNav(selected = if (isLessons) NavTab.LESSONS else NavTab.PROFILE, onSelectTab)
    }
}

// Microphone outline, optionally struck through with a diagonal line.
@Composable
private fun MicBadgeGlyph(color: Color, crossedOut: Boolean) {
    // All coordinates are fractions of the canvas width, so the icon scales with its 42dp size. At
    // 2x density w is 84px and the stroke w/16 is 5.25px.
    Canvas(modifier = Modifier.size(42.dp)) {
        val w = size.width
        val stroke = w / 16f
        // Mic capsule spans 0.375w to 0.625w across, centred on 0.5w, and 0.1w to 0.56w down; a
        // corner radius of half its 0.25w width makes both ends fully round.
        drawRoundRect(
            color = color,
            topLeft = Offset(0.375f * w, 0.1f * w),
            size = Size(0.25f * w, 0.46f * w),
            cornerRadius = CornerRadius(0.125f * w),
            style = Stroke(width = stroke),
        )
        // Compose arcs start at 0° pointing right and grow clockwise. A 0° start with a 180° sweep
        // draws the lower half of a 0.54w circle centred at (0.5w, 0.61w), the cup under the
        // capsule.
        drawArc(
            color = color,
            startAngle = 0f,
            sweepAngle = 180f,
            useCenter = false,
            topLeft = Offset(0.23f * w, 0.34f * w),
            size = Size(w * 0.54f, 0.54f * w),
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )
        drawLine(
            color = color,
            start = Offset(w * 0.5f, 0.73f * w),
            end = Offset(0.5f * w, 0.9f * w),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
        // The strike runs corner to corner from (0.12w, 0.12w) to (0.88w, 0.88w), the same
        // diagonal FailureGlyph draws for OFFLINE.
        if (crossedOut) {
            drawLine(
                color = color,
                start = Offset(w * 0.12f, 0.12f * w),
                end = Offset(w * 0.88f, 0.88f * w),
                strokeWidth = stroke,
                cap = StrokeCap.Round,
            )
        }
    }
}

// Book outline with two text lines.
@Composable
private fun EmptyBookGlyph(color: Color) {
    Canvas(modifier = Modifier.size(44.dp)) {
        val w = size.width
        // The stroke is w/18, a bit thinner for its size than the mic glyph's w/16; at 2x density
        // w is 88px and the stroke about 4.9px.
        val stroke = w / 18f
        // The book cover spans 0.2w to 0.76w across and 0.14w to 0.86w down, with a small 0.06w
        // corner radius.
        drawRoundRect(
            color = color,
            topLeft = Offset(0.2f * w, 0.14f * w),
            size = Size(0.56f * w, 0.72f * w),
            cornerRadius = CornerRadius(0.06f * w),
            style = Stroke(width = stroke),
        )
        drawLine(
            color = color,
            start = Offset(w * 0.32f, w * 0.36f),
            end = Offset(0.62f * w, 0.36f * w),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
        // The second line starts at the same 0.32w but stops at 0.52w instead of 0.62w, so it is
        // two thirds the length of the first.
        drawLine(
            color = color,
            start = Offset(w * 0.32f, w * 0.52f),
            end = Offset(w * 0.52f, 0.52f * w),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
    }
}

// Icon for the failure reason: crossed-out signal arc, clock, or two stacked server boxes.
@Composable
private fun FailureGlyph(reason: SubmitFailure, color: Color) {
    // At 40dp and 2x density w is 80px, so the w/18 stroke is about 4.4px; every branch shares
    // this stroke and round cap.
    Canvas(modifier = Modifier.size(40.dp)) {
        val w = size.width
        val stroke = w / 18f
        val cap = StrokeCap.Round
        when (reason) {
            SubmitFailure.OFFLINE -> {
                // Angles 200° to 340° cover the upper part of an ellipse 0.72w wide and 0.5w tall,
                // centred at (0.5w, 0.55w), because in screen coordinates 270° points straight up.
                drawArc(
                    color = color,
                    startAngle = 200f,
                    sweepAngle = 140f,
                    useCenter = false,
                    topLeft = Offset(w * 0.14f, 0.3f * w),
                    size = Size(w * 0.72f, w * 0.5f),
                    style = Stroke(width = stroke, cap = cap),
                )
                drawLine(
                    color = color,
                    start = Offset(w * 0.12f, 0.12f * w),
                    end = Offset(w * 0.88f, 0.88f * w),
                    strokeWidth = stroke,
                    cap = cap,
                )
            }
            SubmitFailure.TIMEOUT -> {
                // drawCircle without a center uses the canvas centre, so the face sits at (0.5w,
                // 0.5w) with radius 0.38w, which is 30.4px when w is 80px.
                drawCircle(
                    color = color,
                    radius = w * 0.38f,
                    style = Stroke(width = stroke),
                )
                // The hands meet at (0.5w, 0.52w), just below the face centre: one runs up to
                // 0.3w, the other down and right to (0.66w, 0.62w).
                drawLine(
                    color = color,
                    start = Offset(w * 0.5f, 0.3f * w),
                    end = Offset(w * 0.5f, w * 0.52f),
                    strokeWidth = stroke,
                    cap = cap,
                )
                drawLine(
                    color = color,
                    start = Offset(w * 0.5f, w * 0.52f),
                    end = Offset(0.66f * w, 0.62f * w),
                    strokeWidth = stroke,
                    cap = cap,
                )
            }
            SubmitFailure.SERVICE -> {
                // Two identical boxes 0.72w by 0.26w: the first ends at 0.18w + 0.26w = 0.44w and
                // the second starts at 0.56w, leaving a 0.12w gap between them.
                drawRoundRect(
                    color = color,
                    topLeft = Offset(w * 0.14f, 0.18f * w),
                    size = Size(w * 0.72f, w * 0.26f),
                    cornerRadius = CornerRadius(w * 0.07f),
                    style = Stroke(width = stroke),
                )
                drawRoundRect(
                    color = color,
                    topLeft = Offset(w * 0.14f, 0.56f * w),
                    size = Size(w * 0.72f, w * 0.26f),
                    cornerRadius = CornerRadius(w * 0.07f),
                    style = Stroke(width = stroke),
                )
            }
        }
    }
}
