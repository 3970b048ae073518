/*
 * Closed set of node kinds allowed inside a static link, encoded polymorphically with each
 * subclass's SerialName as its discriminator value.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class StaticLinkChildren {
    @Serializable
    @SerialName("BasicText")
    public data class BasicText(val node: BasicTextNode<WhenPredicate>) : StaticLinkChildren()

    @Serializable
    @SerialName("StaticImage")
    public data class StaticImage(val node: StaticImageNode<WhenPredicate>) : StaticLinkChildren()

    /**
     * Column and Row use StaticLinkChildren as their child type, so nested layouts can hold only
     * these four kinds.
     */
    @Serializable
    @SerialName("Column")
    public data class Column(val node: ColumnNode<StaticLinkChildren, WhenPredicate>) : StaticLinkChildren()

    @Serializable
    @SerialName("Row")
    public data class Row(val node: RowNode<StaticLinkChildren, WhenPredicate>) : StaticLinkChildren()
}
