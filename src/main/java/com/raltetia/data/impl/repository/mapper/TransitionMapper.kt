package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.Transition

/**
 * Every Transition case must be handled here before this compiles.
 */
fun Transition.toDomainTransition(): com.raltetia.network.model.Transition {
    return when (this) {
        is Transition.FadeInOut -> {
            com.raltetia.network.model.Transition.FadeInOutTransition(
                settings.duration
            )
        }
    }
}
