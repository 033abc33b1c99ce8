package config

import android.content.Context
import com.dorvirix.photos.R

/**
 * The app's OAuth client for the Photos Library API: its id and the token endpoint. [version] is
 * the client version the graph asks for.
 */
class ClientConfig(context: Context, val version: Int) {
    val clientId: String = context.getString(R.string.default_web_client_id)
    val tokenUrl: String = System.getProperty("photos.tokenUrl") ?: "https://oauth2.googleapis.com/token"
}
