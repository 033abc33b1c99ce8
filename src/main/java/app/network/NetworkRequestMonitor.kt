package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Asks Wear OS for a fast (unmetered Wi-Fi) network while photos load and binds the process to it;
 * releases it on [stopNetworkRequest] unless a load is still running ([loading]).
 */
class NetworkRequestMonitor(
    private val connectivityManager: ConnectivityManager?,
    private val analytics: FirebaseAnalytics
) : ConnectivityManager.NetworkCallback() {

    /** True while a load runs: the request is made then, and [stopNetworkRequest] keeps it. */
    var loading = false
        set(value) {
            field = value
            if (value) requestNetwork()
        }

    /** True while the fast-network request is registered. */
    var registered = false
        private set

    /** True while the requested fast network is available and bound. */
    var isHighSpeed = false
        private set

    @Synchronized
    private fun requestNetwork() {
        val manager = connectivityManager ?: return
        if (registered) return
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        manager.requestNetwork(request, this)
        registered = true
    }

    @Synchronized
    fun stopNetworkRequest() {
        val manager = connectivityManager ?: return
        if (loading || !registered) return
        manager.bindProcessToNetwork(null)
        manager.unregisterNetworkCallback(this)
        registered = false
        isHighSpeed = false
    }

    override fun onAvailable(network: Network) {
        isHighSpeed = connectivityManager?.bindProcessToNetwork(network) == true
        analytics.logEvent("network_high_speed", Bundle().apply { putBoolean("bound", isHighSpeed) })
    }

    override fun onLost(network: Network) {
        connectivityManager?.bindProcessToNetwork(null)
        isHighSpeed = false
    }
}
