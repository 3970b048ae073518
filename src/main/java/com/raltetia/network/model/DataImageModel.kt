/*
 * Holds a required imageKey and optional styles whose conditional transitions are typed by
 * Predicates.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class DataImageModel<out Predicates>(
    public val styles: LayoutStyle<DataImageElements, ConditionalStyleTransition<DataImageTransitions, Predicates>>? = null,
    public val imageKey: String,
)
