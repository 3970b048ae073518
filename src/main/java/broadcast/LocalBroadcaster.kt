/*
 * Wraps a context's LocalBroadcastManager so that receivers can be registered and removed for
 * broadcasts sent within the app's process.
 */
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** The app's in-process broadcasts (pushes handed on to the SDK's services). */
class LocalBroadcaster private constructor(private val manager: LocalBroadcastManager) {
    fun register(receiver: BroadcastReceiver, filter: IntentFilter) {
        manager.registerReceiver(receiver, filter)
    }

    fun unregister(receiver: BroadcastReceiver) {
        manager.unregisterReceiver(receiver)
    }

    companion object {
        /**
         * Each call builds a new wrapper around the manager that LocalBroadcastManager.getInstance
         * returns for that context.
         */
        @JvmStatic
        fun getInstance(context: Context): LocalBroadcaster = LocalBroadcaster(LocalBroadcastManager.getInstance(context))
    }
}
