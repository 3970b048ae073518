/*
 * A view contract: the presenter switches what the screen shows through the show* methods, reads
 * the screen's and the running services' state through the is* queries, and hands off to the chat,
 * call, scheduled-call and CSAT screens through the open* methods.
 */
package co.lorbemex.android

/** The support home screen (UjetActivity) as its presenter drives it. */
interface UjetView {
    fun checkPhonePermissionAndStartIvr()
    fun showLoadingState(channelType: ChannelType, fetchMenuDetails: Boolean)
    fun showEntry()
    fun showMenu(faqStatus: Boolean, fetchAudibleMessages: Boolean)
    fun showPhoneNumberInput(callCreateType: CallCreateType)
    fun showChannel(fetchMenuDetails: Boolean)
    fun showWebPage()
    fun showPsa()
    fun setActionBarTitle(title: String?): Boolean
    fun isOnRootScreen(): Boolean
    fun isEmpty(): Boolean
    fun isActiveUi(): Boolean
    fun isChatServiceRunning(): Boolean
    fun isCallServiceRunning(): Boolean
    fun isIvrServiceRunning(): Boolean
    fun openChat()
    fun openCallScreen()
    fun openScheduledCall()
    fun openCsat()
    fun startCallService(callId: Int)
    fun stopIvrCallService()
    fun showError(code: Int, message: String?)
    fun onReset()
}
