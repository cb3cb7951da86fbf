/*
 * Declares a connectivity check, a stop hook and a nested change listener for monitors to
 * implement.
 */
package app.network

interface ConnectivityMonitor {
    fun isConnected(): Boolean
    fun stop()

    interface ConnectivityListener {
        fun onConnectivityChanged(isConnected: Boolean)
    }

    companion object {

        val initialState = 0
    }
}
