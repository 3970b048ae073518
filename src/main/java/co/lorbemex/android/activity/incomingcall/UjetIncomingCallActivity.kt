/*
 * Shows a full-screen incoming-call prompt that rings or vibrates according to the device ringer
 * mode, and passes accept, decline and hand-off decisions between this screen and an
 * IncomingCallPresenterImpl. onCreate styles the views, registers a ringer-mode receiver, reads an
 * optional call status extra and builds the presenter; onResume starts it, and onNewIntent applies
 * a newly delivered status to it. checkRingerMode, the receiver and stopRinging share the alert
 * state held in ringtone, vibrator and isRingerMonitoring. The paths that leave the screen stop
 * the alert before finishing, and onDestroy unregisters the receiver and flags the presenter's
 * view as gone.
 */
package co.lorbemex.android.activity.incomingcall

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import co.lorbemex.android.AcceptCallClickListener
import co.lorbemex.android.AppConfig
import co.lorbemex.android.BaseActivity2
import co.lorbemex.android.CallStatus
import co.lorbemex.android.DismissCallClickListener
import co.lorbemex.android.IncomingCallPresenter
import co.lorbemex.android.IncomingCallPresenterImpl
import co.lorbemex.android.IncomingCallView
import co.lorbemex.android.Logger
import co.lorbemex.android.R
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.WebViewUtils
import co.lorbemex.android.WindowHelper
import co.lorbemex.android.common.ui.CircleImageView
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.service.UjetCallService
import compat.ServiceLauncher

open class UjetIncomingCallActivity @Keep constructor() : BaseActivity2(), IncomingCallView {

    /**
     * Assigned at the end of onCreate; onResume, onNewIntent and onDestroy cast it to
     * IncomingCallPresenterImpl to reach members outside the interface.
     */
    lateinit var presenter: IncomingCallPresenter
    var agentName: TextView? = null
    var acceptButton: ImageButton? = null
    var dismissButton: ImageButton? = null
    var ringtone: Ringtone? = null
    var vibrator: Vibrator? = null
    /**
     * Becomes true only after onRingerModeChanged has started an alert, and stopRinging resets it.
     * The receiver ignores broadcasts while it is false, so a ringer change before the first
     * checkRingerMode starts nothing.
     */
    var isRingerMonitoring = false

    var callStatus: CallStatus? = null

