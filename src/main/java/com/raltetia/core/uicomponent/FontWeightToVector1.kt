/*
 * Packs a FontWeight into a four-component animation vector by copying its numeric weight into
 * every slot, so 700 becomes (700, 700, 700, 700).
 */
package com.raltetia.core.uicomponent

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.text.font.FontWeight

internal val FontWeightToVector1: Function1<FontWeight, AnimationVector4D> = { fontWeight ->
    AnimationVector4D(
        fontWeight.weight.toFloat(),
        fontWeight.weight.toFloat(),
        fontWeight.weight.toFloat(),
        fontWeight.weight.toFloat(),
    )
}
