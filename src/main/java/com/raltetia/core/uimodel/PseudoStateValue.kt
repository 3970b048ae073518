package com.raltetia.core.uimodel

/**
 * The value of the block at [breakpointIndex] for the element's current interaction state:
 * focused wins over hovered, then pressed, then disabled, each only where the block gives it;
 * otherwise the block's default. Null when there is no block at that index.
 */
internal fun <T> resolvePseudoStateValue(
    pseudoState: PseudoState,
    breakpointIndex: Int,
    values: List<BasicStateBlockUiModel<T>>?,
): T? {
    val block = values?.getOrNull(breakpointIndex) ?: return null
    return when {
        pseudoState.isFocused && block.focussed != null -> block.focussed
        pseudoState.isHovered && block.hovered != null -> block.hovered
        pseudoState.isPressed && block.pressed != null -> block.pressed
        pseudoState.isDisabled && block.disabled != null -> block.disabled
        else -> block.default
    }
}
