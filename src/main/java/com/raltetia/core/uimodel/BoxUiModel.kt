/*
 * Holds what a box needs to render: per-state modifier blocks and alignments, overflow modes,
 * child elements and an optional transition with its predicates and duration, which default to
 * none and 0.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment

internal data class BoxUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    val alignments: List<BasicStateBlockUiModel<Alignment>>?,
    val overflow: List<OverflowUiModel>,
    val groupDescendants: Boolean,
    val children: List<ElementUiModel>,
    val transitionProperty: ModifierPropertiesUiModel? = null,
    val transitionPredicates: List<WhenCondition>? = null,
    val transitionDuration: Int = 0,
) : ColumnChildGroup
