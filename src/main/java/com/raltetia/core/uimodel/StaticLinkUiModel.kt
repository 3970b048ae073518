/*
 * Describes a link element with per-state modifier properties, arrangements and alignments, a
 * transition setup and child elements, plus a src string and an openTarget. The first seven fields
 * override members of UiModelMarker and ColumnChildGroup, and no field has a default.
 */
package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import com.raltetia.core.ui.LinkTarget

data class StaticLinkUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    override val horizontalArrangements: List<BasicStateBlockUiModel<Arrangement.Horizontal>>,
    override val verticalAlignments: List<BasicStateBlockUiModel<Alignment.Vertical>>,
    override val transitionProperty: ModifierPropertiesUiModel?,
    override val transitionPredicates: List<WhenCondition>?,
    override val transitionDuration: Int,
    override val children: List<ElementUiModel>,
    val src: String,
    val openTarget: LinkTarget,
) : UiModelMarker, ColumnChildGroup
