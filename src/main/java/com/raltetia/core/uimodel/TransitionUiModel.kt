package com.raltetia.core.uimodel

/**
 * How a distribution moves between its offers: the animation that brings the next one in, the one
 * that takes the current one out, and their duration in milliseconds.
 */
data class TransitionUiModel(
    val enterType: AnimationType,
    val exitType: AnimationType,
    val duration: Int,
)
