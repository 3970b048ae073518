/*
 * Models the closed set of child nodes a layout tree can hold, each variant wrapping one generic
 * model. Container variants pass this same sealed type as their child type, so trees nest to any
 * depth, while leaf variants take only OuterLayoutWhenPredicate.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * kotlinx.serialization picks the subclass by matching the incoming type tag against each
 * SerialName below, and an unknown tag fails decoding.
 */
@Serializable
sealed class OuterLayoutNonInteractableChildren {

    @Serializable
    @SerialName("Column")
    data class Column(val node: ColumnNode<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) :
        OuterLayoutNonInteractableChildren()

    @Serializable
    @SerialName("Row")
    data class Row(val node: RowModel<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) :
        OuterLayoutNonInteractableChildren()

    @Serializable
    @SerialName("ZStack")
    data class ZStack(val node: ZStackModel<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) :
        OuterLayoutNonInteractableChildren()

    @Serializable
    @SerialName("When")
    data class When(val node: WhenModel<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) :
        OuterLayoutNonInteractableChildren()

    /**
     * Leaf variant: its model has no child type parameter, so nothing can nest beneath it.
     */
    @Serializable
    @SerialName("StaticIcon")
    data class StaticIcon(val node: StaticIconModel<OuterLayoutWhenPredicate>) :
        OuterLayoutNonInteractableChildren()

    @Serializable
    @SerialName("BasicText")
    data class BasicText(val node: BasicTextModel<OuterLayoutWhenPredicate>) :
        OuterLayoutNonInteractableChildren()

    @Serializable
    @SerialName("StaticImage")
    data class StaticImage(val node: StaticImageModel<OuterLayoutWhenPredicate>) :
        OuterLayoutNonInteractableChildren()
}
