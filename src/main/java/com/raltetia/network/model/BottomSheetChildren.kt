/*
 * Defines, for kotlinx.serialization, the closed set of node kinds that may appear as children of
 * a bottom sheet, each subclass wrapping exactly one node. When decoding, the class discriminator
 * value is matched against each subclass's @SerialName to choose the wrapper, and the wrapped node
 * is decoded from the "node" field. Column, Row and When are parameterised with
 * BottomSheetChildren itself, so nested content is limited to these same kinds at every depth.
 * Every wrapper uses WhenPredicate as its predicate type.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With the default discriminator key, {"type":"Row","node":{...}} decodes to Row; by default, a
 * type name not listed here makes decoding fail.
 */
@Serializable
public sealed class BottomSheetChildren {
    @Serializable
    @SerialName("AccessibilityGrouped")
    public data class AccessibilityGrouped(
      public val node: AccessibilityGroupedLayoutNode<AccessibilityGroupedLayoutChildren>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("BasicText")
    public data class BasicText(
      public val node: BasicTextNode<WhenPredicate>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("CarouselDistribution")
    public data class CarouselDistribution(
      public val node: CarouselDistributionNode<WhenPredicate>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("Column")
    public data class Column(
      public val node: ColumnNode<BottomSheetChildren, WhenPredicate>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("GroupedDistribution")
    public data class GroupedDistribution(
      public val node: GroupedDistributionNode<WhenPredicate>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("OneByOneDistribution")
    public data class OneByOneDistribution(
      public val node: OneByOneDistributionNode<WhenPredicate>,
    ) : BottomSheetChildren()

    /**
     * ProgressControl, StaticLink and CloseButton take their own child types, so their children
     * come from their own sets rather than this one.
     */
    @Serializable
    @SerialName("ProgressControl")
    public data class ProgressControl(
      public val node: ProgressControlNode<ProgressControlChildren, WhenPredicate>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("RichText")
    public data class RichText(
      public val node: RichTextNode<WhenPredicate>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("Row")
    public data class Row(
      public val node: RowNode<BottomSheetChildren, WhenPredicate>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("StaticImage")
    public data class StaticImage(
      public val node: StaticImageNode<WhenPredicate>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("StaticLink")
    public data class StaticLink(
      public val node: StaticLinkNode<StaticLinkChildren, WhenPredicate>,
    ) : BottomSheetChildren()

    /**
     * When nests BottomSheetChildren, so a conditional branch can hold any kind listed here,
     * including another When.
     */
    @Serializable
    @SerialName("When")
    public data class When(
      public val node: WhenNode<BottomSheetChildren, WhenPredicate>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("CloseButton")
    public data class CloseButton(
        public val node: CloseButtonNode<CloseButtonChildren, WhenPredicate>
    ): BottomSheetChildren()

    @Serializable
    @SerialName("ProgressIndicator")
    public data class ProgressIndicator(
        public val node: ProgressIndicatorNode<WhenPredicate>
    ): BottomSheetChildren()
}
