/*
 * Shows the contact channels for a support menu and passes taps, dialog answers and permission
 * results to a presenter, which then decides what this fragment does next. onCreate builds the
 * presenter with this fragment as its view and event listener, starts connectivity monitoring and
 * registers the result listeners. onResume starts the presenter on each return unless an external
 * link was just opened. The presenter then calls back into the view methods here to draw channel
 * rows, refresh wait times, push child fragments, or finish the activity and start a chat or call
 * service. Dialogs answer through fragment results under the key "ChannelFragment" with a request
 * code, and openExternalLink shares two flags and a timer with onResume.
 */
package co.lorbemex.android.app.channel

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import co.lorbemex.android.R
import co.lorbemex.android.UjetErrorCode
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.activity.incomingcall.UjetScheduleTimePickerActivity
import co.lorbemex.android.ChannelItemData
import co.lorbemex.android.ChannelType
import co.lorbemex.android.CallCreateType
import co.lorbemex.android.ChannelPresenter
import co.lorbemex.android.ChannelPresenterImpl
import co.lorbemex.android.ChannelView
import co.lorbemex.android.ChannelEventListener
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment
import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLink
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks
import co.lorbemex.android.clean.presentation.psa.PsaFragment
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.UjetFragment
import co.lorbemex.android.BaseActivity2
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.ViewUtils
import co.lorbemex.android.NotificationUtils
import co.lorbemex.android.ConnectivityMonitor
import co.lorbemex.android.AppConfig
import co.lorbemex.android.EmailChannel
import co.lorbemex.android.ChatChannel
import co.lorbemex.android.VoiceCallbackChannel
import co.lorbemex.android.VoiceCallDeflectionChannel
import co.lorbemex.android.VoiceCallUploadChannel
import co.lorbemex.android.VoiceCallTextChannel
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.Logger
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.LinkifyHelper
import co.lorbemex.android.PhoneNumberHelper
import co.lorbemex.android.PhoneNumberLinkifier
import co.lorbemex.android.GetMenus
import co.lorbemex.android.LoadingStateFragment
import co.lorbemex.android.LoadingStatePresenter
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.MessageFragment
import co.lorbemex.android.WaitTimeFormatter
import co.lorbemex.android.EmailUtils
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService
import java.util.Locale
import java.util.concurrent.TimeUnit

class ChannelFragment @Keep constructor() : UjetFragment(), ChannelView, ChannelEventListener {

    private var titleView: TextView? = null
    private var descriptionView: TextView? = null

    private lateinit var presenter: ChannelPresenter

    /**
     * Set by openExternalLink after an external link starts, and read and cleared by the next
     * onResume, which uses it to skip the normal presenter start.
     */
    private var externalLinkOpened = false
    /**
     * Becomes true only when the timer posted in openExternalLink fires, which is
     * DEFLECTION_DELAY_MILLIS after the link opened.
     */
    private var linkDelayElapsed = false

    private val connectivityMonitor = ConnectivityMonitor()

    /**
     * Holds only the external link timer; onResume and onDestroy both clear every pending callback
     * on it.
     */
    private val handler = Handler()

