/*
 * Runs the in-call screen. It builds a CallPresenterImpl in onCreate, acts as that presenter's
 * CallView, draws what the presenter reports (timer, agent name, avatar, controls and dialogs) and
 * forwards button clicks back to it. On each resume it binds to UjetCallService only if that
 * service is already running, and the ServiceConnection then hands the presenter to the service as
 * its CallListener and replays the current mute state, call and pending smart action. Dialogs
 * opened here report back as fragment results under CALL_VIEW_REQUEST_KEY with a request code, and
 * onFragmentResult routes them to the presenter. Two pending flags survive recreation through the
 * saved-state bundle, and a proximity wake lock is held from resume to pause.
 */
package co.lorbemex.android.app.call.incall

import android.app.Activity
import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import co.lorbemex.android.R
import co.lorbemex.android.ServiceHolder
import co.lorbemex.android.CallCreateType
import co.lorbemex.android.BaseActivity2
import co.lorbemex.android.CallListener
import co.lorbemex.android.CallPresenter
import co.lorbemex.android.CallPresenterImpl
import co.lorbemex.android.CallView
import co.lorbemex.android.Logger
import co.lorbemex.android.ServiceBinder
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.ServiceUtils
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.NotificationUtils
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.UjetFragment
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.EmailUtils
import co.lorbemex.android.ImageLoader
import co.lorbemex.android.AppConfig
import co.lorbemex.android.PhoneNumberFormatter
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.deflection.CallDeflectionDialogFragment
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.common.ui.CircleImageView
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.CallDeflection
import co.lorbemex.android.data.model.CallDeflectionType
import co.lorbemex.android.service.UjetCallService
import java.util.Timer

/**
 * In call view
 */
class InCallFragment @Keep constructor() : UjetFragment(), CallView {

    /**
     * Assigned once in onCreate and left null if the fragment has no activity then, so every later
     * presenter?. call does nothing in that case.
     */
    private var presenter: CallPresenter? = null
    /**
     * Holds the same CallPresenterImpl object as presenter. It is given to UjetCallService on
     * connect and compared by identity on unbind, so only this fragment's listener is removed from
     * the service.
     */
    private var callListener: CallListener? = null
    /**
     * These view references are set in onCreateView and nulled in onDestroyView, so every
     * presenter callback reaches them through ?. and does nothing while no view exists.
     */
    private var callTimer: Chronometer? = null
    private var titleView: TextView? = null
    private var agentNameView: TextView? = null
    private var descriptionView: TextView? = null
    private var agentAvatar: CircleImageView? = null
    private var muteButton: Button? = null
    private var muteContainer: View? = null
    private var speakerButton: Button? = null
    private var speakerContainer: View? = null
    private var showAppContainer: View? = null
    private var cancelCallButton: ImageButton? = null
    private var timer: Timer? = null
    /**
     * True while the smart-action alert dialog is showing. It blocks a second alert, gates
     * dismissAlertDialog and is cleared by the dialog's result or by dismissAlertDialog.
     */
    private var screenUnlockPending = false
    /**
     * Set when the after-hours dialog is shown and cleared only when that dialog returns
     * RESULT_OK.
     */
    private var afterHourMessagePending = false
    /**
     * True from bindService until unbindCallService finishes, which lets repeated unbind calls
     * from pause, destroy and navigation return early.
     */
    private var serviceBound = false
    /**
     * Read from ARG_ERROR_TYPE and used on each resume to choose between onNetworkError and
     * onError.
     */
    private var errorType = false
    private var errorReason: String? = null
    private var errorMessage: String? = null
    /**
     * Set in onServiceConnected. It is null when the binder is not a ServiceBinder, and
     * unbindCallService reads it to detach the listener.
     */
    private var boundService: UjetCallService? = null
    /**
     * Null when PowerManager is unavailable. It is created in onCreate, acquired in onResume and
     * released in onPause.
     */
    private var proximityWakeLock: PowerManager.WakeLock? = null
    /**
     * Passed to the presenter's constructor. Its service is set once the connection delivers a
     * UjetCallService and is cleared on unbind, so the presenter sees the service only while it is
     * bound.
     */
    private val serviceHolder = ServiceHolder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getString with a default also returns the default for a stored null, so
        // Factory.create(null, null, false) yields errorReason "" and errorMessage "".
        val arguments = arguments
        if (arguments != null) {
            errorReason = arguments.getString(ARG_ERROR_REASON, "")
            errorMessage = arguments.getString(ARG_ERROR_MESSAGE, "")
            errorType = arguments.getBoolean(ARG_ERROR_TYPE, false)
        }

