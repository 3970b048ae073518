package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

/**
 * Represents the UI model for a progress indicator, containing settings for the layout and content
 * of the indicator.
 *
 * @property properties Modifier properties for styling the progress indicator.
 * @property horizontalArrangements Horizontal arrangements for layout alignment.
 * @property verticalAlignments Vertical alignments for layout positioning.
 * @property indicator Content source for the indicator.
 * @property indicatorItem The item representing the default state of the indicator.
 * @property activeIndicatorItem The item representing the active state of the indicator.
 * @property seenIndicatorItem The item representing the seen state of the indicator.
 * @property startPosition The starting position of the indicator.
 * @property accessibilityHidden Flag to indicate if the progress indicator is hidden from accessibility services.
 */
data class ProgressIndicatorUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    val horizontalArrangements: List<BasicStateBlockUiModel<Arrangement.Horizontal>>,
    val verticalAlignments: List<BasicStateBlockUiModel<Alignment.Vertical>>,
    val indicator: ContentSource,
    val indicatorItem: IndicatorItemUiModel,
    val activeIndicatorItem: IndicatorItemUiModel?,
    val seenIndicatorItem: IndicatorItemUiModel?,
    val startPosition: Int,
    val accessibilityHidden: Boolean,
    val transitionProperty: ModifierPropertiesUiModel?,
    val transitionPredicates: List<WhenCondition>? = null,
    val transitionDuration: Int,
) : ColumnChildGroup
