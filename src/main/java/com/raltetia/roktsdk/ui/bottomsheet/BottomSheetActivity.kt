/*
 * Renders one bottom-sheet placement and the activity that hosts it. The screen measures the
 * window, picks a breakpoint from the config, keeps both in a remembered state object and draws
 * the sheet with the offers inside. The activity reuses the overlay activity, accepts only
 * bottom-sheet models, and is opened with the execute's data packed into intent extras.
 */
package com.raltetia.roktsdk.ui.bottomsheet

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.raltetia.core.compose.calculateCurrentBreakpoint
import com.raltetia.core.compose.calculateWindowSize
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uicomponent.BottomSheetComponent
import com.raltetia.core.uimodel.BottomSheetUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.utilities.findActivity
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.ui.DistributionComponent
import com.raltetia.roktsdk.ui.overlay.OverlayActivity
import com.raltetia.roktsdk.ui.rememberRoktSdkState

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
    // The breakpoints map's values are passed in its iteration order; the result is an index,
    // handed to the sheet as breakpointIndex.
    val breakpoint = LocalContext.current.findActivity().calculateCurrentBreakpoint(componentState.breakpoints.values.toList()
    )
    val state = rememberRoktSdkState(windowSize = windowSize, breakpoint = breakpoint, navController = navController)

    // Back presses are taken here and sent as EmptyOffers, instead of finishing the activity
    // directly.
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
    // Keyed on Unit, so it runs once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        onEventSent(UiAction.OffersExhausted)
    }
}

/** The overlay's activity for a bottom-sheet placement: only the placement model and its screen differ. */
internal class BottomSheetActivity : OverlayActivity() {

    companion object {
        /**
         * These extra keys must match the ones read in onCreate, or the activity finishes
         * immediately.
         */
        fun startActivity(activity: Activity, partnerDataInfo: PartnerDataInfo, pluginId: String, executeId: String) {
            // PartnerDataInfo goes in as a Parcelable, so it is written and read through its own
            // parcel code.
            activity.startActivity(
                Intent(activity, BottomSheetActivity::class.java)
                    .putExtra("PARTNER_ID", partnerDataInfo)
                    .putExtra("PLUGIN_ID", pluginId)
                    .putExtra("EXECUTE_ID", executeId)
            )
        }
    }

    /**
     * True only for a BottomSheetUiModel; null and every other model give false.
     */
    override fun isPlacementModel(uiModel: Any?): Boolean = uiModel is BottomSheetUiModel
}
