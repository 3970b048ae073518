/*
 * Models the kinds of node that may appear under a progress control, each wrapping a node typed
 * with WhenPredicate. kotlinx.serialization picks the subclass by its SerialName value in the
 * encoded data.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ProgressControlChildren {
    @Serializable
    @SerialName("BasicText")
    data class BasicText(val node: BasicTextNode<WhenPredicate>) : ProgressControlChildren()

    /**
     * Column, Row and When take ProgressControlChildren as their child type, so trees can nest
     * these five kinds to any depth.
     */
    @Serializable
    @SerialName("Column")
    data class Column(val node: ColumnNode<ProgressControlChildren, WhenPredicate>) : ProgressControlChildren()

    @Serializable
    @SerialName("Row")
    data class Row(val node: RowNode<ProgressControlChildren, WhenPredicate>) : ProgressControlChildren()

    @Serializable
    @SerialName("StaticImage")
    data class StaticImage(val node: StaticImageNode<WhenPredicate>) : ProgressControlChildren()

    @Serializable
    @SerialName("When")
    data class When(val node: WhenNode<ProgressControlChildren, WhenPredicate>) : ProgressControlChildren()
}
