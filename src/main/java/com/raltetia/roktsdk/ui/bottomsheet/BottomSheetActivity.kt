package com.raltetia.roktsdk.ui.bottomsheet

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
import com.raltetia.core.uicomponent.BottomSheetComponent
import com.raltetia.core.uicomponent.image.LocalRoktImageLoader
import com.raltetia.core.uimodel.BottomSheetUiModel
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
import com.raltetia.roktsdk.ui.overlay.getParcelableCompat
import com.raltetia.roktsdk.ui.rememberRoktSdkState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/** The bottom sheet of one plugin, with its offers laid out by the distribution component. */
@Composable
internal fun BottomSheetScreen(
    uiModel: BottomSheetUiModel,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    navController: NavHostController,
    modifier: Modifier = Modifier,
) {
    val windowSize = LocalContext.current.findActivity().calculateWindowSize()
    val breakpoint = LocalContext.current.findActivity().calculateCurrentBreakpoint(componentState.breakpoints.values.toList()
    )
    val state = rememberRoktSdkState(windowSize = windowSize, breakpoint = breakpoint, navController = navController)

    BackHandler(onBack = { onEventSent(UiAction.EmptyOffers) })

    BottomSheetComponent(
        uiModel = uiModel,
        windowSize = state.windowSize,
        breakpointIndex = state.breakpoint,
        componentState = componentState,
        onEventSent = onEventSent,
        content = { childModifier ->
            DistributionComponent(
                item = this,
                windowSize = state.windowSize,
                componentState = componentState,
                event = onEventSent,
                breakpoint = state.breakpoint,
                state = state,
                modifier = childModifier
            )
        },
        modifier = modifier
    )
    LaunchedEffect(Unit) {
        onEventSent(UiAction.OffersExhausted)
    }
}

@Suppress("TooManyFunctions", "LongParameterList", "UnstableCollections")
internal class BottomSheetActivity : ComponentActivity() {

    companion object {
        /**
         * These extra keys must match the ones read in onCreate, or the activity finishes
         * immediately.
         */
        fun startActivity(activity: Activity, partnerDataInfo: PartnerDataInfo, pluginId: String, executeId: String) {
            activity.startActivity(
                Intent(activity, BottomSheetActivity::class.java)
                    .putExtra("PARTNER_ID", partnerDataInfo)
                    .putExtra("PLUGIN_ID", pluginId)
                    .putExtra("EXECUTE_ID", executeId)
            )
        }
    }

