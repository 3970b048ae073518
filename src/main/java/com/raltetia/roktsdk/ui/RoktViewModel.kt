/*
 * Drives one placement screen: the UI sends UiAction values to handleEvents, which loads a
 * placement experience, keeps the current offer index and custom state in saved state, and emits
 * SdkViewState through emitCurrentViewState plus one-shot Effects for opening links, closing and
 * completion. Along the way it posts signal events through postSessionEvent under layoutModel's
 * session id, posts diagnostics, and notifies partner listeners and the execute callback.
 * layoutModel and plugin are set by a layout load, and uiModel and breakpoint must also be set
 * before any view state is emitted or navigation runs. An opened response link is tracked in
 * currentSession, and CustomTabClosed or resume then continue offer navigation.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.saveable
import callbacks.EventParams
import callbacks.ResumeRegistry
import callbacks.Resumable
import com.raltetia.core.di.AssistedViewModelFactory
import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.core.model.placement.toEventType
import com.raltetia.core.models.InitState
import com.raltetia.core.models.SdkConfig
import com.raltetia.core.ui.BaseViewModel
import com.raltetia.core.ui.BoundingBoxWarningType
import com.raltetia.core.ui.LinkTarget
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.ActionUiModel
import com.raltetia.core.uimodel.BottomSheetUiModel
import com.raltetia.core.uimodel.BreakPointUiModel
import com.raltetia.core.uimodel.ElementUiModel
import com.raltetia.core.uimodel.OverlayUiModel
import com.raltetia.core.uimodel.ResponseOptionUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.clampViewableIndex
import com.raltetia.core.uimodel.toSignalType
import com.raltetia.core.utilities.CoreUtils
import com.raltetia.data.api.AttributesRepository
import com.raltetia.data.api.DiagnosticRepository
import com.raltetia.data.api.EventRepository
import com.raltetia.data.api.SignalTimeOnSiteRepository
import com.raltetia.data.api.TimingsRepository
import com.raltetia.roktsdk.ApplicationStateRepository
import com.raltetia.roktsdk.DeviceConfigurationProvider
import com.raltetia.roktsdk.ExecuteLifeCycleObserver
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktEvent
import com.raltetia.roktsdk.RoktEventListener
import com.raltetia.roktsdk.RoktSdkContract.Effect
import com.raltetia.roktsdk.RoktSdkContract.SdkViewState
import event.EventAttribute
import layout.model.PlacementExperience
import plugin.model.Plugin
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements LayoutCloseHandler so a closable placement can be closed through closeLayout, and
 * Resumable so that returning after an opened response link continues navigation through resume.
 */
