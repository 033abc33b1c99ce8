package token

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/** Sends each Photos API call with the account's bearer token, when there is one. */
class AuthInterceptor(private val context: Context, private val repository: TokenRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = repository.token() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
