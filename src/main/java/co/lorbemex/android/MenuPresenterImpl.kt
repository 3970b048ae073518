package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.util.VoipAvailability
import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.LocalRepository
import java.util.Locale

/**
 * The support menu: the company's menus under [menuId] (0 is the top level) from the backend, with
 * the menu picked last time preselected. A menu with submenus opens them; a leaf is remembered as
 * the picked menu and then goes where its redirection points (a message, a phone number to call,
 * a link, a voicemail), else to its channel list. Each start also fetches the company's settings. [isVoipOn], [isChatOn] and [isQueueOpen] describe
 * the leaf picked last.
 */
class MenuPresenterImpl(
    @JvmField val config: AppConfig,
    private val apiManager: ApiManager,
    private val localRepository: LocalRepository,
    private val useCaseHandler: UseCaseHandler,
    @JvmField val view: MenuView,
    private val menuId: Int,
    private val faqStatus: Boolean,
    private val fetchAudibleMessages: Boolean,
    @JvmField val scheduler: UseCaseHandler,
    private val getCompany: GetCompany,
    private val getMenus: GetMenus,
    private val getSelectedMenu: GetSelectedMenu,
    private val getAudibleMessages: GetAudibleMessages,
    private val voipUseCase: VoipUseCase,
    private val channelUseCase: ChannelUseCase,
    @JvmField val deflectionScope: DeflectionUseCase,
    private val deflectedEventManager: DeflectedEventManager
) : MenuPresenter {

    /** Starts the call or voicemail that waited for the audio permission or the recording answer. */
    fun interface CallLauncher {
        fun launch()
    }

    /** The menus shown, in picker order; null until they load. */
    var menus: List<Menu>? = null
        private set
    var selectedIndex = -1
    var hasMenuLoaded = false
        private set
    var isVoipOn = false
        private set
    var isChatOn = false
        private set
    var isQueueOpen = false
        private set
    var callLauncher = CallLauncher {}
        private set

    override fun start() {
        if (!view.isFragmentReady) return
        view.showLoading()
        // The company's settings are fetched again each time, for the screens after the menu.
        apiManager.getCompany(ResponseCallback(object : TaskCallback<Company> {
            override fun onTaskSuccess(result: Company) {
                localRepository.company = result
            }

            override fun onTaskFailure() {}
        }))
        useCaseHandler.execute(getMenus, GetMenus.RequestValues(Locale.getDefault().language, menuId), object : UseCase.Callback {
            override fun onSuccess(response: Any?) {
                showMenus((response as GetMenus.Response).menus)
            }

            override fun onError() {
                if (view.isFragmentReady) view.showServerError()
            }
        })
    }

    private fun showMenus(loaded: List<Menu>) {
        if (!view.isFragmentReady) return
        if (loaded.isEmpty()) {
            // A submenu the backend no longer has goes back to its parent; an empty tree closes.
            if (menuId != 0) {
                view.showMenuUpdated()
                view.popBackStack()
            } else {
                view.showMenuDisabledAlert()
            }
            return
        }
        menus = loaded
        hasMenuLoaded = true
        useCaseHandler.execute(getSelectedMenu, GetSelectedMenu.RequestValues(), object : UseCase.Callback {
            override fun onSuccess(response: Any?) {
                val selectedId = (response as Menu?)?.id
                selectedIndex = loaded.indexOfFirst { it.id == selectedId }.coerceAtLeast(0)
                if (!view.isFragmentReady) return
                view.showMenuPicker(loaded.map { PickerItem(it.id, it.name) }, selectedIndex)
                view.setNextButtonState(true)
            }

            override fun onError() {
                onSuccess(null)
            }
        })
    }

    /** Next without a menu to pick: the menus are loaded again. */
    fun onNextWithoutSelection() {
        start()
    }

    fun onMenuSelected(menu: Menu) {
        if (!menu.isLeaf) {
            view.showMenuById(menu.id)
            return
        }
        localRepository.selectedMenu = menu
        useCaseHandler.execute(channelUseCase, ChannelUseCase.RequestValues(menu), object : UseCase.Callback {
            override fun onSuccess(response: Any?) {
                val channels = (response as ChannelUseCase.Response).channels
                isChatOn = channels.any { it is ChatChannel }
                isQueueOpen = channels.isNotEmpty()
                useCaseHandler.execute(voipUseCase, VoipUseCase.RequestValues(menu), object : UseCase.Callback {
                    override fun onSuccess(response: Any?) {
                        isVoipOn = response == true && view.isVoipAvailable(VoipAvailability.CALL_SPEED)
                        if (view.isFragmentReady) deflect(menu, channels)
                    }

                    override fun onError() {
                        isVoipOn = false
                        if (view.isFragmentReady) deflect(menu, channels)
                    }
                })
            }

            override fun onError() {
                if (view.isFragmentReady) view.showServerError()
            }
        })
    }

    private fun deflect(menu: Menu, channels: List<Channel>) {
        val redirect = menu.redirect
        when {
            redirect != null && redirect.isMessage -> view.showMessage(menu.name, redirect.data)
            redirect != null && redirect.isUrl && !redirect.data.isNullOrEmpty() -> view.deflectToExternalLink(redirect.data, "url")
            redirect != null && redirect.isPhone ->
                if (view.hasCallPermission()) onPermissionGranted(menu) else view.requestCallPermission()
            redirect != null && redirect.isVoicemail -> {
                callLauncher = CallLauncher { view.deflectToVoicemail(menu.id, redirect.data) }
                if (view.hasAudioPermission()) view.showRecordingPrompt() else view.requestAudioPermission()
            }
            channels.isEmpty() -> view.showMenuDisabledAlert()
            else -> view.deflectToChat(menu.id)
        }
    }

    /** The call permission came for a menu that redirects to a phone number: the end user's number is asked next. */
    fun onPermissionGranted(menu: Menu) {
        view.showPhoneNumberInput(CallCreateType.InAppIvrCall, menu.redirect?.data, null)
    }

    /** The end user's answer to the recording prompt is kept, then the waiting call goes on. */
    fun onConfirmed(recordingAllowed: Boolean) {
        view.savePermissionStatus(if (recordingAllowed) "granted" else "denied")
        callLauncher.launch()
    }
}
