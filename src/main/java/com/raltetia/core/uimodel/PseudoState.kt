package com.raltetia.core.uimodel

/**
 * Represents the pseudo-states of an element for styling purposes.
 */
internal data class PseudoState(
    val isPressed: Boolean = false,
    val isFocused: Boolean = false,
    val isHovered: Boolean = false,
    val isDisabled: Boolean = false,
)
