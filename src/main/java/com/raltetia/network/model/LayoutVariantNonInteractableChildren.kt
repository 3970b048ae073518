/*
 * Defines the closed set of non-interactive layout nodes that kotlinx.serialization encodes
 * polymorphically, with each subclass wrapping one node model under its @SerialName. Column, When,
 * Row and ZStack take this same sealed type as their child type, so trees nest only these
 * variants. Image, icon and text variants carry only the predicate type.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, the class discriminator must hold one of the serial names below; "Row", for
 * example, selects RowVariant, and an unknown name fails decoding.
 */
@Serializable
sealed class LayoutVariantNonInteractableChildren {
    @Serializable
    @SerialName("Column")
    data class ColumnVariant(
        val node: ColumnNode<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>,
    ) : LayoutVariantNonInteractableChildren() {
        /**
         * Without this override, the data class would print "ColumnVariant(node=...)". The
         * override prints "Column(node=...)", which matches the serial name, and the other
         * variants do the same.
         */
        override fun toString(): String = "Column(node=$node)"
    }

    @Serializable
    @SerialName("When")
    data class WhenVariant(
        val node: WhenModel<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>,
    ) : LayoutVariantNonInteractableChildren() {
        override fun toString(): String = "When(node=$node)"
    }

    @Serializable
    @SerialName("Row")
    data class RowVariant(
        val node: RowModel<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>,
    ) : LayoutVariantNonInteractableChildren() {
        override fun toString(): String = "Row(node=$node)"
    }

    @Serializable
    @SerialName("ZStack")
    data class ZStackVariant(
        val node: ZStackModel<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>,
    ) : LayoutVariantNonInteractableChildren() {
        override fun toString(): String = "ZStack(node=$node)"
    }

    /**
     * The leaf variants from here down take no child type argument, so they cannot hold nested
     * children.
     */
    @Serializable
    @SerialName("StaticImage")
    data class StaticImageVariant(
        val node: StaticImageModel<LayoutVariantWhenPredicate>,
    ) : LayoutVariantNonInteractableChildren() {
        override fun toString(): String = "StaticImage(node=$node)"
    }

    @Serializable
    @SerialName("DataImage")
    data class DataImageVariant(
        val node: DataImageModel<LayoutVariantWhenPredicate>,
    ) : LayoutVariantNonInteractableChildren() {
        override fun toString(): String = "DataImage(node=$node)"
    }

    @Serializable
    @SerialName("StaticIcon")
    data class StaticIconVariant(
        val node: StaticIconModel<LayoutVariantWhenPredicate>,
    ) : LayoutVariantNonInteractableChildren() {
        override fun toString(): String = "StaticIcon(node=$node)"
    }

    @Serializable
    @SerialName("DataIcon")
    data class DataIconVariant(
        val node: DataIconModel<LayoutVariantWhenPredicate>,
    ) : LayoutVariantNonInteractableChildren() {
        override fun toString(): String = "DataIcon(node=$node)"
    }

    /**
     * Any new variant needs a serial name that no other subclass uses, because the sealed
     * serializer rejects duplicate names.
     */
    @Serializable
    @SerialName("BasicText")
    data class BasicTextVariant(
        val node: BasicTextModel<LayoutVariantWhenPredicate>,
    ) : LayoutVariantNonInteractableChildren() {
        override fun toString(): String = "BasicText(node=$node)"
    }
}
