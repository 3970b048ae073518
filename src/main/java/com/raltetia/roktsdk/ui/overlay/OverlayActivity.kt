/*
 * Shows a placement screen inside an Android activity built with Jetpack Compose. The companion's
 * startActivity packs partner info, plugin id and execute id into an Intent. onCreate reads them
 * back and, only if the execute id is reported successful and partner info is present, builds a
 * Dagger component, a RoktViewModel and a custom-tab launcher. The view model's effect flow closes
 * the activity or opens URLs, and each outcome is sent back to it as a UiAction. Its view state
 * drives rendering: a Success whose model passes isPlacementModel is drawn as BottomSheetScreen or
 * OverlayScreen, and OverlayScreen reports layout, touch and back presses through onEventSent.
 */
package com.raltetia.roktsdk.ui.overlay

import com.raltetia.core.uimodel.BottomSheetUiModel
import com.raltetia.roktsdk.ui.bottomsheet.BottomSheetScreen
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.animation.animateContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavHostController
import com.raltetia.core.compose.InternalUrl
import com.raltetia.core.compose.calculateCurrentBreakpoint
import com.raltetia.core.compose.calculateWindowSize
import com.raltetia.core.compose.isSystemInDarkMode
import com.raltetia.core.compose.launcherForCustomTabActivityResult
import com.raltetia.core.di.Inject
import com.raltetia.core.di.LocalCommonProvider
import com.raltetia.core.di.LocalFontFamilyStoreProvider
import com.raltetia.core.di.LocalPluginIdProvider
import com.raltetia.core.di.getViewModelFactory
import com.raltetia.core.ui.Result2
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uicomponent.OverlayComponent
import com.raltetia.core.uicomponent.image.LocalRoktImageLoader
import com.raltetia.core.uimodel.OverlayUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.utilities.FontResolver
import com.raltetia.core.utilities.findActivity
import com.raltetia.core.utilities.open
import com.raltetia.data.api.LocalDataProvider
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.di.DaggerRoktSdkComponent
import com.raltetia.roktsdk.di.LocalSdkProvider
import com.raltetia.roktsdk.di.application.LocalAppProvider
import com.raltetia.roktsdk.ui.DistributionComponent
import com.raltetia.roktsdk.ui.RoktViewModel
import com.raltetia.roktsdk.ui.rememberRoktSdkState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * Resolves window size and breakpoint from the hosting activity and wraps them with the nav
 * controller in one SDK state. OverlayComponent draws each item through DistributionComponent.
 * Three remembered flags, set by the backdrop, pointer and layout callbacks, control the back
 * handler and the one-shot events below.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun OverlayScreen(
    uiModel: OverlayUiModel,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    navController: NavHostController,
    modifier: Modifier = Modifier,
) {
    // Set on the first pointer event the interop filter sees. Nothing resets it, so it stays true
    // for the rest of this composition.
    var isInteracted by remember { mutableStateOf(false) }
    // Set from onGloballyPositioned, so it becomes true after the first layout pass and stays
    // true.
    var isInteractive by remember { mutableStateOf(false) }
    // Set through OverlayComponent's onClosedByBackdrop callback. From then on, back presses no
    // longer send EmptyOffers.
    var isClosedByBackdrop by remember { mutableStateOf(false) }
    // findActivity resolves the composition's context to its activity, and the window size is
    // measured from that activity.
    val windowSize = LocalContext.current.findActivity().calculateWindowSize()
    // The breakpoint values are handed over as a list in the map's iteration order, so the
    // resulting index refers to that order.
    val breakpoint = LocalContext.current.findActivity().calculateCurrentBreakpoint(componentState.breakpoints.values.toList()
    )

    // Gives DistributionComponent children one shared state object. OverlayComponent also reads
    // windowSize and breakpoint back from it, so the parent and its items use the same values.
    val state = rememberRoktSdkState(
        windowSize = windowSize,
        breakpoint = breakpoint,
        navController = navController
    )

    // BackHandler is enabled by default, so back is always intercepted here. Before a backdrop
    // close it sends EmptyOffers; afterwards it sends nothing.
    BackHandler(onBack = { if (!isClosedByBackdrop) onEventSent(UiAction.EmptyOffers) })

    // The pointerInteropFilter lambda returns false, so touches are not consumed and still reach
    // the children; it only records that an interaction happened.
    OverlayComponent(
        uiModel = uiModel,
        windowSize = state.windowSize,
        componentState = componentState,
        onEventSent = onEventSent,
        breakpointIndex = state.breakpoint,
        onClosedByBackdrop = { isClosedByBackdrop = true },
        content = { item, childModifier ->
            DistributionComponent(
                item = item,
                windowSize = state.windowSize,
                componentState = componentState,
                event = onEventSent,
                breakpoint = state.breakpoint,
                state = state,
                modifier = childModifier
            )
        },
        modifier = modifier
            .pointerInteropFilter { isInteracted = true; false }
            .onGloballyPositioned { isInteractive = true }
    )

    // Reported once the overlay has been laid out.
    if (isInteractive) {
        // Keyed on Unit, so OffersExhausted is sent once when this branch enters composition.
        // Later layouts keep the flag true and do not send it again.
        LaunchedEffect(Unit) {
            onEventSent(UiAction.OffersExhausted)
        }
    }

    // Reported once the user has touched the overlay.
    if (isInteracted) {
        // Follows the same one-shot rule: GoBack is sent once after the first touch, not once per
        // touch.
        LaunchedEffect(Unit) {
            onEventSent(UiAction.GoBack)
        }
    }
}

