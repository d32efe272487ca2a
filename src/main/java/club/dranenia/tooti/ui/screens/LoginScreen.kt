/*
 * Drives a two-step sign-in: the user enters a phone number and asks for a code, then types the
 * code into six cells and submits it. LoginScreen holds all entry state and passes values and
 * callbacks down to PhoneStep and CodeStep, which only render and report edits. Both fields
 * normalise input before it reaches state: the phone field strips country-code prefixes and caps
 * the length, and the code field keeps digits up to CODE_LENGTH. Repository calls run in a
 * coroutine; any failure becomes an AuthFailure that FailureText turns into a message, and a
 * successful verify ends in onSignedIn.
 */
package club.dranenia.tooti.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import club.dranenia.tooti.R
import club.dranenia.tooti.core.format.IranPhone
import club.dranenia.tooti.core.format.Numerals
import club.dranenia.tooti.data.auth.AuthException
import club.dranenia.tooti.data.auth.AuthFailure
import club.dranenia.tooti.data.auth.AuthRepository
import club.dranenia.tooti.ui.components.InfoNote
import club.dranenia.tooti.ui.components.Ltr
import club.dranenia.tooti.ui.components.ParrotMark
import club.dranenia.tooti.ui.components.PrimaryButton
import club.dranenia.tooti.ui.theme.Dimens
import club.dranenia.tooti.ui.theme.Tooti

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shared by CodeField, which caps input at this length, and CodeStep, which enables verification
 * only at exactly this length.
 */
internal const val CODE_LENGTH = 6

/**
 * Login: phone number first, then a verification code.
 *
 * "Send code" is enabled only for a number that [IranPhone] accepts; the code
 * is requested through [AuthRepository.requestCode]. The six-cell code entry
 * is a single hidden field styled as cells.
 *
 * The screen owns only transient entry state; requesting / verifying a code
 * lives in [AuthRepository]. A successful verification calls [onSignedIn].
 */
@Composable
fun LoginScreen(
    repository: AuthRepository,
    onSignedIn: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = Tooti.colors
    val scope = rememberCoroutineScope()
    // Holds the national number as trimToNational leaves it, never with a country prefix; the
    // E.164 form is derived from it on each send or verify.
    var national by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    // False shows PhoneStep and true shows CodeStep; it flips to true only after a successful
    // requestCode.
    var showCodeStep by remember { mutableStateOf(false) }
    // While true, both steps disable their inputs and buttons, so a second request cannot start
    // before the first one settles.
    var busy by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<AuthFailure?>(null) }
    // Seconds left before resend is offered again; it is set from the repository's retryAfter
    // value and counted down by the effect below.
    var resendIn by remember { mutableIntStateOf(0) }

    // Recomputed on every recomposition from the current number, so the send button tracks each
    // edit.
    val valid = IranPhone.national(national) != null
    val codeFocus = remember { FocusRequester() }

    // Resend cooldown — ticks down once a second.
    LaunchedEffect(resendIn) {
        // Each decrement changes the effect key, which cancels this run and starts a new one, so
        // the chain ticks once per second until it reaches 0. A retryAfter of 0 or less starts no
        // countdown and shows the resend link at once.
        if (resendIn > 0) {
            delay(1_000)
            resendIn -= 1
        }
    }
    LaunchedEffect(showCodeStep) {
        // Runs when the step flips to true, after CodeField has joined the composition with this
        // requester attached.
        if (showCodeStep) codeFocus.requestFocus()
    }

    fun sendCode() {
        // Returns without touching state when the number does not form an E.164 value, so busy is
        // never left stuck at true.
        val e164 = IranPhone.e164(national) ?: return
        busy = true
        failure = null
        scope.launch {
            // The result's success value is read as the cooldown in seconds; resending from the
            // code step also comes through here and clears the typed code.
            repository.requestCode(e164)
                .onSuccess { retryAfter ->
                    busy = false
                    resendIn = retryAfter
                    code = ""
                    showCodeStep = true
                }
                .onFailure {
                    busy = false
                    // Exceptions other than AuthException, and AuthExceptions whose failure is
                    // null, are shown as a generic SERVICE failure.
                    failure = (it as? AuthException)
                        ?.failure ?: AuthFailure.SERVICE
                }
        }
    }

    fun verify() {
        // Reads the current number, which stays unchanged while the code step is shown because
        // onChangeNumber is the only way back to editing it.
        val e164 = IranPhone.e164(national) ?: return
        busy = true
        failure = null
        scope.launch {
            repository.verifyCode(e164, code)
                .onSuccess {
                    // busy is reset before onSignedIn so that state is consistent if this screen
                    // stays in composition after the callback.
                    busy = false
                    onSignedIn()
                }
                .onFailure {
                    busy = false
                    failure = (it as? AuthException)
                        ?.failure ?: AuthFailure.SERVICE
                }
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.ground)
            .padding(horizontal = 24.dp),
    ) {
        // Logomark + wordmark row, under the status bar.
        Spacer(Modifier.height(Dimens.topInset + 6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            ParrotMark(size = 38.dp)
            Spacer(Modifier.width(11.dp))
            Text(
                text = stringResource(R.string.app_name),
                style = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold),
                color = colors.ink,
            )
        }

        Spacer(Modifier.height(40.dp))

        // Only one step is composed at a time; the code state survives the switch, but each switch
        // into or out of the code step clears it.
        if (!showCodeStep) {
            PhoneStep(
                national = national,
                onNationalChange = {
                    national = it
                    failure = null
                },
                valid = valid,
                busy = busy,
                failure = failure,
                onSend = ::sendCode,
            )
        } else {
            CodeStep(
                phoneLabel = "+98 ${IranPhone.grouped(national)}",
                code = code,
                onCodeChange = {
                    code = it
                    failure = null
                },
                focusRequester = codeFocus,
                busy = busy,
                failure = failure,
                resendIn = resendIn,
                onVerify = ::verify,
                onResend = ::sendCode,
                onClear = { code = "" },
                onChangeNumber = {
                    showCodeStep = false
                    code = ""
                    failure = null
                },
            )
        }
    }
}