    /**
     * Assigned in registerResultListeners during onCreate; calling requestPermissions before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var permissionResultLauncher: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no activity the method returns here, so the presenter, connectivity monitoring and
        // result listeners are not set up.
        val context = activity?.applicationContext ?: return
        // Defaults to false both when the argument is absent and when the fragment has no
        // arguments bundle.
        val isFromDeepLink = arguments?.getBoolean("fetch_menu_details", false) ?: false

        presenter = ChannelPresenterImpl(
            AppConfig.instance,
            this,
            ujetContext(),
            LocalRepository.getInstance(
                context,
                AppConfig.instance
            ),
            apiManager(),
            this,
            ServiceProvider.provideUseCaseHandler(),
            ServiceProvider.provideGetCompany(context),
            ServiceProvider.provideGetMenus(context),
            ServiceProvider.provideGetMenuPath(context),
            ServiceProvider.provideGetSelectedMenu(context),
            ServiceProvider.provideGetAudibleMessages(context),
            ServiceProvider.provideDeflectedEventManager(context),
            ServiceProvider.provideSaveSelectedMenu(context),
            this,
            isFromDeepLink
        )
        // Paired with unregister in onDestroy, so monitoring covers the whole fragment lifetime.
        connectivityMonitor.register(context)
        // Must run in onCreate, because AndroidX requires registerForActivityResult to be called
        // before the fragment reaches the started state.
        registerResultListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items added by the host or other fragments, so only the exit item
        // from ujet_menu_exit is shown.
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The exit item closes the whole host activity through finish() instead of popping this
        // fragment.
        return if (item.itemId == R.id.ujet_menu_item_exit) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.ujet_fragment_channels, container, false)
        ThemeUtils.applyBackground(ujetStyle(), view)

        titleView = view.findViewById(R.id.title_view)
        titleView?.let {
            ThemeUtils.applyTextStyle(ujetStyle(), it)
            it.setTextColor(ujetStyle().primaryTextColor())
            it.text = getString(R.string.ujet_channel_title)
        }

        descriptionView = view.findViewById(R.id.description)
        descriptionView?.let {
            ThemeUtils.applyTextStyle(ujetStyle(), it)
            it.setTextColor(ujetStyle().secondaryTextColor())
            it.setText(R.string.ujet_channel_description)
        }

        // Without this call the framework never calls onCreateOptionsMenu, so the exit item would
        // not appear.
        setHasOptionsMenu(true)
        return view
    }

    override fun onResume() {
        super.onResume()
        val activity = activity
        if (activity != null && isAdded) {
            // The action bar title and up arrow are set only when the host is a BaseActivity2 with
            // a support action bar; other hosts are left as they are.
            val baseActivity = if (activity is BaseActivity2) activity else null
            val actionBar = baseActivity?.supportActionBar
            if (actionBar != null) {
                actionBar.title = getString(R.string.ujet_common_support).uppercase(Locale.getDefault())
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }

        // Three cases: back from a link after the timer fired, finish; back before it fired, ask
        // through dialog 1009; not back from a link, start the presenter.
        if (externalLinkOpened) {
            externalLinkOpened = false
            // Dropping the pending timer means a late run cannot set linkDelayElapsed after this
            // return has already been handled.
            handler.removeCallbacksAndMessages(null)
            if (linkDelayElapsed) {
                finish()
            } else {
                if (isAdded) {
                    // Example: link opened at minute 0, user returns at minute 2; the timer is
                    // cleared, linkDelayElapsed is still false, so this dialog shows and its
                    // answer arrives under request code 1009.
                    ConfirmationDialogFragment.newInstance(
                        "ChannelFragment",
                        1009,
                        getString(R.string.ujet_external_deflection_link_message),
                        null,
                        getString(R.string.ujet_common_yes),
                        getString(R.string.ujet_common_no)
                    ).show(getParentFragmentManager(), "Confirmation Dialog Fragment")
                }
            }
        } else {
            // Runs on every resume, including the first one after onCreate, so the presenter must
            // tolerate repeated starts.
            presenter.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the references lets the destroyed view hierarchy be collected; the setters
        // below use safe calls, so they do nothing until onCreateView runs again.
        titleView = null
        descriptionView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate; the handler clear also removes a link timer that
        // is still pending.
        connectivityMonitor.unregister()
        handler.removeCallbacksAndMessages(null)
    }

    override fun popBackStack() {
        // Pops synchronously, so the back stack has already changed when the presenter gets
        // control back.
        parentFragmentManager.popBackStackImmediate()
    }

    override fun isFragmentAdded(): Boolean {
        return isAdded
    }

    override fun restoreVoicemailSelection() {
        val activity = activity ?: return
        if (!isAdded) return

        val applicationContext = activity.applicationContext
        // Reads the same preferences file and keys that saveMenuSelection writes; if nothing was
        // saved, menu_id comes back as Int.MIN_VALUE and the reason as null.
        val preference = applicationContext.getSharedPreferences(
            "co.lorbemex.android.preferences.app.internal_data",
            Activity.MODE_PRIVATE
        )

        // Goes through finishWithVoicemail, so the connectivity check and service start are the
        // same as for startVoicemail.
        finishWithVoicemail(
            preference.getInt("menu_id", Int.MIN_VALUE),
            preference.getString("voice_mail_reason", null)
        )
    }

    override fun finish() {
        val activity = activity ?: return
        if (!isAdded) return

        activity.finish()
    }

    override fun setTitleAndDescription(title: String?, description: String?) {
        val activity = activity ?: return
        if (!isAdded) return

        // A null title or description leaves the current text, including the default set in
        // onCreateView.
        if (title != null) {
            titleView?.text = title
        }

        if (description != null) {
            val descriptionView = descriptionView
            // Link text gets formatted spans plus LinkMovementMethod, without which the spans
            // would not react to taps; phone numbers go to the linkifier; anything else is shown
            // as plain text.
            if (LinkifyHelper.isLink(description)) {
                val formatted = LinkifyHelper.format(
                    description, activity.applicationContext,
                    "after_hours"
                )
                descriptionView?.text = formatted
                descriptionView?.setClickable(true)
                descriptionView?.movementMethod = LinkMovementMethod.getInstance()
            } else if (PhoneNumberHelper.isPhoneNumber(description)) {
                // The linkifier needs a real TextView, so nothing happens while the view is
                // destroyed.
                if (descriptionView != null) {
                    PhoneNumberLinkifier.linkify(
                        descriptionView,
                        description,
                        "after_hours"
                    )
                }
            } else {
                descriptionView?.text = description
            }
        }
    }

    override fun showMenuDisabled() {
        showAlert(getString(R.string.ujet_menu_disabled))
    }

    override fun showInsufficientConnectivity() {
        showAlert(getString(R.string.ujet_error_insufficient_data_connectivity))
    }

    override fun onLoadingResponse(response: GetMenus.Response) {
        // Finds the loading fragment by the tag showLoadingState uses; if none is attached, the
        // response is dropped.
        val fragment = parentFragmentManager.findFragmentByTag(
            "LoadingStateFragment"
        ) as LoadingStateFragment?
        if (fragment != null) {
            (fragment.presenter as LoadingStatePresenter).onResponse(response)
        }
    }

    override fun showMenuUpdated() {
        val activity = activity ?: return
        if (!isAdded) return

        Toast.makeText(activity, R.string.ujet_menu_updated_alert, Toast.LENGTH_LONG).show()
    }

    override fun showNoEmailClientToast() {
        val activity = activity ?: return
        if (!isAdded) return

        Toast.makeText(activity, R.string.ujet_error_no_email_client, Toast.LENGTH_LONG).show()
    }

    override fun showAudioPermissionDenied() {
        val activity = activity ?: return
        if (!isAdded) return

        Toast.makeText(
            activity,
            R.string.ujet_error_ujet_audio_permission_denied_android,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Returns true when detached, or when the host is a UjetActivity whose voipAvailability is
     * null or accepts value; returns false when the host is not a UjetActivity or the test is
     * refused.
     */
    override fun isVoipAvailable(value: Double): Boolean {
        val activity = activity
        if (activity == null) {
            return true
        } else if (!isAdded) {
            return true
        } else {
            if (activity is UjetActivity) {
                val voipAvailability = activity.voipAvailability
                if (voipAvailability == null || voipAvailability.canRunTest(value)) {
                    return true
                }
            }
            return false
        }
    }

