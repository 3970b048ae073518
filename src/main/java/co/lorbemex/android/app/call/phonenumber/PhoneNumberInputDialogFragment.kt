/*
 * Collects the phone number used for a call as a dialog backed by a presenter. onCreate reads the
 * call type and optional number from arguments and builds the presenter from ServiceProvider
 * dependencies. onCreateDialog then picks one of two layouts by that type and wires the widgets.
 * Clicks and text edits go to the presenter, which calls back through the PhoneNumberInputView
 * methods to update the widgets or show other dialogs. The region picker reports back through a
 * fragment result keyed by this class name, with request code 9. Widget fields are valid only
 * between onCreateDialog and onDestroyView.
 */
package co.lorbemex.android.app.call.phonenumber

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import co.lorbemex.android.AppConfig
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.CallCreateType
import co.lorbemex.android.InformInAppIvrCallMenuId
import co.lorbemex.android.Logger
import co.lorbemex.android.PhoneNumberInputPresenter
import co.lorbemex.android.PhoneNumberInputPresenterImpl
import co.lorbemex.android.PhoneNumberInputView
import co.lorbemex.android.R
import co.lorbemex.android.SavePhoneNumber
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.app.call.regionCode.RegionCodeDialogFragment
import co.lorbemex.android.app.call.scheduled.confirm.ScheduleConfirmDialogFragment
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton

internal class PhoneNumberInputDialogFragment @Keep constructor() : BaseDialogFragment(), PhoneNumberInputView {

    /**
     * Stays null when onCreate returns early, which is why every use is a safe call.
     */
    private var presenter: PhoneNumberInputPresenter? = null
    private var nextButton: FancyButton? = null
    private var skipButton: FancyButton? = null
    private var countryCodeView: TextView? = null
    private var phoneNumberInput: EditText? = null
    /**
     * Set in onCreate from the arguments and read by onCreateDialog, which runs later, to choose
     * the layout.
     */
    private var createType: CallCreateType? = null

    private val nextClickListener = View.OnClickListener { v -> onNextClicked(v) }
    private val skipClickListener = View.OnClickListener { v -> onSkipClicked(v) }
    private val countryCodeClickListener = View.OnClickListener { v -> onCountryCodeClicked(v) }
    /**
     * Only afterTextChanged is used, and it passes the whole current text on every edit. The
     * watcher is attached in onResume and detached in onPause.
     */
    private val phoneNumberWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            if (presenter != null) {
                presenter!!.onPhoneNumberChanged(s)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both early exits return before the presenter is built, so the presenter stays null.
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

        val type = arguments?.getString("call_create_type") ?: return
        // valueOf throws IllegalArgumentException if the stored string is not the exact name of a
        // CallCreateType constant.
        createType = CallCreateType.valueOf(type)

        // This value is optional; a missing key gives null, which the presenter receives as is.
        val phoneNumber = arguments?.getString("ivr_phone_number")

        // The !! on the next line relies on initUjetContext having set ujetContext from the
        // activity.
        if (this.ujetContext == null) {
            initUjetContext(activity)
        }
        val ujetContext = this.ujetContext!!
        val localRepository = LocalRepository.getInstance(activity,
            AppConfig.instance
        )
        val apiManager = apiManager()
        val callCreateType = createType ?: return
        val useCaseHandler = ServiceProvider.provideUseCaseHandler()
        val savePhoneNumber = SavePhoneNumber(
            ServiceProvider.providePhoneNumberRepository(activity)
        )
        val getPhoneNumber = ServiceProvider.provideGetPhoneNumber(activity)
        val getCompany = ServiceProvider.provideGetCompany(activity)
        val getSelectedMenuId = ServiceProvider.provideGetSelectedMenuId(activity)
        val getSelectedMenu = ServiceProvider.provideGetSelectedMenu(activity)
        val getEndUser = ServiceProvider.provideGetEndUser(activity)
        val chooseLanguage = ServiceProvider.provideChooseLanguage(activity)
        val informInAppIvrCallMenuId = InformInAppIvrCallMenuId(
            ServiceProvider.provideInAppIvrCallRepository(activity)
        )
        // The presenter gets this fragment as its view, so every later UI change comes back
        // through the override methods below.
        presenter = PhoneNumberInputPresenterImpl(activity, ujetContext, localRepository,
            apiManager, callCreateType, phoneNumber, null, null, this, useCaseHandler,
            savePhoneNumber, getPhoneNumber, getCompany, getSelectedMenuId, getSelectedMenu,
            getEndUser, chooseLanguage, informInAppIvrCallMenuId)

        // Registering with this fragment as lifecycle owner means results arrive only while it is
        // started, and the listener is dropped when it is destroyed.
        registerRegionResultListener()
    }

