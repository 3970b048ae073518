/*
 * Lists the content a close button may hold as a closed set of node kinds, decoded polymorphically
 * by kotlinx.serialization with each SerialName as the type tag. Row and Column take
 * CloseButtonChildren again as their child type, so layouts can nest to any depth.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class CloseButtonChildren {
    @Serializable
    @SerialName("BasicText")
    data class BasicText(
        val node: BasicTextNode<WhenPredicate>,
    ) : CloseButtonChildren()

    @Serializable
    @SerialName("Row")
    data class Row(
        val node: RowNode<CloseButtonChildren, WhenPredicate>,
    ) : CloseButtonChildren()

    @Serializable
    @SerialName("Column")
    data class Column(
        val node: ColumnNode<CloseButtonChildren, WhenPredicate>,
    ) : CloseButtonChildren()

    @Serializable
    @SerialName("StaticImage")
    data class StaticImage(
        val node: StaticImageNode<WhenPredicate>,
    ) : CloseButtonChildren()
}
