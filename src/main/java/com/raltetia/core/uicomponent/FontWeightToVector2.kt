/*
 * Rebuilds a FontWeight from v1 alone by truncating and then rounding to a hundred, so 649.7
 * becomes 649, then 6.49, then 600.
 */
package com.raltetia.core.uicomponent

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.text.font.FontWeight
import kotlin.math.roundToInt

internal val FontWeightToVector2: Function1<AnimationVector4D, FontWeight> = {
    FontWeight((it.v1.toInt() / 100f).roundToInt() * 100)
}
