/*
 * Serializable wrapper whose own field lists state styling blocks of DataIconStyles.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class DataIconElements(
    val own: List<BasicStateStylingBlock<DataIconStyles>>,
)