        // Without an activity, onCreate stops here, so no presenter, no wake lock and no result
        // listener are set up.
        val context = activity ?: return
        val ujetContext = ServiceProvider.provideUjetContext(context)
        val biometrics = ServiceProvider.provideBiometrics(context, this)
        val localRepository = LocalRepository.getInstance(context, AppConfig.instance)
        val apiManager = ServiceProvider.provideApiManager(context)
        val useCaseHandler = ServiceProvider.provideUseCaseHandler()
        val getCompany = ServiceProvider.provideGetCompany(context)
        val getMenuPath = ServiceProvider.provideGetMenuPath(context)
        val getMenus = ServiceProvider.provideGetMenus(context)
        val getSelectedMenu = ServiceProvider.provideGetSelectedMenu(context)
        // The fragment passes itself as the CallView. It also passes serviceHolder, which
        // onServiceConnected fills later.
        val callPresenter = CallPresenterImpl(
            ujetContext,
            biometrics,
            localRepository,
            this,
            apiManager,
            serviceHolder,
            useCaseHandler,
            getCompany,
            getMenuPath,
            getMenus,
            getSelectedMenu
        )
        presenter = callPresenter
        callListener = callPresenter

        // On first creation there is no bundle, so both flags start as false.
        screenUnlockPending = savedInstanceState?.getBoolean(STATE_SCREEN_UNLOCK_CONFIRM) ?: false
        afterHourMessagePending = savedInstanceState?.getBoolean(STATE_AFTER_HOUR_MSG_PENDING) ?: false
        // This line runs only with a non-null activity, so requireContext does not throw here.
        val powerManager = ContextCompat.getSystemService(requireContext(), PowerManager::class.java)
        // The wake lock is only created here; onResume acquires it.
        proximityWakeLock = powerManager?.newWakeLock(32, "ujet:proximityWakeLock")
        // The listener is tied to this fragment's lifecycle, so results are delivered while it is
        // started and the listener is removed when it is destroyed.
        registerResultListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ujet_fragment_in_call, container, false)
        // Every view below takes its font and colours from ujetStyle() before it is stored in a
        // field.
        ThemeUtils.applyBackground(ujetStyle(), view)

        val callTimer = view.findViewById<Chronometer>(R.id.ujet_chronometer)
        // Set custom branding
        callTimer.typeface = ujetStyle().typeface()
        callTimer.setTextColor(ujetStyle().primaryTextColor())
        // The timer stays hidden until startTimer gives it a base and shows it.
        callTimer.visibility = View.INVISIBLE
        this.callTimer = callTimer

        val titleView = view.findViewById<TextView>(R.id.title)
        ThemeUtils.applyFont(ujetStyle(), titleView)
        titleView.setTextColor(ujetStyle().primaryTextColor())
        this.titleView = titleView

        val agentNameView = view.findViewById<TextView>(R.id.agent_name)
        ThemeUtils.applyFont(ujetStyle(), agentNameView)
        agentNameView.setTextColor(ujetStyle().primaryTextColor())
        this.agentNameView = agentNameView

        val descriptionView = view.findViewById<TextView>(R.id.description)
        ThemeUtils.applyFont(ujetStyle(), descriptionView)
        descriptionView.setTextColor(ujetStyle().primaryTextColor())
        this.descriptionView = descriptionView

        val agentAvatarImageView = view.findViewById<CircleImageView>(R.id.agent_avatar)
        this.agentAvatar = agentAvatarImageView

        // Mute button and text
        val muteButton = view.findViewById<Button>(R.id.ujet_mute_button)
        muteButton.setBackgroundResource(R.drawable.ujet_button_mute)
        muteButton.setOnClickListener { onMuteClick(it) }
        this.muteButton = muteButton

        val muteButtonText = view.findViewById<TextView>(R.id.ujet_mute_button_text)
        ThemeUtils.applyTextStyle(ujetStyle(), muteButtonText)
        this.muteContainer = view.findViewById(R.id.ujet_mute_container)

        // Speaker button and text
        val speakerButton = view.findViewById<Button>(R.id.ujet_speaker_button)
        speakerButton.setBackgroundResource(R.drawable.ujet_button_speaker)
        speakerButton.setOnClickListener { onSpeakerClick(it) }
        this.speakerButton = speakerButton

        val speakerButtonText = view.findViewById<TextView>(R.id.ujet_speaker_button_text)
        ThemeUtils.applyTextStyle(ujetStyle(), speakerButtonText)
        this.speakerContainer = view.findViewById(R.id.ujet_speaker_container)

        // Show app button and text
        val showAppButton = view.findViewById<Button>(R.id.ujet_showapp_button)
        showAppButton.setBackgroundResource(R.drawable.ujet_button_hide)
        showAppButton.setOnClickListener { onShowAppClick(it) }

        val showAppButtonText = view.findViewById<TextView>(R.id.ujet_showapp_button_text)
        ThemeUtils.applyTextStyle(ujetStyle(), showAppButtonText)
        this.showAppContainer = view.findViewById(R.id.ujet_showapp_container)

        // Cancel button
        val cancelButton = view.findViewById<ImageButton>(R.id.ujet_cancel_call_button)
        cancelButton.setOnClickListener { onCancelClick(it) }
        // The cancel button stays hidden until the presenter calls showCancelButton.
        cancelButton.visibility = View.INVISIBLE
        this.cancelCallButton = cancelButton

        // Restores the same two flags as onCreate; onViewStateRestored reads them again after
        // this.
        screenUnlockPending = savedInstanceState?.getBoolean(STATE_SCREEN_UNLOCK_CONFIRM) ?: false
        afterHourMessagePending = savedInstanceState?.getBoolean(STATE_AFTER_HOUR_MSG_PENDING) ?: false
        return view
    }

    override fun onDestroy() {
        // If onPause has already unbound, the serviceBound guard makes this call return at once.
        unbindCallService()
        Logger.debug("Unbind UjetCallService to %s", javaClass.simpleName)
        super.onDestroy()
    }

    override fun onDestroyView() {
        callTimer = null
        titleView = null
        agentNameView = null
        descriptionView = null
        agentAvatar = null
        muteButton = null
        muteContainer = null
        speakerButton = null
        speakerContainer = null
        showAppContainer = null
        cancelCallButton = null
        super.onDestroyView()
    }

    override fun onPause() {
        val baseActivity = activity
        // The action bar is hidden in onResume and shown again here, so the in-call screen covers
        // it only while visible.
        if (baseActivity is BaseActivity2) {
            baseActivity.supportActionBar?.show()
        }
        // The listener is detached from the service before presenter.stop, so the service cannot
        // call a stopped presenter through this fragment.
        timer?.cancel()
        timer = null
        unbindCallService()
        Logger.debug("Unbind UjetCallService to %s", javaClass.simpleName)
        presenter?.stop()
        releaseProximityLock()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // On every resume the error passed in through the arguments is reported to the presenter;
        // errorType chooses the network-error path.
        if (errorType) {
            presenter?.onNetworkError(errorMessage)
        } else {
            presenter?.onError(errorMessage, errorReason)
        }
        val baseActivity = activity
        if (baseActivity is BaseActivity2) {
            baseActivity.supportActionBar?.hide()
        }

        // Binding needs a running service. If none runs, the presenter is told the service is
        // unavailable instead of being started.
        val isCallServiceStarted = bindCallService()
        if (isCallServiceStarted) {
            presenter?.start()
        } else {
            presenter?.onCallServiceUnavailable()
        }
        // Wake locks are reference counted by default, so releasing first keeps repeated resumes
        // from stacking acquisitions that one release would not undo.
        releaseProximityLock()
        proximityWakeLock?.acquire()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These flags are read back in onCreate, onCreateView and onViewStateRestored.
        outState.putBoolean(STATE_SCREEN_UNLOCK_CONFIRM, screenUnlockPending)
        outState.putBoolean(STATE_AFTER_HOUR_MSG_PENDING, afterHourMessagePending)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // A null bundle, as on first creation, resets both flags to false.
        screenUnlockPending = savedInstanceState?.getBoolean(STATE_SCREEN_UNLOCK_CONFIRM) ?: false
        afterHourMessagePending = savedInstanceState?.getBoolean(STATE_AFTER_HOUR_MSG_PENDING) ?: false
        super.onViewStateRestored(savedInstanceState)
    }

    override fun finish() {
        // The task is removed only while the fragment is attached, but the service is unbound in
        // every case.
        if (isAdded) {
            val activity = activity ?: return
            activity.finishAndRemoveTask()
        }
        unbindCallService()
    }

    override fun scheduleCall() {
        // Unbinds before leaving the screen so the service stops sending events to this fragment's
        // listener, then logs the deflection and replaces this fragment with the time picker.
        unbindCallService()

        // The data argument is null here, so trackOverCapacityDeflection takes its three-argument
        // log call.
        trackOverCapacityDeflection("scheduled_call", null)
        val args = Bundle()
        args.putString("schedule_call_deflection_type", "over_capacity")
        val fragment = ScheduleTimePickerFragment()
        fragment.arguments = args
        FragmentNavigator.replaceFragment(this, fragment, "ScheduleTimePickerFragment")
    }

    override fun setMuteSelected(selected: Boolean) {
        muteButton?.isSelected = selected
    }

    override fun setSpeakerSelected(selected: Boolean) {
        speakerButton?.isSelected = selected
    }

    override fun hasDialogShown(): Boolean {
        return FragmentNavigator.hasDialogShown(this)
    }

    /**
     * Only the last fragment in the parent manager is checked, and it is dismissed only if it is a
     * BaseDialogFragment. dismissAllowingStateLoss lets this work after state has been saved.
     */
    override fun dismissTopDialog() {
        if (!isAdded || !FragmentNavigator.hasDialogShown(this)) return
        val fragments = parentFragmentManager.fragments
        if (fragments.size == 0) {
            return
        }
        val topFragment = fragments[fragments.size - 1]
        if (FragmentNavigator.isDialog(topFragment)) {
            if (topFragment is BaseDialogFragment) {
                topFragment.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * An empty stored string still counts as a reason; only a missing key returns true. A detached
     * fragment returns false.
     */
    fun isVoicemailReasonEmpty(): Boolean {
        if (!isAdded) return false
        val activity = activity ?: return false
        val preferences = activity.getSharedPreferences(PREFERENCE_NAME_INTERNAL_FILE, Context.MODE_PRIVATE)
        return preferences.getString(PREF_VOICE_MAIL_REASON, null) == null
    }

    override fun dismissCallDeflectionDialog() {
        // Looks up the tag that showCallDeflection uses when it shows the dialog.
        val back =
            parentFragmentManager.findFragmentByTag("CallDeflectionDialogFragment")
        if (back is CallDeflectionDialogFragment) {
            back.dismiss()
        }
    }

    /**
     * Unlike scheduleCall and showPhoneNumberInput, this adds the email form over the current
     * screen and leaves the service bound.
     */
    override fun showEmailForm() {
        trackOverCapacityDeflection("email", null)
        val emailFragment = EmailFragment()
        val args = Bundle()
        args.putString("customer_email", null)
        args.putString(
            "email_deflection_type",
            "over_capacity"
        )
        emailFragment.arguments = args
        FragmentNavigator.addFragment(this, emailFragment, "EmailFragment")
    }

    /**
     * The steps run in order: finish the task, stop the current service, unbind, log a deflection
     * only if the reason is not empty, then start a new UjetCallService with the menu and reason.
     * The activity captured above is still used as the Context after it finishes.
     */
    override fun moveToVoicemail(menuId: Int, voicemailReason: String) {
        val activity = activity ?: return
        if (!isAdded) return

        activity.finishAndRemoveTask()
        serviceHolder.service?.stopSelf()
        unbindCallService()
        if (!TextUtils.isEmpty(voicemailReason)) {
            ServiceProvider.provideDeflectedEventManager(activity).log("deflected", voicemailReason, "voicemail")
        }
        UjetCallService.start(activity, menuId, voicemailReason)
    }

    override fun showErrorDialog(message: String) {
        // DialogFragment.show commits a transaction, which throws after state is saved, so the
        // dialog is skipped in that case.
        if (!isAdded || isStateSaved) return
        AlertDialogFragment.createErrorDialog(message).show(
            parentFragmentManager,
            "AlertDialogFragment"
        )
    }

    override fun showConnectFailError() {
        val message = getString(R.string.ujet_error_call_connect_fail_android)
        showToast(message)
    }

    /**
     * A null or empty deflectionData uses the three-argument log call. For example,
     * showPhoneNumberInput passes the IVR number, so a non-empty number goes through the
     * four-argument call.
     */
    fun trackOverCapacityDeflection(deflectionType: String?, deflectionData: String?) {
        val context = activity ?: return
        if (!isAdded) return

        if (TextUtils.isEmpty(deflectionData)) {
            ServiceProvider.provideDeflectedEventManager(context).log("deflected", "over_capacity", deflectionType)
        } else {
            ServiceProvider.provideDeflectedEventManager(context).log("deflected", "over_capacity", deflectionType, deflectionData)
        }
    }

    override fun showPhoneNumberInput(callCreateType: CallCreateType, ivrPhoneNumber: String) {
        // Unbinds, logs the deflection with the IVR number, then replaces this fragment with the
        // phone input. The skip button is hidden there.
        unbindCallService()
        trackOverCapacityDeflection("phone", ivrPhoneNumber)
        val bundle = Bundle()
        bundle.putString("call_create_type", callCreateType.name)
        bundle.putString("ivr_phone_number", ivrPhoneNumber)
        bundle.putBoolean("skip_button_visibility", false)
        bundle.putString(
            "phone_deflection_type",
            "over_capacity"
        )
        val fragment = PhoneNumberInputFragment()
        fragment.arguments = bundle
        FragmentNavigator.replaceFragment(this, fragment, "PhoneNumberInputFragment")
    }

    /**
     * An empty email finishes without sending. If no app handles message/rfc822, a toast is shown
     * and the screen stays. Otherwise menuPath "Billing" becomes "[Billing]" in the subject before
     * the screen finishes.
     */
    override fun sendEmail(email: String, menuPath: String) {
        val context: Context = activity ?: return
        if (TextUtils.isEmpty(email)) {
            finish()
            return
        }
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "message/rfc822"
        if (context.packageManager.queryIntentActivities(emailIntent, 0).size <= 0) {
            Toast.makeText(activity, R.string.ujet_error_no_email_client, Toast.LENGTH_LONG)
                .show()
            return
        }
        val subject = context.getString(R.string.ujet_email_subject, String.format("[%s]", menuPath))
        EmailUtils.sendEmail(context, email, subject)
        finish()
    }

    override fun showToast(message: String) {
        if (!isAdded) return
        val activity = activity ?: return
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    override fun showCallDeflection(deflectionMenu: Int, deflections: CallDeflection) {
        // The dialog is skipped once state is saved. Its arguments carry the request key and code,
        // so the user's choice returns to onFragmentResult as REQUEST_CALL_DEFLECT_CODE.
        if (isStateSaved) return
        val fragment = CallDeflectionDialogFragment()
        fragment.arguments = bundleOf(
            "args_menu_id" to deflectionMenu,
            "args_deflections" to deflections,
            "args_request_key" to CALL_VIEW_REQUEST_KEY,
            "args_request_code" to REQUEST_CALL_DEFLECT_CODE
        )
        fragment.show(parentFragmentManager, "CallDeflectionDialogFragment")
    }

    override fun showWaitingState(showDescription: Boolean) {
        val activity = activity ?: return
        if (!isAdded) return

        // The waiting title with the formatted phone number appears only when no voicemail reason
        // is stored and no recording-message flag is set; otherwise the title and description are
        // both GONE.
        if (isVoicemailReasonEmpty() && !hasRecordingMessage()) {
            val displayPhoneNumber = PhoneNumberFormatter.format(
                activity,
                LocalRepository.getInstance(activity, AppConfig.instance).callRepository.phoneNumber
            )
            // fromHtml(...).toString() removes any markup in the string resource, leaving plain
            // text for the title.
            val title = HtmlCompat.fromHtml(
                getString(R.string.ujet_call_waiting_content, displayPhoneNumber), 0
            ).toString()
            titleView?.text = title
            titleView?.visibility = View.VISIBLE
            if (showDescription) {
                descriptionView?.setText(R.string.ujet_call_waiting_description)
                descriptionView?.visibility = View.VISIBLE
            } else {
                descriptionView?.visibility = View.INVISIBLE
            }
        } else {
            titleView?.visibility = View.GONE
            descriptionView?.visibility = View.GONE
        }
        agentNameView?.visibility = View.INVISIBLE

        // The avatar changes only when the style supplies a drawable. The background and image are
        // cleared first so no earlier image shows behind it.
        val avatarDrawable = ujetStyle().getAvatarDrawable()
        if (avatarDrawable != null) {
            agentAvatar?.background = null
            agentAvatar?.setImageResource(android.R.color.transparent)
            agentAvatar?.setImageDrawable(avatarDrawable)
        }
    }

    override fun openSettings() {
        NotificationUtils.openNotificationSettings(activity ?: return)
    }

    override fun openUjetActivity() {
        if (!isAdded) return

        val context = activity ?: return
        UjetActivity.startWithNewCommState(context, true)
    }

    /**
     * Returns true only when the fragment is attached and the service is already running. Flags 0
     * leave out BIND_AUTO_CREATE, so binding never starts the service, and serviceBound is set
     * without checking bindService's result.
     */
    private fun bindCallService(): Boolean {
        val context = activity
        return if (context == null || !isAdded) {
            false
        } else if (!ServiceUtils.isServiceRunning(context, UjetCallService::class.java)) {
            false
        } else {
            val intent = Intent(context, UjetCallService::class.java)
            context.bindService(intent, serviceConnection, 0)
            serviceBound = true
            Logger.debug("Bind UjetCallService to %s", javaClass.simpleName)
            true
        }
    }

    /**
     * Calling this again does nothing once serviceBound is false. A RuntimeException from
     * unbindService is logged rather than thrown. The service's listener is cleared only if it is
     * still this fragment's listener, so a listener set by another screen stays.
     */
    private fun unbindCallService() {
        if (!serviceBound) {
            return
        }
        try {
            activity?.unbindService(serviceConnection)
        } catch (e: RuntimeException) {
            Logger.logException(e, "Failed to unbind UjetCallService")
        }
        serviceHolder.service = null
        val service = boundService
        if (service != null) {
            val listener = callListener ?: return
            if (service.callListener === listener) {
                service.callListener = null
            }
        }
        boundService = null
        serviceBound = false
    }

    /**
     * Connection callbacks run on the main thread and share serviceBound, boundService and
     * serviceHolder with unbindCallService.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // The listener is attached before state is replayed, so later service events also
            // reach the presenter. The current state is then pushed in this order: mute state,
            // existing call, then any ongoing smart action.
            serviceBound = true
            val callService = (binder as? ServiceBinder)?.service as UjetCallService?
            if (callService != null) {
                // With no listener the method returns here, leaving boundService and serviceHolder
                // unset.
                val listener = callListener ?: return
                callService.callListener = listener
                val inCallState = callService.muteState
                // The presenter receives the mute state wrapped as UnmodifiableInCallState rather
                // than the service's own object.
                listener.onInCallStateChanged(inCallState.UnmodifiableInCallState(inCallState))

                val call = callService.callManager?.call
                if (call != null) {
                    // Handling the existing call again lets a presenter that has just attached
                    // catch up with a call already in progress.
                    callService.handleCall(call)
                }

                val ongoingSmartAction = callService.localRepository.ongoingSmartAction
                if (ongoingSmartAction != null) {
                    // A smart action that started while no screen was bound is replayed so its
                    // alert can still be shown.
                    listener.onSmartActionRequested(ongoingSmartAction)
                }

                // Dismiss the call notification while the in-call screen is shown
                callService.callNotification?.cancel(100011)
                // serviceHolder is set last, so the presenter sees the service only after the
                // listener is attached and state is replayed.
                serviceHolder.service = callService
            }
            boundService = callService
            Logger.debug("%s is connected with UjetCallService", this@InCallFragment.javaClass.simpleName)
        }

        // Runs when the service's process goes away. Local binding state is cleared, and the
        // presenter is told the service is unavailable.
        override fun onServiceDisconnected(name: ComponentName) {
            Logger.debug("%s is disconnected with UjetCallService", this@InCallFragment.javaClass.simpleName)
            unbindCallService()
            presenter?.onCallServiceUnavailable()
        }
    }

    /**
     * Releases the proximity wake lock if it is held
     */
    private fun releaseProximityLock() {
        // The flag delays the release until the proximity sensor reports nothing close by.
        if (proximityWakeLock != null && proximityWakeLock!!.isHeld) {
            proximityWakeLock?.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
        }
    }

    /**
     * Each click handler only forwards to the presenter; the view argument is not read.
     */
    internal fun onMuteClick(view: View?) {
        presenter?.onMuteClicked()
    }

    internal fun onSpeakerClick(view: View?) {
        presenter?.onSpeakerClicked()
    }

    internal fun onShowAppClick(view: View?) {
        presenter?.onShowAppClicked()
    }

    internal fun onCancelClick(view: View?) {
        presenter?.onCancelClicked()
    }

    /**
     * Chronometer shows elapsedRealtime minus base, so a base taken 60 seconds ago displays 01:00
     * and counts on from there.
     */
    override fun startTimer(elapsedRealtime: Long) {
        callTimer?.base = elapsedRealtime
        callTimer?.visibility = View.VISIBLE
        callTimer?.start()
    }

    override fun setTitleVisible(visible: Boolean) {
        titleView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showControls() {
        muteContainer?.visibility = View.VISIBLE
        speakerContainer?.visibility = View.VISIBLE
        showAppContainer?.visibility = View.VISIBLE
    }

    /**
     * Uses the same order as moveToVoicemail: finish the task, unbind, then start the CSAT screen
     * from the activity captured above.
     */
    override fun showCsat() {
        val activity = activity ?: return
        if (!isAdded) return

        activity.finishAndRemoveTask()
        unbindCallService()
        UjetCsatActivity.start(activity)
    }

    override fun showCancelButton() {
        cancelCallButton?.visibility = View.VISIBLE
    }

    override fun stopTimer() {
        callTimer?.stop()
    }

    override fun hideTimer() {
        callTimer?.visibility = View.INVISIBLE
    }

    /**
     * Showing the agent name hides the waiting description.
     */
    override fun showAgentName(agentName: String) {
        agentNameView?.text = agentName
        agentNameView?.visibility = View.VISIBLE
        descriptionView?.visibility = View.INVISIBLE
    }

    override fun showMultipleCallers(firstAgentName: String) {
        if (!isAdded) return

        var text = getString(R.string.ujet_incall_multiple_callers, firstAgentName)
        // A trailing "..." from the string resource is cut, so "Agent A and others..." is shown as
        // "Agent A and others".
        if (text.endsWith("...")) {
            text = text.substring(0, text.length - 3)
        }

        agentNameView?.text = text
    }

    override fun showTransferState() {
        agentNameView?.setText(R.string.ujet_call_in_transfer)
    }

    override fun showVoicemailState() {
        titleView?.visibility = View.VISIBLE
        titleView?.setText(R.string.ujet_incall_voicemail)
        agentNameView?.visibility = View.INVISIBLE
    }

    override fun showAfterHourMessage(message: String) {
        if (!isAdded) return
        // The flag is set before the dialog is shown, and only a RESULT_OK result clears it.
        afterHourMessagePending = true
        AlertDialogFragment.createRequestDialog(
            CALL_VIEW_REQUEST_KEY, REQUEST_AFTER_HOUR, null, message, false
        ).show(parentFragmentManager, "AlertDialogFragment")
    }

    override fun showAgentAvatar(avatarUrl: String) {
        val activity = activity ?: return
        if (!isAdded) return

        // The placeholder shows until the image loads. If the view is gone, no request is made.
        val request = ImageLoader(activity).load(avatarUrl).placeholder(R.drawable.ujet_agent_sample)
        request.into(agentAvatar ?: return)
    }

    override fun showSmartActionAlert(action: SmartActionType) {
        // A pending alert blocks a new one, and the flag is set before the dialog shows, so
        // repeated calls produce one dialog.
        if (!isAdded) return
        if (screenUnlockPending) return
        screenUnlockPending = true
        // Ordinals follow the declaration order of SmartActionType
        val message = when (action.ordinal) {
            0 -> getString(R.string.ujet_push_photo_request)
            7 -> getString(R.string.ujet_push_verify)
            3 -> getString(R.string.ujet_push_screenshot_request)
            4 -> getString(R.string.ujet_push_text_request)
            5 -> getString(R.string.ujet_push_video_request)
            else -> getString(R.string.ujet_common_unlock_phone)
        }
        AlertDialogFragment.createRequestDialog(
            CALL_VIEW_REQUEST_KEY, REQUEST_SCREEN_UNLOCK, null, message, false
        ).show(parentFragmentManager, "AlertDialogFragment")
    }

    override fun handleSmartAction(action: SmartActionType) {
        // VERIFY is handled by the presenter directly; every other action opens through
        // FragmentNavigator.
        if (action != SmartActionType.VERIFY) {
            FragmentNavigator.showSmartAction(this, action)
        } else {
            presenter?.onVerifySmartAction()
        }
    }

    override fun isAttached(): Boolean {
        return isAdded
    }

    override fun dismissAlertDialog() {
        if (!isAdded) return
        // The flag is cleared even when the top fragment is not an AlertDialogFragment, in which
        // case nothing is dismissed.
        if (!screenUnlockPending) return
        screenUnlockPending = false
        val fragments = parentFragmentManager.fragments
        if (fragments.size == 0) {
            return
        }
        val topFragment = fragments[fragments.size - 1]
        if (topFragment is AlertDialogFragment) {
            topFragment.dismissAllowingStateLoss()
        }
    }

    override fun isScreenUnlockPending(): Boolean {
        return screenUnlockPending
    }

    override fun isAfterHourMessagePending(): Boolean {
        return afterHourMessagePending
    }

    override fun isDeviceLocked(): Boolean {
        val keyguardManager = activity?.getSystemService(Context.KEYGUARD_SERVICE)
        // Both conditions are required, so a keyguard with no secure credential counts as
        // unlocked.
        return keyguardManager is KeyguardManager &&
            keyguardManager.isKeyguardLocked && keyguardManager.isKeyguardSecure
    }

    override fun getRecordingPermissionStatus(): String {
        val activity = activity
        if (activity == null || !isAdded) {
            return RECORDING_PERMISSION_NOT_ASKED
        }
        val context: Context = activity.applicationContext
        val preferences =
            context.getSharedPreferences(PREFERENCE_NAME_INTERNAL_FILE, Context.MODE_PRIVATE)
        // A missing, null or empty stored value gives RECORDING_PERMISSION_NOT_ASKED, as does a
        // detached fragment.
        return preferences.getString(
            PREF_RECORDING_PERMISSION_STATUS,
            RECORDING_PERMISSION_NOT_ASKED
        ).let { if (it.isNullOrEmpty()) RECORDING_PERMISSION_NOT_ASKED else it }
    }

    fun hasRecordingMessage(): Boolean {
        if (!isAdded) return false
        val activity = activity ?: return false
        val sharedPreferences =
            activity.getSharedPreferences(PREFERENCE_NAME_INTERNAL_FILE, Context.MODE_PRIVATE)
        // Defaults to false when the key is absent or the fragment is detached.
        return sharedPreferences.getBoolean(PREF_HAS_RECORDING_MESSAGE, false)
    }

    override fun finishActivity() {
        activity?.finish()
    }

    private fun registerResultListener() {
        // Called from onCreate. Every result under CALL_VIEW_REQUEST_KEY goes to onFragmentResult.
        parentFragmentManager.setFragmentResultListener(CALL_VIEW_REQUEST_KEY, this) { requestKey: String, result: Bundle -> onFragmentResult(requestKey, result) }
    }

    private fun onFragmentResult(requestKey: String, result: Bundle) {
        if (CALL_VIEW_REQUEST_KEY != requestKey) return

        val requestCode = result.getInt("request_code")
        val status = result.getInt("result_code")
        // The deflection menu id defaults to 0 when absent. A missing or unknown type name leaves
        // deflection null, and the presenter is not called.
        if (requestCode == REQUEST_CALL_DEFLECT_CODE) {
            val menuId = result.getInt("deflection_menu", 0)
            val deflectionType = result.getString("deflection_type")
            var deflection: CallDeflectionType? = null
            try {
                // valueOf throws IllegalArgumentException for a name not in CallDeflectionType. The
                // catch leaves deflection null, and no selection reaches the presenter.
                deflection = deflectionType?.let { CallDeflectionType.valueOf(it) }
            } catch (e: Exception) {
                // Unregistered deflection type
            }
            val deflectionData = result.getString("deflection_data")
            if (deflection != null) {
                presenter?.onDeflectionSelected(menuId, deflection, deflectionData)
            }
        } else if (requestCode == REQUEST_SCREEN_UNLOCK) {
            // Cleared for any result, so a later smart action can show its alert again.
            screenUnlockPending = false
            if (status == Activity.RESULT_OK) {
                // isDeviceLocked also needs a secure keyguard, so the else branch handles a
                // locked, secure device. It checks the keyguard again in case it was unlocked in
                // the meantime.
                if (!isDeviceLocked()) {
                    presenter?.onScreenUnlocked()
                } else {
                    val activity = activity ?: return
                    val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE)
                    if (keyguardManager !is KeyguardManager) {
                        return
                    }
                    if (!keyguardManager.isKeyguardLocked) {
                        presenter?.onScreenUnlocked()
                        return
                    }

                    // The system is asked to dismiss the keyguard, and the presenter hears only of
                    // success. A failed or canceled dismissal leaves it without a call.
                    keyguardManager.requestDismissKeyguard(activity, object :
                        KeyguardManager.KeyguardDismissCallback() {
                        override fun onDismissSucceeded() {
                            presenter?.onScreenUnlocked()
                        }
                    })
                }
            } else {
                // Any non-OK status, including a canceled dialog, reports a canceled unlock.
                presenter?.onScreenUnlockCanceled()
            }
        } else if (requestCode == REQUEST_AFTER_HOUR) {
            // Only RESULT_OK clears the pending flag, so a canceled after-hours dialog stays
            // pending.
            if (status == Activity.RESULT_OK) {
                afterHourMessagePending = false
                presenter?.onAfterHourMessageConfirmed()
            }
        }
    }

    /**
     * Builds the fragment with its error arguments. Null strings are stored as given and become ""
     * when onCreate reads them.
     */
    class Factory {
        fun create(
            errorReason: String?,
            errorMessage: String?,
            isNetworkError: Boolean
        ): InCallFragment {
            val fragment = InCallFragment()
            val bundle = Bundle()
            bundle.putString(InCallFragment.ARG_ERROR_REASON, errorReason)
            bundle.putString(InCallFragment.ARG_ERROR_MESSAGE, errorMessage)
            bundle.putBoolean(InCallFragment.ARG_ERROR_TYPE, isNetworkError)
            fragment.arguments = bundle
            return fragment
        }
    }

    companion object {
        @JvmField
        val FACTORY = Factory()
        private const val STATE_SCREEN_UNLOCK_CONFIRM = "screen_unlock_confirm"
        private const val STATE_AFTER_HOUR_MSG_PENDING = "after_hour_message_pending"
        private const val ARG_ERROR_REASON = "error_reason"
        private const val ARG_ERROR_MESSAGE = "error_message"
        private const val ARG_ERROR_TYPE = "error_type"

        /**
         * Preference file and keys read by isVoicemailReasonEmpty, getRecordingPermissionStatus
         * and hasRecordingMessage; nothing shown here writes them.
         */
        private const val PREFERENCE_NAME_INTERNAL_FILE = "co.lorbemex.android.preferences.app.internal_data"
        private const val PREF_VOICE_MAIL_REASON = "voice_mail_reason"
        private const val PREF_RECORDING_PERMISSION_STATUS = "recording_permission_status"
        private const val PREF_HAS_RECORDING_MESSAGE = "recording_message_status"
        private const val RECORDING_PERMISSION_NOT_ASKED = "recording_permission_not_asked"

        // Unique key for FragmentManager#setFragmentResultListener
        private const val CALL_VIEW_REQUEST_KEY = "InCallFragment"

        // Request codes for the dialogs reporting through FragmentManager#setFragmentResultListener
        private const val REQUEST_SCREEN_UNLOCK = 2
        private const val REQUEST_CALL_DEFLECT_CODE = 1
        private const val REQUEST_AFTER_HOUR = 3
    }
}
