/*
 * Defines a closed, serializable set of layout node kinds, each a data class wrapping one generic
 * node whose type arguments decide what it may contain. Decoding reads the serial name from the
 * polymorphic class discriminator and picks the matching subclass, then decodes the wrapped node
 * with that node's own serializer. Container variants pass LayoutSchemaModel itself as a type
 * argument, so a decoded tree can nest these models recursively. Each subclass overrides toString
 * so logs show the serial name rather than the Kotlin class name.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class LayoutSchemaModel {
    @Serializable
    @SerialName("AccessibilityGrouped")
    data class AccessibilityGroupedModel(
        val node: AccessibilityGroupedNode<AccessibilityGroupedLayoutChildren>
    ) : LayoutSchemaModel() {
        /**
         * A node printing as N gives AccessibilityGrouped(node=N) instead of the generated
         * AccessibilityGroupedModel(node=N); equals and hashCode stay generated from node.
         */
        override fun toString(): String = "AccessibilityGrouped(node=$node)"
    }

    /**
     * This node takes only WhenPredicate, with no LayoutSchemaModel argument, so it does not nest
     * further models through its type parameters.
     */
    @Serializable
    @SerialName("BasicText")
    data class BasicTextModel(
        val node: BasicTextNode<WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "BasicText(node=$node)"
    }

    /**
     * Passing LayoutSchemaModel as the first type argument makes the hierarchy recursive: decoding
     * this node decodes its child models through this same sealed serializer.
     */
    @Serializable
    @SerialName("BottomSheet")
    data class BottomSheetModel(
        val node: BottomSheetNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "BottomSheet(node=$node)"
    }

    @Serializable
    @SerialName("CarouselDistribution")
    data class CarouselDistributionModel(
        val node: CarouselDistributionNode<WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "CarouselDistribution(node=$node)"
    }

    @Serializable
    @SerialName("CloseButton")
    data class CloseButtonModel(
        val node: CloseButtonNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "CloseButton(node=$node)"
    }

    @Serializable
    @SerialName("Column")
    data class ColumnModel(
        val node: ColumnNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "Column(node=$node)"
    }

    @Serializable
    @SerialName("CreativeResponse")
    data class CreativeResponseModel(
        val node: CreativeResponseNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "CreativeResponse(node=$node)"
    }

    @Serializable
    @SerialName("DataIcon")
    data class DataIconModel(
        val node: DataIconNode<WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "DataIcon(node=$node)"
    }

    @Serializable
    @SerialName("DataImage")
    data class DataImageModel(
        val node: DataImageNode<WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "DataImage(node=$node)"
    }

    @Serializable
    @SerialName("GroupedDistribution")
    data class GroupedDistributionModel(
        val node: GroupedDistributionNode<WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "GroupedDistribution(node=$node)"
    }

    @Serializable
    @SerialName("OneByOneDistribution")
    data class OneByOneDistributionModel(
        val node: OneByOneDistributionNode<WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "OneByOneDistribution(node=$node)"
    }

    @Serializable
    @SerialName("Overlay")
    data class OverlayModel(
        val node: OverlayNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "Overlay(node=$node)"
    }

    @Serializable
    @SerialName("ProgressControl")
    data class ProgressControlModel(
        val node: ProgressControlNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "ProgressControl(node=$node)"
    }

    @Serializable
    @SerialName("ProgressIndicator")
    data class ProgressIndicatorModel(
        val node: ProgressIndicatorNode<WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "ProgressIndicator(node=$node)"
    }

    @Serializable
    @SerialName("RichText")
    data class RichTextModel(
        val node: RichTextNode<WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "RichText(node=$node)"
    }

    @Serializable
    @SerialName("Row")
    data class RowModel(
        val node: RowNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "Row(node=$node)"
    }

    @Serializable
    @SerialName("ScrollableColumn")
    data class ScrollableColumnModel(
        val node: ScrollableColumnNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "ScrollableColumn(node=$node)"
    }

    @Serializable
    @SerialName("ScrollableRow")
    data class ScrollableRowModel(
        val node: ScrollableRowNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "ScrollableRow(node=$node)"
    }

    @Serializable
    @SerialName("SlideStateTrigger")
    data class SlideStateTriggerModel(
        val node: SlideStateTriggerNode<WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "SlideStateTrigger(node=$node)"
    }

    @Serializable
    @SerialName("StaticIcon")
    data class StaticIconModel(
        val node: StaticIconNode<WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "StaticIcon(node=$node)"
    }

    @Serializable
    @SerialName("StaticImage")
    data class StaticImageModel(
        val node: StaticImageNode<WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "StaticImage(node=$node)"
    }

    @Serializable
    @SerialName("StaticLink")
    data class StaticLinkModel(
        val node: StaticLinkNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "StaticLink(node=$node)"
    }

    /**
     * Unlike SlideStateTrigger, this trigger's node also takes LayoutSchemaModel, so it can hold
     * nested models.
     */
    @Serializable
    @SerialName("ToggleButtonStateTrigger")
    data class ToggleButtonStateTriggerModel(
        val node: ToggleButtonStateTriggerNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "ToggleButtonStateTrigger(node=$node)"
    }

    /**
     * WhenNode receives both LayoutSchemaModel and WhenPredicate; this wrapper adds nothing beyond
     * the serial name and toString.
     */
    @Serializable
    @SerialName("When")
    data class WhenModel(
        val node: WhenNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "When(node=$node)"
    }

    @Serializable
    @SerialName("ZStack")
    data class ZStackModel(
        val node: ZStackNode<LayoutSchemaModel, WhenPredicate>
    ) : LayoutSchemaModel() {
        override fun toString(): String = "ZStack(node=$node)"
    }
}
