/*
 * Renders one UI model node by checking its kind and calling the matching component composable.
 * Every component receives the same screen config, window size, breakpoint index and event
 * callback. A distribution does not draw itself. It is passed, with this call's modifier, to the
 * content lambda from the caller. Column and row get a content lambda that is never null, so they
 * can pass nested distributions on to it. The box gets the caller's original lambda, which may be
 * null. Node kinds not listed draw nothing.
 */
package com.raltetia.core.uicomponent

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.BoxUiModel
import com.raltetia.core.uimodel.ColumnUiModel
import com.raltetia.core.uimodel.DistributionScope
import com.raltetia.core.uimodel.ElementUiModel
import com.raltetia.core.uimodel.IconUiModel
import com.raltetia.core.uimodel.ImageUiModel
import com.raltetia.core.uimodel.ProgressControlUiModel
import com.raltetia.core.uimodel.ProgressIndicatorUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.ResponseButtonUiModel
import com.raltetia.core.uimodel.RichTextUiModel
import com.raltetia.core.uimodel.RowUiModel
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.StaticLinkUiModel

/**
 * Draws one node of the UI model tree with the component of its kind. A distribution (the offers)
 * is handed to [content], which the screen that hosts the placement supplies.
 */
@Composable
internal fun RenderComponent(
    uiModel: ElementUiModel,
    screenConfig: ScreenConfig,
    windowSize: DpSize,
    breakpointIndex: Int,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
    pseudoState: PseudoState = PseudoState(),
    content: (@Composable (DistributionScope, Modifier) -> Unit)? = null,
) {
    // A missing content lambda becomes a no-op. A distribution with no host content then draws
    // nothing, and the column and row components can always call the lambda.
    val distributionContent: @Composable (DistributionScope, Modifier) -> Unit = content ?: { _, _ -> }
    // The first matching branch wins, so DistributionScope is tested before every other kind. Only
    // the column, row, box, text, image and icon components receive the pseudo state. The response
    // button, static link and progress components are called without it.
    when (uiModel) {
        is DistributionScope -> distributionContent(uiModel, modifier)
        is ColumnUiModel ->
            ColumnComponent(uiModel, windowSize, breakpointIndex, screenConfig, pseudoState, onEventSent, distributionContent, modifier)
        is RowUiModel ->
            RowComponent(uiModel, windowSize, breakpointIndex, screenConfig, pseudoState, onEventSent, distributionContent, modifier)
        is BoxUiModel ->
            BoxComponent(uiModel, breakpointIndex, windowSize, screenConfig, pseudoState, onEventSent, modifier, content)
        is RichTextUiModel ->
            TextComponent(uiModel, breakpointIndex, windowSize, screenConfig, pseudoState, onEventSent, modifier)
        is ImageUiModel ->
            ImageComponent(uiModel, breakpointIndex, windowSize, screenConfig, pseudoState, modifier)
        is IconUiModel ->
            IconComponent(uiModel, breakpointIndex, windowSize, screenConfig, pseudoState, onEventSent, modifier)
        is ResponseButtonUiModel ->
            ResponseButtonComponent(uiModel, windowSize, breakpointIndex, screenConfig, onEventSent, modifier)
        is StaticLinkUiModel ->
            StaticLinkComponent(uiModel, windowSize, breakpointIndex, screenConfig, onEventSent, modifier)
        is ProgressControlUiModel ->
            ProgressControlButtonComponent(uiModel, windowSize, breakpointIndex, screenConfig, modifier, onEventSent)
        is ProgressIndicatorUiModel ->
            ProgressIndicatorComponent(uiModel, windowSize, screenConfig, onEventSent, breakpointIndex, modifier)
        // Overlays and bottom sheets are screens of their own, never children.
        else -> Unit
    }
}
