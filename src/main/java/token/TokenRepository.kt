package token

import app.auth.AuthManager
import app.auth.provider.GoogleProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import config.ClientConfig
import java.io.IOException
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Keeps the Photos API access token of the signed-in Google account: the account's server auth
 * code is exchanged once, later tokens come from the refresh token.
 */
class TokenRepository(
    private val config: ClientConfig,
    private val authManager: AuthManager,
    private val crashlytics: FirebaseCrashlytics
) {
    private val client = OkHttpClient()
    private var refreshToken: String? = null

    @Volatile
    var accessToken: String? = null
        private set

    /** The current token, fetched when there is none; null while signed out or refused. */
    fun token(): String? = accessToken ?: renew()

    @Synchronized
    fun renew(): String? {
        val account = authManager.providers.value.orEmpty().filterIsInstance<GoogleProvider>().firstOrNull()?.account
        val form = FormBody.Builder().add("client_id", config.clientId)
        val refresh = refreshToken
        if (refresh != null) {
            form.add("grant_type", "refresh_token").add("refresh_token", refresh)
        } else {
            form.add("grant_type", "authorization_code").add("code", account?.serverAuthCode ?: return null)
        }
        return try {
            client.newCall(Request.Builder().url(config.tokenUrl).post(form.build()).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("token endpoint answered ${response.code}")
                val json = JSONObject(response.body!!.string())
                refreshToken = json.optString("refresh_token").ifEmpty { refreshToken }
                json.getString("access_token").also { accessToken = it }
            }
        } catch (e: Exception) {
            crashlytics.recordException(e)
            accessToken = null
            null
        }
    }
}
