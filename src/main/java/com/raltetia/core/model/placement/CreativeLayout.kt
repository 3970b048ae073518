/*
 * The layout form of a creative: unlike Creative, it keeps response options in a map keyed by
 * string, holds images, links and icons in keyed maps, and has instanceGuid and token defaulting
 * to null.
 */
package com.raltetia.core.model.placement

data class CreativeLayout(
    val revision: String?,
    val layout: String?,
    val referralCreativeId: String,
    val responseOptionsMap: Map<String, ResponseOption>,
    val info: Map<String, String>,
    val imageMap: Map<String, CreativeImage>,
    val linkMap: Map<String, CreativeLink>,
    val iconMap: Map<String, CreativeIcon>,
    val instanceGuid: String? = null,
    val token: String? = null,
)
