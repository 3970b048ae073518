/*
 * Routes a layout load failure to handleResponseFailure with NETWORK_ERROR as the reason.
 */
package com.raltetia.roktsdk.ui

import com.raltetia.roktsdk.Rokt

internal class LoadLayoutFailureHandler(
    private val viewModel: RoktViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.handleResponseFailure(Rokt.UnloadReasons.NETWORK_ERROR)
    }
}
