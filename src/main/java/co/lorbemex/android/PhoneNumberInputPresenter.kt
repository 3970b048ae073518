/*
 * Actions the phone-number screen forwards to its presenter.
 */
package co.lorbemex.android

interface PhoneNumberInputPresenter {
    fun start()
    fun onPhoneNumberChanged(phoneNumber: CharSequence)
    fun onCountryCodeClicked()
    fun onRegionCodeSelected(regionCode: String?)
    fun submitPhoneNumber()
    fun skipAndCall()
}
