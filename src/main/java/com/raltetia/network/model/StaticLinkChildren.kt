package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName values are the JSON type discriminators. Column and Row nest StaticLinkChildren, so
 * link content recurses but holds only these four kinds.
 */
@Serializable
public sealed class StaticLinkChildren {
    @Serializable
    @SerialName("BasicText")
    public data class BasicText(val node: BasicTextNode) : StaticLinkChildren()

    @Serializable
    @SerialName("StaticImage")
    public data class StaticImage(val node: StaticImageNode) : StaticLinkChildren()

    @Serializable
    @SerialName("Column")
    public data class Column(val node: ColumnNode<StaticLinkChildren>) : StaticLinkChildren()

    @Serializable
    @SerialName("Row")
    public data class Row(val node: RowNode<StaticLinkChildren>) : StaticLinkChildren()
}
