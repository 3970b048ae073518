/*
 * Collects the end user's phone number before a call is created and forwards each input event to a
 * PhoneNumberInputPresenterImpl, which onCreate builds from the fragment arguments. The fragment
 * implements PhoneNumberInputView, so the presenter drives it back through setPhoneNumber,
 * setCountryCode, onLoadingChanged, showErrorDialog, onDone and showScheduleConfirm. The
 * region-code picker and the recording-permission confirmation both report back through one
 * fragment-result listener keyed by REQUEST_KEY and told apart by a request code. View references
 * live from onCreateView to onDestroyView, and the text watcher is attached only between onResume
 * and onPause. Instances should come from Factory.create so the call create type argument is
 * present.
 */
package co.lorbemex.android.app.call.phonenumber

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.core.os.bundleOf

import co.lorbemex.android.R
import co.lorbemex.android.Logger
import co.lorbemex.android.PhoneNumberInputPresenter
import co.lorbemex.android.PhoneNumberInputPresenterImpl
import co.lorbemex.android.PhoneNumberInputView
import co.lorbemex.android.AppConfig
import co.lorbemex.android.BaseActivity2
import co.lorbemex.android.CallCreateType
import co.lorbemex.android.CallScheduler
import co.lorbemex.android.InformInAppIvrCallMenuId
import co.lorbemex.android.Message
import co.lorbemex.android.MessageFactory
import co.lorbemex.android.MessageSerializer
import co.lorbemex.android.NotificationUtils
import co.lorbemex.android.SavePhoneNumber
import co.lorbemex.android.ScheduledCallPresenterImpl
import co.lorbemex.android.SendMessageTask
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.TaskScheduler
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.UjetFragment
import co.lorbemex.android.UjetView
import co.lorbemex.android.app.call.regionCode.RegionCodeFragment
import co.lorbemex.android.app.call.scheduled.confirm.ScheduleConfirmDialogFragment
import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton

