/*
 * Models the node kinds a layout variant can be built from, as a sealed hierarchy that
 * kotlinx.serialization encodes polymorphically. Each subclass wraps a single node and fixes its
 * generic arguments, so the kind of children each node may hold is chosen here. On decoding, the
 * serial name in the class discriminator selects the matching subclass. Kotlin code can then match
 * the sealed type exhaustively in a when expression.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class LayoutVariantSchemaModel {
    /**
     * Each serial name is the value written to and read from the discriminator, so renaming one
     * breaks decoding of existing payloads. Two subclasses sharing a name make the sealed
     * serializer fail. AccessibilityGrouped is the only variant whose node takes no
     * LayoutVariantWhenPredicate argument.
     */
    @SerialName("AccessibilityGrouped")
    @Serializable
    public data class AccessibilityGrouped(
        val node: AccessibilityGroupedModel<AccessibilityGroupedLayoutChildren>,
    ) : LayoutVariantSchemaModel()

    /**
     * BasicText takes only the predicate type argument, and so do the other leaf variants; no
     * children type is supplied for them.
     */
    @SerialName("BasicText")
    @Serializable
    public data class BasicText(
        val node: BasicTextModel<LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()

    /**
     * CloseButton, CreativeResponse, StaticLink and ToggleButtonStateTrigger limit their children
     * to LayoutVariantNonInteractableChildren instead of LayoutVariantChildren.
     */
    @SerialName("CloseButton")
    @Serializable
    public data class CloseButton(
        val node: CloseButtonNode<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()

    /**
     * Column, Row, When and ZStack accept the general LayoutVariantChildren.
     */
    @SerialName("Column")
    @Serializable
    public data class Column(
        val node: ColumnNode<LayoutVariantChildren, LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()

    @SerialName("CreativeResponse")
    @Serializable
    public data class CreativeResponse(
        val node: CreativeResponseModel<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()

    @SerialName("DataIcon")
    @Serializable
    public data class DataIcon(
        val node: DataIconModel<LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()

    @SerialName("DataImage")
    @Serializable
    public data class DataImage(
        val node: DataImageModel<LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()

    @SerialName("RichText")
    @Serializable
    public data class RichText(
        val node: RichTextModel<LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()

    @SerialName("Row")
    @Serializable
    public data class Row(
        val node: RowModel<LayoutVariantChildren, LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()

    /**
     * ScrollableColumn and ScrollableRow take ScrollableLayoutVariantChildren, which is separate
     * from the children type that non-scrolling containers use.
     */
    @SerialName("ScrollableColumn")
    @Serializable
    public data class ScrollableColumn(
        val node: ScrollableColumnModel<
            ScrollableLayoutVariantChildren,
            LayoutVariantWhenPredicate,
            >,
    ) : LayoutVariantSchemaModel()

    @SerialName("ScrollableRow")
    @Serializable
    public data class ScrollableRow(
        val node: ScrollableRowModel<
            ScrollableLayoutVariantChildren,
            LayoutVariantWhenPredicate,
            >,
    ) : LayoutVariantSchemaModel()

    @SerialName("StaticIcon")
    @Serializable
    public data class StaticIcon(
        val node: StaticIconModel<LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()

    @SerialName("StaticImage")
    @Serializable
    public data class StaticImage(
        val node: StaticImageModel<LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()

    @SerialName("StaticLink")
    @Serializable
    public data class StaticLink(
        val node: StaticLinkModel<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()

    @SerialName("ToggleButtonStateTrigger")
    @Serializable
    public data class ToggleButtonStateTrigger(
        val node: ToggleButtonStateTriggerNode<
            LayoutVariantNonInteractableChildren,
            LayoutVariantWhenPredicate,
            >,
    ) : LayoutVariantSchemaModel()

    @SerialName("When")
    @Serializable
    public data class When(
        val node: WhenModel<LayoutVariantChildren, LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()

    /**
     * Adding another subclass stops every exhaustive when over this type from compiling until the
     * new case is handled.
     */
    @SerialName("ZStack")
    @Serializable
    public data class ZStack(
        val node: ZStackModel<LayoutVariantChildren, LayoutVariantWhenPredicate>,
    ) : LayoutVariantSchemaModel()
}
