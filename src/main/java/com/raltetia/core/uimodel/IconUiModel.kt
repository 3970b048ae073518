/*
 * Holds an icon's per-state modifier properties and text styling, its accessibility-hidden flag,
 * and an optional predicate-driven transition style with its duration.
 */
package com.raltetia.core.uimodel

@OptIn(ExperimentalRoktApi::class)
internal data class IconUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    val styling: List<BasicStateBlockUiModel<TextStylingUiModel>>,
    val accessibilityHidden: Boolean,
    val transitionProperty: ModifierPropertiesUiModel? = null,
    val transitionPredicates: List<WhenCondition>? = null,
    val transitionDuration: Int = 0
) : ColumnChildGroup
