/*
 * Success state that the offer view model publishes: one slot's element tree plus its
 * ScreenConfig, printed under a short State label.
 */
package com.raltetia.marketing.impl.ui

import com.raltetia.core.uimodel.ElementUiModel
import com.raltetia.core.uimodel.ScreenConfig

internal data class MarketingOfferUiState(
    val data: ElementUiModel,
    val componentState: ScreenConfig,
) {
    override fun toString(): String = "State(data=$data, componentState=$componentState)"
}
