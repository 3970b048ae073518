/*
 * Effects the offer view model emits for the UI to act on once: close the offer, open a URL, or
 * handle a chosen button response, each with its link target.
 */
package com.raltetia.marketing.impl.ui

import com.raltetia.core.ui.ButtonResponse
import com.raltetia.core.ui.LinkTarget

internal sealed class MarketingOfferEffect {
    object Dismiss : MarketingOfferEffect()

    internal data class UrlSelected(
        val url: String,
        val linkTarget: LinkTarget,
    ) : MarketingOfferEffect()

    internal data class ResponseSelected(
        val responseOption: ButtonResponse,
        val linkTarget: LinkTarget,
    ) : MarketingOfferEffect()
}
