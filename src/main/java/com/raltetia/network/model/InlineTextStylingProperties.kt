/*
 * Serializable set of inline text styling options. Every property defaults to null, so
 * kotlinx.serialization accepts input that leaves out any of them.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class InlineTextStylingProperties(
    val textColor: ThemeColor? = null,
    val fontSize: Float? = null,
    val fontFamily: String? = null,
    val fontWeight: FontWeight? = null,
    val baselineTextAlign: FontBaselineAlignment? = null,
    val fontStyle: FontStyle? = null,
    val textTransform: TextTransform? = null,
    val letterSpacing: Float? = null,
    val textDecoration: TextDecoration? = null
)
