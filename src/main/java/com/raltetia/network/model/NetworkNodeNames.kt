/*
 * These are only compile-time names and make no new classes, so serialization, type checks and
 * class names all use the aliased payload classes.
 */
package com.raltetia.network.model

/**
 * The schema's node payloads under the names that the schema unions and the mappers use; each
 * stands for the payload class of the same node.
 */
typealias AccessibilityGroupedNode<T> = AccessibilityGroupedModel<T>
/**
 * This is the same class as AccessibilityGroupedNode, so values of the two aliases can be used
 * wherever either is expected.
 */
typealias AccessibilityGroupedLayoutNode<T> = AccessibilityGroupedModel<T>
/**
 * Each alias keeps its payload's type parameters in the same order, so it takes exactly the
 * arguments of its payload class.
 */
typealias BasicTextNode<P> = BasicTextModel<P>
typealias BottomSheetNode<C, P> = BottomSheetModel<C, P>
typealias CarouselDistributionNode<P> = CarouselDistributionModel<P>
typealias CreativeResponseNode<C, P> = CreativeResponseModel<C, P>
typealias DataIconNode<P> = DataIconModel<P>
typealias DataImageNode<P> = DataImageModel<P>
typealias GroupedDistributionNode<P> = GroupedDistributionModel<P>
typealias OneByOneDistributionNode<P> = OneByOneDistributionModel<P>
typealias OverlayNode<C, P> = OverlayModel<C, P>
typealias ProgressControlNode<C, P> = ProgressControlModel<C, P>
typealias RichTextNode<P> = RichTextModel<P>
typealias RowNode<C, P> = RowModel<C, P>
typealias ScrollableColumnNode<C, P> = ScrollableColumnModel<C, P>
typealias ScrollableRowNode<C, P> = ScrollableRowModel<C, P>
typealias SlideStateTriggerNode<P> = SlideStateTriggerModel<P>
typealias StaticIconNode<P> = StaticIconModel<P>
typealias StaticImageNode<P> = StaticImageModel<P>
typealias StaticLinkNode<C, P> = StaticLinkModel<C, P>
typealias WhenNode<C, P> = WhenModel<C, P>
typealias ZStackNode<C, P> = ZStackModel<C, P>
