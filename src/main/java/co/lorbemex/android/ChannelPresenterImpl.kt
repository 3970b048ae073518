/*
 * Loading runs as chained use cases. start resolves the menu from the deep-link key or the stored
 * selection, findMenu fetches the menu's path and saves it, and show keeps the menu and its
 * enabled channels as the state that later taps and queries read. A failure, a missing menu or an
 * empty channel list all lead to showMenuDisabled. That sets menuDisabled, so confirming the alert
 * closes the screen. Chat and voicemail go through open, which can insert the announcement step
 * first.
 */
package co.lorbemex.android

import android.Manifest
import androidx.fragment.app.Fragment
import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLink
import co.lorbemex.android.clean.util.VoipAvailability
import co.lorbemex.android.data.LocalRepository
import java.util.Locale

/**
 * The channel list of the picked menu (or, [isFromDeepLink], of the menu the host named by its
 * key, looked up in the backend's tree). A picked channel starts its communication, after the
 * company's announcement when there is one: chat, a callback or phone call (the number is asked
 * next), a scheduled call, a voicemail (after the microphone permission and the recording prompt),
 * an email to support or an external link.
 */
class ChannelPresenterImpl(
    private val config: AppConfig,
    private val view: ChannelView,
    private val ujetContext: UjetContext,
    private val localRepository: LocalRepository,
    private val apiManager: ApiManager,
    private val eventListener: ChannelEventListener,
    private val useCaseHandler: UseCaseHandler,
    private val getCompany: GetCompany,
    private val getMenus: GetMenus,
    private val getMenuPath: GetMenuPath,
    private val getSelectedMenu: GetSelectedMenu,
    private val getAudibleMessages: GetAudibleMessages,
    private val deflectedEventManager: DeflectedEventManager,
    private val saveSelectedMenu: SaveSelectedMenu,
    private val fragment: Fragment,
    private val isFromDeepLink: Boolean
) : ChannelPresenter {

    private var menu: Menu? = null
    private var channels: List<Channel> = emptyList()
    private var menuDisabled = false

    /**
     * Falls back to the device locale's language when the context has none.
     */
    private val language: String
        get() = ujetContext.language ?: Locale.getDefault().language

    override fun start() {
        if (!view.isFragmentAdded()) return
        if (isFromDeepLink) {
            // A deep link passes menu id 0 together with the context's menu key.
            findMenu(GetMenuPath.RequestValues(language, 0, ujetContext.menuKey))
        } else {
            useCaseHandler.execute(getSelectedMenu, GetSelectedMenu.RequestValues(), object : UseCase.Callback {
                override fun onSuccess(response: Any?) {
                    // No stored selection counts as a disabled menu.
                    val selected = response as Menu?
                    if (selected == null) showMenuDisabled() else findMenu(GetMenuPath.RequestValues(language, selected.id))
                }

                override fun onError() {
                    showMenuDisabled()
                }
            })
        }
    }

    /** The menu as the backend has it now, with its path as the title; one it no longer has is disabled. */
    private fun findMenu(requestValues: GetMenuPath.RequestValues) {
        useCaseHandler.execute(getMenuPath, requestValues, object : UseCase.Callback {
            override fun onSuccess(response: Any?) {
                val found = response as GetMenuPath.Response?
                if (found == null) {
                    showMenuDisabled()
                    return
                }
                // The found menu is saved without a callback, and show does not wait for the save.
                useCaseHandler.execute(saveSelectedMenu, SaveSelectedMenu.RequestValues(found.menu))
                show(found.menu, found.path)
            }

            override fun onError() {
                showMenuDisabled()
            }
        })
    }

    private fun showMenuDisabled() {
        if (!view.isFragmentAdded()) return
        // Set before the notice is shown, so onAlertConfirmed then closes the screen.
        menuDisabled = true
        view.showMenuDisabled()
    }

    private fun show(menu: Menu, path: String) {
        if (!view.isFragmentAdded()) return
        this.menu = menu
        // The channels are kept for isVoicemailAvailable; a menu with no enabled channel is
        // handled as disabled.
        channels = menu.channels.computeEnabledChannels()
        if (channels.isEmpty()) {
            showMenuDisabled()
            return
        }
        // The menu's path becomes the title, and its name becomes the channel description.
        view.setTitleAndDescription(path, null)
        view.setChannelDescription(menu.name, null)
        view.renderChannels(channels, false, false)
    }

    override fun onChannelSelected(channel: Channel) {
        // Taps that come before a menu is shown are ignored.
        val menu = menu ?: return
        when (channel) {
            is ChatChannel -> open(ChannelType.CHAT) { eventListener.startChatService(menu.id) }
            is EmailChannel -> {
                val email = channel.email
                // With no address or no mail app, a toast appears. Otherwise the email goes out
                // with the menu name as its subject.
                if (email.isNullOrEmpty() || !view.hasEmailClient()) view.showNoEmailClientToast() else view.sendEmail(email, menu.name, null)
            }
            is VoiceCallbackChannel -> view.showPhoneNumberInput(CallCreateType.Instant, null, null)
            is VoiceCallTextChannel -> view.showPhoneNumberInput(CallCreateType.InAppIvrCall, channel.voiceCallChannel.value, null)
            is VoiceCallDeflectionChannel -> view.showScheduleTimePicker(false, null)
            is VoiceCallUploadChannel ->
                if (PermissionUtils.hasPermissions(fragment.activity)) view.showRecordingPrompt()
                else view.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO))
        }
    }

    /** The company's announcement comes first when it has one; it then opens the channel itself. */
    private fun open(channelType: ChannelType, start: () -> Unit) {
        val menu = menu ?: return
        useCaseHandler.execute(getCompany, GetCompany.RequestValues(), object : UseCase.Callback {
            override fun onSuccess(response: Any?) {
                if (!view.isFragmentAdded()) return
                // A null company or an empty announcement starts the channel at once. The
                // announcement screen gets the voicemail reason only for voicemail.
                if ((response as Company?)?.getPsa().isNullOrEmpty()) start()
                else view.showPsaFragment(channelType, menu.id, if (channelType == ChannelType.VOICEMAIL) VOICEMAIL_REASON else null)
            }

            override fun onError() {
                // If the company lookup fails, the announcement is skipped and the channel still
                // starts.
                start()
            }
        })
    }

    override fun onLinkSelected(link: ExternalDeflectionLink) {
        view.openExternalLink(link.url, "external_link")
    }

    override fun isInsufficientConnectivity(): Boolean {
        val menu = menu ?: return false
        // Returns false before a menu is shown. Otherwise, connectivity counts as insufficient
        // when VoIP is not available at the call-speed threshold.
        return !view.isVoipAvailable(VoipAvailability.CALL_SPEED)
    }

    /**
     * Before show, the list is empty, so this is false.
     */
    override fun isVoicemailAvailable(): Boolean = channels.any { it is VoiceCallUploadChannel }

    override fun onAlertConfirmed() {
        // Alerts other than the disabled-menu notice leave the screen open.
        if (menuDisabled) view.finish()
    }

    override fun setRecordingAllowed(allowed: Boolean) {
        val menu = menu ?: return
        // allowed only decides the saved value, "granted" or "denied"; voicemail proceeds in both
        // cases.
        view.saveRecordingPermission(if (allowed) "granted" else "denied")
        // The selection is saved before open, so it is stored whichever screen comes next.
        view.saveMenuSelection(menu.id, VOICEMAIL_REASON)
        open(ChannelType.VOICEMAIL) { eventListener.startVoicemail(menu.id, VOICEMAIL_REASON) }
    }

    override fun onRecordingDenied() {}

    override fun onPermissionsResult() {
        // After the permission dialog the permission is checked again: if granted, the recording
        // prompt appears; if not, the denial notice.
        if (PermissionUtils.hasPermissions(fragment.activity)) view.showRecordingPrompt() else view.showAudioPermissionDenied()
    }

    private companion object {
        /** The reason a voicemail picked from the channel list is reported under. */
        const val VOICEMAIL_REASON = "voicemail"
    }
}
