/*
 * Defines the closed set of node kinds that can appear as children in a layout variant, so that
 * kotlinx.serialization can decode a tree of them polymorphically. Each subclass wraps a single
 * model, and the SerialName on that subclass is the value the class discriminator must carry to
 * select it. Most models are typed with LayoutVariantWhenPredicate. Row, Column, ZStack and When
 * take this class as their child type, which makes the tree recursive.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class LayoutVariantChildren {

    @Serializable
    @SerialName("BasicText")
    public data class BasicText(val node: BasicTextModel<LayoutVariantWhenPredicate>) :
        LayoutVariantChildren()

    @Serializable
    @SerialName("RichText")
    public data class RichText(val node: RichTextModel<LayoutVariantWhenPredicate>) :
        LayoutVariantChildren()

    @Serializable
    @SerialName("StaticImage")
    public data class StaticImage(val node: StaticImageModel<LayoutVariantWhenPredicate>) :
        LayoutVariantChildren()

    @Serializable
    @SerialName("StaticIcon")
    public data class StaticIcon(val node: StaticIconModel<LayoutVariantWhenPredicate>) :
        LayoutVariantChildren()

    @Serializable
    @SerialName("DataIcon")
    public data class DataIcon(val node: DataIconModel<LayoutVariantWhenPredicate>) :
        LayoutVariantChildren()

    @Serializable
    @SerialName("DataImage")
    public data class DataImage(val node: DataImageModel<LayoutVariantWhenPredicate>) :
        LayoutVariantChildren()

    /**
     * Unlike its siblings, this wrapper has no LayoutVariantWhenPredicate parameter and takes its
     * own AccessibilityGroupedLayoutChildren type.
     */
    @Serializable
    @SerialName("AccessibilityGrouped")
    public data class AccessibilityGrouped(
        val node: AccessibilityGroupedModel<AccessibilityGroupedLayoutChildren>
    ) : LayoutVariantChildren()

    /**
     * The CloseButton, CreativeResponse, StaticLink and ToggleButtonStateTrigger nodes limit their
     * contents to LayoutVariantNonInteractableChildren rather than this class.
     */
    @Serializable
    @SerialName("CloseButton")
    public data class CloseButton(
        val node: CloseButtonNode<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>
    ) : LayoutVariantChildren()

    /**
     * Row, Column and ZStack nest this class again, so containers can go as deep as the payload
     * does.
     */
    @Serializable
    @SerialName("Row")
    public data class Row(
        val node: RowModel<LayoutVariantChildren, LayoutVariantWhenPredicate>
    ) : LayoutVariantChildren()

    @Serializable
    @SerialName("Column")
    public data class Column(
        val node: ColumnNode<LayoutVariantChildren, LayoutVariantWhenPredicate>
    ) : LayoutVariantChildren()

    @Serializable
    @SerialName("ZStack")
    public data class ZStack(
        val node: ZStackModel<LayoutVariantChildren, LayoutVariantWhenPredicate>
    ) : LayoutVariantChildren()

    @Serializable
    @SerialName("CreativeResponse")
    public data class CreativeResponse(
        val node: CreativeResponseModel<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>
    ) : LayoutVariantChildren()

    @Serializable
    @SerialName("StaticLink")
    public data class StaticLink(
        val node: StaticLinkModel<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>
    ) : LayoutVariantChildren()

    @Serializable
    @SerialName("ToggleButtonStateTrigger")
    public data class ToggleButtonStateTrigger(
        val node: ToggleButtonStateTriggerNode<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>
    ) : LayoutVariantChildren()

    /**
     * Both scrollable containers take ScrollableLayoutVariantChildren instead of this class for
     * their contents.
     */
    @Serializable
    @SerialName("ScrollableRow")
    public data class ScrollableRow(
        val node: ScrollableRowModel<ScrollableLayoutVariantChildren, LayoutVariantWhenPredicate>
    ) : LayoutVariantChildren()

    @Serializable
    @SerialName("ScrollableColumn")
    public data class ScrollableColumn(
        val node: ScrollableColumnModel<ScrollableLayoutVariantChildren, LayoutVariantWhenPredicate>
    ) : LayoutVariantChildren()

    /**
     * When's branches are again this class, with LayoutVariantWhenPredicate as the condition type.
     */
    @Serializable
    @SerialName("When")
    public data class When(
        val node: WhenModel<LayoutVariantChildren, LayoutVariantWhenPredicate>
    ) : LayoutVariantChildren()
}
