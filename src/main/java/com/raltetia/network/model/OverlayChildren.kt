/*
 * Defines the node kinds allowed as overlay children, decoded polymorphically by
 * kotlinx.serialization: each subclass's SerialName is the discriminator string matched in the
 * input, and each subclass wraps one typed node. Column, Row and When take OverlayChildren again,
 * so overlays can form a tree, and most nodes are parameterized by WhenPredicate.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Renaming any SerialName below changes the expected input; data still using the old string then
 * fails to decode.
 */
@Serializable
sealed class OverlayChildren{

    @Serializable
    @SerialName("CarouselDistribution")
    data class CarouselDistribution(val node: CarouselDistributionNode<WhenPredicate>) : OverlayChildren()

    @Serializable
    @SerialName("Column")
    data class Column(val node: ColumnNode<OverlayChildren, WhenPredicate>) : OverlayChildren()

    @Serializable
    @SerialName("OneByOneDistribution")
    data class OneByOneDistribution(val node: OneByOneDistributionNode<WhenPredicate>) : OverlayChildren()

    @Serializable
    @SerialName("Row")
    data class Row(val node: RowNode<OverlayChildren, WhenPredicate>) : OverlayChildren()

    @Serializable
    @SerialName("BasicText")
    data class BasicText(val node: BasicTextNode<WhenPredicate>) : OverlayChildren()

    @Serializable
    @SerialName("RichText")
    data class RichText(val node: RichTextNode<WhenPredicate>) : OverlayChildren()

    @Serializable
    @SerialName("ProgressIndicator")
    data class ProgressIndicator(val node: ProgressIndicatorNode<WhenPredicate>) : OverlayChildren()

    @Serializable
    @SerialName("StaticImage")
    data class StaticImage(val node: StaticImageNode<WhenPredicate>) : OverlayChildren()

    /**
     * Unlike the other variants, this node has no WhenPredicate type argument, and its children
     * come from AccessibilityGroupedLayoutChildren rather than OverlayChildren.
     */
    @Serializable
    @SerialName("AccessibilityGrouped")
    data class AccessibilityGrouped(val node: AccessibilityGroupedLayoutNode<AccessibilityGroupedLayoutChildren>) :
        OverlayChildren()

    /**
     * CloseButton, ProgressControl and StaticLink each limit their contents to a dedicated
     * children type instead of any overlay child.
     */
    @Serializable
    @SerialName("CloseButton")
    data class CloseButton(val node: CloseButtonNode<CloseButtonChildren, WhenPredicate>) : OverlayChildren()

    @Serializable
    @SerialName("ProgressControl")
    data class ProgressControl(val node: ProgressControlNode<ProgressControlChildren, WhenPredicate>) : OverlayChildren()

    @Serializable
    @SerialName("StaticLink")
    data class StaticLink(val node: StaticLinkNode<StaticLinkChildren, WhenPredicate>) : OverlayChildren()

    @Serializable
    @SerialName("When")
    data class When(val node: WhenNode<OverlayChildren, WhenPredicate>) : OverlayChildren()

    @Serializable
    @SerialName("GroupedDistribution")
    data class GroupedDistribution(val node: GroupedDistributionNode<WhenPredicate>) : OverlayChildren()
}
