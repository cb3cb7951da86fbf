/*
 * Tracks internet availability through Android's ConnectivityManager. register() subscribes a
 * callback for networks with the internet capability, and each onAvailable or onLost event
 * rechecks whether any network has internet and hands the answer to the Listener. isConnected()
 * runs the same check on demand, without the callback. stop() unregisters the callback that
 * register() added.
 */
package app.network

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

@SuppressLint("MissingPermission")
class NetworkConnectivityMonitor(
        private val connectivityManager: ConnectivityManager,
        private val listener: Listener
) : ConnectivityMonitor {

    private val callback = NetworkCallbackListener()

    /**
     * The callback is registered by register(), so every instance must be stopped to unregister
     * it.
     */
    fun register() {
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(), callback)
    }

    override fun isConnected() = connectivityManager.allNetworks.any { hasInternet(it) }

    override fun stop() {
        connectivityManager.unregisterNetworkCallback(callback)
    }

    private fun notifyNetworkChange(network: Network, isConnected: Boolean) {
        val isAnyNetworkConnected = connectivityManager.allNetworks.any {
            // The network from the event uses the event's value instead of a capability lookup, so
            // a lost network counts as disconnected even if allNetworks still lists it.
            if (it == network) isConnected else hasInternet(it)
        }

        listener.onRequirementsStateChanged(isAnyNetworkConnected)
    }

    private fun hasInternet(network: Network): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // A network whose capabilities come back null counts as having no internet.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    interface Listener {
        fun onRequirementsStateChanged(satisfied: Boolean)
    }

    private inner class NetworkCallbackListener : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            notifyNetworkChange(network, true)
        }

        override fun onLost(network: Network) {
            notifyNetworkChange(network, false)
        }
    }
}