/**
 * On API 33 and newer this uses the typed getParcelable overload; below that it uses the
 * deprecated untyped one. A null bundle or a missing key yields null.
 */
inline fun <reified T : Parcelable> Bundle?.getParcelableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) this?.getParcelable(key, T::class.java)
    else @Suppress("DEPRECATION") this?.getParcelable(key)

/**
 * Hosts a placement in its own activity. isPlacementModel is open, so a subclass can accept a
 * different model type and reuse all of onCreate.
 */
@Suppress("TooManyFunctions", "LongParameterList", "UnstableCollections")
internal open class OverlayActivity : ComponentActivity() {

    /** Whether a view state's model is the one this activity shows; the bottom-sheet activity shows its own. */
    internal open fun isPlacementModel(uiModel: Any?): Boolean = uiModel is OverlayUiModel


    companion object {
        /**
         * The extra keys must match the ones onCreate reads. Partner info goes in as a Parcelable,
         * because onCreate reads it back through getParcelableCompat.
         */
        fun startActivity(activity: Activity, partnerDataInfo: PartnerDataInfo, pluginId: String, executeId: String) {
            activity.startActivity(
                Intent(activity, OverlayActivity::class.java)
                    .putExtra("PARTNER_ID", partnerDataInfo)
                    .putExtra("PLUGIN_ID", pluginId)
                    .putExtra("EXECUTE_ID", executeId)
            )
        }
    }

