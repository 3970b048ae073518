/*
 * Rebuilds a TextUnit from v1 only, typed by TextUnitType.b.b(), so a zero vector does not come
 * back as TextUnit.Unspecified.
 */
package com.raltetia.core.uicomponent

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

internal val TextUnitToVector2: Function1<AnimationVector4D, TextUnit> = { dpToSp ->
    TextUnit(dpToSp.v1, TextUnitType.b.b())
}
