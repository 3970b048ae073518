/*
 * Serializable wrapper whose own StaticImageStyles decode to null when absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class StaticImageTransitions(
  val own: StaticImageStyles? = null
)
