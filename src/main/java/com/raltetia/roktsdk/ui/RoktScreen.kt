package com.raltetia.roktsdk.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import com.raltetia.core.compose.calculateCurrentBreakpoint
import com.raltetia.core.compose.calculateWindowSize
import com.raltetia.core.compose.isSystemInDarkMode
import com.raltetia.core.compose.launcherForCustomTabActivityResult
import com.raltetia.core.di.Inject
import com.raltetia.core.di.LocalCommonProvider
import com.raltetia.core.di.LocalPluginIdProvider
import com.raltetia.core.di.LocalFontFamilyStoreProvider
import com.raltetia.core.di.daggerViewModel
import com.raltetia.core.models.PartnerAppConfigMode
import com.raltetia.core.ui.Result2
import com.raltetia.core.uicomponent.RenderComponent
import com.raltetia.core.uicomponent.image.LocalRoktImageLoader
import com.raltetia.core.uimodel.ElementUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.utilities.FontResolver
import com.raltetia.core.utilities.fromViewName
import com.raltetia.core.utilities.findActivity
import com.raltetia.data.api.LocalDataProvider
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktEvent
import com.raltetia.roktsdk.RoktEventListener
import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.di.DaggerRoktSdkComponent
import com.raltetia.roktsdk.di.LocalSdkProvider
import com.raltetia.roktsdk.di.application.LocalAppProvider
import com.raltetia.core.ui.UiAction
import androidx.navigation.NavHostController
import kotlinx.coroutines.coroutineScope
import java.lang.ref.WeakReference

private const val LAYOUT_BOUNDING_BOX_CHECK_DELAY_MILLIS = 1000L

@Composable
internal fun RoktPlacement(
    uiModel: ElementUiModel,
    componentState: ScreenConfig,
    closePlacement: Boolean,
    navController: NavHostController,
    modifier: Modifier = Modifier,
    onEventSent: (UiAction) -> Unit,
) {
    // Returning before anything is read means a closed placement composes nothing.
    if (closePlacement) return
    val context = LocalContext.current
    val windowSize = context.findActivity().calculateWindowSize()
    val breakpoint = context.findActivity().calculateCurrentBreakpoint(componentState.breakpoints.values.toList(),
    )

    val state = rememberRoktSdkState(
        windowSize = windowSize,
        breakpoint = breakpoint,
        navController = navController,
    )
    RenderComponent(
        uiModel = uiModel,
        screenConfig = componentState,
        breakpointIndex = state.breakpoint,
        windowSize = state.windowSize,
        modifier = modifier,
        content = { childModel, childModifier ->
            DistributionComponent(
                item = childModel,
                windowSize = state.windowSize,
                breakpoint = state.breakpoint,
                state = state,
                componentState = componentState,
                event = onEventSent,
                modifier = childModifier,
            )
        },
        onEventSent = onEventSent,
    )
}

/**
 * Renders the Rokt placement screen
 *
 * @param modifier SDK client may use this inject modifier to this composable, e.g. modifier to fill max width
 * @param sdkTriggered boolean whether the SDK or client is triggering this placement render
 * @param viewName name of the view the placement is registered under
 * @param executeId parameter provided by the partner to resolve the placement they want to show
 * @param pluginId the plugin identifier
 * @param attributes Partner app data to enable greater optimization via campaign exclusions
 * @param location The location parameter as provided by the partner
 * @param is2Step boolean whether the SDK is triggering the 2 step plugin codepath
 * @param fulfillmentAttributes Partner app data to be passed as fulfillment attributes
 * @param timeStampedViewName viewName of the composable to retrieve the execute lifecycle
 * @param partnerAppConfigMode the colorMode to be passed on for composables opened in custom tab
 * @param onLoad callback of when the placement has loaded the specified placement
 * @param onShouldShowLoadingIndicator callback for whether or not a partner should show the loading indicator
 * @param onShouldHideLoadingIndicator callback for whether or not a partner should hide the loading indicator
 * @param onUnload callback of when the placement unloads or performs a dismiss action
 * @param onEventHandler legacy callback for handled stats events
 * @param onEvent callback for handled stat events
 */
