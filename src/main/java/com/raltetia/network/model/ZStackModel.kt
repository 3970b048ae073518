package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * "styles" may be omitted, but a missing "children" key fails decoding.
 */
@Serializable
internal data class ZStackModel<Children, Predicates>(
    val styles: StyleMap<ZStackElements, PredicatedStyle<ZStackTransitions, Predicates>>? = null,
    val children: List<Children>,
)
