/*
 * A connectivity monitor that always reports connected and does nothing when stopped.
 */
package app.network

object ConstantConnectivity : ConnectivityMonitor {

    override fun isConnected() = true

    override fun stop() {

    }
}
