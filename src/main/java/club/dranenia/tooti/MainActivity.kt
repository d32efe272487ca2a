package club.dranenia.tooti

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import club.dranenia.tooti.data.FakeLessonRepository
import club.dranenia.tooti.data.RealLessonRepository
import club.dranenia.tooti.data.auth.RealAuthRepository
import club.dranenia.tooti.data.auth.TokenStore
import club.dranenia.tooti.data.net.ApiClient
import club.dranenia.tooti.ui.TootiNavHost
import club.dranenia.tooti.ui.theme.TootiTheme

/**
 * The launcher activity: builds the token store, the API client and the repositories, then shows
 * the navigation graph. A debug build practises on [FakeLessonRepository].
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This single TokenStore is handed to the client, the auth repository and the nav host, so
        // all of them read and write the same stored tokens.
        val tokens = TokenStore(this)
        val client = ApiClient(tokens)
        val authRepository = RealAuthRepository(client, tokens)
        // Only lessons switch to the fake in a debug build; sign-in still goes through the real
        // client.
        val repository = if (BuildConfig.DEBUG) FakeLessonRepository() else RealLessonRepository(client)
        setContent { TootiTheme { TootiNavHost(repository, authRepository, tokens) } }
    }
}
