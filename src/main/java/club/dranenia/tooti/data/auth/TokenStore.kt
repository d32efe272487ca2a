/*
 * Keeps the signed-in user's access and refresh tokens, phone and user id in one preferences file,
 * and exposes the access token as a flow plus one-shot suspend reads.
 */
package club.dranenia.tooti.data.auth

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import club.dranenia.tooti.data.net.TokenPair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate yields a single DataStore for this file name, so every TokenStore instance reads
 * and writes the same data.
 */
private val Context.authStore by preferencesDataStore(name = "tooti_auth")

/**
 * Persists auth credentials in DataStore Preferences.
 */
class TokenStore(private val context: Context) {

    val accessToken: Flow<String?> = context.authStore.data.map { it[Keys.ACCESS] }

    // Only the access token counts, so a stored refresh token alone reports signed out.
    suspend fun signedIn(): Boolean = access() != null

    suspend fun access(): String? = accessToken.first()

    // first() takes the current snapshot once instead of observing changes.
    suspend fun refresh(): String? = context.authStore.data.map { it[Keys.REFRESH] }.first()

    suspend fun save(pair: TokenPair) {
        context.authStore.edit {
            it[Keys.ACCESS] = pair.accessToken
            it[Keys.REFRESH] = pair.refreshToken
            it[Keys.PHONE] = pair.user.phone
            it[Keys.USER_ID] = pair.user.id
        }
    }

    // Wipes all four keys together, not just the tokens.
    suspend fun clear() {
        context.authStore.edit { it.clear() }
    }

    private object Keys {
        val ACCESS = stringPreferencesKey("access_token")
        val REFRESH = stringPreferencesKey("refresh_token")
        val PHONE = stringPreferencesKey("phone")
        val USER_ID = stringPreferencesKey("user_id")
    }
}
