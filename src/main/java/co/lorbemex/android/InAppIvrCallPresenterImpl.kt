package co.lorbemex.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.data.LocalRepository

/**
 * Keeps the in-app IVR dialog up while the companion follows a phone call: with no call to follow,
 * or once the call finishes, the dialog (and its task) goes and the end user is back in the host app.
 */
class InAppIvrCallPresenterImpl(
    context: Context,
    private val callNavigator: CallNavigator,
    private val localRepository: LocalRepository,
    private val view: InAppIvrCallView,
    private val useCaseHandler: UseCaseHandler,
    private val ivrMenuRepository: IvrMenuRepository
) : InAppIvrCallPresenter {
    private val context = context.applicationContext
    private val callFinishedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            close()
        }
    }

    override fun start() {
        LocalBroadcastManager.getInstance(context).registerReceiver(callFinishedReceiver, IntentFilter("call_finished"))
        useCaseHandler.execute(
            GetInAppIvrCallArgs(InAppIvrCallRepository(localRepository)),
            GetInAppIvrCallArgs.RequestValues(),
            object : UseCase.Callback {
                override fun onSuccess(response: Any?) {
                    Logger.debug("In-app IVR call for menu %d", ivrMenuRepository.getMenuId())
                    if (localRepository.call?.status?.isFinished() == true) close()
                }

                override fun onError() {
                    close()
                }
            })
    }

    override fun stop() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(callFinishedReceiver)
    }

    private fun close() {
        if (!view.isAttached()) return
        view.dismissCallDialog()
    }
}
