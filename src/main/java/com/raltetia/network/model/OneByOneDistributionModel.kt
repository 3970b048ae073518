/*
 * Generic model with optional styles that default to null, so input may omit them, and a required
 * transition; Predicates types the conditional style transitions.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class OneByOneDistributionModel<Predicates>(
    val styles: LayoutStyle<
        OneByOneDistributionElements,
        ConditionalStyleTransition<OneByOneDistributionTransitions, Predicates>
        >? = null,

    val transition: Transition
)
