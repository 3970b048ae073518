package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Link styles may be absent and default to null; own is required.
 */
@Serializable
public data class RichTextElements(
    val own: List<ElementWrapper<RichTextStyle>>,
    val link: List<ElementWrapper<InLineTextStyle>>? = null,
)
