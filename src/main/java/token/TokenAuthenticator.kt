package token

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/** On a 401 renews the token once and repeats the call; a second 401 is given up. */
class TokenAuthenticator(private val repository: TokenRepository) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        val token = repository.renew() ?: return null
        return response.request.newBuilder().header("Authorization", "Bearer $token").build()
    }
}
