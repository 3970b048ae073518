/*
 * Models a tree of layout elements decoded with kotlinx.serialization, where each variant wraps
 * one node. Column, Row and When nodes take this sealed class as their child type, so the tree can
 * nest to any depth, and every node uses WhenPredicate as its predicate type.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class CreativeResponseChildren {
    @Serializable
    @SerialName("Column")
    public data class Column(val node: ColumnNode<CreativeResponseChildren, WhenPredicate>) : CreativeResponseChildren()

    @Serializable
    @SerialName("Row")
    public data class Row(val node: RowNode<CreativeResponseChildren, WhenPredicate>) : CreativeResponseChildren()

    @Serializable
    @SerialName("DataImage")
    public data class DataImage(val node: DataImageNode<WhenPredicate>) : CreativeResponseChildren()

    @Serializable
    @SerialName("StaticImage")
    public data class StaticImage(val node: StaticImageNode<WhenPredicate>) : CreativeResponseChildren()

    @Serializable
    @SerialName("BasicText")
    public data class BasicText(val node: BasicTextNode<WhenPredicate>) : CreativeResponseChildren()

    @Serializable
    @SerialName("When")
    public data class When(val node: WhenNode<CreativeResponseChildren, WhenPredicate>) : CreativeResponseChildren()
}
