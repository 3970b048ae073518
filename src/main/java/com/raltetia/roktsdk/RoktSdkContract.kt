/*
 * Declares the state a placement screen renders and the one-time effects it raises.
 */
package com.raltetia.roktsdk

import android.app.Activity
import com.raltetia.core.uimodel.ElementUiModel
import com.raltetia.core.uimodel.ScreenConfig
import java.lang.ref.WeakReference

/** The view state and the one-off effects of a placement screen. */
object RoktSdkContract {
    data class SdkViewState(
        val uiModel: ElementUiModel,
        val screenConfig: ScreenConfig,
        val pluginId: String,
    )

    /**
     * Object cases carry no data; the data classes carry what is needed to open a URL or a new
     * layout.
     */
    sealed class Effect {
        object ClosePlacement : Effect()

        object OfferDismissed : Effect()

        object PlacementReady : Effect()

        object PlacementCompleted : Effect()

        data class OpenUrlExternal(val url: String, val moveToNextOffer: Boolean = false) : Effect()

        data class OpenUrlInternal(val url: String, val moveToNextOffer: Boolean = false) : Effect()

        /**
         * The activity is held weakly, so an effect waiting to be handled does not keep a finished
         * activity reachable.
         */
        data class OpenOverlayLayout(
            val activity: WeakReference<Activity>,
            val partnerDataInfo: PartnerDataInfo,
            val pluginId: String,
        ) : Effect()

        data class OpenBottomSheetLayout(
            val activity: WeakReference<Activity>,
            val partnerDataInfo: PartnerDataInfo,
            val pluginId: String,
        ) : Effect()
    }
}
