package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Model representing a bottom sheet in the layout.
 *
 * A bottom sheet is typically a modal UI component that slides up from the bottom of the screen.
 *
 * @param Children The type of child elements contained within the bottom sheet.
 * @param Predicates Conditional rules applied to style transitions.
 * @property allowBackdropToClose Whether tapping the backdrop should close the sheet.
 * @property styles Optional conditional styles for various bottom sheet states.
 * @property children List of child elements to render within the bottom sheet.
 */
@Serializable
data class BottomSheetModel<Children, Predicates>(
    val allowBackdropToClose: Boolean,
    val styles: LayoutStyle<BottomSheetStyleVariant, ConditionalStyleTransition<BottomSheetPredicate, Predicates>>? = null,
    val children: List<Children>
)
