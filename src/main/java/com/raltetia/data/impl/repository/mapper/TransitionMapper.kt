package com.raltetia.data.impl.repository.mapper

import com.raltetia.network.model.Transition
import layout.model.SizeValue

/**
 * Every Transition case must be handled here before this compiles. A fade's duration is the
 * transition's one value.
 */
fun Transition.toDomainTransition(): SizeValue {
    return when (this) {
        is Transition.FadeInOut -> {
            SizeValue.PixelSize(
                settings.duration
            )
        }
    }
}
