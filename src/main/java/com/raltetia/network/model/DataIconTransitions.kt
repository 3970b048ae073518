/*
 * Serializable holder for an optional own icon style, null when absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DataIconTransitions(val own: DataIconStyles? = null)
