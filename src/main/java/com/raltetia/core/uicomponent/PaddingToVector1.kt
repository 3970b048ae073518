/*
 * Fills all four vector slots with the value from the padding's d(), using 0 when the padding or
 * that result is null.
 */
package com.raltetia.core.uicomponent

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.foundation.layout.PaddingValues

internal val PaddingToVector1: Function1<PaddingValues?, AnimationVector4D> = {
    AnimationVector4D(it?.d()?.value ?: 0f, it?.d()?.value ?: 0f, it?.d()?.value ?: 0f, it?.d()?.value ?: 0f)
}
