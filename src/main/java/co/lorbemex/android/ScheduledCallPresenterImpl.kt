package co.lorbemex.android

import android.content.Context
import android.text.format.DateFormat
import co.lorbemex.android.data.LocalRepository
import com.google.gson.JsonObject
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Shows when the scheduled callback comes. Confirming keeps it (or, once its time is long past,
 * picks a new one); cancelling cancels the call on the backend and forgets it; a connecting call
 * takes the screen's place.
 */
class ScheduledCallPresenterImpl(
    private val context: Context,
    private val view: ScheduledCallView,
    private val localRepository: LocalRepository,
    private val apiManager: ApiManager
) : ScheduledCallPresenter {

    private var timedOut = false

    override fun start() {
        val time = localRepository.scheduledTime
        if (time == null) {
            view.notifyListener()
            view.closeDialog()
            return
        }
        val text = "${DateFormat.getMediumDateFormat(context).format(time)} ${DateFormat.getTimeFormat(context).format(time)}"
        view.showTime(context.getString(R.string.ujet_scheduled_call_confirm_content, text))
        timedOut = Date().time > time.time + TIMEOUT_MILLIS
        view.showButtons(timedOut)
        if (timedOut) view.onTimeoutNotify()
    }

    override fun onConfirmClicked() {
        if (timedOut) view.restartTimePicker() else view.closeDialog()
    }

    override fun onCancelClicked() {
        localRepository.call?.let { call ->
            val body = JsonObject()
            body.addProperty("status", "canceled")
            body.addProperty("fail_reason", CallEndReason.EndUserCanceled.value)
            apiManager.updateCall(call.id, body.toString())
        }
        forget()
        view.notifyListener()
        view.closeDialog()
    }

    override fun onConnectCall(callId: Int) {
        if (!view.isFragmentAdded()) return
        forget()
        view.finish()
    }

    private fun forget() {
        localRepository.scheduledTime = null
        localRepository.call = null
        view.clearPreferences()
    }

    companion object {
        /** How long past its time a scheduled callback is still waited for. */
        val TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(15)
    }
}
