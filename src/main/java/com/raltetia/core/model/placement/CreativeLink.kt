/*
 * A link made of a URL and a title, both non-null strings.
 */
package com.raltetia.core.model.placement

data class CreativeLink(
    val url: String,
    val title: String,
)
