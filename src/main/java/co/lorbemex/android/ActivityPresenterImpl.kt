package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository
import java.util.Date

/**
 * The support home's routing. A call or chat in progress is reopened; a call id from a deep link
 * or the phone network starts the in-app IVR companion; a callback the user scheduled opens its
 * screen; otherwise the home begins (IVR phone number, the host's direct menu, the menu, or the
 * entry screen). A new communication state ([newCommStateOverride] or the launch's) leaves the
 * companion behind and begins the home anew.
 */
class ActivityPresenterImpl(
    @JvmField val view: UjetView,
    private val authProvider: UjetRequestListener?,
    private val localRepository: LocalRepository,
    private val config: AppConfig,
    private val sessionHelper: SessionHelper,
    private val navigationHelper: NavigationHelper,
    private val phoneNumberRepository: PhoneNumberRepository,
    private var callId: Int?,
    private var isDeepLink: Boolean?,
    private val ivrMode: Boolean?,
    private val newCommState: Boolean?
) : ActivityPresenter {

    /** Set when the home is brought to the front again with a new state. */
    var newCommStateOverride: Boolean? = null

    fun setCallParams(callId: Int?, isDeepLink: Boolean?) {
        this.callId = callId
        this.isDeepLink = isDeepLink
    }

    override fun start() {
        if (!view.isActiveUi()) return
        if (authProvider == null) {
            view.showError(UjetErrorCode.AUTHENTICATION_ERROR.errorCode, UjetErrorCode.AUTHENTICATION_ERROR.message)
            return
        }
        val newState = newCommStateOverride ?: newCommState ?: false
        newCommStateOverride = null
        if (newState) {
            if (view.isIvrServiceRunning()) view.stopIvrCallService()
        } else if (view.isChatServiceRunning()) {
            view.openChat()
            return
        } else if (view.isCallServiceRunning()) {
            view.openCallScreen()
            return
        }
        if (callId != null) {
            callId = null
            if (!view.isIvrServiceRunning()) view.checkPhonePermissionAndStartIvr()
            return
        }
        val scheduledTime = localRepository.scheduledTime
        if (!newState && scheduledTime != null && scheduledTime.after(Date())) {
            view.openScheduledCall()
            return
        }
        if (!newState && !view.isEmpty()) return
        view.setActionBarTitle(config.companyName)
        when {
            ivrMode == true && phoneNumberRepository.phoneNumber == null ->
                view.showPhoneNumberInput(CallCreateType.InAppIvrCall)
            ivrMode == true -> view.checkPhonePermissionAndStartIvr()
            sessionHelper.hasDirectMenu() -> view.showChannel(true)
            navigationHelper.skipsEntry() -> view.showMenu(false, true)
            else -> view.showEntry()
        }
    }
}
