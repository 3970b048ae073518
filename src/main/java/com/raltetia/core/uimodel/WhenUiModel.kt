package com.raltetia.core.uimodel

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition

/**
 * A node that shows its children only while all of its conditions hold (breakpoint, position,
 * progression, custom state, dark mode, creative copy), fading them in and out with its
 * transitions. [shouldRemoveView] takes the hidden children out of the layout instead of only
 * hiding them.
 */
data class WhenUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    val predicates: List<WhenCondition>,
    val breakpoints: Map<BreakPointUiModel, Int>,
    val children: List<ElementUiModel>,
    val isDarkMode: Boolean,
    val enterTransition: EnterTransition,
    val exitTransition: ExitTransition,
    val shouldRemoveView: Boolean,
) : ColumnChildGroup