    override fun hasEmailClient(): Boolean {
        val activity = activity ?: return false
        val intent = Intent(Intent.ACTION_SEND)
        // message/rfc822 is the MIME type that email apps register for ACTION_SEND, so the result
        // is true when at least one such activity resolves.
        intent.type = "message/rfc822"
        return activity.packageManager.queryIntentActivities(intent, 0).size > 0
    }

    override fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            context?.let {
                Toast.makeText(it, R.string.ujet_invalid_url_message, Toast.LENGTH_LONG).show()
            }
            Logger.error("No application can open the url")
            return
        }
        // The screen closes right after the URL intent is sent. When no app handles the URL, a
        // toast is shown and the screen stays open.
        finish()
    }

    override fun updateChatWaitTime(waitTime: Int) {
        // Finds the chat row by its view id; if the chat channel was not rendered, nothing is
        // updated.
        val textView = findChannelDescription(R.id.ujet_channel_chat)
        textView?.text = formatWaitTime(waitTime)
    }

    override fun updateInstantCallWaitTime(waitTime: Int) {
        // With insufficient connectivity, addChannelView put an error message in the instant call
        // row's description; returning here keeps a wait time from overwriting it.
        if (presenter.isInsufficientConnectivity()) {
            return
        }

        val textView = findChannelDescription(R.id.ujet_channel_instant_call)
        textView?.text = formatWaitTime(waitTime)
    }

    override fun setChannelDescription(text: String?, channelType: ChannelType?) {
        // VOICEMAIL shares the call description; null and any type not listed fall back to the
        // generic description string.
        val resId = when (channelType) {
            ChannelType.CHAT -> R.string.ujet_channel_description_chat
            ChannelType.CALL, ChannelType.VOICEMAIL -> R.string.ujet_channel_description_call
            ChannelType.VOICEMAIL_AFTER_HOURS -> R.string.ujet_channel_description_voicemail
            ChannelType.SCHEDULED_CALL -> R.string.ujet_channel_description_scheduled_call
            ChannelType.EMAIL -> R.string.ujet_channel_description_email
            else -> R.string.ujet_channel_description
        }

        // text is put into the chosen format string and the result is parsed as HTML with legacy
        // mode before display.
        descriptionView?.text =
            HtmlCompat.fromHtml(getString(resId, text), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun showRecordingPrompt() {
        val activity = activity ?: return
        if (!isAdded) return

        // The app name comes from the application context and is placed into the recording
        // question.
        val message = getString(
            R.string.ujet_ask_to_record_description,
            NotificationUtils.getApplicationName(activity.applicationContext)
        )
        // Request code 1004 sends the answer to the recording branch in registerResultListeners;
        // the message is turned into plain text because the dialog takes a String.
        ConfirmationDialogFragment.newInstance(
            "ChannelFragment",
            1004,
            getString(R.string.ujet_channel_title),
            HtmlCompat.fromHtml(
                message,
                0
            ).toString(),
            getString(R.string.ujet_common_yes),
            getString(R.string.ujet_common_no)
        ).show(getParentFragmentManager(), "Confirmation Dialog Fragment")
    }

    override fun restartActivity() {
        val activity = activity ?: return
        if (!isAdded) return

        // The intent is read before finish so the same launch request can start a fresh copy of
        // the activity.
        val intent = activity.intent
        activity.finish()
        startActivity(intent)
    }

    override fun requestPermissions(permissions: Array<String>) {
        // The result returns to the callback registered in registerResultListeners, which only
        // notifies the presenter.
        permissionResultLauncher.launch(permissions)
    }

    override fun showScheduleTimePicker(useActivity: Boolean, deflectionType: String?) {
        // The scheduled call deflection is logged only for a non-null, non-empty type.
        if (deflectionType != null && deflectionType.isNotEmpty()) {
            logDeflection(deflectionType, "scheduled_call", null)
        }

        // Shown either as a child fragment on top of this one, or by finishing the host and
        // launching a separate picker activity; in both paths the deflection type travels along.
        if (!useActivity) {
            val bundle = Bundle()
            bundle.putString("schedule_call_deflection_type", deflectionType)
            val fragment = ScheduleTimePickerFragment()
            fragment.arguments = bundle
            FragmentNavigator.addFragment(this, fragment, "ScheduleTimePickerFragment")
        } else {
            val activity = activity ?: return
            if (!isAdded) return
            // The activity reference stays usable as a Context for start after finish() is called.
            activity.finish()
            UjetScheduleTimePickerActivity.start(activity, deflectionType)
        }
    }

    override fun startChatService(menuId: Int) {
        val activity = activity ?: return
        if (!isAdded) return

        // Finishing first means the channel screen is gone once the chat service takes over; the
        // finished activity still serves as the start context.
        activity.finish()
        UjetChatService.start(activity, menuId)
    }

    override fun startVoicemail(menuId: Int, voicemailReason: String?) {
        finishWithVoicemail(menuId, voicemailReason)
    }

    override fun showEmailFragment(email: String, deflectionType: String?) {
        // The deflection event is logged before the email screen is pushed.
        logDeflection(email, deflectionType)
        val fragment = EmailFragment()
        val bundle = Bundle()
        bundle.putString("customer_email", email)
        bundle.putString("email_deflection_type", deflectionType)
        fragment.arguments = bundle
        FragmentNavigator.addFragment(this, fragment, "EmailFragment")
    }

    override fun saveMenuSelection(menuId: Int, voicemailReason: String?) {
        val activity = activity ?: return
        if (!isAdded) return

        val applicationContext = activity.applicationContext
        // apply() writes asynchronously; restoreVoicemailSelection later reads these two keys back
        // from the same file.
        val edit = applicationContext.getSharedPreferences(
            "co.lorbemex.android.preferences.app.internal_data",
            Activity.MODE_PRIVATE
        ).edit()
        edit.putInt("menu_id", menuId).putString("voice_mail_reason", voicemailReason).apply()
    }

    override fun saveRecordingPermission(recordingPermission: String) {
        val activity = activity ?: return
        if (!isAdded) return

        val applicationContext = activity.applicationContext
        val edit = applicationContext.getSharedPreferences(
            "co.lorbemex.android.preferences.app.internal_data",
            Activity.MODE_PRIVATE
        ).edit()
        // Stored under its own key in the same internal preferences file as the menu selection.
        edit.putString("recording_permission_status", recordingPermission).apply()
    }

    override fun showPsaFragment(channelType: ChannelType, menuId: Int, voicemailReason: String?) {
        val psaFragment = PsaFragment()
        val bundle = Bundle()
        // The enum is passed by name, so the PSA screen has to map the string back to ChannelType.
        bundle.putString("psa_channel_type", channelType.name)
        bundle.putInt("psa_menu_id", menuId)
        bundle.putString("psa_voice_mail_reason", voicemailReason)
        psaFragment.arguments = bundle
        FragmentNavigator.addFragment(
            this,
            psaFragment,
            "PSA Fragment"
        )
    }

    /**
     * Same as showPsaFragment, but carries the email target, deflection type and title in place of
     * a menu id and voicemail reason.
     */
    override fun showPsaFragmentWithEmail(
        channelType: ChannelType,
        email: String,
        deflectionType: String?,
        emailTitle: String?
    ) {
        val psaFragment = PsaFragment()
        val bundle = Bundle()
        bundle.putString("psa_channel_type", channelType.name)
        bundle.putString("psa_email", email)
        bundle.putString("psa_deflection_type", deflectionType)
        bundle.putString("psa_email_title", emailTitle)
        psaFragment.arguments = bundle
        FragmentNavigator.addFragment(
            this,
            psaFragment,
            "PSA Fragment"
        )
    }

    override fun showLoadingState(channelType: ChannelType) {
        val fragment = LoadingStateFragment()
        val bundle = Bundle()
        bundle.putString("channel_type", channelType.name)
        fragment.arguments = bundle
        // The tag here has to match the one onLoadingResponse looks up, or loading responses never
        // reach this fragment.
        FragmentNavigator.addFragment(this, fragment, "LoadingStateFragment")
    }

    /**
     * Adds the phone input on top of this fragment with caller-chosen skip visibility, whereas
     * showPhoneNumberInput replaces this fragment and always hides skip.
     */
    override fun showPhoneNumberInputWithSkip(
        callCreateType: CallCreateType,
        ivrPhoneNumber: String?,
        isSkipButtonVisible: Boolean,
        deflectionType: String?
    ) {
        // The IVR number goes along as the phone number, so the four-argument log call is used
        // when it is non-null.
        logDeflection(deflectionType, "phone", ivrPhoneNumber)
        val bundle = Bundle()
        bundle.putString(
            "call_create_type",
            callCreateType.name
        )
        bundle.putString("ivr_phone_number", ivrPhoneNumber)
        bundle.putBoolean("skip_button_visibility", isSkipButtonVisible)
        bundle.putString("phone_deflection_type", deflectionType)
        val fragment = PhoneNumberInputFragment()
        fragment.arguments = bundle
        FragmentNavigator.addFragment(this, fragment, "PhoneNumberInputFragment")
    }

    override fun showPhoneNumberInput(
        callCreateType: CallCreateType,
        ivrPhoneNumber: String?,
        deflectionType: String?
    ) {
        logDeflection(deflectionType, "phone", ivrPhoneNumber)
        val bundle = Bundle()
        bundle.putString(
            "call_create_type",
            callCreateType.name
        )
        bundle.putString("ivr_phone_number", ivrPhoneNumber)
        bundle.putBoolean("skip_button_visibility", false)
        bundle.putString("phone_deflection_type", deflectionType)
        val fragment = PhoneNumberInputFragment()
        fragment.arguments = bundle
        // Replacing rather than adding removes this fragment from the container.
        FragmentNavigator.replaceFragment(this, fragment, "PhoneNumberInputFragment")
    }

    override fun openExternalLink(url: String, deflectionType: String?) {
        val activity = activity ?: return
        if (!isAdded) return

        // The intent is built before the try so any URL string parses; failure only shows up when
        // startActivity finds no handler.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        try {
            // The external event is logged before startActivity, so it is recorded even when the
            // launch then fails.
            val eventManager = ServiceProvider.provideDeflectedEventManager(activity)
            eventManager.logExternal(url, deflectionType)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                activity.applicationContext,
                R.string.ujet_invalid_url_message,
                Toast.LENGTH_LONG
            ).show()
            Logger.error("Invalid url configured in external deflection link")
            return
        }

        // The flags are set only after a successful launch; a failed launch returns above and
        // leaves the next onResume on its normal path.
        externalLinkOpened = true
        linkDelayElapsed = false

        // Example: DEFLECTION_DELAY_MILLIS is 300,000 ms, so a user away longer than five minutes
        // has the fragment finish on return instead of seeing the prompt.
        handler.postDelayed({ linkDelayElapsed = true }, DEFLECTION_DELAY_MILLIS)
    }

    override fun showMessageFragment(title: String?, message: String?) {
        val messageFragment = MessageFragment.newInstance(null, message)
        FragmentNavigator.replaceFragment(this, messageFragment, "MessageFragment")
    }

    override fun sendEmail(email: String, subject: String?, deflectionType: String?) {
        val activity = activity ?: return

        logDeflection(email, deflectionType)

        // Example: subject "Billing" becomes "[Billing]", which is then put into the
        // ujet_email_subject format string.
        val format = String.format("[%s]", subject)
        val emailSubject = getString(R.string.ujet_email_subject, format)

        // Unlike showEmailFragment, this hands off to EmailUtils to compose the message outside
        // this screen.
        EmailUtils.sendEmail(activity, email, emailSubject)
    }

    /**
     * Rebuilds the list from scratch: disabled channels are skipped, an external link group
     * becomes one row per enabled link, known channel types map to fixed ids and icons, and any
     * other type throws IllegalArgumentException.
     */
    override fun renderChannels(enabledChannels: List<Channel>, isEnable: Boolean, isSmall: Boolean) {
        val context = context ?: return
        if (!isAdded) return

        val container = view?.findViewById<LinearLayout>(R.id.channels_container) ?: return

        // Clearing first keeps repeated presenter starts from stacking duplicate rows.
        container.removeAllViews()

        for (channel in enabledChannels) {
            if (!channel.isEnabled) continue
            if (channel is ExternalDeflectionLinks) {
                // A group without a links list adds no rows.
                val links = (channel as ExternalDeflectionLinks).links ?: continue
                for (externalDeflectionLink in links) {
                    if (!externalDeflectionLink.isEnabled) continue

                    var iconId = R.drawable.ujet_ic_external_deflection_links
                    var iconName = externalDeflectionLink.iconName

                    if (iconName != null) {
                        // Strip the file extension from the configured icon name
                        val indexOf = iconName.indexOf('.', 0)
                        if (indexOf >= 0) {
                            iconName = iconName.substring(0, indexOf)
                        }

                        iconId = resources.getIdentifier(iconName, "drawable", context.packageName)
                        if (iconId == 0) {
                            iconId = R.drawable.ujet_ic_external_deflection_links
                        }
                    }

                    // channel is passed as null and the link is set, so a tap on this row goes to
                    // onLinkSelected.
                    addChannelView(
                        ChannelItemData(
                            R.id.ujet_channel_external_deflection_links,
                            iconId,
                            externalDeflectionLink.title,
                            externalDeflectionLink.description
                        ),
                        isEnable,
                        isSmall,
                        null,
                        externalDeflectionLink
                    )
                }
            } else {
                val channelItemData: ChannelItemData<Int, Int, String?, String?>

                when (channel) {
                    is EmailChannel -> {
                        channelItemData = ChannelItemData(
                            R.id.ujet_channel_email,
                            R.drawable.ujet_ic_email,
                            getString(R.string.ujet_channel_menu_email),
                            null
                        )
                    }

                    is ChatChannel -> {
                        // A negative wait time gives the placeholder with an empty value;
                        // updateChatWaitTime fills it in later by finding this row through
                        // R.id.ujet_channel_chat.
                        channelItemData = ChannelItemData(
                            R.id.ujet_channel_chat,
                            R.drawable.ujet_ic_chat,
                            getString(R.string.ujet_channel_menu_chat),
                            formatWaitTime(-1)
                        )
                    }

                    is VoiceCallbackChannel -> {
                        // Uses R.id.ujet_channel_instant_call, the id updateInstantCallWaitTime
                        // searches for.
                        channelItemData = ChannelItemData(
                            R.id.ujet_channel_instant_call,
                            R.drawable.ujet_ic_call_now,
                            getString(R.string.ujet_channel_menu_instant_call),
                            formatWaitTime(-1)
                        )
                    }

                    is VoiceCallTextChannel -> {
                        // Shares the instant call title and icon, but its separate id keeps wait
                        // time updates from reaching this row.
                        channelItemData = ChannelItemData(
                            R.id.ujet_channel_phone_call,
                            R.drawable.ujet_ic_call_now,
                            getString(R.string.ujet_channel_menu_instant_call),
                            null
                        )
                    }

                    is VoiceCallDeflectionChannel -> {
                        channelItemData = ChannelItemData(
                            R.id.ujet_channel_scheduled_call,
                            R.drawable.ujet_ic_scheduled,
                            getString(R.string.ujet_channel_menu_scheduled_call),
                            getString(R.string.ujet_channel_menu_scheduled_call_subtitle)
                        )
                    }

                    is VoiceCallUploadChannel -> {
                        channelItemData = ChannelItemData(
                            R.id.ujet_channel_voicemail,
                            R.drawable.ujet_ic_voicemail,
                            getString(R.string.ujet_channel_menu_voicemail),
                            null
                        )
                    }

                    else -> throw IllegalArgumentException("Invalid channel type: $channel")
                }

                addChannelView(channelItemData, isEnable, isSmall, channel, null)
            }
        }
    }

    private fun addChannelView(
        channelItemData: ChannelItemData<Int, Int, String?, String?>,
        isEnable: Boolean,
        isSmall: Boolean,
        channel: Channel?,
        externalDeflectionLink: ExternalDeflectionLink?
    ) {
        val context = context ?: return
        if (!isAdded) return

        val container =
            view?.findViewById<LinearLayout>(R.id.channels_container) ?: return
        // Inflated with a null parent, so the item's own root layout params are not applied;
        // params are given at addView below.
        val view =
            LayoutInflater.from(context).inflate(R.layout.ujet_channel_list_item, null)
        val iconView = view.findViewById<ImageView>(R.id.channel_icon)
        val nameView = view.findViewById<TextView>(R.id.channel_name)
        val descriptionView = view.findViewById<TextView>(R.id.channel_description)

        // A row is added only when ChannelItemData has both an id and an icon resource.
        val channelId = channelItemData.id ?: return
        val iconResId = channelItemData.iconRes ?: return
        val channelName = channelItemData.title
        val channelDescription = channelItemData.description

        // The channel id becomes the row's view id, which is how findChannelDescription locates
        // the row; all external link rows share one id, so a lookup by that id finds the first.
        view.id = channelId
        // Passes both channel and link; onChannelClicked decides which presenter method gets the
        // tap.
        view.setOnClickListener {
            onChannelClicked(channel, this@ChannelFragment, externalDeflectionLink, it)
        }
        view.visibility = View.VISIBLE

        // Channel rows get a state list icon built from two drawables of one constant state, the
        // second tinted with SRC_ATOP; if the drawable cannot be loaded the icon is set to null.
        // External link rows use the plain resource.
        if (channel != null) {
            val context = this.context
            val stateListDrawable = if (context != null) {
                ContextCompat.getDrawable(context, iconResId)?.constantState?.let { constantState ->
                    val defaultDrawable = constantState.newDrawable()
                    val disabledDrawable = constantState.newDrawable()
                    val color = ViewUtils.getColor(
                        ujetStyle().context,
                        if (ujetStyle().isDarkMode)
                            R.color.ujet_channel_icon_color_dark
                        else
                            R.color.ujet_white
                    )
                    disabledDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    ViewUtils.createStateListDrawable(defaultDrawable, disabledDrawable)
                }
            } else {
                null
            }
            iconView.setImageDrawable(stateListDrawable)
        } else {
            iconView.setImageResource(iconResId)
        }

        // Empty or null text hides the field with GONE, so it takes no space in the row.
        if (channelName.isNullOrEmpty()) {
            nameView.visibility = View.GONE
        } else {
            nameView.text = channelName
            nameView.visibility = View.VISIBLE
        }
        if (channelDescription.isNullOrEmpty()) {
            descriptionView.visibility = View.GONE
        } else {
            descriptionView.text = channelDescription
            descriptionView.visibility = View.VISIBLE
        }

        // Three styles: a bordered description when isEnable holds and the row is not small; a
        // connectivity error for the callback channel when connectivity is insufficient; otherwise
        // the normal clickable row.
        if (isEnable && !isSmall) {
            view.background = createButtonBackground(true)
            // Set after setOnClickListener, which makes the view clickable, so this value is what
            // remains on the row.
            view.isClickable = false
            nameView.setTextColor(ujetStyle().primaryTextColor())
            descriptionView.setTextColor(ujetStyle().secondaryTextColor())
            val dimensionPixelSize =
                resources.getDimensionPixelSize(R.dimen.ujet_channel_button_stroke)
            val cornerRadius = ujetStyle().getCornerRadius().toFloat()
            descriptionView.background = ViewUtils.createStateListDrawable(
                ViewUtils.createRoundedDrawable(
                    ujetStyle().secondaryTextColor(),
                    ujetStyle().secondaryTextColor(),
                    dimensionPixelSize,
                    cornerRadius
                ),
                ViewUtils.createRoundedDrawable(
                    ViewUtils.getColor(
                        ujetStyle().context,
                        if (ujetStyle().isDarkMode) R.color.ujet_text_focus_background_dark else R.color.ujet_text_focus_background
                    ),
                    ujetStyle().accentColor(),
                    dimensionPixelSize,
                    cornerRadius
                )
            )
        } else if (channel is VoiceCallbackChannel &&
            presenter.isInsufficientConnectivity()
        ) {
            view.background = createButtonBackground(true)
            view.isClickable = false
            nameView.setTextColor(ujetStyle().primaryTextColor())
            // Replaces the wait time placeholder with the connectivity error, which
            // updateInstantCallWaitTime then leaves alone.
            descriptionView.text = getString(R.string.ujet_error_insufficient_data_connectivity)
            descriptionView.setTextColor(ujetStyle().primaryTextColor())
            descriptionView.background = null
        } else {
            view.background = createButtonBackground(false)
            view.isClickable = true
            nameView.setTextColor(
                ViewUtils.resolveColor(
                    ujetStyle().colorPrimary(),
                    ViewUtils.getColor(activity, R.color.ujet_white)
                )
            )
            descriptionView.setTextColor(ujetStyle().secondaryTextColor())
            descriptionView.background = null
        }

        // The container's own params are taken as FrameLayout params and given a 30 pixel bottom
        // margin before the row is added with them.
        val layoutParams = container.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, 30)
        container.addView(view, layoutParams)
    }

    /**
     * Walks container, then the row with channelId, then its description view; a missing level
     * gives null, and callers then skip the update.
     */
    private fun findChannelDescription(channelId: Int): TextView? {
        return view
            ?.findViewById<View>(R.id.channels_container)
            ?.findViewById<View>(channelId)
            ?.findViewById(R.id.channel_description)
    }

    private fun registerResultListeners() {
        // Using this fragment as the lifecycle owner means results are delivered only while it is
        // at least started; every dialog here is created with the same "ChannelFragment" key.
        parentFragmentManager.setFragmentResultListener("ChannelFragment", this) { requestKey, result ->
            if ("ChannelFragment" == requestKey) {
                val requestCode = result.getInt("request_code")
                val resultCode = result.getInt("result_code")
                // 1000: alert dialog, 1004: recording permission prompt, 1009: external link return prompt
                if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
                    presenter.onAlertConfirmed()
                } else if (requestCode == 1004) {
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            when {
                                result.getBoolean("extras_first_button_clicked",
                                    false) -> {
                                    presenter.setRecordingAllowed(true)
                                }
                                result.getBoolean("extras_second_button_clicked",
                                    false) -> {
                                    presenter.setRecordingAllowed(false)
                                }
                            }
                        }
                        Activity.RESULT_CANCELED -> {
                            presenter.onRecordingDenied()
                        }
                    }
                } else if (requestCode == 1009) {
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            when {
                                result.getBoolean("extras_first_button_clicked",
                                    false) -> {
                                    finish()
                                }
                                result.getBoolean("extras_second_button_clicked",
                                    false) -> {
                                    if (presenter.isVoicemailAvailable()) {
                                        finish()
                                    } else {
                                        presenter.start()
                                    }
                                }
                            }
                        }
                        Activity.RESULT_CANCELED -> {
                            presenter.start()
                        }
                    }
                }
            }
        }

        // The per-permission grant map is not read here; the callback only calls
        // presenter.onPermissionsResult with no arguments.
        permissionResultLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { presenter.onPermissionsResult() }
    }

    private fun showAlert(message: String) {
        // A detached fragment shows no alert; a shown one answers under request code 1000, which
        // calls onAlertConfirmed on OK.
        if (!isAdded) return
        AlertDialogFragment.createRequestDialog(
            "ChannelFragment",
            1000,
            null,
            message,
            true
        ).show(getParentFragmentManager(), "AlertDialogFragment")
    }

    private fun formatWaitTime(waitTime: Int): String {
        // Example: -1, as passed in renderChannels, puts an empty string into the template; 0 or
        // more is formatted by WaitTimeFormatter first.
        val text = if (waitTime >= 0) {
            val waitTimeText = WaitTimeFormatter.format(activity, waitTime)
            getString(R.string.ujet_channel_menu_waiting_time, waitTimeText)
        } else {
            getString(R.string.ujet_channel_menu_waiting_time, "")
        }

        // The template holds HTML, and toString keeps only the text, dropping span styling.
        return HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
    }

    private fun logDeflection(deflectionType: String?, eventType: String?, phoneNumber: String?) {
        val activity = activity ?: return
        if (!isAdded) return

        // The phone number is added as a fourth argument only when present, so the event type
        // stands alone otherwise.
        if (phoneNumber == null) {
            ServiceProvider.provideDeflectedEventManager(activity).log("deflected", deflectionType, eventType)
        } else {
            ServiceProvider.provideDeflectedEventManager(activity).log("deflected", deflectionType, eventType, phoneNumber)
        }
    }

    private fun logDeflection(email: String, deflectionType: String?) {
        val activity = activity ?: return
        if (!isAdded) return

        // With a non-empty type two events are logged, a "deflected" email event and then the
        // plain email event; with a null or empty type only the second is logged.
        if (!deflectionType.isNullOrEmpty()) {
            ServiceProvider.provideDeflectedEventManager(activity).logEmail("deflected", email, deflectionType, "email")
        }
        ServiceProvider.provideDeflectedEventManager(activity).logEmail(email, deflectionType)
    }

    private fun finishWithVoicemail(menuId: Int, voicemailReason: String?) {
        val activity = activity ?: return
        if (!isAdded) return

        // When disconnected, the error handler gets NETWORK_ERROR and the activity stays open, so
        // the user remains on the channel list.
        if (connectivityMonitor.isDisconnected) {
            ServiceProvider.provideErrorHandler(activity).onError(
                UjetErrorCode.NETWORK_ERROR.errorCode
            )
            return
        }

        activity.finish()
        // The reason doubles as the deflection type and is logged only when non-empty; the call
        // service starts whether or not it was logged.
        if (voicemailReason != null && voicemailReason.isNotEmpty()) {
            ServiceProvider.provideDeflectedEventManager(activity).log("deflected", voicemailReason, "voicemail")
        }

        UjetCallService.start(activity, menuId, voicemailReason)
    }

    /**
     * A true flag fills and strokes with the same focus or disabled background color, chosen by
     * dark mode; false uses the style's disabled and divider colors; the second state always fills
     * with colorPrimary.
     */
    private fun createButtonBackground(isEnabled: Boolean): StateListDrawable {
        val dimensionPixelSize =
            resources.getDimensionPixelSize(R.dimen.ujet_channel_button_stroke)
        val cornerRadius = ujetStyle().getCornerRadius().toFloat()

        val fillColor: Int
        val strokeColor: Int
        if (isEnabled) {
            fillColor = ViewUtils.getColor(
                ujetStyle().context,
                if (ujetStyle().isDarkMode) R.color.ujet_text_focus_background_dark else R.color.ujet_disabled_background
            )
            strokeColor = ViewUtils.getColor(
                ujetStyle().context,
                if (ujetStyle().isDarkMode) R.color.ujet_text_focus_background_dark else R.color.ujet_disabled_background
            )
        } else {
            fillColor = ujetStyle().disabledColor()
            strokeColor = ujetStyle().dividerColor()
        }

        return ViewUtils.createStateListDrawable(
            ViewUtils.createRoundedDrawable(
                fillColor,
                strokeColor,
                dimensionPixelSize,
                cornerRadius
            ),
            ViewUtils.createRoundedDrawable(
                ujetStyle().colorPrimary(),
                ujetStyle().dividerColor(),
                dimensionPixelSize,
                cornerRadius
            )
        )
    }

    companion object {
        /**
         * Five minutes, 300,000 ms; how long after opening an external link a return finishes the
         * screen instead of prompting.
         */
        private val DEFLECTION_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(5)

        /**
         * The listener passes the fragment in explicitly; a row with a channel always goes to
         * onChannelSelected even if a link is also set, and a row with neither does nothing.
         */
        private fun onChannelClicked(
            product: Channel?,
            it: ChannelFragment,
            link: ExternalDeflectionLink?,
            view: View
        ) {
            when {
                product != null -> {
                    it.presenter.onChannelSelected(product)
                }
                link != null -> {
                    it.presenter.onLinkSelected(link)
                }
            }
        }
    }
}