import androidx.core.text.HtmlCompat

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class PhoneNumberInputFragment @Keep constructor() : UjetFragment(), PhoneNumberInputView {

    /**
     * Stays null if onCreate returns early, so every use goes through a safe call and becomes a
     * no-op.
     */
    private var presenter: PhoneNumberInputPresenter? = null

    /**
     * View references are non-null only while a view exists; they are assigned in onCreateView or
     * bindViews and cleared in onDestroyView.
     */
    private var nextButton: FancyButton? = null
    private var skipAndCallButton: FancyButton? = null
    private var disclaimerView: TextView? = null
    private var countryCodeView: TextView? = null
    private var phoneNumberEdit: EditText? = null

    /**
     * Picks the layout in onCreateView: InAppIvrCall gets the IVR layout, and every other value,
     * or null, gets the standard one.
     */
    private var callCreateType: CallCreateType? = null
    /**
     * Read from the arguments; Factory.create never writes this key, so getBoolean's default false
     * is what such instances see.
     */
    private var skipButtonVisible: Boolean = false
    private var phoneDeflectionType: String? = null

    /**
     * The presenter is built before the result listener is registered, so results arriving later
     * always find a presenter. A missing activity or arguments closes the whole host activity
     * instead of showing an empty screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity
        if (activity == null) {
            finish()
            return
        }

        if (arguments == null) {
            Logger.error("Call create type doesn't exists")
            finish()
            return
        }
        // A name that is not a CallCreateType constant makes valueOf throw
        // IllegalArgumentException; a missing key returns early and leaves presenter null.
        callCreateType = CallCreateType.valueOf(arguments?.getString(ARGS_CALL_CREATE_TYPE) ?: return)
        val presetIvrPhoneNumber: String? = arguments?.getString(ARGS_IVR_PHONE_NUMBER)
        skipButtonVisible = arguments?.getBoolean(ARGS_SKIP_BUTTON_VISIBILITY) ?: false
        phoneDeflectionType = arguments?.getString(ARGS_PHONE_DEFLECTION_TYPE)
        // The safe cast yields null both when the key is absent and when the stored value is not a
        // Date.
        val scheduledDateTime = arguments?.getSerializable(ARGS_SCHEDULED_DATE) as? Date

        val ujetContext = ServiceProvider.provideUjetContext(activity)
        presenter =
            PhoneNumberInputPresenterImpl(
                activity,
                ujetContext,
                LocalRepository.getInstance(activity, AppConfig.instance),
                apiManager(),
                callCreateType ?: return,
                presetIvrPhoneNumber,
                phoneDeflectionType,
                scheduledDateTime,
                this,
                ServiceProvider.provideUseCaseHandler(),
                SavePhoneNumber(ServiceProvider.providePhoneNumberRepository(activity)),
                ServiceProvider.provideGetPhoneNumber(activity),
                ServiceProvider.provideGetCompany(activity),
                ServiceProvider.provideGetSelectedMenuId(activity),
                ServiceProvider.provideGetSelectedMenu(activity),
                ServiceProvider.provideGetEndUser(activity),
                ServiceProvider.provideChooseLanguage(activity),
                InformInAppIvrCallMenuId(ServiceProvider.provideInAppIvrCallRepository(activity))
            )

        // Bound to this fragment's lifecycle, so results are delivered only while it is at least
        // started and the listener is dropped when it is destroyed.
        registerFragmentResultListener()
    }

    /**
     * Clearing first removes items already added to this menu, leaving only the exit item.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_exit, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The IVR branch builds its own view and binds the skip-and-call button; the standard
        // branch hides the description and the disclaimer, and it has no skip button.
        val view: View = if (callCreateType == CallCreateType.InAppIvrCall) {
            createInAppIvrView(inflater, container)
        } else {
            val view =
                inflater.inflate(R.layout.ujet_fragment_phone_number_input, container, false)
            view.background = ColorDrawable(ujetStyle().backgroundColor())

            val titleView = view.findViewById<TextView>(R.id.title_view)
            ThemeUtils.applyFont(ujetStyle(), titleView)
            titleView.setTextColor(ujetStyle().primaryTextColor())
            titleView.text = getString(R.string.ujet_ask_phone_number_title)

            view.findViewById<View>(R.id.description).visibility = View.GONE

            disclaimerView = view.findViewById(R.id.disclaimer)
            // disclaimerView must be assigned first because setDisclaimerVisible acts only through
            // it; in the IVR layout it stays null and the call does nothing.
            setDisclaimerVisible(false)

            bindViews(view)
            view
        }

        // Without this, onCreateOptionsMenu and onOptionsItemSelected would never be called for
        // this fragment.
        setHasOptionsMenu(true)

        return view
    }

    /**
     * Clearing the references stops a fragment on the back stack from holding its destroyed view
     * hierarchy.
     */
    override fun onDestroyView() {
        nextButton = null
        skipAndCallButton = null
        countryCodeView = null
        phoneNumberEdit = null

        super.onDestroyView()
    }

    /**
     * Removing the watcher here balances the add in onResume, so repeated pause and resume cycles
     * never stack duplicate listeners.
     */
    override fun onPause() {
        phoneNumberEdit?.removeTextChangedListener(phoneNumberTextWatcher)

        val imm = activity?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        phoneNumberEdit?.windowToken?.let { windowToken ->
            imm.hideSoftInputFromWindow(windowToken, 0)
        }

        super.onPause()
    }

    /**
     * The action bar title is the support string upper-cased in the default locale, set only when
     * the host is a BaseActivity2 with an action bar.
     */
    override fun onResume() {
        super.onResume()

        if (isAdded()) {
            val activity = activity
            if (activity is BaseActivity2) {
                val supportActionBar = activity.getSupportActionBar()
                if (supportActionBar != null) {
                    val hint = getString(R.string.ujet_common_support).uppercase(Locale.getDefault())
                    supportActionBar.title = hint
                    supportActionBar.setDisplayHomeAsUpEnabled(true)
                }
            }
        }

        // The presenter starts before the watcher is attached, so any text it sets during start
        // does not come back through onPhoneNumberChanged.
        presenter?.start()

        phoneNumberEdit?.addTextChangedListener(phoneNumberTextWatcher)
    }

    /**
     * Exit closes the host activity. Up closes it too while a fragment tagged
     * "LoadingStateFragment" sits in the parent manager, and otherwise pops one back-stack entry.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.ujet_menu_item_exit) {
            activity?.finish()
            true
        } else if (item.itemId == android.R.id.home) {
            if (parentFragmentManager.findFragmentByTag("LoadingStateFragment") != null) {
                finish()
            } else {
                goBack()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun isFragmentAdded(): Boolean = isAdded

    fun goBack() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    override fun finish() {
        activity?.finish()
    }

    /**
     * The button starts disabled in bindViews, so it becomes usable only once the presenter calls
     * this with true.
     */
    override fun setNextButtonEnabled(enabled: Boolean) {
        nextButton?.isEnabled = enabled
    }

    /**
     * Font and secondary text color are reapplied on every call, not only when the view is first
     * bound.
     */
    fun setDisclaimerVisible(visible: Boolean) {
        disclaimerView?.run {
            ThemeUtils.applyFont(ujetStyle(), this)
            setTextColor(ujetStyle().secondaryTextColor())
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Stores the status string under "recording_permission_status" in private preferences; apply
     * writes asynchronously. The values written here are "recording_permission_granted" and
     * "recording_permission_denied".
     */
    override fun onRecordingPermission(recordingPermission: String) {
        val activity = activity ?: return
        if (!isAdded()) {
            return
        }
        activity.applicationContext.getSharedPreferences(
            "co.lorbemex.android.preferences.app.internal_data",
            Context.MODE_PRIVATE
        ).edit().putString("recording_permission_status", recordingPermission)
            .apply()
    }

    /**
     * The HTML resource is parsed and flattened with toString, so markup such as bold is dropped
     * and only the text with the app name reaches the dialog.
     */
    fun showRecordingPermissionDialog() {
        val activity = activity ?: return
        if (!isAdded()) {
            return
        }
        val message: String = HtmlCompat.fromHtml(
            getString(
                R.string.ujet_ask_to_record_description,
                NotificationUtils.getApplicationName(activity.applicationContext)
            ),
            0
        ).toString()
        // The dialog answers with REQUEST_CODE_PHONE_NUMBER_INPUT under REQUEST_KEY. The result
        // listener treats the first (yes) button as granted and the second (no) as denied, and
        // both still submit the number.
        ConfirmationDialogFragment.newInstance(
            REQUEST_KEY,
            REQUEST_CODE_PHONE_NUMBER_INPUT,
            getString(R.string.ujet_channel_title),
            message,
            getString(R.string.ujet_common_yes),
            getString(R.string.ujet_common_no)
        ).show(parentFragmentManager, "Confirmation Dialog Fragment")
    }

    override fun setPhoneNumber(phoneNumber: String) {
        phoneNumberEdit?.setText(phoneNumber)
    }

    override fun setCountryCode(countryCode: String) {
        countryCodeView?.text = countryCode
    }

    override fun showErrorDialog(
        title: String?,
        errorMessage: String,
        dismissListener: (() -> Unit)?
    ) {
        if (!isAdded()) {
            return
        }
        // Undoes the busy state from onNextButtonClick or onSkipAndCallClick so the number can be
        // resubmitted, or the skip retried, after the error.
        nextButton?.isEnabled = true
        nextButton?.setIndicatorVisible(false)
        skipAndCallButton?.isEnabled = true
        // The dialog reads title, message and the error flag from its arguments; the dismiss
        // listener is handed over as a plain field on the instance.
        val errorDialog = AlertDialogFragment()
        val args = Bundle()
        args.putString("title", title)
        args.putString("message", errorMessage)
        args.putBoolean("error", true)
        errorDialog.arguments = args
        errorDialog.dismissListener = dismissListener
        errorDialog.show(parentFragmentManager, "AlertDialogFragment")
    }

    /**
     * Spinner and enabled state move in opposite directions: loading shows the indicator and
     * disables the button.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        nextButton?.setIndicatorVisible(isLoading)
        nextButton?.isEnabled = !isLoading
    }

    /** The call is made: the support activity hands it to the call service. */
    override fun onDone() {
        // With no call stored in the repository, or a host that is not a UjetView, nothing is
        // started.
        val call = LocalRepository.getInstance(requireContext(), AppConfig.instance).call ?: return
        (activity as? UjetView)?.startCallService(call.id)
    }

    /**
     * Closing the dialog is the same back-stack pop as the up button.
     */
    override fun closeDialog() {
        goBack()
    }

    /** The backend holds the callback: the company's side hears of it, and the end user sees it confirmed. */
    override fun showScheduleConfirm(phoneNumberExitCode: Int, phoneNumber: String?) {
        // Showing a dialog after the state is saved would throw IllegalStateException, so the
        // confirmation is skipped then.
        if (isAdded && !isStateSaved) {
            val call = LocalRepository.getInstance(requireContext(), AppConfig.instance).call
            // Milliseconds are truncated to whole seconds, e.g. 90500 ms becomes 90; a call with
            // no id passes null, so no chat message is sent but the dialog still appears.
            onScheduledCallConfirmed(TimeUnit.MILLISECONDS.toSeconds(ScheduledCallPresenterImpl.TIMEOUT_MILLIS).toInt(), call?.id?.toString())
        }
    }

    override fun setPhoneNumberHint(phoneNumberHint: String) {
        phoneNumberEdit?.hint = phoneNumberHint
    }

    /**
     * The request key and code travel in the picker's arguments, so its answer comes back through
     * the shared listener with request code 9.
     */
    override fun showRegionCodePicker() {
        val dialog = RegionCodeFragment().apply {
            arguments = bundleOf(
                "args_request_key" to REQUEST_KEY,
                "args_request_code" to REQUEST_CODE_REGION_CODE
            )
        }
        FragmentNavigator.addFragment(
            this,
            dialog,
            "RegionCodeFragment"
        )
    }

    /**
     * The "call_scheduled" message needs an attached activity and a non-empty call id; the
     * confirmation dialog is shown in every case where the fragment is added.
     */
    fun onScheduledCallConfirmed(callTimeout: Int, callId: String?) {
        if (!isAdded()) {
            return
        }
        val activity = this.activity
        if (activity != null && isAdded() && !callId.isNullOrEmpty()) {
            val callScheduler: CallScheduler = ServiceProvider.provideCallScheduler(activity)
            val chatROToken = callScheduler.chatROToken
            val chatApiKey = callScheduler.chatApiKey
            val message = Message.Text(
                MessageSerializer.serialize(
                    MessageFactory.createMessage(
                        "call_scheduled",
                        chatROToken,
                        chatApiKey,
                        callTimeout,
                        callId
                    )
                )
            )
            if (callScheduler.isConnected) {
                callScheduler.send(message)
            } else {
                // Not connected yet, so hand the message over after a short delay
                TaskScheduler.postDelayed(SendMessageTask(callScheduler, message), 1000L)
            }
        }
        ScheduleConfirmDialogFragment()
            .show(parentFragmentManager, "ScheduleConfirmDialogFragment")
    }

    /**
     * Shared by the country code text and its icon, so tapping either opens the picker through the
     * presenter.
     */
    private val countryCodeClickListener: View.OnClickListener =
        View.OnClickListener { presenter?.onCountryCodeClicked() }

    /**
     * Results are routed by request code. Region code 9 with RESULT_OK passes the picked code,
     * which may be null, to the presenter. Code 1005 with RESULT_OK records the permission choice
     * and submits, and RESULT_CANCELED resets the next button. A missing request_code reads as 0
     * and matches no branch.
     */
    private fun registerFragmentResultListener() {
        parentFragmentManager.setFragmentResultListener(
            REQUEST_KEY,
            this
        ) { requestKey: String, result: Bundle ->
            if (REQUEST_KEY != requestKey) {
                return@setFragmentResultListener
            }
            val requestCode: Int = result.getInt("request_code")
            val resultCode: Int = result.getInt("result_code")
            if (requestCode == REQUEST_CODE_REGION_CODE &&
                resultCode == Activity.RESULT_OK
            ) {
                val regionCode: String? = result.getString("region_code")
                presenter?.onRegionCodeSelected(regionCode)
            } else if (requestCode == REQUEST_CODE_PHONE_NUMBER_INPUT) {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (result.getBoolean("extras_first_button_clicked", false)) {
                            onRecordingPermission("recording_permission_granted")
                            presenter?.submitPhoneNumber()
                        } else if (result.getBoolean("extras_second_button_clicked", false)) {
                            onRecordingPermission("recording_permission_denied")
                            presenter?.submitPhoneNumber()
                        }
                    }
                    Activity.RESULT_CANCELED -> {
                        nextButton?.setIndicatorVisible(false)
                        nextButton?.isEnabled = true
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Only afterTextChanged reports, passing the whole Editable once each edit is applied.
     */
    private val phoneNumberTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            presenter?.onPhoneNumberChanged(s)
        }
    }

    /**
     * bindViews must run before the typeface is set, because it is what assigns phoneNumberEdit.
     */
    private fun createInAppIvrView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val view = inflater.inflate(
            R.layout.ujet_fragment_phone_number_input_in_app_ivr,
            container, false
        )
        view.background = ColorDrawable(ujetStyle().backgroundColor())

        val titleView = view.findViewById<TextView>(R.id.title_view)
        ThemeUtils.applyFont(ujetStyle(), titleView)
        titleView.setTextColor(ujetStyle().primaryTextColor())
        titleView.isAllCaps = true
        titleView.setText(R.string.ujet_ask_phone_number_title_lite)

        bindViews(view)
        phoneNumberEdit?.typeface = ujetStyle().typeface()

        val skipAndCallButton = view.findViewById<FancyButton>(R.id.skip_and_call_button)
        skipAndCallButton?.let { button ->
            ThemeUtils.applyFont(ujetStyle(), button)
            // With the value from Factory.create, false, the button is visible; true hides it.
            button.visibility = if (skipButtonVisible) View.GONE else View.VISIBLE
            button.setOnClickListener { v ->
                onSkipAndCallClick(button, v)
            }
        }
        // Kept so onNextButtonClick and showErrorDialog can disable and re-enable it; it stays
        // null in the standard layout.
        this.skipAndCallButton = skipAndCallButton

        val description = view.findViewById<TextView>(R.id.description)
        ThemeUtils.applyFont(ujetStyle(), description)
        description.setTextColor(ujetStyle().secondaryTextColor())

        return view
    }

    /**
     * Used by both layouts, so both must contain country_code_icon, phone_number_under_bar,
     * phone_number_boundary and phone_number_layout; these are non-null types, and a missing view
     * throws when it is used.
     */
    private fun bindViews(bindingView: View) {
        nextButton = bindingView.findViewById(R.id.next_button)
        nextButton?.let { button ->
            button.isEnabled = false
            button.setOnClickListener {
                onNextButtonClick(button, it)
            }
            ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), button)
        }

        val countryCodeView: TextView? = bindingView.findViewById(R.id.country_code)
        countryCodeView?.let { textView ->
            ThemeUtils.applyFont(ujetStyle(), textView)
            textView.setTextColor(ujetStyle().primaryTextColor())
            textView.setOnClickListener(countryCodeClickListener)
        }
        this.countryCodeView = countryCodeView

        val countryCodeIcon: ImageView = bindingView.findViewById(R.id.country_code_icon)
        countryCodeIcon.setColorFilter(ujetStyle().colorPrimary())
        countryCodeIcon.setOnClickListener(countryCodeClickListener)

        this.phoneNumberEdit = bindingView.findViewById(R.id.phone_number)
        phoneNumberEdit?.let { editText ->
            ThemeUtils.applyFont(ujetStyle(), editText)
        }

        val phoneNumberUnderBar: View = bindingView.findViewById(R.id.phone_number_under_bar)
        phoneNumberUnderBar.setBackgroundColor(ujetStyle().colorPrimary())

        val phoneNumberBoundary: View = bindingView.findViewById(R.id.phone_number_boundary)
        // Tapping anywhere in the boundary area focuses the field and opens the keyboard, not only
        // taps on the text itself.
        phoneNumberBoundary.setOnClickListener {
            focusPhoneNumberInput(it)
        }

        val phoneNumberLayout: LinearLayout = bindingView.findViewById(R.id.phone_number_layout)
        phoneNumberLayout.setBackgroundColor(ujetStyle().backgroundColor())
    }

    /**
     * The cursor is moved to the end, e.g. text "12345" gives selection 5, so further typing
     * appends.
     */
    private fun focusPhoneNumberInput(v: View) {
        phoneNumberEdit?.let { editText ->
            editText.requestFocus()
            editText.setSelection(editText.text.length)

            val imm = activity?.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            phoneNumberEdit?.let { imm.showSoftInput(it, 0) }
        }
    }

    /**
     * Disables both buttons and shows the spinner on the next button; showErrorDialog is what
     * turns them back on after a failure.
     */
    private fun onSkipAndCallClick(button: FancyButton, v: View) {
        nextButton?.isEnabled = false
        nextButton?.setIndicatorVisible(true)
        button.isEnabled = false
        presenter?.skipAndCall()
    }

    /**
     * Both buttons are locked while the number is submitted, which stops a second submission or a
     * skip during the request.
     */
    private fun onNextButtonClick(button: FancyButton, v: View) {
        button.isEnabled = false
        button.setIndicatorVisible(true)
        skipAndCallButton?.isEnabled = false
        presenter?.submitPhoneNumber()
    }

    /**
     * The argument keys are private, so only create can write arguments that onCreate reads back.
     */
    companion object Factory {

        private const val ARGS_CALL_CREATE_TYPE = "call_create_type"
        private const val ARGS_IVR_PHONE_NUMBER = "ivr_phone_number"
        private const val ARGS_SKIP_BUTTON_VISIBILITY = "skip_button_visibility"
        private const val ARGS_PHONE_DEFLECTION_TYPE = "phone_deflection_type"
        private const val ARGS_SCHEDULED_DATE = "scheduled_date"

        private const val REQUEST_KEY = "PhoneNumberInputFragment"
        /**
         * Both dialogs answer under the same REQUEST_KEY, so these codes are the only way the
         * listener tells them apart.
         */
        private const val REQUEST_CODE_REGION_CODE = 9
        private const val REQUEST_CODE_PHONE_NUMBER_INPUT = 1005

        /**
         * Writes only the create type, deflection type and date. The IVR phone number and skip
         * visibility keys are never written, so onCreate reads them as null and false; a null date
         * is stored as null and read back as null.
         */
        fun create(
            callCreateType: CallCreateType,
            phoneDeflectionType: String?,
            scheduledDateTime: Date?
        ): PhoneNumberInputFragment {
            val args = Bundle()
            args.putString(ARGS_CALL_CREATE_TYPE, callCreateType.name)
            args.putString(ARGS_PHONE_DEFLECTION_TYPE, phoneDeflectionType)
            args.putSerializable(ARGS_SCHEDULED_DATE, scheduledDateTime)
            return PhoneNumberInputFragment().apply { arguments = args }
        }
    }
}