/** Phone entry + send-code button. */
@Composable
private fun PhoneStep(
    national: String,
    onNationalChange: (String) -> Unit,
    valid: Boolean,
    busy: Boolean,
    failure: AuthFailure?,
    onSend: () -> Unit,
) {
    val colors = Tooti.colors
    Column(verticalArrangement = Arrangement.spacedBy(26.dp)) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = stringResource(R.string.login_title),
                style = MaterialTheme.typography.headlineLarge,
                color = colors.ink,
            )
            Text(
                text = stringResource(R.string.login_body),
                style = MaterialTheme.typography.bodyMedium,
                color = colors.ink2,
            )
        }

        Column(verticalArrangement = Arrangement.spacedBy(9.dp)) {
            Text(
                text = stringResource(R.string.login_phone_label),
                style = MaterialTheme.typography.labelLarge,
                color = colors.ink2,
            )
            PhoneField(
                national = national,
                onChange = onNationalChange,
                enabled = !busy,
            )
            Text(
                text = stringResource(R.string.login_note_ir),
                style = TextStyle(fontSize = 11.5.sp, lineHeight = 20.sp),
                color = colors.ink3,
            )
            // Shown under the field and its note, and takes no space when there is no failure.
            FailureText(failure)
        }

        PrimaryButton(
            text = stringResource(
                if (busy) R.string.login_sending else R.string.login_send_code,
            ),
            onClick = onSend,
            enabled = valid && !busy,
        )

        Text(
            text = stringResource(R.string.login_terms),
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(fontSize = 11.5.sp, lineHeight = 22.sp),
            color = colors.ink3,
            textAlign = TextAlign.Center,
        )
    }
}

