package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import com.raltetia.core.ui.LinkTarget

/**
 * Response buttons style UI models
 *
 * @property responseOption response option includes selection action
 * @property openTarget link target used when opening
 */
internal data class ResponseButtonUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    override val horizontalArrangements: List<BasicStateBlockUiModel<Arrangement.Horizontal>>,
    override val verticalAlignments: List<BasicStateBlockUiModel<Alignment.Vertical>>,
    override val children: List<ElementUiModel>,
    override val transitionProperty: ModifierPropertiesUiModel?,
    override val transitionPredicates: List<WhenCondition>?,
    override val transitionDuration: Int,
    val responseOption: ResponseOptionUiModel?,
    val openTarget: LinkTarget
) : ColumnChildGroup, UiModelMarker
