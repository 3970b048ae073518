/*
 * Builds an OpenBottomSheetLayout effect from the plugin's id and the view model's current
 * activity and partner info, both read when invoked rather than when constructed.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.RoktSdkContract
import plugin.model.Plugin

internal class OpenBottomSheetLayoutEffect(
    private val viewModel: RoktViewModel,
    private val pluginModel: Plugin
) : () -> RoktSdkContract.Effect {
    override fun invoke() = RoktSdkContract.Effect.OpenBottomSheetLayout(
        activity = viewModel.applicationStateRepository.currentActivity,
        partnerDataInfo = viewModel.partnerInfo,
        pluginId = pluginModel.pluginId
    )
}
