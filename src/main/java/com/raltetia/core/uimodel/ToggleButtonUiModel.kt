package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

/**
 * A button that flips one custom state of the placement ([customStateKey]) between 0 and 1, so
 * that When nodes and styles keyed on that state change with it.
 */
data class ToggleButtonUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    override val horizontalArrangements: List<BasicStateBlockUiModel<Arrangement.Horizontal>>,
    override val verticalAlignments: List<BasicStateBlockUiModel<Alignment.Vertical>>,
    override val transitionProperty: ModifierPropertiesUiModel?,
    override val transitionPredicates: List<WhenCondition>?,
    override val transitionDuration: Int,
    override val children: List<ElementUiModel>,
    val customStateKey: String,
) : ColumnChildGroup, UiModelMarker
