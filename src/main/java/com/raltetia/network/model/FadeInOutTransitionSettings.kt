/*
 * Serializable fade transition settings holding one integer duration, with no unit fixed here.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class FadeInOutTransitionSettings(val duration: Int)
