package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each subclass's SerialName is the type tag matched when decoding, so renaming one stops existing
 * payloads with the old tag from decoding. An unregistered tag fails decoding unless the Json
 * instance is configured otherwise.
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
      public val node: BasicTextNode,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("CarouselDistribution")
    public data class CarouselDistribution(
      public val node: CarouselDistributionNode,
    ) : BottomSheetChildren()

    /**
     * Column, Row and When take BottomSheetChildren again, so these three allow nesting to any
     * depth. Other containers use their own child types.
     */
    @Serializable
    @SerialName("Column")
    public data class Column(
      public val node: ColumnNode<BottomSheetChildren>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("GroupedDistribution")
    public data class GroupedDistribution(
      public val node: GroupedDistributionNode,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("OneByOneDistribution")
    public data class OneByOneDistribution(
      public val node: OneByOneDistributionNode,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("ProgressControl")
    public data class ProgressControl(
      public val node: ProgressControlNode<ProgressControlChildren>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("RichText")
    public data class RichText(
      public val node: RichTextNode,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("Row")
    public data class Row(
      public val node: RowNode<BottomSheetChildren>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("StaticImage")
    public data class StaticImage(
      public val node: StaticImageNode,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("StaticLink")
    public data class StaticLink(
      public val node: StaticLinkNode<StaticLinkChildren>,
    ) : BottomSheetChildren()

    @Serializable
    @SerialName("When")
    public data class When(
      public val node: WhenNode<BottomSheetChildren>,
    ) : BottomSheetChildren()

    /**
     * New variants need their own unique SerialName, since two equal tags cannot both be
     * registered.
     */
    @Serializable
    @SerialName("CloseButton")
    public data class CloseButton(
        public val node: CloseButtonNode<CloseButtonChildren>
    ): BottomSheetChildren()

    @Serializable
    @SerialName("ProgressIndicator")
    public data class ProgressIndicator(
        public val node: ProgressIndicatorNode
    ): BottomSheetChildren()
}
