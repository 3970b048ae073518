/*
 * Serializable border settings whose four fields default to null, so absent keys decode as unset.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
@ConsistentCopyVisibility
data class BorderStylingProperties internal constructor(
    val borderRadius: Float? = null,
    val borderColor: ThemeColor? = null,
    val borderWidth: String? = null,
    val borderStyle: BorderStyle? = null,
)
