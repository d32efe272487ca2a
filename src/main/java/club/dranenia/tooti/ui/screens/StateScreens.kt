package club.dranenia.tooti.ui.screens

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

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
                    // A context that isn't an Activity gives no rationale signal, so the denial
                    // counts as permanent.
                    val canAskAgain =
                        activity != null &&
                            activity.shouldShowRequestPermissionRationale(
                                Manifest.permission.RECORD_AUDIO
                            )
                    if (canAskAgain) MicPermission.ASK else MicPermission.BLOCKED
                }
        }
    // Remembering the lambda by the launcher keeps the same function instance across
    // recompositions, so callers that compare or key on it don't see a new value each time.
    return permission to remember(request) { { request.launch(Manifest.permission.RECORD_AUDIO) } }
}

/**
 * The initial read can't tell a first-time ask from a permanent denial, so an ungranted state
 * always starts as ASK; BLOCKED only comes from a request result.
 */
private fun readMicPermission(context: Context): MicPermission {
    val granted =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
    return if (granted) MicPermission.GRANTED else MicPermission.ASK
}

/**
 * The package URI opens this app's own details screen, where a BLOCKED permission can be granted
 * manually.
 */
internal fun openAppSettings(context: Context) {
    context.startActivity(
        Intent(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null),
        )
    )
}
