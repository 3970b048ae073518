/*
 * Screen operations called by PhoneNumberInputPresenterImpl. The presenter checks isFragmentAdded
 * before each other method it calls, so implementations can expect to be attached when those run.
 */
package co.lorbemex.android

/** The phone-number screen, as its presenter drives it. */
interface PhoneNumberInputView {
    fun isFragmentAdded(): Boolean
    fun setCountryCode(countryCode: String)
    fun setPhoneNumber(phoneNumber: String)
    fun setPhoneNumberHint(phoneNumberHint: String)
    fun setNextButtonEnabled(enabled: Boolean)
    fun showRegionCodePicker()
    fun showErrorDialog(title: String?, message: String, positiveButtonCallback: (() -> Unit)?)
    fun showScheduleConfirm(phoneNumberExitCode: Int, phoneNumber: String?)
    fun onLoadingChanged(isLoading: Boolean)
    fun onRecordingPermission(recordingPermission: String)
    fun onDone()
    fun closeDialog()
    fun finish()
}
