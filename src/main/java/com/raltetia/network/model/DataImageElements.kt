/*
 * A serializable wrapper that holds one list, own, of BasicStateStylingBlock entries typed with
 * DataImageStyles.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DataImageElements(
    val own: List<BasicStateStylingBlock<DataImageStyles>>,
)
