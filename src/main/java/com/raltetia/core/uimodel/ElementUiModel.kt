package com.raltetia.core.uimodel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

/**
 * A node of the UI model tree that the composables render. Each node is one of two kinds: one
 * whose style can change with the user's touch (pressed, hovered, focused: [ColumnChildGroup]) or
 * one whose style has a single state ([ColumnChildItems]), so a `when` over the two needs no else.
 */
sealed interface ElementUiModel

/** A node styled per interaction state, one block per breakpoint. */
interface ColumnChildGroup : ElementUiModel {
    val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?
}

/** A node with one style per breakpoint. */
interface ColumnChildItems : ElementUiModel {
    val properties: List<StatelessStyleUiModel<ModifierPropertiesUiModel>>?
}

typealias ColumnChildContainer = ColumnChildGroup

/** A modal container (overlay) laid over the host's screen. */
interface PropertiesScope : ColumnChildItems

/** A distribution: it shows its children (the offers) a given number at a time per breakpoint. */
interface DistributionScope : ColumnChildItems {
    val children: List<ElementUiModel>
    val viewableItems: List<Int>
}

typealias ElementUiModelWithChildren = DistributionScope

/** A control that lays its children out in a row: a button, a link, a close or progress control. */
interface UiModelMarker {
    val horizontalArrangements: List<BasicStateBlockUiModel<Arrangement.Horizontal>>
    val verticalAlignments: List<BasicStateBlockUiModel<Alignment.Vertical>>
    val transitionProperty: ModifierPropertiesUiModel?
    val transitionPredicates: List<WhenCondition>?
    val transitionDuration: Int
    val children: List<ElementUiModel>
}

/** Text with its styling per interaction state and breakpoint. */
interface TextUiModel {
    val styling: List<BasicStateBlockUiModel<TextStylingUiModel>>
    val transitionProperty: ModifierPropertiesUiModel?
    val transitionPredicates: List<WhenCondition>?
    val transitionDuration: Int
}
