package club.dranenia.tooti.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import club.dranenia.tooti.data.LessonRepository
import club.dranenia.tooti.data.auth.AuthRepository
import club.dranenia.tooti.data.auth.TokenStore

/**
 * Restart lambda that re-runs TootiNavHost with the same arguments it was first called with.
 */
internal class TootiNavHostLambda(
    private val repository: LessonRepository,
    private val authRepository: AuthRepository,
    private val tokenStore: TokenStore,
    private val modifier: Modifier,
    private val navController: NavHostController,
    private val changed: Int,
    private val changed2: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed flags are ignored; the ones captured at construction are reused, with
     * bit 1 forced on so the recomposed call is not skipped as unchanged.
     */
    override fun invoke(composer: Composer, changed: Int) {
        TootiNavHost(
            repository, authRepository, tokenStore, modifier, navController,
            composer, updateChangedFlags(this.changed or 1),
            this.changed2,
        )
    }
}
