/*
 * Draws one remote image whose style follows the active breakpoint, pseudo-state and screen state.
 * The breakpoint index is clamped to the properties list, and the pseudo-state value for that
 * index is resolved. getStateStyle and updateTransitionData then turn that value into a style that
 * getModifier applies. Coil's AsyncImage loads the url through the loader from
 * LocalRoktImageLoader, and a failed load removes the image for as long as this composition lasts.
 */
package com.raltetia.core.uicomponent

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.raltetia.core.uicomponent.image.LocalRoktImageLoader
import com.raltetia.core.uimodel.ImageUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.resolvePseudoStateValue

@Composable
internal fun ImageComponent(
    uiModel: ImageUiModel,
    breakpointIndex: Int,
    windowSize: DpSize,
    componentState: ScreenConfig,
    pseudoState: PseudoState,
    modifier: Modifier = Modifier,
) {
    // Fall back to the last available breakpoint when the index is out of range
    val index = if (breakpointIndex <= (uiModel.properties?.size ?: 0) - 1) {
        // Example: with three properties, a breakpointIndex of 1 is kept, while 5 fails the test 5
        // <= 2 and becomes 2.
        breakpointIndex
    } else if (!uiModel.properties.isNullOrEmpty()) {
        (uiModel.properties?.size ?: 0) - 1
    } else {
        // Reached only when properties is null or empty, where the bound is -1, so any index of
        // zero or more ends up here.
        0
    }
    val properties = resolvePseudoStateValue(pseudoState, index, uiModel.properties)
    // An empty url draws nothing, and this return comes before the remembered error flag is
    // created.
    if (uiModel.url.isEmpty()) return
    val styleState = getStateStyle(
        transitionProperty = uiModel.transitionProperty,
        transitionPredicates = uiModel.transitionPredicates,
        windowSize = windowSize,
        componentState = componentState,
        breakpointIndex = breakpointIndex,
    )
    val style = updateTransitionData(styleState.value, properties, componentState.isVisible)
    // The flag is remembered without a key, so once set it stays true at this call site.
    var onImageError by remember { mutableStateOf(false) }
    // The image is no longer shown once loading has failed
    if (!onImageError) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(uiModel.url)
                .crossfade(true)
                .build(),
            contentDescription = uiModel.alt,
            imageLoader = LocalRoktImageLoader.current,
            modifier = modifier
                .then(getModifier(style, componentState.isVisible, componentState.isDarkModeEnabled))
                .then(Modifier.semantics { role = Role.Image }),
            alignment = uiModel.alignment,
            contentScale = uiModel.scale,
            onError = {
                onImageError = true
            },
        )
    }
}
