/*
 * Copies a TextUnit's value into all four vector slots, so 14.sp gives (14, 14, 14, 14).
 * TextUnit.Unspecified becomes all zeros instead of its own value.
 */
package com.raltetia.core.uicomponent

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.unit.TextUnit

internal val TextUnitToVector1: Function1<TextUnit, AnimationVector4D> = { textUnit ->
    val isUnspecified = textUnit == TextUnit.Unspecified

    if (isUnspecified) {
        AnimationVector4D(0f, 0f, 0f, 0f)
    } else {
        AnimationVector4D(textUnit.value, textUnit.value, textUnit.value, textUnit.value)
    }
}
