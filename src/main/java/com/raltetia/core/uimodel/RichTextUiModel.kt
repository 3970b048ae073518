/*
 * Holds the display data for rich text: per-state modifier properties and text styling, separate
 * per-state styling for links, the link target, and optional transition settings whose duration
 * defaults to 0.
 */
package com.raltetia.core.uimodel

import com.raltetia.core.ui.LinkTarget

data class RichTextUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    override val styling: List<BasicStateBlockUiModel<TextStylingUiModel>>,
    override val transitionProperty: ModifierPropertiesUiModel? = null,
    override val transitionPredicates: List<WhenCondition>? = null,
    override val transitionDuration: Int = 0,
    val linkStyling: List<BasicStateBlockUiModel<TextStylingUiModel>>,
    val linkTarget: LinkTarget
) : ColumnChildGroup, TextUiModel
