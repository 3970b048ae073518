/*
 * Holds immutable carousel display data: styled modifier properties, child elements, viewable item
 * indexes, vertical alignments, peek-through sizes and optional gaps, plus an optional transition
 * that defaults to no style, no conditions and duration 0.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

internal data class CarouselUiModel(
    override val properties: List<StatelessStyleUiModel<ModifierPropertiesUiModel>>?,
    override val children: List<ElementUiModel>,
    override val viewableItems: List<Int>,
    val contentAlignments: List<StatelessStyleUiModel<Alignment.Vertical>>,
    val peekThroughSize: List<SizeValue>,
    val gaps: List<StatelessStyleUiModel<Dp>>?,
    val transitionProperty: ModifierPropertiesUiModel? = null,
    val transitionPredicates: List<WhenCondition>? = null,
    val transitionDuration: Int = 0
) : DistributionScope
