package club.dranenia.tooti.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import club.dranenia.tooti.data.auth.AuthFailure
import kotlin.jvm.functions.Function2

/**
 * Captures every argument of the login screen so the composable body can run later as a
 * two-argument Composer lambda.
 */
public class LoginScreenLambda(
  public val `value`: String,
  public val label: String,
  public val onValueChange: (String) -> Unit,
  public val focusRequester: FocusRequester,
  public val enabled: Boolean,
  public val failure: AuthFailure?,
  public val changed: Int,
  public val onSubmit: () -> Unit,
  public val onBack: () -> Unit,
  public val onForgot: () -> Unit,
  public val onRegister: () -> Unit,
  public val changed1: Int,
  public val changed2: Int,
) : Function2<Composer?, Int, Unit> {
  /**
   * Forwards the captured arguments unchanged; the Composer and the incoming Int are passed
   * through as p1 and p2 alongside the captured changed values.
   */
  public override fun invoke(p1: Composer?, p2: Int) {
    loginScreenContent(
      value = value,
      label = label,
      onValueChange = onValueChange,
      focusRequester = focusRequester,
      enabled = enabled,
      failure = failure,
      changed = changed,
      onSubmit = onSubmit,
      onBack = onBack,
      onForgot = onForgot,
      onRegister = onRegister,
      p1 = p1,
      changed1 = changed1,
      changed2 = changed2,
      p2 = p2,
    )
  }
}
