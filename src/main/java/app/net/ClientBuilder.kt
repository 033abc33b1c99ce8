/*
 * Holds default settings for an OkHttp client. They include a new Dispatcher and ConnectionPool,
 * empty interceptor lists, no-op event listener, authenticators and cookie jar, no cache, the
 * default SocketFactory, OkHostnameVerifier and the default CertificatePinner, with each timeout
 * set to 10_000. authenticator is the only reassignable property, though the interceptor lists
 * stay mutable through their contents.
 */
package app.net

import java.util.ArrayList
import javax.net.SocketFactory
import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.CertificatePinner
import okhttp3.ConnectionPool
import okhttp3.ConnectionSpec
import okhttp3.CookieJar
import okhttp3.Dispatcher
import okhttp3.EventListener
import okhttp3.Protocol
import okhttp3.internal.asFactory
import okhttp3.internal.immutableListOf
import okhttp3.internal.tls.OkHostnameVerifier

class ClientBuilder {
    val dispatcher = Dispatcher()
    val connectionPool = ConnectionPool()
    /**
     * Typed as Any, so these lists accept objects of any type.
     */
    val interceptors = ArrayList<Any>()
    val networkInterceptors = ArrayList<Any>()
    val eventListenerFactory = EventListener.NONE.asFactory()
    val retryOnConnectionFailure = true
    var authenticator: Authenticator = Authenticator.NONE
    val followRedirects = true
    val followSslRedirects = true
    val cookieJar: CookieJar = CookieJar.NO_COOKIES
    val cache: Cache? = null
    val proxyAuthenticator: Authenticator = Authenticator.NONE
    val socketFactory: SocketFactory = SocketFactory.getDefault()
    /**
     * MODERN_TLS is listed before CLEARTEXT, and CLEARTEXT allows unencrypted connections too.
     */
    val connectionSpecs: List<*> = immutableListOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)
    /**
     * HTTP_2 comes first, and HTTP_1_1 is the alternative when HTTP/2 is not negotiated.
     */
    val protocols: List<*> = immutableListOf(Protocol.HTTP_2, Protocol.HTTP_1_1)
    val hostnameVerifier = OkHostnameVerifier
    val certificatePinner = CertificatePinner.DEFAULT
    val connectTimeout = 10_000
    val readTimeout = 10_000
    val writeTimeout = 10_000
}