/** The national-number field: fixed `+98` prefix + a bare-number BasicTextField. */
@Composable
private fun PhoneField(
    national: String,
    onChange: (String) -> Unit,
    enabled: Boolean,
) {
    val colors = Tooti.colors
    // Phone numbers read left-to-right, so the field is laid out LTR.
    Ltr {
        // The text is already trimmed when it reaches state, so what the field shows matches what
        // is sent.
        BasicTextField(
            value = national,
            onValueChange = { typed ->
                // Strip a country-code prefix the user typed so only the
                // 10-digit national number remains; cap the length.
                onChange(trimToNational(typed))
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            singleLine = true,
            textStyle = TextStyle(
                color = colors.ink,
                fontSize = 19.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 1.5.sp,
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Done,
            ),
            cursorBrush = SolidColor(colors.brand),
            decorationBox = { innerTextField -> PhoneFieldContent(colors, national)(innerTextField) },
        )
    }
}

/** Keep only national-number digits: a leading 0098, 98 or 0 is dropped, ≤ 10. */
private fun trimToNational(typed: String): String {
    // The 0098 check comes first because its text also starts with 0; after it, a further leading
    // 0 stays. For example, 09123456789 becomes 9123456789, and 989123456789 loses its 98 because
    // it is longer than NATIONAL_LENGTH.
    var s = IranPhone.latinDigitsOf(typed)
    if (s.startsWith("0098")) s = s.removePrefix("0098")
    else if (s.startsWith("98") && s.length > IranPhone.NATIONAL_LENGTH) s = s.removePrefix("98")
    else if (s.startsWith("0")) s = s.removePrefix("0")
    // Truncation comes last, so extra digits after the prefix is removed are dropped from the end.
    return s.take(IranPhone.NATIONAL_LENGTH)
}

/** Code entry: a hidden field behind six rendered cells + "resend", "clear". */
@Composable
private fun CodeStep(
    phoneLabel: String,
    code: String,
    onCodeChange: (String) -> Unit,
    focusRequester: FocusRequester,
    busy: Boolean,
    failure: AuthFailure?,
    resendIn: Int,
    onVerify: () -> Unit,
    onResend: () -> Unit,
    onClear: () -> Unit,
    onChangeNumber: () -> Unit,
) {
    val colors = Tooti.colors
    // Exactly the full length is needed; CodeField's cap means the code can never be longer.
    val complete = code.length == CODE_LENGTH
    Column(verticalArrangement = Arrangement.spacedBy(26.dp)) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = stringResource(R.string.code_title),
                style = MaterialTheme.typography.headlineLarge,
                color = colors.ink,
            )
            Text(
                text = stringResource(R.string.code_sent_to, phoneLabel),
                style = MaterialTheme.typography.bodyMedium,
                color = colors.ink2,
            )
            // Disabled while busy so the step cannot switch back mid-request.
            Text(
                text = stringResource(R.string.code_change_number),
                modifier = Modifier.clickable(enabled = !busy, onClick = onChangeNumber),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textDecoration = TextDecoration.Underline,
                ),
                color = colors.brand,
            )
        }

        CodeField(
            code = code,
            onChange = onCodeChange,
            focusRequester = focusRequester,
            enabled = !busy,
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // While the countdown runs, the resend link is replaced by plain text, so onResend can
            // only be reached at zero.
            if (resendIn > 0) {
                Text(
                    text = stringResource(
                        R.string.code_resend_in,
                        Numerals.faCountdown(resendIn),
                    ),
                    style = TextStyle(fontSize = 12.5.sp),
                    color = colors.ink3,
                )
            } else {
                Text(
                    text = stringResource(R.string.code_resend),
                    modifier = Modifier.clickable(enabled = !busy, onClick = onResend),
                    style = TextStyle(fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold),
                    color = colors.brand,
                )
            }
            Text(
                text = stringResource(R.string.code_clear),
                modifier = Modifier.clickable(enabled = !busy, onClick = onClear),
                style = TextStyle(fontSize = 12.5.sp),
                color = colors.ink3,
            )
        }

        FailureText(failure)

        PrimaryButton(
            text = stringResource(
                when {
                    busy -> R.string.code_verifying
                    complete -> R.string.code_verify
                    else -> R.string.code_incomplete
                },
            ),
            onClick = onVerify,
            enabled = complete && !busy,
        )

        InfoNote(text = stringResource(R.string.code_provider_note))
    }
}

/**
 * A single hidden field carrying the digits; the six cells mirror its content.
 *
 * The value is capped to [CODE_LENGTH] and each digit fills the next
 * free cell — one cell is active while short of full, none once complete.
 * The field is forced LTR so digits fill left-to-right even in RTL locales.
 */
@Composable
private fun CodeField(
    code: String,
    onChange: (String) -> Unit,
    focusRequester: FocusRequester,
    enabled: Boolean,
) {
    // The visible cells come from the decoration box, so the field's real text stays hidden behind
    // them.
    Ltr {
        BasicTextField(
            value = code,
            onValueChange = { typed -> onChange(IranPhone.latinDigitsOf(typed).take(CODE_LENGTH)) },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            enabled = enabled,
            singleLine = true,
            textStyle = TextStyle(color = Color.Transparent), // the cells render the glyphs
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done,
            ),
            cursorBrush = SolidColor(Color.Transparent),
            decorationBox = { innerTextField -> CodeFieldContent(code)(innerTextField) },
        )
    }
}

/** One OTP cell: its digit if any, outlined in the brand colour while active. */
@Composable
internal fun OtpCell(
    digit: Char?,
    active: Boolean,
    modifier: Modifier = Modifier,
) {
    val colors = Tooti.colors
    Box(
        modifier = modifier
            .height(60.dp)
            .clip(RoundedCornerShape(13.dp))
            .background(colors.surface)
            .border(
                width = 1.5.dp,
                color = if (active) colors.brand else colors.line,
                shape = RoundedCornerShape(13.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // A null digit leaves the cell empty but still outlined, so the row keeps six cells of the
        // same size.
        if (digit != null) {
            Text(
                text = digit.toString(),
                style = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.SemiBold),
                color = colors.ink,
            )
        }
    }
}

/** The mapped failure line, or nothing when there's no error. */
@Composable
private fun FailureText(failure: AuthFailure?) {
    // Returns before reading colours or resources, so no failure means nothing in the layout.
    if (failure == null) return
    val colors = Tooti.colors
    val text = stringResource(
        when (failure) {
            AuthFailure.OFFLINE -> R.string.auth_error_offline
            AuthFailure.THROTTLED -> R.string.auth_error_throttled
            AuthFailure.INVALID_CODE -> R.string.auth_error_invalid_code
            // Unlike the other cases, an invalid phone uses the login screen's own message.
            AuthFailure.INVALID_PHONE -> R.string.login_invalid_phone
            AuthFailure.DISABLED -> R.string.auth_error_disabled
            AuthFailure.SERVICE -> R.string.auth_error_service
        },
    )
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        style = TextStyle(fontSize = 12.5.sp, lineHeight = 20.sp),
        color = colors.bad,
    )
}
