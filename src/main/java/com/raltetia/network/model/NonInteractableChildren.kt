/*
 * Models a closed set of node variants that kotlinx.serialization decodes polymorphically, with
 * each @SerialName acting as the type discriminator in serialized input. The container variants
 * (Column, ZStack, Row, When) take NonInteractableChildren as their child type, so the tree is
 * recursive and everything below them stays within this set. The leaf variants take only the
 * WhenPredicate type argument.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed class defining non-interactable UI components that can be used as children of layout nodes.
 * Each subtype wraps a single node and is serialized under its own serial name.
 */
@Serializable
public sealed class NonInteractableChildren {
    /**
     * Renaming any serial name changes the discriminator that already-serialized data must carry.
     */
    @Serializable
    @SerialName("Column")
    public data class Column(val node: ColumnNode<NonInteractableChildren, WhenPredicate>) : NonInteractableChildren()

    @Serializable
    @SerialName("ZStack")
    public data class ZStack(val node: ZStackModel<NonInteractableChildren, WhenPredicate>) : NonInteractableChildren()

    @Serializable
    @SerialName("Row")
    public data class Row(val node: RowModel<NonInteractableChildren, WhenPredicate>) : NonInteractableChildren()

    @Serializable
    @SerialName("When")
    public data class When(val node: WhenModel<NonInteractableChildren, WhenPredicate>) : NonInteractableChildren()

    /**
     * From here on, the node models take no child type argument, so these variants end the
     * recursion.
     */
    @Serializable
    @SerialName("BasicText")
    public data class BasicText(val node: BasicTextModel<WhenPredicate>) : NonInteractableChildren()

    @Serializable
    @SerialName("StaticIcon")
    public data class StaticIcon(val node: StaticIconModel<WhenPredicate>) : NonInteractableChildren()

    @Serializable
    @SerialName("DataIcon")
    public data class DataIcon(val node: DataIconModel<WhenPredicate>) : NonInteractableChildren()

    @Serializable
    @SerialName("StaticImage")
    public data class StaticImage(val node: StaticImageModel<WhenPredicate>) : NonInteractableChildren()

    @Serializable
    @SerialName("DataImage")
    public data class DataImage(val node: DataImageModel<WhenPredicate>) : NonInteractableChildren()
}
