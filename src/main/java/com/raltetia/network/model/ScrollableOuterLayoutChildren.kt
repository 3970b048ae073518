/*
 * Models the node kinds allowed as children of a scrollable outer layout, as a closed
 * kotlinx.serialization hierarchy. Each variant wraps one generic model in its `node` property,
 * and the JSON class discriminator picks which variant is built on decode. Container variants use
 * this same type as their child parameter, so trees nest to any depth, while the button- and
 * link-like variants decode their content as OuterLayoutNonInteractableChildren instead. Every
 * variant except AccessibilityGrouped binds its predicate parameter to OuterLayoutWhenPredicate.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class ScrollableOuterLayoutChildren {
    /**
     * Unlike the others, its model takes a single type argument, and its children come from
     * AccessibilityGroupedLayoutChildren rather than from this hierarchy.
     */
    @Serializable
    @SerialName("AccessibilityGrouped")
    public data class AccessibilityGrouped(public val node: com.raltetia.network.model.AccessibilityGroupedModel<com.raltetia.network.model.AccessibilityGroupedLayoutChildren>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    @Serializable
    @SerialName("BasicText")
    public data class BasicText(public val node: com.raltetia.network.model.BasicTextModel<com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    @Serializable
    @SerialName("CarouselDistribution")
    public data class CarouselDistribution(public val node: com.raltetia.network.model.CarouselDistributionModel<com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    /**
     * Its children are decoded as OuterLayoutNonInteractableChildren, not as this type.
     * ProgressControl, StaticLink and ToggleButtonStateTrigger narrow their content the same way.
     */
    @Serializable
    @SerialName("CloseButton")
    public data class CloseButton(public val node: com.raltetia.network.model.CloseButtonNode<com.raltetia.network.model.OuterLayoutNonInteractableChildren,com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    /**
     * This variant is recursive: its children are ScrollableOuterLayoutChildren again, so a Column
     * may hold Rows, ZStacks, When nodes or further Columns. Row, When and ZStack recurse in the
     * same way.
     */
    @Serializable
    @SerialName("Column")
    public data class Column(public val node: com.raltetia.network.model.ColumnNode<com.raltetia.network.model.ScrollableOuterLayoutChildren,com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    @Serializable
    @SerialName("GroupedDistribution")
    public data class GroupedDistribution(public val node: com.raltetia.network.model.GroupedDistributionModel<com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    @Serializable
    @SerialName("OneByOneDistribution")
    public data class OneByOneDistribution(public val node: com.raltetia.network.model.OneByOneDistributionModel<com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    @Serializable
    @SerialName("ProgressControl")
    public data class ProgressControl(public val node: com.raltetia.network.model.ProgressControlNode<com.raltetia.network.model.OuterLayoutNonInteractableChildren,com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    /**
     * Unlike ProgressControl, this model takes no children type, only the predicate parameter.
     */
    @Serializable
    @SerialName("ProgressIndicator")
    public data class ProgressIndicator(public val node: com.raltetia.network.model.ProgressIndicatorNode<com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    @Serializable
    @SerialName("RichText")
    public data class RichText(public val node: com.raltetia.network.model.RichTextModel<com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    @Serializable
    @SerialName("Row")
    public data class Row(public val node: com.raltetia.network.model.RowModel<com.raltetia.network.model.ScrollableOuterLayoutChildren,com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    @Serializable
    @SerialName("StaticIcon")
    public data class StaticIcon(public val node: com.raltetia.network.model.StaticIconModel<com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    @Serializable
    @SerialName("StaticImage")
    public data class StaticImage(public val node: com.raltetia.network.model.StaticImageModel<com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    @Serializable
    @SerialName("StaticLink")
    public data class StaticLink(public val node: com.raltetia.network.model.StaticLinkModel<com.raltetia.network.model.OuterLayoutNonInteractableChildren,com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    @Serializable
    @SerialName("ToggleButtonStateTrigger")
    public data class ToggleButtonStateTrigger(public val node: com.raltetia.network.model.ToggleButtonStateTriggerNode<com.raltetia.network.model.OuterLayoutNonInteractableChildren,com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    /**
     * Its content type is this same sealed class, so any node it wraps is decoded as one of these
     * variants.
     */
    @Serializable
    @SerialName("When")
    public data class When(public val node: com.raltetia.network.model.WhenModel<com.raltetia.network.model.ScrollableOuterLayoutChildren,com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
    
    @Serializable
    @SerialName("ZStack")
    public data class ZStack(public val node: com.raltetia.network.model.ZStackModel<com.raltetia.network.model.ScrollableOuterLayoutChildren,com.raltetia.network.model.OuterLayoutWhenPredicate>) : com.raltetia.network.model.ScrollableOuterLayoutChildren()
}
