/*
 * Serializable list of column styling blocks; own has no default, so decoded input must supply it.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ColumnElements(
    val own: List<BasicStateStylingBlock<ColumnStyle>>,
)
