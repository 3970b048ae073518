package com.raltetia.core.model.layout

/**
 * How a When node hides its children: only from sight, or from layout and interaction as well.
 */
enum class WhenHidden { Visually, Functionally }
