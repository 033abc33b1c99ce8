package app.net

import app.common.Components
import app.connection.Pool
import app.support.LatchReleaser
import app.tls.HostnameChecker
import java.util.ArrayList
import javax.net.SocketFactory

class ClientBuilder {
    val dispatcher = RequestDispatcher()
    val connectionPool = Pool()
    /**
     * Application and network interceptors are kept in separate lists.
     */
    val interceptors = ArrayList<Any>()
    val networkInterceptors = ArrayList<Any>()
    val eventListenerFactory = LatchReleaser(23, Components.DEFAULT)
    val retryOnConnectionFailure = true
    /**
     * authenticator is the only setting that can be reassigned. Every other field keeps the
     * default given here.
     */
    var authenticator: Authenticator = Authenticator.DEFAULT
    val followRedirects = true
    val followSslRedirects = true
    val cookieJar: Components = CookieJar.DEFAULT
    val cache: Components = Cache.DEFAULT
    val proxyAuthenticator: Components = Authenticator.DEFAULT
    val socketFactory: SocketFactory = SocketFactory.getDefault()
    val connectionSpecs: List<*> = ClientDefaults.CONNECTION_SPECS
    val protocols: List<*> = ClientDefaults.PROTOCOLS
    val hostnameVerifier = HostnameChecker.DEFAULT
    val certificatePinner = CertificatePins.DEFAULT
    val connectTimeout = 10_000
    val readTimeout = 10_000
    val writeTimeout = 10_000
}
