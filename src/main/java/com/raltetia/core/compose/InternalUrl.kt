/*
 * Carries a URL and the flag CustomTabsContract hands back as its result.
 */
package com.raltetia.core.compose

internal data class InternalUrl(
    val url: String,
    val moveToNextOffer: Boolean
)
