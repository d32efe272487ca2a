package club.dranenia.tooti.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import club.dranenia.tooti.R
import club.dranenia.tooti.domain.SubmitFailure
import club.dranenia.tooti.ui.components.PrimaryButton
import club.dranenia.tooti.ui.theme.Tooti

/** Title string resource for each submit failure reason. */
private fun failureTitle(reason: SubmitFailure): Int = when (reason) {
    // The when has no else branch, so adding a SubmitFailure value fails compilation here until it
    // gets a title.
    SubmitFailure.OFFLINE -> R.string.fail_offline_title
    SubmitFailure.TIMEOUT -> R.string.fail_timeout_title
    SubmitFailure.SERVICE -> R.string.fail_service_title
}

/** Body string resource for each submit failure reason. */
private fun failureBody(reason: SubmitFailure): Int = when (reason) {
    // Must stay in step with failureTitle: every reason needs its own body resource.
    SubmitFailure.OFFLINE -> R.string.fail_offline_body
    SubmitFailure.TIMEOUT -> R.string.fail_timeout_body
    SubmitFailure.SERVICE -> R.string.fail_service_body
}

/** Footnote string resource for each submit failure reason. */
private fun failureFootnote(reason: SubmitFailure): Int = when (reason) {
    // Same exhaustive mapping as the title and body; a new reason needs a footnote string too.
    SubmitFailure.OFFLINE -> R.string.fail_offline_footnote
    SubmitFailure.TIMEOUT -> R.string.fail_timeout_footnote
    SubmitFailure.SERVICE -> R.string.fail_service_footnote
}

/** Catalogue load failed: service-unavailable vs offline variants, each with one Retry action. */
@Composable
fun CatalogueFailedScreen(offline: Boolean, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    val colors = Tooti.colors
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.ground)
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Reuses the submit-failure titles for offline and service, so changing those strings also
        // changes this screen's heading.
        Text(
            text = stringResource(if (offline) R.string.fail_offline_title else R.string.fail_service_title),
            color = colors.ink,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineLarge,
        )
        Spacer(Modifier.height(12.dp))
        // Body text is catalogue-specific, unlike the title; there is no timeout variant here, so
        // any non-offline failure shows the service wording.
        Text(
            text = stringResource(if (offline) R.string.catalogue_offline_body else R.string.catalogue_service_body),
            color = colors.ink2,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The wider gap than the 12dp one above sets the Retry button apart from the message text.
        Spacer(Modifier.height(28.dp))
        PrimaryButton(text = stringResource(R.string.fail_retry), onClick = onRetry)
    }
}
