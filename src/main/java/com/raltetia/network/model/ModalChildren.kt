/*
 * Lists every node kind that may appear as a child inside a modal, for encoding and decoding with
 * kotlinx.serialization. Each variant wraps one node model in its node property. Column, Row, When
 * and ZStack take ModalChildren itself as their child type, so modal trees can nest to any depth.
 * The other variants either take narrower child types or none.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ModalChildren {
    @Serializable
    @SerialName("AccessibilityGrouped")
    data class AccessibilityGrouped(val node: AccessibilityGroupedModel<AccessibilityGroupedLayoutChildren>) :
        ModalChildren()

    @Serializable
    @SerialName("BasicText")
    data class BasicText(val node: BasicTextModel<OuterLayoutWhenPredicate>) : ModalChildren()

    /**
     * The children of CloseButton, ProgressControl, StaticLink and ToggleButtonStateTrigger come
     * from OuterLayoutNonInteractableChildren, not from ModalChildren.
     */
    @Serializable
    @SerialName("CloseButton")
    data class CloseButton(
        val node: CloseButtonNode<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>
    ) : ModalChildren()

    @Serializable
    @SerialName("CarouselDistribution")
    data class CarouselDistribution(val node: CarouselDistributionModel<OuterLayoutWhenPredicate>) : ModalChildren()

    /**
     * A variant added to this class also becomes a valid child at every nesting level inside
     * Column, Row, When and ZStack.
     */
    @Serializable
    @SerialName("Column")
    data class Column(val node: ColumnNode<ModalChildren, OuterLayoutWhenPredicate>) : ModalChildren()

    @Serializable
    @SerialName("GroupedDistribution")
    data class GroupedDistribution(val node: GroupedDistributionModel<OuterLayoutWhenPredicate>) : ModalChildren()

    @Serializable
    @SerialName("OneByOneDistribution")
    data class OneByOneDistribution(val node: OneByOneDistributionModel<OuterLayoutWhenPredicate>) : ModalChildren()

    @Serializable
    @SerialName("ProgressControl")
    data class ProgressControl(
        val node: ProgressControlNode<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>
    ) : ModalChildren()

    @Serializable
    @SerialName("ProgressIndicator")
    data class ProgressIndicator(val node: ProgressIndicatorNode<OuterLayoutWhenPredicate>) : ModalChildren()

    @Serializable
    @SerialName("RichText")
    data class RichText(val node: RichTextModel<OuterLayoutWhenPredicate>) : ModalChildren()

    @Serializable
    @SerialName("Row")
    data class Row(val node: RowModel<ModalChildren, OuterLayoutWhenPredicate>) :
        ModalChildren()

    /**
     * Scrollable containers draw their children from ScrollableOuterLayoutChildren, so a variant
     * added here is not accepted inside them unless it is added there too.
     */
    @Serializable
    @SerialName("ScrollableColumn")
    data class ScrollableColumn(
        val node: ScrollableColumnModel<ScrollableOuterLayoutChildren, OuterLayoutWhenPredicate>
    ) :
        ModalChildren()

    @Serializable
    @SerialName("ScrollableRow")
    data class ScrollableRow(val node: ScrollableRowModel<ScrollableOuterLayoutChildren, OuterLayoutWhenPredicate>) :
        ModalChildren()

    @Serializable
    @SerialName("StaticIcon")
    data class StaticIcon(val node: StaticIconModel<OuterLayoutWhenPredicate>) : ModalChildren()

    @Serializable
    @SerialName("StaticImage")
    data class StaticImage(val node: StaticImageModel<OuterLayoutWhenPredicate>) : ModalChildren()

    @Serializable
    @SerialName("StaticLink")
    data class StaticLink(val node: StaticLinkModel<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) :
        ModalChildren()

    @Serializable
    @SerialName("ToggleButtonStateTrigger")
    data class ToggleButtonStateTrigger(
        val node: ToggleButtonStateTriggerNode<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>
    ) : ModalChildren()

    @Serializable
    @SerialName("When")
    data class When(val node: WhenModel<ModalChildren, OuterLayoutWhenPredicate>) :
        ModalChildren()

    @Serializable
    @SerialName("ZStack")
    data class ZStack(val node: ZStackModel<ModalChildren, OuterLayoutWhenPredicate>) :
        ModalChildren()
}
