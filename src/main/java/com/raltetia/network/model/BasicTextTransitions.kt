/*
 * Serializable holder for an optional BasicTextStyle under the key own; it decodes to null when
 * the field is absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BasicTextTransitions(
    val own: BasicTextStyle? = null,
)
