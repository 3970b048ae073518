package co.lorbemex.android

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Follows the device's default network while registered: [isDisconnected] tells whether it has no
 * internet now, and [onLost] runs when the network that was up goes away.
 */
class ConnectivityMonitor @JvmOverloads constructor(private val onLost: (() -> Unit)? = null) {

    private var manager: ConnectivityManager? = null
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            onLost?.invoke()
        }
    }

    val isDisconnected: Boolean
        get() {
            val manager = manager ?: return false
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return true
            return !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

    fun register(context: Context?) {
        if (context == null || manager != null) return
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return
        this.manager = manager
        manager.registerDefaultNetworkCallback(callback)
    }

    fun unregister() {
        val manager = manager ?: return
        this.manager = null
        manager.unregisterNetworkCallback(callback)
    }
}
