/*
 * Immutable model of an image element carrying its source URL, optional alt text, scaling,
 * alignment and optional transition settings.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale

data class ImageUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    val url: String,
    val alt: String? = null,
    val scale: ContentScale,
    val alignment: Alignment = Alignment.Center,
    val transitionProperty: ModifierPropertiesUiModel? = null,
    val transitionPredicates: List<WhenCondition>? = null,
    val transitionDuration: Int = 0,
) : ColumnChildGroup {
    /**
     * Returns the very same list as properties, so both names always see identical data.
     */
    val children: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>? get() = properties
}