    @Suppress("LongMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val partnerDataInfo: PartnerDataInfo? = intent.extras.getParcelableCompat("PARTNER_ID")
        // Missing extras become empty strings, so later calls never receive null ids.
        val pluginId = intent.getStringExtra("PLUGIN_ID") ?: ""
        val executeId = intent.getStringExtra("EXECUTE_ID") ?: ""

        // The overlay is built only when the execute id is reported successful and partner data
        // arrived. Otherwise the activity finishes at once without any content.
        if (
            Rokt.roktImplementation.isExecuteSuccess(executeId) &&
            partnerDataInfo != null
        ) {
            setContent {
                val appProvider = Rokt.roktImplementation.appProvider
                val componentLifecycle =
                    remember {
                        // The remember call keeps a single component across recompositions. The
                        // view model factory and LocalSdkProvider therefore share the same
                        // instance rather than a freshly built graph each time.
                        DaggerRoktSdkComponent.factory().create(
                            appProvider,
                            partnerDataInfo,
                            pluginId,
                            executeId,
                            appProvider.applicationStateRepository
                                .getTempExecuteLifecycle(partnerDataInfo.timeStampedViewName ?: "")
                        )
                    }
                Inject(
                    viewModelFactory = componentLifecycle.viewModelFactory
                ) {
                    // The view model can only be created when a ViewModelStoreOwner is available
                    if (LocalViewModelStoreOwner.current != null) {
                        val factory = getViewModelFactory()
                        // The initializer runs only when the ViewModelStoreOwner holds no
                        // RoktViewModel yet. After that, the stored instance is returned and the
                        // factory is not called again.
                        val roktViewModel = viewModel<RoktViewModel> {
                            factory.create(RoktViewModel::class.java, createSavedStateHandle())
                        }
                        // Custom tab results flow back as events. A close carries moveToNextOffer,
                        // and URL errors are forwarded unchanged.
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
                        // This value keys the LaunchedEffect below. When the partner colour mode
                        // or the system theme changes, LoadSavedLayout is sent again with the new
                        // flag.
                        val isDarkModeEnabled = isSystemInDarkMode(partnerDataInfo.partnerAppConfigMode?.colorMode)

                        LaunchedEffect(isDarkModeEnabled) {
                            roktViewModel.setEvent(UiAction.LoadSavedLayout(isDarkModeEnabled))
                        }

                        // Keyed on the flow object, so collection lives as long as this
                        // composition. It restarts only if the view model exposes a different
                        // flow.
                        LaunchedEffect(roktViewModel.effect) {
                            roktViewModel.effect
                                .onEach { effect ->
                                    when (effect) {
                                        // ClosePlacement ends this activity. No further effects
                                        // are handled once it is finishing.
                                        RoktSdkContract.Effect.ClosePlacement -> {
                                            finish()
                                        }

                                        is RoktSdkContract.Effect.OpenUrlExternal -> {
                                            // A failure to open an external URL is reported with
                                            // incrementOffer = true. The internal-launch failure
                                            // below does not set incrementOffer.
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
                                            // Launching throws ActivityNotFoundException when no
                                            // activity can handle the URL. Catching it reports a
                                            // UrlError and keeps the effect collector running
                                            // instead of letting the exception escape this
                                            // coroutine.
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

                        // Collection stops while the lifecycle is below STARTED and resumes when
                        // it is started again.
                        val viewState by roktViewModel.viewState.collectAsStateWithLifecycle()
                        val navController = rememberNavController()

                        // Only a Success state carrying an BottomSheetUiModel renders anything.
                        // Loading, error and other model types leave the screen empty.
                        if (viewState is Result2.Success<RoktSdkContract.SdkViewState>) {
                            val sdkViewState =
                                (viewState as Result2.Success<RoktSdkContract.SdkViewState>).model
                            (sdkViewState.uiModel as? BottomSheetUiModel)?.let {
                                CompositionLocalProvider(
                                    LocalAppProvider provides Rokt.roktImplementation.appProvider,
                                    LocalDataProvider provides Rokt.roktImplementation.appProvider,
                                    LocalCommonProvider provides Rokt.roktImplementation.appProvider,
                                    LocalSdkProvider provides componentLifecycle,
                                    LocalPluginIdProvider provides pluginId,
                                    LocalFontFamilyStoreProvider provides roktViewModel.fontFamilyStore as FontResolver,
                                    LocalRoktImageLoader provides Rokt.roktImplementation.imageLoader,
                                ) {
                                    // This runs once each time the provider block enters
                                    // composition, not on every recomposition.
                                    LaunchedEffect(Unit) {
                                        roktViewModel.setEvent(UiAction.ReloadLayout)
                                    }
                                    BottomSheetScreen(
                                        uiModel = remember(sdkViewState.uiModel.hashCode()) {
                                            sdkViewState.uiModel as BottomSheetUiModel
                                        },
                                        componentState = sdkViewState.screenConfig,
                                        onEventSent = { event ->
                                            roktViewModel.setEvent(event)
                                        },
                                        navController = navController,
                                        modifier =
                                        Modifier
                                            .semantics(
                                                mergeDescendants = false
                                            ) {
                                                isTraversalGroup = false
                                            }.animateContentSize(),
                                    )
                                }
                                // This sits outside the provider block and runs once each time an
                                // BottomSheetUiModel first appears in composition.
                                LaunchedEffect(Unit) {
                                    roktViewModel.setEvent(UiAction.HideOffers)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Without a successful execute or partner data there is nothing to display. Finishing
            // keeps an empty activity off the screen.
            finish()
        }
    }
}
