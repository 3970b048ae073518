/*
 * Shows a scrollable picker of menu entries and hands every decision about them to a
 * MenuPresenterImpl built in onCreate. The presenter calls back through the MenuView methods here
 * to show loading or the picker, to push other fragments, to start call services, to send email or
 * to open links. The picker writes the touched position into the presenter's selectedIndex, and
 * the Next button and permission results read it back. Dialog outcomes return through a
 * fragment-result listener keyed "MenuFragment". Two flags and a delayed Handler callback decide
 * what onResume does after the user returns from an external link.
 */
package co.lorbemex.android.clean.presentation.menu

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.FragmentTransaction
import co.lorbemex.android.AppConfig
import co.lorbemex.android.CallCreateType
import co.lorbemex.android.ChannelType
import co.lorbemex.android.ConnectivityMonitor
import co.lorbemex.android.DeflectionCallback
import co.lorbemex.android.DeflectionUseCase
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.EmailUtils
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.Logger
import co.lorbemex.android.MenuPresenter
import co.lorbemex.android.MenuPresenterImpl
import co.lorbemex.android.MenuView
import co.lorbemex.android.MessageFragment
import co.lorbemex.android.NotificationUtils
import co.lorbemex.android.PermissionUtils
import co.lorbemex.android.PickerItem
import co.lorbemex.android.R
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.UjetErrorCode
import co.lorbemex.android.UjetFragment
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.activity.incomingcall.UjetScheduleTimePickerActivity
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.app.call.scheduled.timepicker.ScheduleTimePickerFragment
import co.lorbemex.android.app.channel.ChannelFragment
import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.clean.presentation.psa.PsaFragment
import co.lorbemex.android.clean.presentation.webpage.WebPageFragment
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton
import co.lorbemex.android.libs.picker.Picker
import co.lorbemex.android.libs.picker.PickerSettings
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements MenuView so the presenter can drive this screen; the public no-argument constructor
 * lets the framework re-create the fragment, and the menu id and flags come from arguments set by
 * newInstance or the caller.
 */
class MenuFragment @Keep constructor() : UjetFragment(), MenuView {

    /**
     * The view references are assigned in onCreateView and cleared in onDestroyView; the methods
     * that use them dereference with !!, so they must only run while the view exists.
     */
    private var picker: Picker? = null
    private var nextButton: FancyButton? = null
    private var stateView: TextView? = null

    /**
     * Created in onCreate and cast to MenuPresenterImpl everywhere else, so it has to be that
     * concrete type.
     */
    private var presenter: MenuPresenter? = null
    /**
     * Both flags are read once from the arguments and only passed on to the presenter.
     */
    private var faqStatus: Boolean = false
    private var fetchAudibleMessages: Boolean = false

    /**
     * Set once an external deflection link has launched; onResume then shows the return dialog
     * instead of restarting the presenter.
     */
    private var externalDeflectionOpened: Boolean = false
    /**
     * Flipped to true by the delayed callback posted in deflectToExternalLink, so it becomes true
     * only if the user stays away for at least deflectionDelayMillis.
     */
    private var finishRequested: Boolean = false