@Suppress("TooManyFunctions", "LongParameterList")
internal class RoktViewModel(
    private val roktLayoutRepository: AttributesRepository,
    private val eventRepository: EventRepository,
    private val roktSignalTimeOnSiteRepository: SignalTimeOnSiteRepository,
    private val roktDiagnosticRepository: DiagnosticRepository,
    private val timingsRepository: TimingsRepository,
    private val roktSdkConfig: SdkConfig,
    private val deviceConfigurationProvider: DeviceConfigurationProvider,
    val applicationStateRepository: ApplicationStateRepository,
    val partnerInfo: PartnerDataInfo,
    val pluginId: String,
    val fontFamilyStore: EventParams,
    private val roktEventCallback: Rokt.RoktEventCallback? = null,
    private val lifeCycleObserver: ResumeRegistry,
    private val executeLifeCycleObserver: ExecuteLifeCycleObserver,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel<UiAction, SdkViewState, Effect>(),
    LayoutCloseHandler,
    Resumable {

    /**
     * Index of the offer being shown, saved through SavedStateHandle so it survives recreation. It
     * can move one past the last slot, for example after OfferDismissed on the last offer or
     * incrementOfferIfRequired on a one-off placement.
     */
    internal var currentOffer: Int by savedStateHandle.saveable { mutableStateOf(0) }
        private set
    /**
     * Starts as a single entry of one. It is passed with a breakpoint index to clampViewableIndex
     * to get the step for next or previous navigation.
     */
    internal var viewableItems: List<Int> = listOf(NEXT_OFFER)
    /**
     * Read into every ScreenConfig. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var breakpoint: Map<BreakPointUiModel, Int>
    /**
     * Makes the partner's onLoad fire only on the first HideOffers, even after recreation from
     * saved state.
     */
    private var isLoadEventSent: Boolean by savedStateHandle.saveable { mutableStateOf(false) }
    /**
     * Makes timings reset, record and fetch only on the first FirstOfferLoaded.
     */
    private var isTimingsEventSent: Boolean by savedStateHandle.saveable { mutableStateOf(false) }
    /**
     * Set by onPositiveEventHandler so FirstPositiveEngagement goes out only on the first positive
     * response.
     */
    private var didSendFirstPositiveEvent: Boolean by savedStateHandle.saveable { mutableStateOf(false) }
    /**
     * Filled by SetCustomState, where a repeated key overwrites the old value, and passed whole
     * into every ScreenConfig.
     */
    private val customStateMap: MutableMap<String, Int> by savedStateHandle.saveable {
        mutableStateOf(mutableMapOf<String, Int>())
    }
    /**
     * Given to the partner's RoktEventCallback with FirstPositiveEngagement, so attributes the
     * partner sends back are posted through sendAttributes.
     */
    private val roktEventHandler: Rokt.RoktEventHandler
    /**
     * Holds what the user last opened: the ResponseOptionUiModel of a URL response, or the url
     * string from UrlSelection. Only the first kind triggers time-on-site handling or offer
     * advancement.
     */
    private val currentSession = AtomicReference<Any>()
    /**
     * Once set, later sendUnload calls do nothing, so completion followed by onCleared reports
     * FINISHED to the callback once.
     */
    private val isUnloadSent = AtomicBoolean(false)
    /**
     * Copied from LoadLayoutExperience or LoadSavedLayout and carried in each ScreenConfig.
     */
    internal val isDarkModeEnabled = AtomicBoolean(false)

    /**
     * Whether this is an OverlayUiModel or BottomSheetUiModel decides the dismissal reason on
     * completion and whether this view model is registered as closable.
     */
    internal lateinit var uiModel: ElementUiModel
    /**
     * Set to the first plugin of a loaded experience. Its slotLayouts bound every offer index, and
     * its name and token label dismissal, activation and load signals.
     */
    internal lateinit var plugin: Plugin
    /**
     * Set from any non-null experience, even one without plugins. Its sessionId is both the
     * session and the parent id of every posted event.
     */
    internal lateinit var layoutModel: PlacementExperience

    /**
     * Looked up again on every access, so the listener set is whatever the repository holds for
     * this view name at that moment.
     */
    internal val roktEventListeners: List<RoktEventListener>
        get() = applicationStateRepository.getAllEventListener(partnerInfo.viewName)

    /**
     * Resolved by execute id on each access. It is null when there is no state bag or callback, or
     * when get() yields null.
     */
    internal val eventsCallback: Rokt.RoktCallback?
        get() = applicationStateRepository
            .getExecuteStateBag(partnerInfo.executeId)
            ?.callback
            ?.get()

    /**
     * The execute lifecycle observer starts observing as soon as the view model is built.
     */
    init {
        executeLifeCycleObserver.observe()
        roktEventHandler = Rokt.RoktEventHandler { attributes -> sendAttributes(attributes) }
    }

    /**
     * Each action is handled in place. Actions with no branch reach the empty else and are
     * ignored. Navigation branches emit a state at a computed index, while impression actions
     * update currentOffer from the action's offer id.
     */
    @Suppress("CyclomaticComplexMethod")
    override suspend fun handleEvents(action: UiAction) {
        when (action) {
            is UiAction.FirstOfferLoaded -> {
                // The first load reports the placement and its viewable slots. Later loads report
                // only the newly shown slots through sendNextOfferLoadedImpression.
                sendFirstOfferLoadedImpression(action.viewableItems)
            }

            is UiAction.NextOfferLoaded -> {
                currentOffer = action.offerId
                sendNextOfferLoadedImpression(action.offerId, action.viewableItems)
            }

            is UiAction.NextOfferProgressed -> {
                currentOffer = action.offerId
                // Unlike NextOfferLoaded, a progression re-renders at the new index before its
                // impressions are posted.
                emitCurrentViewState(currentOffer)
                sendNextOfferLoadedImpression(action.offerId, action.viewableItems)
            }

            is UiAction.CaptureAttributes -> {
                sendAttributes(action.attributes)
            }

            is UiAction.OfferDismissed -> {
                sendDismissEvent(NO_MORE_OFFERS_TO_SHOW)
                // For example, with 3 slots at offer 2, currentOffer becomes 3.
                // emitCurrentViewState then finds no slot there and uses empty styles.
                currentOffer += NEXT_OFFER
                emitCurrentViewState(currentOffer)
                setEffect { Effect.OfferDismissed }
            }

            is UiAction.EmptyOffers -> {
                // With no offers, the placement is dismissed, every listener is told it closed,
                // and the UI is told to close.
                sendDismissEvent(DISMISSED)
                roktEventListeners.forEach { roktEvent ->
                    roktEvent.onEvent(RoktEvent.PlacementClosed(pluginId))
                }
                setEffect { Effect.ClosePlacement }
            }

            is UiAction.LoadLayoutExperience -> {
                // The mode is stored before loading so every later view state carries it.
                isDarkModeEnabled.set(action.isDarkModeEnabled)
                loadLayoutExperience(action.currentLocation)
            }

            is UiAction.CustomTabOpened -> {
                // Opening a custom tab closes the placement with CLOSE_BUTTON as the dismissal
                // initiator.
                sendDismissEvent(CLOSE_BUTTON)
                roktEventListeners.forEach { roktEvent ->
                    roktEvent.onEvent(RoktEvent.PlacementClosed(pluginId))
                }
                setEffect { Effect.ClosePlacement }
            }

            is UiAction.GoBack -> {
                // Going back counts as the first user interaction and posts an activation signal.
                sendFirstUserInteraction()
            }

            is UiAction.LoadSavedLayout -> {
                // Same mode handling as a fresh load, but the placement comes from the saved flow
                // instead of a request.
                isDarkModeEnabled.set(action.isDarkModeEnabled)
                getSavedPlacement()
            }

            is UiAction.OffersExhausted -> roktEventListeners.forEach { roktEvent ->
                roktEvent.onEvent(RoktEvent.PlacementInteractive(pluginId))
            }

            is UiAction.ReloadLayout -> roktEventListeners.forEach { roktEvent ->
                roktEvent.onEvent(RoktEvent.PlacementReady(pluginId))
            }

            is UiAction.ResponseButtonSelected -> {
                handleResponseSelection(action)
            }

            is UiAction.SetCustomState -> {
                handleCustomStateChange(action)
            }

            is UiAction.NavigateToNextOffers -> {
                // An explicit offer id re-shows the current offer instead of advancing
                val incrementCount = if (action.offerId == null) {
                    // With a breakpoint index, the step is clamped against viewableItems. Without
                    // one, the step is a single offer.
                    action.breakpointIndex?.let {
                        clampViewableIndex(it, viewableItems)
                    } ?: NEXT_OFFER
                } else {
                    0
                }

                // Worked example with 4 slots at currentOffer 2: a step of 2 gives 4, which is
                // past the end, so the completion branch runs; a step of 1 shows offer 3.
                val newOfferIndex = currentOffer + incrementCount
                // Move to next offer
                if (newOfferIndex >= plugin.slotLayouts.size || currentOffer < 0) {
                    // Only a one-off placement completes at the end. Otherwise nothing is emitted
                    // and the current offer stays on screen.
                    if (plugin.placementConfig.isOneOff()) {
                        // Overlays and bottom sheets report NO_MORE_OFFERS_TO_SHOW as the
                        // initiator, and other ui models report COLLAPSED.
                        if ((uiModel is OverlayUiModel || uiModel is BottomSheetUiModel)) {
                            // Close
                            sendDismissEvent(NO_MORE_OFFERS_TO_SHOW)
                        } else {
                            sendDismissEvent(COLLAPSED)
                        }
                        roktEventListeners.forEach { roktEvent ->
                            roktEvent.onEvent(RoktEvent.PlacementCompleted(pluginId))
                        }
                        // Unload goes before the PlacementCompleted effect. It reports FINISHED
                        // and unregisters a closable overlay or bottom sheet, once only.
                        sendUnload()
                        setEffect { Effect.PlacementCompleted }
                    }
                } else {
                    // Only the state is emitted here. currentOffer is left as is until an action
                    // such as NextOfferLoaded or NextOfferProgressed sets it from its offer id.
                    emitCurrentViewState(currentOffer + incrementCount)
                }
            }

            is UiAction.NavigateToPreviousOffers -> {
                // At the first offer, nothing happens.
                if (currentOffer > 0) {
                    val decrementCount = action.breakpointIndex ?.let {
                        clampViewableIndex(it, viewableItems)
                    } ?: NEXT_OFFER

                    // For example, currentOffer 3 with a clamped step of 2 shows offer 1, and
                    // currentOffer itself is not changed here.
                    emitCurrentViewState(currentOffer - decrementCount)
                }
            }

            is UiAction.HideOffers -> {
                // The flag is saved, so recreation does not call onLoad again.
                if (!isLoadEventSent) {
                    eventsCallback?.onLoad()
                    isLoadEventSent = true
                }
                // Overlays and bottom sheets are registered as closable. sendUnload removes this
                // reference when the placement finishes or the view model is cleared.
                if (uiModel is OverlayUiModel || uiModel is BottomSheetUiModel) {
                    applicationStateRepository.addClosableReference(this)
                }
            }

            is UiAction.UiException -> {
                // UI exceptions are posted as VIEW warnings with no session id.
                val errorMessage = CoreUtils.describeError(action.throwable)
                roktDiagnosticRepository.postDiagnostics(
                    DiagnosticErrorTypeModel.VIEW,
                    errorMessage,
                    SeverityModel.WARNING,
                    null,
                    null,
                )
            }

            is UiAction.UrlSelection -> {
                handleUrlSelection(action)
            }

            is UiAction.CustomTabClosed -> {
                // Time on site stops only for a response session. A plain url session is just
                // cleared.
                val session = currentSession.get()
                if (session is ResponseOptionUiModel) {
                    roktSignalTimeOnSiteRepository.setTimeOnSiteActive(session.instanceGuid, false)
                }
                currentSession.set(null)
                if (action.moveToNextOffer) {
                    // offerId = currentOffer gives a step of zero, so this re-shows whatever
                    // currentOffer already points to, which an internal link advanced when it
                    // opened. A one-off placement already past its end completes instead.
                    setEvent(UiAction.NavigateToNextOffers(breakpointIndex = null, offerId = currentOffer))
                }
            }

            is UiAction.UrlOpenedSuccessfully -> {
                val session = currentSession.get()
                if (session is ResponseOptionUiModel) {
                    // For a response link that should advance, the offer moves on now, and resume
                    // later re-shows it when the lifecycle observer calls back.
                    if (action.moveToNextOffer) {
                        incrementOfferIfRequired(NEXT_OFFER)
                        lifeCycleObserver.addResumable(this)
                    }
                }
            }

            is UiAction.UrlError -> {
                val errorMessage = CoreUtils.describeError(action.throwable)
                roktDiagnosticRepository.postDiagnostics(
                    DiagnosticErrorTypeModel.URL,
                    errorMessage,
                    SeverityModel.ERROR,
                    null,
                    null,
                )
                // When advancing was requested, the index is optionally incremented, then re-shown
                // through a zero-step navigation, as after a closed tab.
                if (action.moveToNextOffer) {
                    if (action.incrementOffer) {
                        incrementOfferIfRequired(NEXT_OFFER)
                    }
                    setEvent(UiAction.NavigateToNextOffers(breakpointIndex = null, offerId = currentOffer))
                }
            }

            is UiAction.BoundingBoxWarning -> {
                // Layout fit problems reported by the UI become warnings.
                reportBoundingBoxWarning(action.type)
            }

            else -> {
            }
        }
    }

    /**
     * Builds the state for index i from viewableItems, breakpoint, that slot's creative info (an
     * empty map when i has no slot), the custom state and dark mode. It needs uiModel, breakpoint
     * and plugin to be set, and it never changes currentOffer.
     */
    internal fun emitCurrentViewState(i: Int = currentOffer) {
        val currentViewableItems = viewableItems
        val breakpointMap = breakpoint

        val roktLayoutStyles = plugin.slotLayouts.getOrNull(i)?.offer?.creative?.info ?: emptyMap()

        val screenConfig = ScreenConfig(i, plugin.slotLayouts.size, breakpointMap, roktLayoutStyles, currentViewableItems, isVisible = true, customStateMap = customStateMap, isDarkModeEnabled = isDarkModeEnabled.get())
        setSuccessState(
            SdkViewState(
                uiModel = uiModel,
                screenConfig = screenConfig,
                pluginId = plugin.pluginId
            )
        )
    }

    private fun getSavedPlacement() {
        safeLaunch {
            // Each non-null value from the saved placement flow is passed to a
            // SavedPlacementHandler built on this view model. Null values are skipped.
            call(flow = roktLayoutRepository.getSavedPlacement(), onValue = { it?.let(SavedPlacementHandler(this@RoktViewModel)) })
        }
    }

    private fun handleCustomStateChange(action: UiAction.SetCustomState) {
        // Re-emitting at currentOffer lets the layout pick up the new value at once.
        customStateMap[action.key] = action.value
        emitCurrentViewState()
    }

    /**
     * Models other than ResponseOptionUiModel are ignored. Every response notifies
     * OfferEngagement, and positive ones also run onPositiveEventHandler and PositiveEngagement. A
     * URL action with a non-empty url opens it, records time on site and posts the response's
     * signal. A capture-only action posts the signal and may advance, and any other action posts
     * nothing more.
     */
    private suspend fun handleResponseSelection(response: UiAction.ResponseButtonSelected) {
        val responseModel = response.response
        if (responseModel !is ResponseOptionUiModel) {
            return
        }
        roktEventListeners.forEach { roktEvent ->
            roktEvent.onEvent(RoktEvent.OfferEngagement(pluginId))
        }
        if (responseModel.isPositive) {
            onPositiveEventHandler()
            roktEventListeners.forEach { roktEvent ->
                roktEvent.onEvent(RoktEvent.PositiveEngagement(pluginId))
            }
        }
        if (responseModel.action == ActionUiModel.Url &&
            !responseModel.url.isNullOrEmpty()
        ) {
            // Stored so that CustomTabClosed and UrlOpenedSuccessfully recognise an open response
            // link.
            currentSession.set(responseModel)
            when (response.linkTarget) {
                LinkTarget.Internal -> {
                    setEffect {
                        // For internal links, the index advances inside the setEffect lambda,
                        // subject to incrementOfferIfRequired. External and passthrough links
                        // advance later in UrlOpenedSuccessfully.
                        incrementOfferIfRequired(NEXT_OFFER)
                        Effect.OpenUrlInternal(
                            responseModel.url ?: "",
                            response.moveToNextOffer
                        )
                    }
                }

                // A passthrough link is handed on to the system, as an external one is.
                LinkTarget.External, LinkTarget.Passthrough -> {
                    setEffect {
                        Effect.OpenUrlExternal(
                            responseModel.url ?: "",
                            response.moveToNextOffer
                        )
                    }
                }
            }
            // The session id fills both session arguments, as in postSessionEvent. The final flag
            // is true only for External, so Passthrough links count as not external here even
            // though they open like external ones.
            roktSignalTimeOnSiteRepository.recordTimeOnSiteStartTime(
                layoutModel.sessionId,
                responseModel.instanceGuid,
                layoutModel.sessionId,
                responseModel.token,
                emptyList(),
                emptyList(),
                response.linkTarget == LinkTarget.External
            )
            // The event type is derived from the response's signal type.
            postSessionEvent(responseModel.signalType.toSignalType().toEventType(), responseModel.instanceGuid, responseModel.token)
        } else if (responseModel.action == ActionUiModel.CaptureOnly) {
            postSessionEvent(responseModel.signalType.toSignalType().toEventType(), responseModel.instanceGuid, responseModel.token)
            if (response.moveToNextOffer) {
                // offerId is null here, so the step is one offer, unlike the zero-step navigations
                // that follow a link.
                setEvent(UiAction.NavigateToNextOffers(null))
            }
        }
    }

    /** Posts an event of this layout's session, which is also the event's parent, with no timestamp or object data. */
    private suspend fun postSessionEvent(
        eventType: EventTypeModel,
        instanceId: String?,
        token: String?,
        attributes: List<EventAttribute> = emptyList(),
        metadata: List<EventAttribute> = emptyList(),
    ) {
        eventRepository.postEvent(eventType, layoutModel.sessionId, layoutModel.sessionId, instanceId, null, token, null, attributes, metadata)
    }

    private fun handleUrlSelection(action: UiAction.UrlSelection) {
        // Only the url string is stored, so CustomTabClosed and UrlOpenedSuccessfully do no
        // time-on-site work or advancing for it.
        currentSession.set(action.url)
        when (action.linkTarget) {
            LinkTarget.Internal -> setEffect { Effect.OpenUrlInternal(action.url, action.moveToNextOffer) }
            LinkTarget.External, LinkTarget.Passthrough -> setEffect { Effect.OpenUrlExternal(action.url, action.moveToNextOffer) }
        }
    }

    /**
     * Advances unless that would pass the last slot, but one-off placements always advance. For
     * example, with 3 slots at offer 2, the index becomes 3 only when one-off, which lets the next
     * zero-step navigation reach the completion branch.
     */
    private fun incrementOfferIfRequired(i: Int) {
        if (plugin.placementConfig.isOneOff() || (currentOffer + i) < plugin.slotLayouts.size) {
            currentOffer += i
        }
    }

    private suspend fun loadLayoutExperience(currentLocation: String) {
        // Without initialisation, the load fails at once with INIT_FAILED and no request is made.
        if (roktSdkConfig.initState != InitState.INITIALZED) {
            handleResponseFailure(Rokt.UnloadReasons.INIT_FAILED)
            return
        } else {
            eventsCallback?.onShouldShowLoadingIndicator()
            roktEventListeners.forEach { roktEvent ->
                roktEvent.onEvent(RoktEvent.ShowLoadingIndicator)
            }
        }

        // The request sends the view name, partner attributes and a colour mode resolved from the
        // partner's app config. A failing flow reports NETWORK_ERROR.
        safeLaunch {
            call(
                flow = roktLayoutRepository.getExperience(
                    partnerInfo.viewName,
                    partnerInfo.attributes,
                    deviceConfigurationProvider.getColorMode(partnerInfo.partnerAppConfigMode?.colorMode),
                ),
                handleException = {
                    handleResponseFailure(Rokt.UnloadReasons.NETWORK_ERROR)
                },
                onValue = { experience ->
                    val plugins = (experience as? PlacementExperience.PluginsExperience)?.plugins.orEmpty()
                    experience?.let { layoutModel = it }
                    if (plugins.isEmpty()) {
                        // An experience without plugins reports NO_LAYOUT and still sends
                        // PlacementReady.
                        handleResponseFailure(Rokt.UnloadReasons.NO_LAYOUT)
                        setEffect { Effect.PlacementReady }
                    } else {
                        // Only the first plugin is rendered.
                        plugin = plugins.first()
                        setEffect { Effect.PlacementReady }
                    }
                }
            )
        }
    }

    /**
     * Hides the loading indicator and reports the unload reason through the partner callback, then
     * tells every listener to hide the indicator and that the placement failed. Here it is used
     * for init, network and empty-layout failures.
     */
    internal fun handleResponseFailure(reasons: Rokt.UnloadReasons) {
        eventsCallback?.onShouldHideLoadingIndicator()
        eventsCallback?.onUnload(reasons)
        roktEventListeners.forEach { roktEvent ->
            roktEvent.onEvent(RoktEvent.HideLoadingIndicator)
        }
        roktEventListeners.forEach { roktEvent ->
            roktEvent.onEvent(RoktEvent.PlacementFailure())
        }
    }

    private suspend fun reportBoundingBoxWarning(type: BoundingBoxWarningType) {
        // Each warning type maps to its diagnostic type and a fixed message. The when has no else,
        // so it covers every BoundingBoxWarningType.
        val (errorType, message) = when (type) {
            BoundingBoxWarningType.LAYOUT_CUTOFF -> DiagnosticErrorTypeModel.LAYOUT_CUTOFF to "Layout cut off"
            BoundingBoxWarningType.LAYOUT_HIDDEN -> DiagnosticErrorTypeModel.LAYOUT_HIDDEN to "Layout hidden"
            BoundingBoxWarningType.LAYOUT_MISSIZED -> DiagnosticErrorTypeModel.LAYOUT_MISSIZED to "Layout missized"
        }
        roktDiagnosticRepository.postDiagnostics(
            errorType,
            message,
            SeverityModel.WARNING,
            null,
            null,
        )
    }

    /**
     * Launches a coroutine and drops the attributes if no layout has loaded, because events need
     * layoutModel's session id. Each map entry becomes one EventAttribute, and the event uses the
     * layout's session id and token as its instance id and token.
     */
    internal fun sendAttributes(attributes: Map<String, String>) {
        safeLaunch {
            if (!this@RoktViewModel::layoutModel.isInitialized) {
                return@safeLaunch
            }
            val attributes = attributes.map { (key, value) ->
                EventAttribute(key, value)
            }
            postSessionEvent(EventTypeModel.CaptureAttributes, layoutModel.sessionId, layoutModel.token, attributes)
        }
    }

    private suspend fun sendDismissEvent(reason: String) {
        // The reason is sent as metadata under the initiator key, and the plugin's name and token
        // identify the event.
        postSessionEvent(EventTypeModel.SignalDismissal, plugin.pluginName, plugin.token, metadata = listOf(EventAttribute(KEY_INITIATOR, reason)))
    }

    /**
     * The parameter is the viewable slot count. The timings fetch goes through safeLaunchWithCatch
     * rather than being awaited. After the placement impression, each viewable slot gets two
     * impressions, one for the slot and one for its creative, with empty ids when the creative is
     * missing, followed by one load-complete signal.
     */
    private suspend fun sendFirstOfferLoadedImpression(i: Int) {
        if (!isTimingsEventSent) {
            timingsRepository.resetTimings()
            timingsRepository.addTiming(plugin.pluginId, layoutModel.placementId)

            safeLaunchWithCatch {
                timingsRepository.fetchTimings()
            }
            isTimingsEventSent = true
        }

        sendPlacementImpression()

        // send impressions for the viewable slots
        val viewableIndexes = i.coerceAtMost(plugin.slotLayouts.size)
        for (index in 0 until viewableIndexes) {
            val slot = plugin.slotLayouts[index]
            postSessionEvent(EventTypeModel.SignalImpression, slot.instanceGuid, slot.token)
            val catalogItemId = slot.offer?.creative?.instanceGuid ?: ""
            val cartItemId = slot.offer?.creative?.token ?: ""
            postSessionEvent(EventTypeModel.SignalImpression, catalogItemId, cartItemId)
        }
        postSessionEvent(EventTypeModel.SignalLoadComplete, plugin.pluginName, plugin.token)
    }

    private suspend fun sendFirstUserInteraction() {
        // Activation is posted under the plugin's name and token.
        postSessionEvent(EventTypeModel.SignalActivation, plugin.pluginName, plugin.token)
    }

    /**
     * Sends the same pair of impressions as the first load, but without a placement impression or
     * load-complete signal.
     */
    private suspend fun sendNextOfferLoadedImpression(i: Int, viewableItems: Int = NEXT_OFFER) {
        // Every index from i up to i + viewableItems - 1 must be a valid slot, because
        // plugin.slotLayouts[index] is used without a bound check.
        for (index in i until (i + viewableItems)) {
            val slot = plugin.slotLayouts[index]

            postSessionEvent(EventTypeModel.SignalImpression, slot.instanceGuid, slot.token)
            val catalogItemId = slot.offer?.creative?.instanceGuid ?: ""
            val cartItemId = slot.offer?.creative?.token ?: ""
            postSessionEvent(EventTypeModel.SignalImpression, catalogItemId, cartItemId)
        }
    }

    private suspend fun sendPlacementImpression() {
        // The load start comes from the execute state bag when present, and otherwise is the
        // current time. The end time below follows the same rule.
        val eventStartTimeStamp = applicationStateRepository.getExecuteStateBag(partnerInfo.executeId)?.eventStartTimestamp
        val eventStartTime = if (eventStartTimeStamp != null) {
            Date(eventStartTimeStamp)
        } else {
            Date()
        }

        // Page Render Engine End Date
        val heightRecordedAt = applicationStateRepository.getExecuteStateBag(partnerInfo.executeId)?.eventEndTimeStamp
        val endTime = if (heightRecordedAt != null) {
            Date(heightRecordedAt)
        } else {
            Date()
        }

        // Both times are formatted with an ISO date format from CoreUtils.
        val startDateValue = CoreUtils.createIsoDateFormat().format(eventStartTime)
        val endDateValue = CoreUtils.createIsoDateFormat().format(endTime)

        val attributes = listOf(
            EventAttribute(
                key = KEY_PAGE_SIGNAL_LOAD_START,
                value = startDateValue
            ),
            EventAttribute(
                key = KEY_PAGE_RENDER_ENGINE,
                value = LAYOUTS_RENDER_ENGINE
            ),
            EventAttribute(
                key = KEY_PAGE_SIGNAL_LOAD_COMPLETE,
                value = endDateValue
            )
        )

        // Posted under the plugin's name and token, with both times and the render engine as
        // metadata.
        postSessionEvent(EventTypeModel.SignalImpression, plugin.pluginName, plugin.token, metadata = attributes)
    }

    private fun sendUnload() {
        if (!isUnloadSent.get()) {
            isUnloadSent.set(true)
            eventsCallback?.onUnload(Rokt.UnloadReasons.FINISHED)
            // uiModel may be unset if the view model is cleared before any layout was shown, so it
            // is checked before its type is read.
            if (this::uiModel.isInitialized) {
                if ((uiModel is OverlayUiModel || uiModel is BottomSheetUiModel)) {
                    applicationStateRepository.removeClosableReference(this)
                }
            }
        }
    }

    /**
     * Posts the partner-triggered dismissal before emitting CloseLayoutEffect, in one coroutine,
     * so the signal is sent ahead of the close.
     */
    override fun closeLayout() {
        safeLaunch {
            sendDismissEvent(PARTNER_TRIGGERED)
            setEffect(CloseLayoutEffect)
        }
    }

    /**
     * Keeps the base handling, then posts the error diagnostic in a separately launched block.
     */
    override fun handleError(exception: Throwable) {
        super.handleError(exception)
        safeLaunchWithCatch {
            // Errors can happen before a layout loads, so the diagnostic may be posted without a
            // session id.
            val sessionId = if (this@RoktViewModel::layoutModel.isInitialized) {
                layoutModel.sessionId
            } else {
                null
            }
            roktDiagnosticRepository.postDiagnostics(
                DiagnosticErrorTypeModel.ERROR,
                CoreUtils.describeError(exception),
                SeverityModel.ERROR,
                sessionId,
                null,
            )
        }
    }

    /**
     * Reports a FINISHED unload if none was sent, and stops resume callbacks before the base
     * clean-up.
     */
    override fun onCleared() {
        sendUnload()
        lifeCycleObserver.removeResumable(this)
        super.onCleared()
    }

    /**
     * A zero-step navigation that re-shows currentOffer, already advanced by
     * UrlOpenedSuccessfully, or completes a one-off placement whose index is past the end.
     */
    override fun resume() {
        setEvent(UiAction.NavigateToNextOffers(breakpointIndex = null, offerId = currentOffer))
    }

    /**
     * The factory takes only the SavedStateHandle, and the other constructor arguments come from
     * the assisted factory.
     */
    interface Factory : AssistedViewModelFactory<RoktViewModel> {
        override fun create(
            savedStateHandle: SavedStateHandle
        ): ViewModel
    }

    internal companion object {

        /**
         * One offer step. It is also the default viewable count and the value of the initial
         * viewableItems entry.
         */
        private const val NEXT_OFFER = 1
        private const val KEY_INITIATOR = "initiator"
        /**
         * The initiator values below are sent as dismissal metadata.
         */
        private const val CLOSE_BUTTON = "CLOSE_BUTTON"
        private const val DISMISSED = "DISMISSED"
        private const val COLLAPSED = "COLLAPSED"
        private const val PARTNER_TRIGGERED = "PARTNER_TRIGGERED"
        private const val NO_MORE_OFFERS_TO_SHOW = "NO_MORE_OFFERS_TO_SHOW"

        /**
         * Metadata keys and the render engine value used by the placement impression.
         */
        private const val KEY_PAGE_SIGNAL_LOAD_START = "pageSignalLoadStart"
        private const val KEY_PAGE_RENDER_ENGINE = "pageRenderEngine"
        private const val KEY_PAGE_SIGNAL_LOAD_COMPLETE = "pageSignalLoadComplete"
        private const val LAYOUTS_RENDER_ENGINE = "Layouts"
    }

    /**
     * Runs on positive responses and fires FirstPositiveEngagement once: to the callback with
     * roktEventHandler, and to each listener with a handler that posts attributes.
     */
    private val onPositiveEventHandler: () -> Unit = {
        if (!didSendFirstPositiveEvent) {
            val roktEventType = Rokt.RoktEventType.FirstPositiveEngagement
            roktEventCallback?.onEvent(roktEventType, roktEventHandler)
            roktEventListeners.forEach { roktEvent ->
                roktEvent.onEvent(
                    RoktEvent.FirstPositiveEngagement(pluginId) { attributes -> sendAttributes(attributes) }
                )
            }
            didSendFirstPositiveEvent = true
        }
    }
}
