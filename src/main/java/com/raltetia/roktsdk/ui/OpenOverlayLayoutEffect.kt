/*
 * Creates an OpenOverlayLayout effect with the plugin's id and the view model's current activity
 * and partner info, fetched each time it is invoked.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.RoktSdkContract
import plugin.model.Plugin

internal class OpenOverlayLayoutEffect(
    private val viewModel: RoktViewModel,
    private val pluginModel: Plugin
) : () -> RoktSdkContract.Effect {
    override fun invoke() = RoktSdkContract.Effect.OpenOverlayLayout(
        activity = viewModel.applicationStateRepository.currentActivity,
        partnerDataInfo = viewModel.partnerInfo,
        pluginId = pluginModel.pluginId
    )
}
