package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Requires viewableItems and transition; styles may be omitted and then becomes null.
 */
@Serializable
internal data class GroupedDistributionModel<Predicates>(
    val viewableItems: List<UInt>,
    val transition: Transition,
    val styles: StyleMap<
        GroupedDistributionElements,
        ConditionalStyleTransition<
            GroupedDistributionTransitions,
            Predicates
            >
        >? = null
)