@Suppress("decapitalize", "ktlint:standard:function-naming", "MagicNumber")
@Composable
public fun RoktScreen(
    modifier: Modifier = Modifier,
    sdkTriggered: Boolean = true,
    viewName: String = "defaultView",
    executeId: String = "",
    pluginId: String? = null,
    attributes: Map<String, String>? = null,
    location: String? = null,
    is2Step: Boolean = false,
    fulfillmentAttributes: Map<String, String>? = null,
    timeStampedViewName: String? = null,
    partnerAppConfigMode: PartnerAppConfigMode? = null,
    onLoad: () -> Unit = {},
    onShouldShowLoadingIndicator: () -> Unit = {},
    onShouldHideLoadingIndicator: () -> Unit = {},
    onUnload: (reason: Rokt.UnloadReasons) -> Unit = {},
    onEventHandler: (eventType: Rokt.RoktEventType) -> Unit = {},
    onEvent: (RoktEvent) -> Unit = {},
) {
    // Remembered without a key, so the check is read once. If the SDK was not initialised at first
    // composition, this call renders nothing for as long as it stays composed.
    val isSdkInitialised = remember { Rokt.roktImplementation.isSdkInitialised() }
    if (!isSdkInitialised) return

    // These objects are remembered without keys, so they keep calling the lambdas passed in the
    // first composition.
    val callbackInterface = remember {
        object : Rokt.RoktCallback {
            override fun onLoad() = onLoad()
            override fun onUnload(reason: Rokt.UnloadReasons) = onUnload(reason)
            override fun onShouldShowLoadingIndicator() = onShouldShowLoadingIndicator()
            override fun onShouldHideLoadingIndicator() = onShouldHideLoadingIndicator()
        }
    }
    val roktEventListener = remember {
        object : RoktEventListener {
            override fun onEvent(event: RoktEvent) {
                onEvent(event)
            }
        }
    }

    val roktEventCallback = remember {
        object : Rokt.RoktEventCallback {
            override fun onEvent(eventType: Rokt.RoktEventType, roktEventHandler: Rokt.RoktEventHandler) {
                onEventHandler(eventType)
            }
        }
    }

    // The key concatenates the two ids, so a null pluginId reads as "null": executeId "a" with no
    // plugin gives "anull". Changing either id builds a new component.
    val component = remember(executeId + pluginId) {
        // The let block yields Unit, which is never null, so the run block registers the execute
        // state bag and event listener only when pluginId is null.
        pluginId?.let { } ?: run {
            val applicationStateRepository = Rokt.roktImplementation.appProvider.applicationStateRepository
            applicationStateRepository.addExecuteStateBag(
                executeId = executeId,
                viewName = viewName,
                attributes = attributes,
                callbackWeakReference = WeakReference(callbackInterface),
                roktEventCallback = roktEventCallback,
            )
            applicationStateRepository.addEventListener(viewName.fromViewName(), roktEventListener)
        }
        val applicationProvider = Rokt.roktImplementation.appProvider
        DaggerRoktSdkComponent.factory().create(
            applicationProvider,
            PartnerDataInfo(
                executeId = executeId,
                viewName = viewName,
                attributes = attributes,
                partnerAppConfigMode = partnerAppConfigMode,
            ),
            pluginId = pluginId.orEmpty(),
            executeId = executeId,
            lifecycle = applicationProvider.applicationStateRepository.getTempExecuteLifecycle(
                viewName = timeStampedViewName.orEmpty(),
            ),
        )
    }

    Inject(component.viewModelFactory) {
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        // The view model is only created when a ViewModelStoreOwner is available
        viewModelStoreOwner?.let {
            // Uses the same key as the component, so the view model and the component are replaced
            // together.
            val viewModel: RoktViewModel = daggerViewModel(key = executeId + pluginId)
            val customTabLauncher =
                launcherForCustomTabActivityResult(
                    onClosed = CustomTabClosedListener(viewModel),
                    onError = { viewModel.setEvent(it) },
                )
            val isSystemInDarkMode = isSystemInDarkMode(partnerAppConfigMode?.colorMode)
            val closePlacementState = remember { mutableStateOf(false) }
            val context = LocalContext.current

            // keyed on 'isSystemInDarkMode' so the plugins are initialised in the current dark or light mode
            LaunchedEffect(isSystemInDarkMode) {
                setLayoutEvent(
                    pluginId = pluginId,
                    viewModel = viewModel,
                    location = location,
                    isDarkModeEnabled = isSystemInDarkMode,
                )
            }
            // Fulfillment attributes provided by the partner
            if (!fulfillmentAttributes.isNullOrEmpty()) {
                // Keys compare by equality, so the attributes are sent again only when the
                // map's contents change.
                LaunchedEffect(fulfillmentAttributes) {
                    setFulfillmentEvent(viewModel, fulfillmentAttributes)
                }
            }

            // Only viewModel.effect is a key, so the effects are collected once for this view model.
            LaunchedEffect(viewModel.effect) {
                collectRoktEffects(
                    viewModel = viewModel,
                    context = context,
                    customTabLauncher = customTabLauncher,
                    closePlacementState = closePlacementState,
                    executeId = executeId,
                )
            }

            // Remembered before the early return, so the same controller is kept while the
            // state moves between loading and success.
            val navController = rememberNavController()

            val viewStateHolder = viewModel.viewState.collectAsStateWithLifecycle()
            val viewState = viewStateHolder.value
            // Nothing is drawn until the state is Success.
            if (viewState !is Result2.Success<*>) return@Inject
            // An explicit pluginId takes precedence. Otherwise the id from the successful view
            // state is used, or an empty string if there is none.
            val currentPluginId = pluginId
                ?: (viewState as? Result2.Success<RoktSdkContract.SdkViewState>)?.model?.pluginId.orEmpty()

            CompositionLocalProvider(
                LocalAppProvider provides Rokt.roktImplementation.appProvider,
                LocalDataProvider provides Rokt.roktImplementation.appProvider,
                LocalCommonProvider provides Rokt.roktImplementation.appProvider,
                LocalSdkProvider provides component,
                LocalPluginIdProvider provides currentPluginId,
                LocalFontFamilyStoreProvider provides (viewModel.fontFamilyStore as FontResolver),
                LocalRoktImageLoader provides Rokt.roktImplementation.imageLoader,
            ) {
                RoktScreenContent(
                    modifier = modifier,
                    navController = navController,
                    viewState = viewStateHolder,
                    viewModel = viewModel,
                    closePlacement = closePlacementState,
                )()
            }

            // Keyed on Unit, so this runs once while this branch stays composed. If viewState
            // leaves Success, the effect is cancelled, and it starts again on return.
            LaunchedEffect(Unit) {
                hideOffersEffect(viewModel)
            }
        }
    }
}

/**
 * Listens in the Initial pass by default, so taps are seen before child composables handle them.
 */
suspend fun PointerInputScope.interceptTap(
    pass: PointerEventPass = PointerEventPass.Initial,
    onTap: (() -> Unit)? = null,
) {
    coroutineScope {
        // With no onTap, this returns at once and no tap is observed.
        onTap ?: return@coroutineScope
        // Loops over successive gestures, so onTap fires once for every tap and not only the
        // first.
        awaitEachGesture {
            awaitFirstDown(requireUnconsumed = false, pass = pass)
            if (waitForUpOrCancellation(pass = pass) != null) {
                onTap()
            }
        }
    }
}
