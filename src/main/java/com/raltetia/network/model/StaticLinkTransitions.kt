/*
 * Holds optional own styles for a static link, and a missing field decodes to null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class StaticLinkTransitions constructor(
    public val own: StaticLinkStyles? = null
)