    private fun registerRegionResultListener() {
        parentFragmentManager.setFragmentResultListener(
            "PhoneNumberInputDialogFragment", this
        ) { requestKey, result ->
            onRegionCodeResult(requestKey, result)
        }
    }

    /**
     * Both layouts are wired here. Views that may be absent are null-checked. The background,
     * icon, under bar and boundary views are used directly, so every layout passed here must
     * contain them.
     */
    private fun setupDialogViews(dialog: Dialog) {
        val background = dialog.findViewById<View>(R.id.background)
        background.setBackgroundColor(ujetStyle().backgroundColor())

        val nextButton = dialog.findViewById<FancyButton>(R.id.next_button)
        if (nextButton != null) {
            // Starts disabled; the presenter turns it on through setNextButtonEnabled.
            nextButton.isEnabled = false
            nextButton.setOnClickListener(nextClickListener)
            ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), nextButton)
        }
        this.nextButton = nextButton

        var countryCodeView = dialog.findViewById<TextView>(R.id.country_code)
        if (countryCodeView != null) {
            ThemeUtils.applyTextStyle(ujetStyle(), countryCodeView)
            countryCodeView.setTextColor(ujetStyle().primaryTextColor())
            countryCodeView.setOnClickListener(countryCodeClickListener)
        }

        // Set tint color for country code icon
        val countryCodeIcon = dialog.findViewById<ImageView>(R.id.country_code_icon)
        countryCodeIcon.setColorFilter(ujetStyle().colorPrimary())
        countryCodeIcon.setOnClickListener(countryCodeClickListener)

        this.countryCodeView = countryCodeView

        var phoneNumberInput = dialog.findViewById<EditText>(R.id.phone_number)
        if (phoneNumberInput != null) {
            ThemeUtils.applyTextStyle(ujetStyle(), phoneNumberInput)
        }

        val phoneNumberUnderBar = dialog.findViewById<View>(R.id.phone_number_under_bar)
        phoneNumberUnderBar.setBackgroundColor(ujetStyle().colorPrimary())

        val phoneNumberBoundary = dialog.findViewById<View>(R.id.phone_number_boundary)
        // Tapping anywhere in the boundary area focuses the input and opens the keyboard.
        phoneNumberBoundary.setOnClickListener{view -> focusPhoneNumberInput(view)}
        this.phoneNumberInput = phoneNumberInput
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog
        // Only the in-app IVR layout has the skip button and description. With the other layout
        // skipButton stays null, and the calls made on it become no-ops.
        if (createType === CallCreateType.InAppIvrCall) {
            dialog = dialogBuilder()
                    .apply { layoutResId = R.layout.ujet_dialog_ask_phone_number_for_in_app_ivr }
                    .title(R.string.ujet_ask_phone_number_title_lite)
                    .apply {
                        titleGravity = Gravity.CENTER
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    .useDefaultDialogPadding(true)
                    .build()

            setupDialogViews(dialog)
            // The input typeface is set only for this layout.
            phoneNumberInput?.typeface = ujetStyle().typeface()

            var skipButton = dialog.findViewById<FancyButton>(R.id.skip_and_call_button)
            if (skipButton != null) {
                ThemeUtils.applySecondaryButtonStyle(ujetStyle(), skipButton)
                skipButton.setOnClickListener(skipClickListener)
            }
            this.skipButton = skipButton

            val description = dialog.findViewById<TextView>(R.id.description)
            ThemeUtils.applyTextStyle(ujetStyle(), description)
            description.setTextColor(ujetStyle().secondaryTextColor())
        } else {
            dialog = dialogBuilder()
                    .apply {
                        titleGravity = Gravity.CENTER
                        layoutResId = R.layout.ujet_dialog_ask_phone_number
                    }
                    .title(R.string.ujet_ask_phone_number_title)
                    .message(R.string.ujet_ask_phone_number_description)
                    .apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                    .useDefaultDialogPadding(true)
                    .build()

            setupDialogViews(dialog)
        }

        return dialog
    }

    /**
     * This presenter callback and the two other empty ones below have no effect in this dialog.
     */
    override fun onDone() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        nextButton = null
        skipButton = null
        countryCodeView = null
        phoneNumberInput = null
    }

    override fun onPause() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden before pausing, and the watcher is detached so edits while paused
        // are not reported.
        phoneNumberInput?.windowToken?.let { imm.hideSoftInputFromWindow(it, 0) }
        phoneNumberInput?.removeTextChangedListener(phoneNumberWatcher)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // start() runs before the watcher is attached, so any text the presenter sets through
        // setPhoneNumber during start does not come back as onPhoneNumberChanged.
        presenter?.start()
        phoneNumberInput?.addTextChangedListener(phoneNumberWatcher)
    }

    /**
     * @param requestKey the key for the request that was completed
     * @param result     the bundle of data passed from the sender
     */
    private fun onRegionCodeResult(requestKey: String, result: Bundle) {
        // Missing ints read as 0, so a result without request_code or with a cancel result
        // (RESULT_CANCELED is 0) never reaches the presenter. Example: request_code 9 with
        // RESULT_OK (-1) passes; request_code 9 with result_code 0 returns.
        if (requestKey == "PhoneNumberInputDialogFragment") {
            val requestCode = result.getInt("request_code")
            val resultCode = result.getInt("result_code")
            val regionCode = result.getString("region_code")
            // 9 is the request code the region code picker is opened with
            if (requestCode != 9 ||
                resultCode != Activity.RESULT_OK) {
                return
            }
            // regionCode may be null if the key was absent.
            presenter?.onRegionCodeSelected(regionCode)
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    /**
     * This pops the parent back stack, while finish closes the whole host activity.
     */
    override fun closeDialog() {
        parentFragmentManager.popBackStack()
    }

    override fun finish() {
        activity?.finish()
    }

    override fun showScheduleConfirm(phoneNumberExitCode: Int, phoneNumber: String?) {
        // Showing after onSaveInstanceState would make the underlying commit throw
        // IllegalStateException, so the dialog is skipped in that state.
        if (isAdded && !isStateSaved) {
            ScheduleConfirmDialogFragment().show(parentFragmentManager,
                "ScheduleConfirmDialogFragment")
        }
    }

    override fun showRegionCodePicker() {
        if (isAdded) {
            val dialogFragment = RegionCodeDialogFragment()
            // These are the same key and code that registerRegionResultListener and
            // onRegionCodeResult match against.
            dialogFragment.arguments = bundleOf(
                    "args_request_key" to "PhoneNumberInputDialogFragment",
                    "args_request_code" to 9
            )

            dialogFragment.show(parentFragmentManager, "RegionCodeDialogFragment")
        }
    }

    override fun isFragmentAdded(): Boolean {
        return isAdded
    }

    override fun onRecordingPermission(recordingPermission: String) {
    }

    override fun setPhoneNumber(phoneNumber: String) {
        phoneNumberInput?.setText(phoneNumber)
    }

    override fun setCountryCode(countryCode: String) {
        countryCodeView?.text = countryCode
    }

    override fun setPhoneNumberHint(phoneNumberHint: String) {
        phoneNumberInput?.hint = phoneNumberHint
    }

    override fun showErrorDialog(title: String?, message: String,
                                 positiveButtonCallback: (() -> Unit)?) {
        if (!isAdded) {
            return
        }

        // This undoes the lockout from onNextClicked and onSkipClicked so the user can retry after
        // the error.
        nextButton?.isEnabled = true
        nextButton?.setIndicatorVisible(false)
        skipButton?.isEnabled = true

        val errorDialog = AlertDialogFragment()

        val bundle = Bundle()
        // Only the message and an error flag go to the alert, so title and positiveButtonCallback
        // do not reach it.
        bundle.putString("message", message)
        bundle.putBoolean("error", true)
        errorDialog.arguments = bundle

        errorDialog.show(parentFragmentManager, "AlertDialogFragment")

    }

    override fun setNextButtonEnabled(enabled: Boolean) {
        nextButton?.isEnabled = enabled
    }

    private fun onNextClicked(v: View) {
        // Both buttons are disabled before submitting so a second tap cannot send twice. They come
        // back through showErrorDialog or setNextButtonEnabled.
        nextButton?.isEnabled = false
        nextButton?.setIndicatorVisible(true)
        skipButton?.isEnabled = false
        presenter?.submitPhoneNumber()
    }

    /**
     * This uses the same double-tap lockout as onNextClicked, but asks the presenter to call
     * without submitting the entered number.
     */
    private fun onSkipClicked(v: View) {
        nextButton?.isEnabled = false
        nextButton?.setIndicatorVisible(true)
        skipButton?.isEnabled = false
        presenter?.skipAndCall()
    }

    private fun onCountryCodeClicked(v: View) {
        presenter?.onCountryCodeClicked()
    }

    private fun focusPhoneNumberInput(v: View) {
        phoneNumberInput?.requestFocus()
        // This puts the cursor at the end of the existing text; a null input gives position 0.
        phoneNumberInput?.setSelection(phoneNumberInput?.length() ?: 0)
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        phoneNumberInput?.let { imm.showSoftInput(it, 0) }
    }
}