    /**
     * Registered against the activity in onCreate and unregistered in onDestroy;
     * endCallWithDeflection reads its isDisconnected state before finishing.
     */
    private val permissionHelper = ConnectivityMonitor()
    /**
     * Holds only the delayed finish-request callback, which is removed in onDestroy and whenever
     * onResume handles a return from an external link.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before the presenter is built when there is no host; finish() itself does
        // nothing unless an activity is present and state is not saved.
        if (activity == null || context == null) {
            finish()
            return
        }

        // Stays 0 when there are no arguments or the key is absent.
        var menuId = 0

        val bundle = arguments
        if (bundle != null) {
            menuId = bundle.getInt(EXTRA_MENU_ID, 0)
            faqStatus = bundle.getBoolean(EXTRA_FAQ_STATUS, false)
            fetchAudibleMessages = bundle.getBoolean(EXTRA_FETCH_AUDIBLE_MESSAGES, false)
        }
        // Passes this fragment as the view, along with the menu id and the two flags; the use
        // cases are bound to the host through requireActivity, which the check above keeps from
        // throwing here.
        presenter = MenuPresenterImpl(AppConfig.instance, apiManager(),
                LocalRepository.getInstance(context, AppConfig.instance), ServiceProvider.provideUseCaseHandler(),
                this, menuId, faqStatus, fetchAudibleMessages,
                ServiceProvider.provideScheduler(), ServiceProvider.provideGetCompany(requireActivity()),
                ServiceProvider.provideGetMenus(requireActivity()), ServiceProvider.provideGetSelectedMenu(requireActivity()),
                ServiceProvider.provideGetAudibleMessages(requireActivity()), ServiceProvider.provideVoipUseCase(requireActivity()),
                ServiceProvider.provideChannelUseCase(requireActivity()), ServiceProvider.provideDeflectionUseCase(requireActivity()),
                ServiceProvider.provideDeflectedEventManager(requireActivity()))

        permissionHelper.register(activity)

        // Registered in onCreate so that dialog results sent under "MenuFragment" reach
        // onFragmentResult once this fragment is at least started.
        registerResultListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.ujet_fragment_single_choice, container, false)

        ThemeUtils.applyBackground(ujetStyle(), view)

        picker = view.findViewById(R.id.picker)
        // Both callbacks store the picker position and ignore itemIndex, so Next always acts on
        // the last position scrolled to or chosen.
        picker!!.setOnClickItemPickerListener(object : Picker.OnClickItemPickerListener {
            override fun onScrolled(position: Int) {
                (presenter as MenuPresenterImpl).selectedIndex = position
            }

            override fun onValueChanged(itemIndex: Int, position: Int, itemValue: String) {
                (presenter as MenuPresenterImpl).selectedIndex = position
            }
        })

        val titleView = view.findViewById<TextView>(R.id.title_view)
        ThemeUtils.applyTextStyle(ujetStyle(), titleView)
        titleView.setTextColor(ujetStyle().primaryTextColor())
        titleView.text = getString(R.string.ujet_menu_title)

        val description = view.findViewById<TextView>(R.id.description)
        ThemeUtils.applyTextStyle(ujetStyle(), description)
        description.setTextColor(ujetStyle().primaryTextColor())
        description.setText(R.string.ujet_menu_description)

        nextButton = view.findViewById(R.id.next_button)
        nextButton!!.setText(getString(R.string.ujet_common_next))
        ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), nextButton!!)
        // Taps go to onNextClicked, which validates the stored index before telling the presenter.
        nextButton!!.setOnClickListener { view -> onNextClicked(view) }

        stateView = view.findViewById(R.id.state)
        stateView!!.setTextColor(ujetStyle().primaryTextColor())

        // Needed for onCreateOptionsMenu to run and add the exit item.
        setHasOptionsMenu(true)

        return view
    }

    /**
     * Dropping pending callbacks keeps the delayed finish request from firing after the fragment
     * is gone.
     */
    override fun onDestroy() {
        super.onDestroy()

        permissionHelper.unregister()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Clearing the references avoids holding the destroyed view tree; view-touching MenuView calls
     * after this would throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        picker = null
        nextButton = null
        stateView = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items added by the host or other fragments, so only the exit item
        // shows.
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The exit item closes the whole host activity, not just this fragment.
        return if (item.itemId == R.id.ujet_menu_item_exit) {
            finish()

            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Request code 3 comes from requestCallPermission and code 1 from requestAudioPermission. For
     * code 3, the stored selection is re-read and resumed: with three menus, index 2 picks
     * menus[2], while index 3 or -1 does nothing. Code 3 with permission denied also does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 3 && hasCallPermission()) {
            val presenterImpl = presenter as MenuPresenterImpl
            val index = presenterImpl.selectedIndex
            if (index < 0) {
                return
            }

            val menus = presenterImpl.menus
            if (menus != null && menus.size > index) {
                val selectedMenu = menus[index]
                presenterImpl.onPermissionGranted(selectedMenu)
            }
        } else if (requestCode == 1) {
            // With audio granted, the presenter's pending call launch proceeds; otherwise a toast
            // is shown only if the fragment can still show UI.
            if (hasAudioPermission()) {
                (presenter as MenuPresenterImpl).callLauncher.launch()
            } else {
                val activity = this.activity
                if (activity != null && isFragmentReady) {
                    Toast.makeText(activity, R.string.ujet_error_ujet_audio_permission_denied_android, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Without an opened external link, every resume restarts the presenter, which reloads the
        // menu state.
        if (!externalDeflectionOpened) {
            (presenter as MenuPresenterImpl).start()
        } else {
            // Remove external deflection callback
            handler.removeCallbacksAndMessages(null)

            // After at least deflectionDelayMillis away, the screen closes instead of asking.
            if (finishRequested) {
                finish()
            } else {
                val activity = this.activity
                if (activity != null && isFragmentReady) {
                    // Show confirmation dialog
                    val message = getString(R.string.ujet_external_deflection_link_message)
                    val yes = getString(R.string.ujet_common_yes)
                    val no = getString(R.string.ujet_common_no)
                    // The first argument, "MenuFragment", is the result key this fragment listens
                    // on, so the yes or no answer arrives in onFragmentResult under
                    // EXTERNAL_DEFLECTION_REQUEST_CODE.
                    ConfirmationDialogFragment.newInstance(MenuFragment::class.java.simpleName,
                            EXTERNAL_DEFLECTION_REQUEST_CODE, message, null, yes, no)
                            .show(parentFragmentManager,
                                    "Confirmation Dialog Fragment")
                }
            }
        }
    }

    private fun onNextClicked(view: View?) {
        val impl: MenuPresenterImpl = presenter as MenuPresenterImpl
        val menus = impl.menus

        // Example: with 4 menus, index 0 to 3 selects a menu, while -1 (nothing chosen) or 4 calls
        // onNextWithoutSelection.
        if (menus != null && menus.size > impl.selectedIndex && impl.selectedIndex >= 0) {
            val selectedMenu = menus[impl.selectedIndex]
            impl.onMenuSelected(selectedMenu)
        } else {
            impl.onNextWithoutSelection()
        }
    }

    /**
     * Added and not yet past onSaveInstanceState; fragment transactions and dialog shows after
     * state is saved throw IllegalStateException, so most UI paths here check this first.
     */
    override val isFragmentReady: Boolean
        get() = isAdded && !isStateSaved

    override fun hasAudioPermission(): Boolean {
        return PermissionUtils.hasPermissions(activity)
    }

    override fun requestAudioPermission() {
        // Code 1 is matched in onRequestPermissionsResult to resume the audio path.
        PermissionUtils.requestPermissions(this, 1)
    }

    /**
     * Disables Next with its progress indicator and swaps the picker for the loading text;
     * showMenuPicker swaps them back.
     */
    override fun showLoading() {
        nextButton!!.isEnabled = false
        nextButton!!.setIndicatorVisible(true)

        val text = R.string.ujet_common_loading
        picker!!.visibility = View.INVISIBLE
        stateView!!.setText(text)
        stateView!!.visibility = View.VISIBLE
    }

    override fun setNextButtonState(enable: Boolean) {
        nextButton!!.isEnabled = enable
        // The indicator is shown exactly when the button is disabled.
        nextButton!!.setIndicatorVisible(!enable)
    }

    override fun onMenuShown() {
        // Ignored
    }

    override fun onMenuHidden() {
        // Ignored
    }

    override fun showServerError() {
        val text = getString(R.string.ujet_error_server)
        val activity = this.activity
        if (activity != null && isFragmentReady) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
        }
    }

    override fun isVoipAvailable(menuId: Double): Boolean {
        // Returns true unless the host is a UjetActivity with a non-null availability object, in
        // which case that object's canRunTest decides.
        return if (activity is UjetActivity) {
            val voipAvailability = (activity as UjetActivity).voipAvailability
            if (voipAvailability != null) {
                voipAvailability.canRunTest(menuId)
            } else {
                true
            }
        } else {
            true
        }
    }

    override fun deflectToVoicemail(menuId: Int, reason: String?) {
        // Voicemail shares the network check, logging and service start of endCallWithDeflection.
        endCallWithDeflection(menuId, reason)
    }

    override fun deflectToChat(menuId: Int) {
        val channelFragment = ChannelFragment()
        val bundle = Bundle()
        // The channel screen is told not to fetch menu details.
        bundle.putBoolean("fetch_menu_details", false)
        channelFragment.arguments = bundle
        FragmentNavigator.addFragment(this, channelFragment, ChannelFragment::class.java.simpleName)
    }

    override fun deflectToCall(menuId: Int) {
        val activity = this.activity
        if (activity != null && isFragmentReady) {
            // The activity is finished first, and its reference is still used as the context to
            // start the call service with no reason.
            activity.finish()
            UjetCallService.start(activity, menuId, null)
        }
    }

    override fun sendEmailToSupport(email: String, menuTitle: String, deflectionType: String?) {
        val context = activity ?: return
        trackEmailDeflection(email, deflectionType)
        // The menu title is bracketed before insertion into the subject string, so "Billing"
        // becomes "[Billing]".
        EmailUtils.sendEmail(context, email, context.getString(R.string.ujet_email_subject, String.format("[%s]", menuTitle)))
    }

    override fun showMessage(menuTitle: String?, menuContent: String?) {
        // Only the content reaches the message screen; the title argument is replaced by null.
        FragmentNavigator.addFragment(this, MessageFragment.newInstance(null, menuContent), "MessageFragment")
    }

    override fun showMenuUpdated() {
        val activity = this.activity
        // Unlike most toasts here, this one checks only that an activity exists, not
        // isFragmentReady.
        if (activity != null) {
            Toast.makeText(activity, R.string.ujet_menu_updated_alert, Toast.LENGTH_LONG).show()
        }
    }

    override fun showMenuDisabledAlert() {
        // Skips when not ready or when a dialog with this tag is already showing, so repeated
        // calls show one alert.
        if (!isFragmentReady || parentFragmentManager.findFragmentByTag("AlertDialogFragment") != null) {
            return
        }

        val message = getString(R.string.ujet_menu_disabled)
        // Its result returns under MENU_DISABLED_CODE to the "MenuFragment" key, where any OK or
        // cancel closes the screen.
        val alertDialog = AlertDialogFragment.createRequestDialog(MenuFragment::class.java.simpleName,
                MENU_DISABLED_CODE, null, message, true)
        alertDialog.show(parentFragmentManager, "AlertDialogFragment")
    }

    override fun showNoEmailClientError() {
        val text = getString(R.string.ujet_error_no_email_client)
        val activity = this.activity
        if (activity != null && isFragmentReady) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
        }
    }

    override fun showMenuPicker(items: List<PickerItem>, defaultIndex: Int) {
        val values = ArrayList<String>()
        // Titles keep item order, so picker position i corresponds to items[i].
        for (item in items) {
            values.add(item.title)
        }
        val builder = PickerSettings.Builder()
        builder.textColor = ujetStyle().colorPrimary()
        builder.items = values
        // Preselects defaultIndex in the wheel.
        builder.selectedIndex = defaultIndex
        val pickerSettings = builder.build()
        picker!!.setSettings(pickerSettings)
        ThemeUtils.applyFont(ujetStyle(), picker)
        picker!!.visibility = View.VISIBLE
        stateView!!.visibility = View.INVISIBLE
    }

    override fun hasEmailClient(): Boolean {
        // Returns false when detached; otherwise true when at least one activity handles
        // ACTION_SEND for the message/rfc822 type.
        val context = activity ?: return false

        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "message/rfc822"
        val queryIntentActivities = context.packageManager.queryIntentActivities(emailIntent, 0)
        return queryIntentActivities.size > 0
    }

    override fun hasCallPermission(): Boolean {
        return PermissionUtils.hasPermissions(activity)
    }

    override fun requestCallPermission() {
        // Code 3 is matched in onRequestPermissionsResult to resume the selected menu.
        PermissionUtils.requestPermissions(this, 3)
    }

    override fun showPhoneNumberInput(createType: CallCreateType, ivrPhoneNumber: String?,
                                      deflectionType: String?) {
        // Logged under the "phone" channel, with the IVR number included when one is given.
        trackDeflection(deflectionType, "phone", ivrPhoneNumber)

        val bundle = Bundle()
        // The enum is passed as its name string for the receiving fragment to read back.
        bundle.putString("call_create_type", createType.name)
        bundle.putString("ivr_phone_number", ivrPhoneNumber)
        bundle.putBoolean("skip_button_visibility", false)
        bundle.putString("phone_deflection_type", deflectionType)

        val fragment = PhoneNumberInputFragment()
        fragment.arguments = bundle
        FragmentNavigator.addFragment(this, fragment, PhoneNumberInputFragment::class.java.simpleName)
    }

    override fun restartActivity() {
        val activity = this.activity
        if (activity != null) {
            // The same intent is reused so the restarted activity receives the original extras.
            val intent = activity.intent
            activity.finish()
            startActivity(intent)
        }
    }

    override fun saveMenuState(menuId: Int, reason: String?) {
        val context = activity
        if (context != null && isFragmentReady) {
            // Uses the same preference file and keys that restoreMenuState reads; apply writes
            // asynchronously, and a null reason removes the stored key.
            val preferences = context.applicationContext
                    .getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
            preferences.edit()
                    .putInt("menu_id", menuId)
                    .putString("voice_mail_reason", reason)
                    .apply()
        }
    }

    override fun showFaqWebPage() {
        val fragment = WebPageFragment()
        val bundle = Bundle()
        bundle.putBoolean("faq_type", true)
        fragment.arguments = bundle

        // Replaces the container rather than adding on top, and the back-stack entry uses this
        // fragment's tag so Back returns here.
        val tag: String = WebPageFragment.getFragmentTag(0)
        val fm = fragmentManager
        if (isAdded && fm != null) {
            fm.beginTransaction()
                    .replace(R.id.fragment_container, fragment, tag)
                    .addToBackStack(this.tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit()
        }
    }

    override fun showPsa(psaChannelType: ChannelType, menuId: Int, voiceMailReason: String?) {
        val fragment = PsaFragment()
        val bundle = Bundle()
        // The channel type travels as its enum name; the menu id and voicemail reason go with it.
        bundle.putString("psa_channel_type", psaChannelType.name)
        bundle.putInt("psa_menu_id", menuId)
        bundle.putString("psa_voice_mail_reason", voiceMailReason)
        fragment.arguments = bundle
        FragmentNavigator.addFragment(this, fragment, "PSA Fragment")
    }

    override fun showPsaWithEmail(psaChannelType: ChannelType, psaEmail: String?, deflectionType: String?, emailTitle: String?) {
        val fragment = PsaFragment()
        val bundle = Bundle()
        bundle.putString("psa_channel_type", psaChannelType.name)
        bundle.putString("psa_email", psaEmail)
        bundle.putString("psa_deflection_type", deflectionType)
        bundle.putString("psa_email_title", emailTitle)
        fragment.arguments = bundle
        FragmentNavigator.addFragment(this, fragment, "PSA Fragment")
    }

    override fun showScheduleTimePicker(useNubiaFlow: Boolean, deflectionType: String?) {
        // Only a non-empty deflection type is logged, under the "scheduled_call" channel.
        if (!TextUtils.isEmpty(deflectionType)) {
            trackDeflection(deflectionType!!, "scheduled_call", null)
        }
        // One branch finishes the activity and opens a separate activity, while the other stacks a
        // picker fragment here and passes the deflection type along.
        if (useNubiaFlow) {
            val context = activity
            if (context == null || !isFragmentReady) {
                return
            }
            context.finish()
            UjetScheduleTimePickerActivity.start(context, deflectionType)
        } else {
            val bundle = Bundle()
            bundle.putString("schedule_call_deflection_type", deflectionType)
            val fragment = ScheduleTimePickerFragment()
            fragment.arguments = bundle
            FragmentNavigator.addFragment(this, fragment, ScheduleTimePickerFragment::class.java.simpleName)
        }
    }

    override fun savePermissionStatus(permissionStatus: String) {
        val context = activity
        if (context != null && isFragmentReady) {
            // Same preference file as the menu state, under its own key.
            val preferences = context.applicationContext
                    .getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
            preferences.edit()
                    .putString("recording_permission_status", permissionStatus)
                    .apply()
        }
    }

    override fun openExternalUrl(url: String) {
        val context = this.activity
        if (context != null && isFragmentReady) {
            // The activity finishes only after the link launched; when no app can open it, a toast
            // is shown and the screen stays.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context.applicationContext, R.string.ujet_invalid_url_message, Toast.LENGTH_LONG).show()
                Logger.warn("Invalid url configured in external url")
                return
            }
            context.finish()
        }
    }

    override fun showRecordingPrompt() {
        val context = this.activity
        if (context != null && isFragmentReady) {
            // Show alert to confirm recording
            val message = Html.fromHtml(getString(R.string.ujet_ask_to_record_description,
                    NotificationUtils.getApplicationName(context.applicationContext))).toString()
            val title = getString(R.string.ujet_channel_title)
            val yes = getString(R.string.ujet_common_yes)
            val no = getString(R.string.ujet_common_no)
            // The answer returns under RECORDING_PROMPT_REQUEST_CODE, where the two buttons map to
            // consent true or false.
            ConfirmationDialogFragment.newInstance(MenuFragment::class.java.simpleName,
                    RECORDING_PROMPT_REQUEST_CODE, title, message, yes, no).show(parentFragmentManager,
                    "Confirmation Dialog Fragment")
        }
    }

    /**
     * Does nothing when detached or not ready. When offline, it reports NETWORK_ERROR and keeps
     * the screen open. Otherwise it finishes the activity, logs a "deflected" voicemail event if
     * the reason is non-empty, and starts the call service with the menu id and reason.
     */
    fun endCallWithDeflection(menuId: Int, reason: String?) {
        val context = this.activity
        if (context == null || !isFragmentReady) {
            return
        }

        if (permissionHelper.isDisconnected) {
            // Show network error
            ServiceProvider.provideErrorHandler(context)
                    .onError(UjetErrorCode.NETWORK_ERROR.errorCode)
            return
        }

        context.finish()
        if (!TextUtils.isEmpty(reason)) {
            ServiceProvider.provideDeflectedEventManager(context).log("deflected", reason, "voicemail")
        }
        UjetCallService.start(context, menuId, reason)
    }

    fun trackEmailDeflection(email: String?, deflectionType: String?) {
        val context = activity
        if (context == null || !isFragmentReady) {
            return
        }

        // With a deflection type, a "deflected" email event is logged first; the two-argument
        // logEmail call is made either way.
        if (!TextUtils.isEmpty(deflectionType)) {
            ServiceProvider.provideDeflectedEventManager(context).logEmail("deflected", email, deflectionType, "email")
        }
        ServiceProvider.provideDeflectedEventManager(context).logEmail(email, deflectionType)
    }

    fun trackDeflection(deflectionType: String?, channel: String?, ivrPhoneNumber: String?) {
        val context = activity
        if (context == null || !isFragmentReady) {
            return
        }

        // An empty or null IVR number selects the shorter overload, so the number is logged only
        // when present.
        if (TextUtils.isEmpty(ivrPhoneNumber)) {
            ServiceProvider.provideDeflectedEventManager(context).log("deflected", deflectionType, channel)
        } else {
            ServiceProvider.provideDeflectedEventManager(context).log("deflected", deflectionType, channel, ivrPhoneNumber)
        }
    }

    override fun deflectToEmail(email: String, emailDeflectionType: String) {
        // Logged before the email screen is pushed.
        trackEmailDeflection(email, emailDeflectionType)

        val emailFragment = EmailFragment()
        val bundle = Bundle()
        bundle.putString("customer_email", email)
        bundle.putString("email_deflection_type", emailDeflectionType)
        emailFragment.arguments = bundle
        FragmentNavigator.addFragment(this, emailFragment, EmailFragment::class.java.simpleName)
    }

    override fun deflectToExternalLink(link: String, deflectionType: String?) {
        val context = this.activity
        if (context == null || !isFragmentReady) {
            return
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        try {
            // The deflection is logged before launch, so it is recorded even when the launch then
            // fails.
            ServiceProvider.provideDeflectedEventManager(context).logExternal(link, deflectionType)
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context.applicationContext, R.string.ujet_invalid_url_message, Toast.LENGTH_LONG).show()
            Logger.warn("Invalid url configured in external deflection link")
            return
        }

        // Set that deflect link is opened
        this.externalDeflectionOpened = true
        // deflectionDelayMillis is 300000 ms, five minutes.
        handler.postDelayed({ markFinishRequested() }, deflectionDelayMillis)
    }

    private fun markFinishRequested() {
        finishRequested = true
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun restoreMenuState() {
        val context = activity
        if (context != null && isFragmentReady) {
            val preferences = context.applicationContext
                    .getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
            // With nothing saved, the id is Int.MIN_VALUE and the reason is null, and both pass
            // straight to endCallWithDeflection.
            val id = preferences.getInt("menu_id", Int.MIN_VALUE)
            val reason = preferences.getString("voice_mail_reason", null)
            endCallWithDeflection(id, reason)
        }
    }

    override fun showMenuById(menuId: Int) {
        // Pushes a child menu as a new instance carrying only the id, so its FAQ and
        // audible-message flags default to false; for id 42 the tag is "MenuFragment_42".
        FragmentNavigator.addFragment(this, newInstance(menuId), getFragmentTag(menuId))
    }

    override fun popBackStack() {
        parentFragmentManager.popBackStack()
    }

    override fun finish() {
        val activity = activity
        // Silently does nothing when detached or after state is saved.
        if (activity != null && isFragmentReady) {
            activity.finish()
        }
    }

    fun registerResultListener() {
        val fragment = this
        // The key matches MenuFragment::class.java.simpleName, which the dialogs here pass as
        // their target.
        parentFragmentManager.setFragmentResultListener("MenuFragment", this,
                FragmentResultListener { requestKey: String, result: Bundle ->
                    fragment.onFragmentResult(requestKey, result)
                })
    }

    private fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey != "MenuFragment") {
            return
        }

        // Missing ints read as 0, which matches none of the request codes.
        val requestCode = result.getInt("request_code")
        val resultCode = result.getInt("result_code")
        // For the disabled-menu alert, either button or a dismissal closes the screen.
        if (requestCode == MENU_DISABLED_CODE && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            val presenterImpl = presenter as MenuPresenterImpl
            if (presenterImpl.view.isFragmentReady) {
                presenterImpl.view.finish()
            }
        } else if (requestCode == RECORDING_PROMPT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (result.getBoolean("extras_first_button_clicked", false)) {
                    // User allowed call recording
                    (presenter as MenuPresenterImpl).onConfirmed(true)
                } else if (result.getBoolean("extras_second_button_clicked", false)) {
                    // User declined call recording
                    (presenter as MenuPresenterImpl).onConfirmed(false)
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                val presenterImpl = presenter as MenuPresenterImpl
                // A cancelled recording prompt closes the screen only once the menu has loaded and
                // the queue is open; otherwise the user stays on the menu.
                if (presenterImpl.hasMenuLoaded
                        && presenterImpl.isQueueOpen && presenterImpl.view.isFragmentReady) {
                    presenterImpl.view.finish()
                }
            }
        } else if (requestCode == EXTERNAL_DEFLECTION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The first button closes the screen without restarting the presenter.
                if (result.getBoolean("extras_first_button_clicked",
                                false)) {
                    finish()
                    return
                } else if (result.getBoolean("extras_second_button_clicked",
                                false)) {
                    val presenterImpl = presenter as MenuPresenterImpl
                    // The second button runs the deflection use case on the presenter's scheduler,
                    // with the config key and a fixed value, and reports to a DeflectionCallback.
                    presenterImpl.scheduler.execute(presenterImpl.deflectionScope,
                            DeflectionUseCase.RequestValues.create(presenterImpl.config.key, 2),
                            DeflectionCallback(presenterImpl))

                    // Finish if both VOIP and chat are on
                    if (presenterImpl.isVoipOn && presenterImpl.isChatOn) {
                        finish()
                        return
                    }
                } else {
                    // No action taken, do nothing and let user decide what to do
                    return
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                return // No action taken
            }
            // Clearing the flag makes the next onResume start the presenter normally.
            externalDeflectionOpened = false
            (presenter as MenuPresenterImpl).start()
        }
    }

    companion object {

        private const val EXTRA_MENU_ID = "menu_id"
        private const val EXTRA_FAQ_STATUS = "faq_status"
        private const val EXTRA_FETCH_AUDIBLE_MESSAGES = "fetch_audible_messages"
        /**
         * Each dialog gets its own code so onFragmentResult can tell the answers apart under one
         * result key.
         */
        private const val MENU_DISABLED_CODE = 1000
        private const val RECORDING_PROMPT_REQUEST_CODE = 1003
        private const val EXTERNAL_DEFLECTION_REQUEST_CODE = 1010

        val deflectionDelayMillis: Long = TimeUnit.MINUTES.toMillis(5)

        /**
         * Sets only the menu id, so faqStatus and fetchAudibleMessages read as false in onCreate.
         */
        fun newInstance(menuId: Int): MenuFragment {
            val fragment = MenuFragment()
            val bundle = Bundle()
            bundle.putInt(EXTRA_MENU_ID, menuId)
            fragment.arguments = bundle
            return fragment
        }

        fun getFragmentTag(menuId: Int): String {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so tags stay
            // stable; 7 gives "MenuFragment_7".
            return String.format(Locale.ENGLISH, "MenuFragment_%d", menuId)
        }
    }
}