    /**
     * On each ringer change it stops the current alert and restarts it for the new mode. If the
     * broadcast has no mode extra (-1), the alert stays off, and because stopRinging cleared the
     * flag, later broadcasts are ignored too.
     */
    val ringerModeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isRingerMonitoring) {
                return
            }
            stopRinging()
            val ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1)
            if (ringerMode != -1) {
                onRingerModeChanged(ringerMode)
            }
        }
    }

    override fun showConnectFailError() {
        Toast.makeText(applicationContext, R.string.ujet_error_call_connect_fail_android, Toast.LENGTH_LONG).show()
    }

    override fun ensureWebViewEnabled() {
        if (WebViewUtils.isWebViewDisabled(applicationContext)) {
            Logger.error("Web view is disabled")
            WebViewUtils.handleWebViewDisabled(applicationContext)
        }
    }

    /**
     * Removes the notification posted under id 100013, if there is one; if the manager is null,
     * nothing happens. It is called on create, on each new intent and on destroy.
     */
    fun cancelNotification() {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(100013)
    }

    override fun isActive() = !isFinishing && !isDestroyed

    /**
     * Nulls each field after stopping it, so a second call does nothing and the next
     * onRingerModeChanged starts from a clean state.
     */
    fun stopRinging() {
        if (vibrator != null) {
            vibrator!!.cancel()
            vibrator = null
        }
        if (ringtone != null) {
            ringtone!!.stop()
            ringtone = null
        }
        isRingerMonitoring = false
    }

    /**
     * The early return keeps repeated finish requests from stopping and finishing twice.
     */
    override fun finishCall() {
        if (isFinishing) {
            return
        }
        stopRinging()
        finishAndRemoveTask()
    }

    override fun setButtonsEnabled(enabled: Boolean) {
        // Throws if called after onDestroy has nulled the buttons.
        acceptButton!!.isEnabled = enabled
        dismissButton!!.isEnabled = enabled
    }

    /**
     * Disables the buttons first so repeated taps cannot trigger a second hand-off. It then stops
     * the alert, closes this task and starts UjetCallService with the same call id.
     */
    override fun handOffToCallService(callId: Int) {
        setButtonsEnabled(false)
        stopRinging()
        finishAndRemoveTask()
        val intent = Intent(this, UjetCallService::class.java)
        intent.putExtra("call_id", callId)
        ServiceLauncher.startService(this, intent)
    }

    override fun showAgentName(name: String) {
        agentName!!.text = name
        agentName!!.visibility = View.VISIBLE
    }

    override fun hideAgentName() {
        agentName!!.visibility = View.GONE
    }

    /**
     * Like the hand-off, it blocks the buttons and silences the alert before closing. It opens the
     * picker with a null deflection type.
     */
    override fun openScheduleTimePicker() {
        setButtonsEnabled(false)
        stopRinging()
        finishAndRemoveTask()
        UjetScheduleTimePickerActivity.start(this, null)
    }

    /**
     * If AudioManager is unavailable, nothing rings and the receiver stays inactive.
     */
    override fun checkRingerMode() {
        val audioService = getSystemService(AUDIO_SERVICE) as AudioManager? ?: return
        onRingerModeChanged(audioService.ringerMode)
    }

    override fun saveRecordingMessageStatus(granted: Boolean) {
        val sharedPreferences: SharedPreferences = applicationContext.getSharedPreferences(
                "co.lorbemex.android.preferences.app.internal_data",
                Context.MODE_PRIVATE
        )
        sharedPreferences.edit().putBoolean("recording_message_status", granted).apply()
    }

    /**
     * RINGER_MODE_VIBRATE starts a looping vibration, RINGER_MODE_NORMAL plays the default
     * ringtone, and silent or any other value plays nothing. Every mode still sets
     * isRingerMonitoring, so later changes are picked up. Failures from the vibrator or ringtone
     * are swallowed.
     */
    fun onRingerModeChanged(ringerMode: Int) {
        when (ringerMode) {
            AudioManager.RINGER_MODE_VIBRATE -> {
                vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator?
                if (vibrator != null) {
                    try {
                        // Timings alternate, starting with off: wait 800 ms, vibrate 800 ms. A
                        // repeat index of 0 loops from the first entry until cancel() in
                        // stopRinging.
                        val pattern = longArrayOf(800, 800)
                        val effect = VibrationEffect.createWaveform(pattern, 0)
                        vibrator?.vibrate(effect)
                    } catch (ignored: Exception) {
                    }
                }
            }
            else -> {
                try {
                    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        val ringToneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                        ringtone = RingtoneManager.getRingtone(applicationContext, ringToneUri)
                        ringtone?.play()
                    }
                } catch (ignored: Exception) {
                }
            }
        }
        isRingerMonitoring = true
    }

    /**
     * Back is ignored, so the prompt can only be left through the accept or dismiss buttons or the
     * presenter.
     */
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup
        setContentView(R.layout.ujet_activity_incoming_call)

        // Background color
        val background = findViewById<View>(R.id.background)
        background.setBackgroundColor(ServiceProvider.provideUjetStyle(this).backgroundColor())

        // For example, a title string "Incoming call" is shown as "Incoming call...".
        val title = getString(R.string.ujet_incoming_call_title) + "..."
        val incomingCallText = findViewById<TextView>(R.id.title)
        incomingCallText.text = title
        ThemeUtils.applyFont(ServiceProvider.provideUjetStyle(this), incomingCallText)
        incomingCallText.setTextColor(ServiceProvider.provideUjetStyle(this).primaryTextColor())

        val avatar = findViewById<CircleImageView>(R.id.agent_avatar)
        // Only a style that supplies an avatar drawable replaces the layout's default avatar.
        if (ServiceProvider.provideUjetStyle(this).getAvatarDrawable() != null) {
            // Clear the default avatar background before showing the custom drawable
            avatar.background = null
            avatar.setImageResource(android.R.color.transparent)
            avatar.setImageDrawable(ServiceProvider.provideUjetStyle(this).getAvatarDrawable())
        }

        agentName = findViewById(R.id.agent_name)
        ThemeUtils.applyFont(ServiceProvider.provideUjetStyle(this), agentName!!)
        agentName?.setTextColor(ServiceProvider.provideUjetStyle(this).secondaryTextColor())

        acceptButton = findViewById(R.id.accept_call)
        acceptButton?.setOnClickListener(AcceptCallClickListener(this))
        dismissButton = findViewById(R.id.dismiss_call)
        dismissButton?.setOnClickListener(DismissCallClickListener(this))

        val primaryColor = ServiceProvider.provideUjetStyle(this).colorPrimary()
        window.statusBarColor = primaryColor

        // With lock-screen display and keep-screen-on, the prompt appears and stays lit on a
        // locked device; onDestroy clears the screen flag.
        WindowHelper.showOnLockScreen(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Listen to ringer mode changes
        registerReceiver(ringerModeReceiver, IntentFilter("android.media.RINGER_MODE_CHANGED"))

        // The status extra is optional; callStatus stays null when it is missing.
        if (intent != null && intent.hasExtra("incoming_call_status")) {
            callStatus = intent.getSerializableExtra("incoming_call_status") as CallStatus?
        }

        cancelNotification()

        // The call id falls back to 0 when the intent has no "call_id" extra.
        presenter = IncomingCallPresenterImpl(
                ServiceProvider.provideApiManager(this),
                LocalRepository.getInstance(applicationContext, AppConfig.instance),
                ServiceProvider.provideCallManager(applicationContext),
                this,
                UjetInternal.getUjetRequestListener(),
                ServiceProvider.provideConnectivityChecker(applicationContext),
                intent.getIntExtra("call_id", 0),
                callStatus
        )
    }

    override fun onDestroy() {
        // Clean up
        agentName = null
        acceptButton = null
        dismissButton = null

        // Remove keep screen on flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Stop listening to ringer mode
        unregisterReceiver(ringerModeReceiver)

        // Stop ringtone or vibration
        stopRinging()

        val presenter = this.presenter as IncomingCallPresenterImpl

        // Mark the presenter's view as destroyed
        presenter.isViewDestroyed = true

        // Cancel pending presenter callbacks
        presenter.handler?.removeCallbacksAndMessages(null)

        cancelNotification()
        super.onDestroy()
    }

    /**
     * start runs on every resume, so it can run several times for one instance.
     */
    override fun onResume() {
        super.onResume()
        (presenter as IncomingCallPresenterImpl).start()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without the extra clears the previous status, so no action is applied.
        if (intent.hasExtra("incoming_call_status")) {
            callStatus = intent.getSerializableExtra("incoming_call_status") as CallStatus?
        } else {
            callStatus = null
        }
        cancelNotification()
        // CallAccepted calls acceptCall and CallDeclined calls declineCall; null or any other
        // status leaves the call as it is.
        when (callStatus) {
            CallStatus.CallAccepted -> (presenter as IncomingCallPresenterImpl).acceptCall()
            CallStatus.CallDeclined -> (presenter as IncomingCallPresenterImpl).declineCall()
            else -> {}
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, callId: Int) {
            val intent = Intent(context, UjetIncomingCallActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("call_id", callId)
            context.startActivity(intent)
        }
    }
}
