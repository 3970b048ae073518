/*
 * Serializable wrapper holding an optional ScrollableColumnStyle under the property own.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
@ConsistentCopyVisibility
data class ScrollableColumnTransitions internal constructor(
    val own: ScrollableColumnStyle? = null,
)
