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

    /** The backend reports the call finished. */
    open fun onCallFinished() {}

    /** The backend reports the call failed. */
    open fun onCallFailed() {}

    companion object {
        const val ACTION_END_COMMUNICATION = "co.lorbemex.broadcast.end_communication"
    }
}
