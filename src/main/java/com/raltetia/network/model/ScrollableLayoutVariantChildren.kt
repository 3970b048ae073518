/*
 * Models one child node of a scrollable layout variant as a closed set of kinds that
 * kotlinx.serialization encodes polymorphically. On decode, the class discriminator selects a
 * subclass by its @SerialName, and that subclass's single node field holds the payload. Column,
 * Row, When and ZStack pass this same type as their child parameter, so their children can nest to
 * any depth. The other kinds either carry no child type or take a different child union.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ScrollableLayoutVariantChildren {

    /**
     * Children under this node use AccessibilityGroupedLayoutChildren, so nesting below it leaves
     * this union.
     */
    @Serializable
    @SerialName("AccessibilityGrouped")
    data class AccessibilityGrouped(
        val node: AccessibilityGroupedModel<AccessibilityGroupedLayoutChildren>,
    ) : ScrollableLayoutVariantChildren()


    /**
     * Text, icon and image kinds such as this one take only the predicate type and no child type.
     */
    @Serializable
    @SerialName("BasicText")
    data class BasicText(
        val node: BasicTextModel<LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()

    /**
     * This node's children are limited to LayoutVariantNonInteractableChildren rather than this
     * union. CreativeResponse, StaticLink and ToggleButtonStateTrigger follow the same rule.
     */
    @Serializable
    @SerialName("CloseButton")
    data class CloseButton(
        val node: CloseButtonNode<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()

    /**
     * Each child of a column decodes through this same sealed class, so a Row can sit inside a
     * Column.
     */
    @Serializable
    @SerialName("Column")
    data class Column(
        val node: ColumnNode<ScrollableLayoutVariantChildren, LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()

    @Serializable
    @SerialName("CreativeResponse")
    data class CreativeResponse(
        val node: CreativeResponseModel<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()

    @Serializable
    @SerialName("DataIcon")
    data class DataIcon(
        val node: DataIconModel<LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()

    @Serializable
    @SerialName("DataImage")
    data class DataImage(
        val node: DataImageModel<LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()

    @Serializable
    @SerialName("RichText")
    data class RichText(
        val node: RichTextModel<LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()


    @Serializable
    @SerialName("Row")
    data class Row(
        val node: RowModel<ScrollableLayoutVariantChildren, LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()

    @Serializable
    @SerialName("StaticIcon")
    data class StaticIcon(
        val node: StaticIconModel<LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()

    @Serializable
    @SerialName("StaticImage")
    data class StaticImage(
        val node: StaticImageModel<LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()

    @Serializable
    @SerialName("StaticLink")
    data class StaticLink(
        val node: StaticLinkModel<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()

    @Serializable
    @SerialName("ToggleButtonStateTrigger")
    data class ToggleButtonStateTrigger(
        val node: ToggleButtonStateTriggerNode<LayoutVariantNonInteractableChildren, LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()

    /**
     * Both branch content and conditions reuse the types in this file, so a When can wrap any kind
     * listed here.
     */
    @Serializable
    @SerialName("When")
    data class When(
        val node: WhenModel<ScrollableLayoutVariantChildren, LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()

    @Serializable
    @SerialName("ZStack")
    data class ZStack(
        val node: ZStackModel<ScrollableLayoutVariantChildren, LayoutVariantWhenPredicate>,
    ) : ScrollableLayoutVariantChildren()
}