    @Suppress("LongMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is absent, which sends the activity down the finish branch.
        val partnerDataInfo: PartnerDataInfo? = intent.extras.getParcelableCompat("PARTNER_ID")
        // Missing ids become empty strings instead of null. The execute id is then validated by
        // isExecuteSuccess.
        val pluginId = intent.getStringExtra("PLUGIN_ID") ?: ""
        val executeId = intent.getStringExtra("EXECUTE_ID") ?: ""

        // Content is set only when both conditions hold; otherwise the activity closes without
        // showing anything.
        if (
            Rokt.roktImplementation.isExecuteSuccess(executeId) &&
            partnerDataInfo != null
        ) {
            setContent {
                val appProvider = Rokt.roktImplementation.appProvider
                // Calling remember without keys builds the Dagger component once per composition,
                // so recompositions reuse it. The temporary execute lifecycle is looked up by
                // timeStampedViewName, and a null name is replaced with an empty string.
                val componentLifecycle =
                    remember {
                        DaggerRoktSdkComponent.factory().create(
                            appProvider,
                            partnerDataInfo,
                            pluginId,
                            executeId,
                            appProvider.applicationStateRepository
                                .getTempExecuteLifecycle(partnerDataInfo.timeStampedViewName ?: "")
                        )
                    }
                // Exposes the component's view-model factory to the content, where
                // getViewModelFactory reads it back.
                Inject(
                    viewModelFactory = componentLifecycle.viewModelFactory
                ) {
                    // The view model can only be created when a ViewModelStoreOwner is available
                    if (LocalViewModelStoreOwner.current != null) {
                        val factory = getViewModelFactory()
                        // Scoped to the current ViewModelStoreOwner, so recompositions get the
                        // same RoktViewModel. The factory lambda runs only on first creation and
                        // receives a SavedStateHandle.
                        val roktViewModel = viewModel<RoktViewModel> {
                            factory.create(RoktViewModel::class.java, createSavedStateHandle())
                        }
                        // Custom-tab results return to the view model: a close becomes
                        // CustomTabClosed with its moveToNextOffer flag, and a failure is
                        // forwarded as the given UrlError.
                        val launcher =
                            launcherForCustomTabActivityResult(
                                onClosed = { moveToNextOffer ->
                                    roktViewModel.setEvent(
                                        UiAction.CustomTabClosed(
                                            moveToNextOffer = moveToNextOffer
                                        )
                                    )
                                },
                                onError = { urlError: UiAction.UrlError ->
                                    roktViewModel.setEvent(urlError)
                                }
                            )
                        val context = LocalContext.current
                        // Derived from the partner's configured color mode, so the value can
                        // change while the activity is alive.
                        val isDarkModeEnabled = isSystemInDarkMode(partnerDataInfo.partnerAppConfigMode?.colorMode)

                        // Keyed on the dark-mode value, so LoadSavedLayout is sent on first
                        // composition and again each time the mode flips.
                        LaunchedEffect(isDarkModeEnabled) {
                            roktViewModel.setEvent(UiAction.LoadSavedLayout(isDarkModeEnabled))
                        }

                        // Collects effects while this composition lives, restarting only if the
                        // effect flow instance changes. Effects other than the three handled here
                        // are ignored.
                        LaunchedEffect(roktViewModel.effect) {
                            roktViewModel.effect
                                .onEach { effect ->
                                    when (effect) {
                                        RoktSdkContract.Effect.ClosePlacement -> {
                                            // Finishing the activity is the only response to
                                            // ClosePlacement.
                                            finish()
                                        }

                                        is RoktSdkContract.Effect.OpenUrlExternal -> {
                                            // For an external open, success reports the effect's
                                            // moveToNextOffer. A failure copies the error with
                                            // that flag and incrementOffer set to true.
                                            context.open(
                                                url = effect.url,
                                                onSuccess = {
                                                    roktViewModel.setEvent(
                                                        UiAction.UrlOpenedSuccessfully(
                                                            moveToNextOffer = effect.moveToNextOffer
                                                        )
                                                    )
                                                },
                                                onError = { urlError: UiAction.UrlError ->
                                                    roktViewModel.setEvent(
                                                        urlError.copy(
                                                            moveToNextOffer = effect.moveToNextOffer,
                                                            incrementOffer = true
                                                        )
                                                    )
                                                }
                                            )
                                        }

                                        is RoktSdkContract.Effect.OpenUrlInternal -> {
                                            // launch throws ActivityNotFoundException when no
                                            // activity can handle the request. The exception is
                                            // reported as a UrlError carrying moveToNextOffer, but
                                            // without incrementOffer.
                                            try {
                                                launcher.launch(
                                                    InternalUrl(
                                                        url = effect.url,
                                                        moveToNextOffer = effect.moveToNextOffer
                                                    )
                                                )
                                            } catch (e: ActivityNotFoundException) {
                                                roktViewModel.setEvent(
                                                    UiAction.UrlError(
                                                        e,
                                                        moveToNextOffer = effect.moveToNextOffer
                                                    )
                                                )
                                            }
                                        }

                                        else -> Unit
                                    }
                                }.collect()
                        }

                        // By default this collects only while the lifecycle is at least STARTED,
                        // so view-state updates pause when the activity is in the background.
                        val viewState by roktViewModel.viewState.collectAsStateWithLifecycle()
                        // Created once here and passed to whichever screen is shown, so both
                        // screens work with this same controller.
                        val navController = rememberNavController()

                        // Only a Success state carrying this activity's placement model renders anything.
                        // Loading, error and other model types leave the screen empty.
                        if (viewState is Result2.Success<RoktSdkContract.SdkViewState>) {
                            val sdkViewState =
                                (viewState as Result2.Success<RoktSdkContract.SdkViewState>).model
                            // A null model, or one that isPlacementModel rejects, renders nothing.
                            sdkViewState.uiModel?.takeIf { isPlacementModel(it) }?.let { placement ->
                                CompositionLocalProvider(
                                    LocalAppProvider provides Rokt.roktImplementation.appProvider,
                                    LocalDataProvider provides Rokt.roktImplementation.appProvider,
                                    LocalCommonProvider provides Rokt.roktImplementation.appProvider,
                                    LocalSdkProvider provides componentLifecycle,
                                    LocalPluginIdProvider provides pluginId,
                                    LocalFontFamilyStoreProvider provides roktViewModel.fontFamilyStore as FontResolver,
                                    LocalRoktImageLoader provides Rokt.roktImplementation.imageLoader,
                                ) {
                                    // Sent once when the provider content first enters
                                    // composition, not on every new model.
                                    LaunchedEffect(Unit) {
                                        roktViewModel.setEvent(UiAction.ReloadLayout)
                                    }
                                    // Keyed on the model's hash code. A new model with an equal
                                    // hash keeps the earlier instance; a different hash swaps in
                                    // the new one.
                                    val uiModel = remember(placement.hashCode()) { placement }
                                    // Every UI event from either screen goes straight to the view
                                    // model.
                                    val onEventSent: (UiAction) -> Unit = { event -> roktViewModel.setEvent(event) }
                                    // animateContentSize animates the placement's size changes.
                                    // Not merging descendants leaves each child's semantics
                                    // separate.
                                    val modifier = Modifier
                                        .semantics(
                                            mergeDescendants = false
                                        ) {
                                            isTraversalGroup = false
                                        }.animateContentSize()
                                    // Any model that is not a BottomSheetUiModel is cast to
                                    // OverlayUiModel. isPlacementModel must therefore admit only
                                    // these two types, or the cast fails.
                                    if (uiModel is BottomSheetUiModel) {
                                        BottomSheetScreen(uiModel, sdkViewState.screenConfig, onEventSent, navController, modifier)
                                    } else {
                                        OverlayScreen(uiModel as OverlayUiModel, sdkViewState.screenConfig, onEventSent, navController, modifier)
                                    }
                                }
                                // This sits outside the provider block and runs once each time an
                                // placement model first appears in composition.
                                LaunchedEffect(Unit) {
                                    roktViewModel.setEvent(UiAction.HideOffers)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Reached when the execute id check fails or partner info is missing, so the activity
            // closes without ever setting content.
            finish()
        }
    }
}
