/*
 * Screen-side operations for the channel list: header text and channel rendering, wait-time and
 * loading updates, the disabled, updated and connectivity notices, permission and recording-prompt
 * steps, and navigation to the chat, voicemail, phone input, scheduling, email, announcement,
 * message and link screens.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

/** The channel list of a picked menu (ChannelFragment) as its presenter drives it. */
interface ChannelView {
    fun isFragmentAdded(): Boolean
    fun setTitleAndDescription(title: String?, description: String?)
    fun setChannelDescription(text: String?, channelType: ChannelType?)
    fun renderChannels(enabledChannels: List<Channel>, isEnable: Boolean, isSmall: Boolean)
    fun updateChatWaitTime(waitTime: Int)
    fun updateInstantCallWaitTime(waitTime: Int)
    fun onLoadingResponse(response: GetMenus.Response)
    fun showLoadingState(channelType: ChannelType)
    fun showMenuDisabled()
    fun showMenuUpdated()
    fun showInsufficientConnectivity()
    fun showNoEmailClientToast()
    fun showAudioPermissionDenied()
    /**
     * Takes a speed threshold. The presenter passes VoipAvailability.CALL_SPEED and treats false
     * as insufficient connectivity.
     */
    fun isVoipAvailable(value: Double): Boolean
    fun hasEmailClient(): Boolean
    fun requestPermissions(permissions: Array<String>)
    fun showRecordingPrompt()
    /**
     * The presenter passes "granted" or "denied".
     */
    fun saveRecordingPermission(recordingPermission: String)
    /**
     * The presenter passes "voicemail" as the reason when the end user picks voicemail from the
     * list.
     */
    fun saveMenuSelection(menuId: Int, voicemailReason: String?)
    fun restoreVoicemailSelection()
    fun startChatService(menuId: Int)
    fun startVoicemail(menuId: Int, voicemailReason: String?)
    fun showScheduleTimePicker(useActivity: Boolean, deflectionType: String?)
    /**
     * The presenter passes null for an instant callback and the channel's number for an IVR call;
     * deflectionType may be null.
     */
    fun showPhoneNumberInput(callCreateType: CallCreateType, ivrPhoneNumber: String?, deflectionType: String?)
    fun showPhoneNumberInputWithSkip(callCreateType: CallCreateType, ivrPhoneNumber: String?, isSkipButtonVisible: Boolean, deflectionType: String?)
    fun showEmailFragment(email: String, deflectionType: String?)
    fun sendEmail(email: String, subject: String?, deflectionType: String?)
    /**
     * The presenter sets voicemailReason only for the voicemail channel type.
     */
    fun showPsaFragment(channelType: ChannelType, menuId: Int, voicemailReason: String?)
    fun showPsaFragmentWithEmail(channelType: ChannelType, email: String, deflectionType: String?, emailTitle: String?)
    fun showMessageFragment(title: String?, message: String?)
    fun openUrl(url: String)
    fun openExternalLink(url: String, deflectionType: String?)
    fun restartActivity()
    fun popBackStack()
    fun finish()
}
