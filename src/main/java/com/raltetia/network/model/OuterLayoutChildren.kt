/*
 * Models the child nodes an outer layout can hold, as one closed set of kotlinx.serialization
 * polymorphic cases. Each case wraps a single node model and is picked on decode by the class
 * discriminator value set in its SerialName. Most node models are typed by
 * OuterLayoutWhenPredicate, and container cases name the child type their own children use, so a
 * decoded tree can nest down through Row, Column, When and ZStack.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName strings, not the Kotlin class names, are what encoded data refers to, so renaming
 * a string changes which payloads decode to that case.
 */
@Serializable
sealed class OuterLayoutChildren {

    @SerialName("BasicText")
    @Serializable
    data class BasicText(val node: BasicTextModel<OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    @SerialName("RichText")
    @Serializable
    data class RichText(val node: RichTextModel<OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    @SerialName("StaticIcon")
    @Serializable
    data class StaticIcon(val node: StaticIconModel<OuterLayoutWhenPredicate>): OuterLayoutChildren()

    @SerialName("StaticImage")
    @Serializable
    data class StaticImage(val node: StaticImageModel<OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    @SerialName("ProgressIndicator")
    @Serializable
    data class ProgressIndicator(val node: ProgressIndicatorNode<OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    /**
     * ToggleButtonStateTrigger, CloseButton, ProgressControl and StaticLink take their children
     * from OuterLayoutNonInteractableChildren rather than from this class.
     */
    @SerialName("ToggleButtonStateTrigger")
    @Serializable
    data class ToggleButtonStateTrigger(val node: ToggleButtonStateTriggerNode<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    /**
     * This model takes only a child type, AccessibilityGroupedLayoutChildren, and no predicate
     * type argument.
     */
    @SerialName("AccessibilityGrouped")
    @Serializable
    data class AccessibilityGrouped(val node: AccessibilityGroupedModel<AccessibilityGroupedLayoutChildren>) : OuterLayoutChildren()

    @SerialName("CloseButton")
    @Serializable
    data class CloseButton(val node: CloseButtonNode<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    @SerialName("CarouselDistribution")
    @Serializable
    data class CarouselDistribution(val node: CarouselDistributionModel<OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    @SerialName("GroupedDistribution")
    @Serializable
    data class GroupedDistribution(val node: GroupedDistributionModel<OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    @SerialName("OneByOneDistribution")
    @Serializable
    data class OneByOneDistribution(val node: OneByOneDistributionModel<OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    @SerialName("ProgressControl")
    @Serializable
    data class ProgressControl(val node: ProgressControlNode<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    /**
     * Row, Column, When and ZStack take this same class as their child type, which is what lets
     * these cases nest inside one another to any depth.
     */
    @SerialName("Row")
    @Serializable
    data class Row(val node: RowModel<OuterLayoutChildren, OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    @SerialName("Column")
    @Serializable
    data class Column(val node: ColumnNode<OuterLayoutChildren, OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    @SerialName("StaticLink")
    @Serializable
    data class StaticLink(val node: StaticLinkModel<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    @SerialName("When")
    @Serializable
    data class When(val node: WhenModel<OuterLayoutChildren, OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    /**
     * Both scrollable cases hold ScrollableOuterLayoutChildren as children instead of this class.
     */
    @SerialName("ScrollableColumn")
    @Serializable
    data class ScrollableColumn(val node: ScrollableColumnModel<ScrollableOuterLayoutChildren, OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    @SerialName("ScrollableRow")
    @Serializable
    data class ScrollableRow(val node: ScrollableRowModel<ScrollableOuterLayoutChildren, OuterLayoutWhenPredicate>) : OuterLayoutChildren()

    @SerialName("ZStack")
    @Serializable
    data class ZStack(val node: ZStackModel<OuterLayoutChildren, OuterLayoutWhenPredicate>) : OuterLayoutChildren()
}
