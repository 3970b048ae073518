/*
 * The presenter checks isFragmentReady, the permission queries and voip availability before
 * acting. The show methods display content on this screen; the deflectTo and request methods hand
 * the end user to another flow or a system prompt.
 */
package co.lorbemex.android

/** The support menu screen (MenuFragment) as its presenter drives it. */
interface MenuView {
    /**
     * The presenter checks this after each asynchronous result, and when it is false it updates
     * nothing.
     */
    val isFragmentReady: Boolean
    fun hasAudioPermission(): Boolean
    fun requestAudioPermission()
    fun hasCallPermission(): Boolean
    fun requestCallPermission()
    fun hasEmailClient(): Boolean
    fun isVoipAvailable(menuId: Double): Boolean
    fun showLoading()
    fun setNextButtonState(enable: Boolean)
    fun onMenuShown()
    fun onMenuHidden()
    fun showServerError()
    fun showMenuUpdated()
    fun showMenuDisabledAlert()
    fun showNoEmailClientError()
    /**
     * defaultIndex is never below 0; the presenter falls back to the first item when the last
     * picked menu is not among them.
     */
    fun showMenuPicker(items: List<PickerItem>, defaultIndex: Int)
    fun showMenuById(menuId: Int)
    fun showMessage(menuTitle: String?, menuContent: String?)
    fun showFaqWebPage()
    fun showPsa(psaChannelType: ChannelType, menuId: Int, voiceMailReason: String?)
    fun showPsaWithEmail(psaChannelType: ChannelType, psaEmail: String?, deflectionType: String?, emailTitle: String?)
    fun showPhoneNumberInput(createType: CallCreateType, ivrPhoneNumber: String?, deflectionType: String?)
    fun showScheduleTimePicker(useNubiaFlow: Boolean, deflectionType: String?)
    fun showRecordingPrompt()
    /**
     * reason is the data of the menu's voicemail redirection.
     */
    fun deflectToVoicemail(menuId: Int, reason: String?)
    fun deflectToChat(menuId: Int)
    fun deflectToCall(menuId: Int)
    fun deflectToEmail(email: String, emailDeflectionType: String)
    fun deflectToExternalLink(link: String, deflectionType: String?)
    fun sendEmailToSupport(email: String, menuTitle: String, deflectionType: String?)
    fun openExternalUrl(url: String)
    fun saveMenuState(menuId: Int, reason: String?)
    fun restoreMenuState()
    /**
     * The presenter passes either "granted" or "denied".
     */
    fun savePermissionStatus(permissionStatus: String)
    fun restartActivity()
    fun onBackPressed()
    fun popBackStack()
    fun finish()
}
