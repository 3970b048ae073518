/*
 * Turns an animation vector back into PaddingValues from its four components as dp. An all-zero
 * vector returns null, so a null padding packed as zeros comes back as null.
 */
package com.raltetia.core.uicomponent

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

internal val PaddingToVector2: Function1<AnimationVector4D, PaddingValues?> = {
    if (it.v1.dp == 0.dp &&
        it.v2.dp == 0.dp &&
        it.v3.dp == 0.dp &&
        it.v4.dp == 0.dp
    ) {
        null
    } else {
        PaddingValues(it.v1.dp, it.v2.dp, it.v3.dp, it.v4.dp)
    }
}
