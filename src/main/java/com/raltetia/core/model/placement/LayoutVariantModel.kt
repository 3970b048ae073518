/*
 * One layout, with an optional label and orientation, both strings.
 */
package com.raltetia.core.model.placement

import layout.model.LayoutModel

data class LayoutVariantModel(
    val label: String?,
    val orientation: String?,
    val layout: LayoutModel,
)
