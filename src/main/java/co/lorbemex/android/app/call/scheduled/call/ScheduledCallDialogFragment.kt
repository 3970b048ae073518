/*
 * Shows a non-cancelable dialog for a scheduled call whose time text and buttons start in a
 * loading state and are filled in later by a ScheduledCallPresenter, which drives the dialog back
 * through the ScheduledCallView callbacks. The presenter is created in onCreate and started on
 * every onResume. While the fragment is resumed, it also receives call ids from "connect_call"
 * local broadcasts. Button clicks go to the presenter, and the presenter's end notifications go to
 * the host activity, which onAttach requires to implement OnScheduledCallListener. View references
 * are dropped in onDestroyView, so view callbacks after that change nothing on screen.
 */
package co.lorbemex.android.app.call.scheduled.call

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.text.HtmlCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.AppConfig
import co.lorbemex.android.BaseActivity2
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CallType
import co.lorbemex.android.R
import co.lorbemex.android.ScheduledCallPresenter
import co.lorbemex.android.ScheduledCallPresenterImpl
import co.lorbemex.android.ScheduledCallView
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.activity.incomingcall.UjetScheduleTimePickerActivity
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton

class ScheduledCallDialogFragment : BaseDialogFragment, ScheduledCallView {

    private var negativeButton: FancyButton? = null
    private var positiveButton: FancyButton? = null
    private var timeText: TextView? = null

    private var presenter: ScheduledCallPresenter? = null
    private var listener: OnScheduledCallListener? = null

    @Suppress("unused")
    @Keep
    constructor() : super()

    private fun onNegativeClick(view: View?) {
        presenter?.onCancelClicked()
    }

    private fun onPositiveClick(view: View?) {
        presenter?.onConfirmClicked()
    }

    override fun notifyListener() {
        listener?.onScheduledCallEnded()
    }

    override fun showTime(timeString: String) {
        timeText?.let {
            it.text = HtmlCompat.fromHtml(timeString, HtmlCompat.FROM_HTML_MODE_LEGACY)
            it.gravity = Gravity.NO_GRAVITY
        }
    }

    /**
     * When an activity is attached, closing the dialog finishes the whole host activity; dismiss
     * is used only when no activity is attached.
     */
    override fun closeDialog() {
        if (activity != null) {
            activity?.finish()
        } else {
            dismiss()
        }
    }

    override fun isFragmentAdded(): Boolean {
        return isAdded
    }

    /**
     * A timeout is reported to the host the same way as notifyListener, through
     * onScheduledCallEnded.
     */
    override fun onTimeoutNotify() {
        listener?.onScheduledCallEnded()
    }

    override fun finish() {
        activity?.finish()
    }

    override fun clearPreferences() {
        // The early return keeps the activity's applicationContext from being used when the
        // fragment is not added. Four keys are removed from the private internal_data preferences,
        // and apply writes them asynchronously.
        if (!isAdded) return
        activity?.applicationContext?.let {
            val prefs =
                it.getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
            prefs.edit()
                .remove("menu_id")
                .remove("voice_mail_reason")
                .remove("recording_permission_status")
                .remove("recording_message_status")
                .apply()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails at attach time with a
        // ClassCastException naming the activity, rather than at the first callback.
        listener = try {
            activity as OnScheduledCallListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$activity should implement OnScheduledCallListener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a context no presenter is created, and every presenter?. call in this fragment
        // then does nothing.
        val context = context ?: return

        presenter = ScheduledCallPresenterImpl(
            context,
            this,
            LocalRepository.getInstance(context, AppConfig.instance),
            apiManager()
        )
    }

    /**
     * Only intents whose callType extra maps to CallType.Scheduled are forwarded. A missing callId
     * extra is passed on as 0.
     */
    private val connectCallReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val callType = intent.getStringExtra("callType")
            val type = CallType.fromValue(callType)

            if (type == CallType.Scheduled) {
                presenter?.onConnectCall(intent.getIntExtra("callId", 0))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = dialogBuilder().apply {
            layoutResId = R.layout.ujet_dialog_scheduled_call
        }.title(R.string.ujet_scheduled_call_confirm_title).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }.cancelable(false).apply {
            gravity = Gravity.CENTER
        }
        val dialog = builder.build()

        // The loading text is centered here; showTime resets gravity to NO_GRAVITY when the real
        // time text arrives.
        timeText = dialog.findViewById<TextView?>(R.id.schedule_description)?.apply {
            // Set time description text view to loading state
            setTextColor(ujetStyle().secondaryTextColor())
            text = activity?.getString(R.string.ujet_common_loading)
            gravity = Gravity.CENTER
        }

        negativeButton = dialog.findViewById<FancyButton?>(R.id.buttonNagative)?.apply {
            // Both buttons start INVISIBLE, so they keep their layout space, until showButtons
            // makes them visible.
            visibility = View.INVISIBLE
            ThemeUtils.applySecondaryButtonStyle(ujetStyle(), this)
            setOnClickListener { onNegativeClick(it) }
        }

        positiveButton = dialog.findViewById<FancyButton?>(R.id.buttonPositive)?.apply {
            visibility = View.INVISIBLE
            ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), this)
            setOnClickListener { onPositiveClick(it) }
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        negativeButton = null
        positiveButton = null
        timeText = null
    }

    override fun onResume() {
        super.onResume()

        // The presenter is started again on each resume. The receiver registered here is paired
        // with the unregister in onPause, so broadcasts reach the presenter only while the
        // fragment is resumed.
        presenter?.start()
        activity?.apply {
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(connectCallReceiver, IntentFilter("connect_call"))
        }
    }

    override fun onPause() {
        val activity = activity ?: return
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(connectCallReceiver)

        super.onPause()
    }

    /**
     * isTimeout is not read; both buttons become visible in either case.
     */
    override fun showButtons(isTimeout: Boolean) {
        negativeButton?.visibility = View.VISIBLE
        positiveButton?.visibility = View.VISIBLE
    }

    override fun restartTimePicker() {
        (activity as? BaseActivity2)?.let {
            // This happens only when the host is a BaseActivity2: its task is finished and
            // removed, and then the time picker is started from that same activity with a null
            // argument.
            it.finishAndRemoveTask()
            UjetScheduleTimePickerActivity.start(it, null)
        }

    }

    /**
     * Listener implemented by the host activity.
     */
    interface OnScheduledCallListener {
        fun onScheduledCallEnded()
    }

    companion object

}
