package co.lorbemex.android

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.data.LocalRepository

/**
 * The base of the SDK's call and chat services: the repositories and backend client they share,
 * and the host's "end communication" request (the local broadcast
 * co.lorbemex.broadcast.end_communication), which reaches [onDisconnectRequested].
 */
abstract class CommunicationService : Service() {
    lateinit var localRepository: LocalRepository
    lateinit var apiManager: ApiManager
    lateinit var uploadRepository: UploadRepository
    lateinit var ujetContext: UjetContext

    /** The service's session: active from its start until its communication ends. */
    val sessionMonitor = SessionMonitor()

    private val endCommunicationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onDisconnectRequested()
        }
    }

    override fun onCreate() {
        super.onCreate()
        localRepository = LocalRepository.getInstance(this, AppConfig.instance)
        apiManager = ServiceProvider.provideApiManager(this)
        uploadRepository = ServiceProvider.provideUploadRepository(this)
        ujetContext = ServiceProvider.provideUjetContext(this)
        sessionMonitor.start()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(endCommunicationReceiver, IntentFilter(ACTION_END_COMMUNICATION))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(endCommunicationReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = ServiceBinder(this)

    /** The host asked to end the communication: by default the service stops. */
    open fun onDisconnectRequested() {
        stopSelf()
    }

    /** The session was cut short (the SDK's own end, not the host's). */
    open fun onInterrupted() {
        stopSelf()
    }

    /** The backend reports the call finished. */
    open fun onCallFinished() {}

    /** The backend reports the call failed. */
    open fun onCallFailed() {}

    class SessionMonitor {
        @Volatile
        var isActive = false
            private set

        fun start() {
            isActive = true
        }

        fun finish() {
            isActive = false
        }
    }

    companion object {
        const val ACTION_END_COMMUNICATION = "co.lorbemex.broadcast.end_communication"
    }
}
