/*
 * Immutable close-button node of the UI model tree, holding per-state modifier properties,
 * horizontal arrangements and vertical alignments, an optional transition style with predicates
 * and duration, and child elements.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

/**
 * As a data class, its equality and copy cover all seven constructor fields.
 */
data class CloseButtonUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    override val horizontalArrangements: List<BasicStateBlockUiModel<Arrangement.Horizontal>>,
    override val verticalAlignments: List<BasicStateBlockUiModel<Alignment.Vertical>>,
    override val transitionProperty: ModifierPropertiesUiModel?,
    override val transitionPredicates: List<WhenCondition>?,
    override val transitionDuration: Int,
    override val children: List<ElementUiModel>
) : ColumnChildGroup,
    UiModelMarker
