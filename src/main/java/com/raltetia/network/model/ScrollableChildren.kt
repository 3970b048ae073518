/*
 * Defines the closed set of node kinds allowed as children of a scrollable container, so a JSON
 * layout tree can be decoded polymorphically with kotlinx.serialization. Each subclass wraps one
 * `node` model whose type parameters fix which child set and which predicate type
 * (`WhenPredicate`) it uses. Column, Row, When and ZStack take `ScrollableChildren` again as their
 * child type, so containers can nest to any depth. Other kinds switch to a different child set,
 * such as `NonInteractableChildren`.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ScrollableChildren {
    @Serializable
    @SerialName("AccessibilityGrouped")
    data class AccessibilityGrouped(
        val node: AccessibilityGroupedModel<AccessibilityGroupedLayoutChildren>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("BasicText")
    data class BasicText(
        val node: BasicTextModel<WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("CarouselDistribution")
    data class CarouselDistribution(
        val node: CarouselDistributionModel<WhenPredicate>,
    ) : ScrollableChildren()

    /**
     * Children of a close button are drawn from `OuterLayoutNonInteractableChildren`, not from
     * this class, so a scrollable node cannot appear inside it.
     */
    @Serializable
    @SerialName("CloseButton")
    data class CloseButton(
        val node: CloseButtonNode<OuterLayoutNonInteractableChildren, WhenPredicate>,
    ) : ScrollableChildren()

    /**
     * Recursive: a Column's children are `ScrollableChildren`, so a Column can hold another
     * Column, a Row, a ZStack or a When.
     */
    @Serializable
    @SerialName("Column")
    data class Column(
        val node: ColumnNode<ScrollableChildren, WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("CreativeResponse")
    data class CreativeResponse(
        val node: CreativeResponseModel<LayoutVariantNonInteractableChildren, WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("DataIcon")
    data class DataIcon(
        val node: DataIconModel<WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("DataImage")
    data class DataImage(
        val node: DataImageModel<WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("GroupedDistribution")
    data class GroupedDistribution(
        val node: GroupedDistributionModel<WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("OneByOneDistribution")
    data class OneByOneDistribution(
        val node: OneByOneDistributionModel<WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("ProgressControl")
    data class ProgressControl(
        val node: ProgressControlNode<OuterLayoutNonInteractableChildren, WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("ProgressIndicator")
    data class ProgressIndicator(
        val node: ProgressIndicatorNode<WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("RichText")
    data class RichText(
        val node: RichTextModel<WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("Row")
    data class Row(
        val node: RowModel<ScrollableChildren, WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("StaticIcon")
    data class StaticIcon(
        val node: StaticIconModel<WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("StaticImage")
    data class StaticImage(
        val node: StaticImageModel<WhenPredicate>,
    ) : ScrollableChildren()

    /**
     * StaticLink and ToggleButtonStateTrigger restrict their contents to
     * `NonInteractableChildren`.
     */
    @Serializable
    @SerialName("StaticLink")
    data class StaticLink(
        val node: StaticLinkModel<NonInteractableChildren, WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("ToggleButtonStateTrigger")
    data class ToggleButtonStateTrigger(
        val node: ToggleButtonStateTriggerNode<NonInteractableChildren, WhenPredicate>,
    ) : ScrollableChildren()

    /**
     * When also recurses into `ScrollableChildren`, so its branches accept any kind listed here.
     */
    @Serializable
    @SerialName("When")
    data class When(
        val node: WhenModel<ScrollableChildren, WhenPredicate>,
    ) : ScrollableChildren()

    @Serializable
    @SerialName("ZStack")
    data class ZStack(
        val node: ZStackModel<ScrollableChildren, WhenPredicate>,
    ) : ScrollableChildren()
}
