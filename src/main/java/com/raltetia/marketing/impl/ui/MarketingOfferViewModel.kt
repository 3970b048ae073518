/*
 * Drives one slot of a plugin placement. handleEvents turns each UiAction into an effect, a
 * diagnostic post, a visibility report or a state update. LoadSavedLayout stores the dark-mode
 * flag and then loads the saved placement. That load finds the plugin by pluginId, converts its
 * layout into UI models and keeps the child at slotIndex. publishSuccessState reads the plugin and
 * that child, which are lateinit, so it can only publish after a load has set them.
 */
package com.raltetia.marketing.impl.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.core.ui.BaseViewModel
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.ElementUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.findLinkAction
import com.raltetia.core.uimodel.toBreakPointUiModels
import com.raltetia.core.uimodel.toUiModel
import com.raltetia.core.utilities.CoreUtils
import com.raltetia.data.api.AttributesRepository
import com.raltetia.data.api.DiagnosticRepository
import com.raltetia.data.api.SignalViewedRepository
import layout.model.PlacementExperience.PluginsExperience
import plugin.model.Plugin
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("TooManyFunctions")
internal class MarketingOfferViewModel(
    private val roktLayoutRepository: AttributesRepository,
    private val roktDiagnosticRepository: DiagnosticRepository,
    private val roktSignalViewedRepository: SignalViewedRepository,
    val slotIndex: Int,
    val pluginId: String,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel<UiAction, MarketingOfferUiState, MarketingOfferEffect>() {

    /**
     * Set on each loaded PluginsExperience. signalSlotViewed checks isInitialized so it can ignore
     * visibility events that arrive before a load.
     */
    lateinit var layoutModel: PluginsExperience
    /**
     * Child of the link-action element at slotIndex, assigned together with plugin just before
     * each publish from a load.
     */
    private lateinit var distributionContent: ElementUiModel
    private lateinit var plugin: Plugin

    // Kept in the saved state handle so custom states survive recreation
    @OptIn(SavedStateHandleSaveableApi::class)
    private val customStateMap: MutableMap<String, Int> by savedStateHandle.saveable {
        // Keyed by custom state name and written by SetCustomState, and each publish passes the
        // whole map into ScreenConfig.
        mutableStateOf(mutableMapOf<String, Int>())
    }

    /**
     * Stays listOf(1) until a loaded element supplies its viewableItems.
     */
    private var contentList: List<Int> = listOf(1)

    /**
     * Holds the dark-mode flag from LoadSavedLayout. The launched load reads it when converting
     * the layout, and every publish copies it into ScreenConfig.
     */
    private val pendingPlacementFlag = AtomicBoolean(false)

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    public override suspend fun handleEvents(event: UiAction) {
        when (event) {
            is UiAction.UrlSelection -> {
                setEffect {
                    MarketingOfferEffect.UrlSelected(
                        url = event.url,
                        linkTarget = event.linkTarget,
                    )
                }
            }

            is UiAction.ResponseButtonSelected -> {
                setEffect {
                    MarketingOfferEffect.ResponseSelected(
                        responseOption = event.response,
                        linkTarget = event.linkTarget,
                    )
                }
            }

            is UiAction.LoadSavedLayout -> {
                // Set before launching the load, so the conversion inside the coroutine sees this
                // event's value.
                pendingPlacementFlag.set(event.isDarkModeEnabled)

                getSavedPlacement()
            }

            is UiAction.CustomTabOpened -> {
                setEffect {
                    MarketingOfferEffect.Dismiss
                }
            }

            is UiAction.OfferVisibilityChanged -> {
                signalSlotViewed(event)
            }

            is UiAction.SetCustomState -> {
                // Republishing makes the new value reach the UI through ScreenConfig.
                customStateMap[event.key] = event.value
                publishSuccessState()
            }

            is UiAction.UiException -> {
                // Exceptions reported by the UI are posted as view warnings and do not go through
                // handleError.
                roktDiagnosticRepository.postDiagnostics(
                    DiagnosticErrorTypeModel.VIEW,
                    CoreUtils.describeError(event.throwable),
                    SeverityModel.WARNING,
                    null,
                    null,
                )
            }

            else -> {
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun getSavedPlacement() {
        safeLaunch {
            // The repository returns a flow, and onValue runs for each placement it emits, so a
            // later emission replaces the loaded state.
            val layoutModelState = roktLayoutRepository.getSavedPlacement()
            call(
                flow = layoutModelState,
                onValue = { placementResponse ->
                    if (placementResponse is PluginsExperience) {
                        layoutModel = placementResponse
                        // first throws NoSuchElementException when no plugin has this pluginId.
                        plugin = placementResponse.plugins.first { it.pluginId == pluginId }
                        val breakPointNode = plugin.layoutSchema.layout
                        val uiModel = breakPointNode.toUiModel(pendingPlacementFlag.get())
                        val elementUiModel = uiModel.findLinkAction()
                        // With no link-action element, nothing is assigned or published and the
                        // previous state stays.
                        if (elementUiModel != null) {
                            contentList = elementUiModel.viewableItems
                            // slotIndex picks the child by position: slotIndex 1 takes the second
                            // child, and an index past the end throws.
                            distributionContent = elementUiModel.children[slotIndex]
                            publishSuccessState()
                        }
                    }
                },
            )
        }
    }

    override fun handleError(exception: Throwable) {
        // Runs the base handling first, then posts the error diagnostic in its own catching
        // launch.
        super.handleError(exception)
        safeLaunchWithCatch {
            roktDiagnosticRepository.postDiagnostics(
                DiagnosticErrorTypeModel.ERROR,
                CoreUtils.describeError(exception),
                SeverityModel.ERROR,
                null,
                null,
            )
        }
    }

    @Suppress("DEPRECATION")
    private fun publishSuccessState() {
        val content = distributionContent
        // The number of slot layouts becomes itemCount; with three slots and slotIndex 2,
        // ScreenConfig holds selectedIndex 2 of itemCount 3.
        val slotsPerPlacement = plugin.slotLayouts.size
        val offerModel = plugin.slotLayouts[slotIndex].offer
        // A slot without an offer or creative gets an empty copy map.
        val creativeCopy = offerModel?.creative?.info ?: emptyMap()
        val breakpointCategories = plugin.layoutSchema.layout.breakpoints.toBreakPointUiModels()
        val isDarkMode = pendingPlacementFlag.get()

        val componentState = ScreenConfig(
            selectedIndex = slotIndex,
            itemCount = slotsPerPlacement,
            breakpoints = breakpointCategories,
            creativeCopy = creativeCopy,
            viewableItems = contentList,
            isVisible = true,
            customStateMap = customStateMap,
            isDarkModeEnabled = isDarkMode,
        )

        val viewState = MarketingOfferUiState(
            data = content,
            componentState = componentState,
        )

        setSuccessState(viewState)
    }

    private suspend fun signalSlotViewed(
        event: UiAction.OfferVisibilityChanged,
    ) {
        if (!::layoutModel.isInitialized) {
            return
        }

        // The event's offerId, not slotIndex, selects the slot layout to report.
        val offerModel = layoutModel.plugins.first { it.pluginId == pluginId }.slotLayouts[event.offerId].offer
        // A missing creative sends empty strings for both the instance GUID and the token, and
        // both trailing lists are always empty.
        roktSignalViewedRepository.reportComponentVisibility(
            event.visible,
            layoutModel.sessionId,
            offerModel?.creative?.instanceGuid ?: "",
            layoutModel.placementContext.pageInstanceGuid,
            offerModel?.creative?.token ?: "",
            emptyList(),
            emptyList(),
        )
    }
}
