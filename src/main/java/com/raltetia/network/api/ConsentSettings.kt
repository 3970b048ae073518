package com.raltetia.network.api

import kotlinx.serialization.Serializable

/**
 * The privacy choices sent with an experience request; a null field was not given.
 */
@Serializable
data class ConsentSettings(
    val noFunctional: Boolean? = null,
    val noTargeting: Boolean? = null,
    val doNotShareOrSell: Boolean? = null,
    val gpcEnabled: Boolean? = null,
)
