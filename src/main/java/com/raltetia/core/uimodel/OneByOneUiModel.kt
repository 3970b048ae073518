/*
 * Holds the UI state of a one-by-one distribution element: its styles, children, viewable items,
 * per-style content alignments and transition data.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment

/**
 * The transition fields default to no style, no predicates and a duration of 0, so a plain element
 * carries no transition styling.
 */
public data class OneByOneUiModel(
    override val properties: List<StatelessStyleUiModel<ModifierPropertiesUiModel>>?,
    override val children: List<ElementUiModel>,
    override val viewableItems: List<Int>,
    public val contentAlignments: List<StatelessStyleUiModel<Alignment>>,
    public val transitionUiModel: TransitionUiModel,
    public val oneByOneProperties: List<StatelessStyleUiModel<ModifierPropertiesUiModel>>? = null,
    public val transitionProperty: ModifierPropertiesUiModel? = null,
    public val transitionPredicates: List<WhenCondition>? = null,
    public val transitionDuration: Int = 0,
) : DistributionScope
