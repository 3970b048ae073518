/*
 * Defines the closed set of node kinds that an outer layout tree can hold, as a
 * kotlinx.serialization sealed hierarchy. Each variant wraps exactly one `node` payload and is
 * picked on decode by its @SerialName tag, written as the class discriminator ("type" unless the
 * Json instance sets another). The generic arguments fix which child set and predicate type each
 * payload uses, so nesting rules are checked at compile time rather than at decode time.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class OuterLayoutSchemaModel {
    @Serializable
    @SerialName("AccessibilityGrouped")
    data class AccessibilityGrouped(val node: AccessibilityGroupedModel<AccessibilityGroupedLayoutChildren>) :
        OuterLayoutSchemaModel()

    @Serializable
    @SerialName("BasicText")
    data class BasicText(val node: BasicTextModel<OuterLayoutWhenPredicate>) : OuterLayoutSchemaModel()

    /**
     * BottomSheet and Overlay take ModalChildren, unlike the OuterLayoutChildren used by Column,
     * Row, When and ZStack.
     */
    @Serializable
    @SerialName("BottomSheet")
    data class BottomSheet(val node: BottomSheetModel<ModalChildren, OuterLayoutWhenPredicate>) :
        OuterLayoutSchemaModel()

    @Serializable
    @SerialName("CarouselDistribution")
    data class CarouselDistribution(val node: CarouselDistributionModel<OuterLayoutWhenPredicate>) :
        OuterLayoutSchemaModel()

    /**
     * CloseButton, ProgressControl, StaticLink and ToggleButtonStateTrigger restrict their content
     * to OuterLayoutNonInteractableChildren.
     */
    @Serializable
    @SerialName("CloseButton")
    data class CloseButton(val node: CloseButtonNode<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) :
        OuterLayoutSchemaModel()

    @Serializable
    @SerialName("Column")
    data class Column(val node: ColumnNode<OuterLayoutChildren, OuterLayoutWhenPredicate>) : OuterLayoutSchemaModel()

    @Serializable
    @SerialName("GroupedDistribution")
    data class GroupedDistribution(val node: GroupedDistributionModel<OuterLayoutWhenPredicate>) :
        OuterLayoutSchemaModel()

    @Serializable
    @SerialName("OneByOneDistribution")
    data class OneByOneDistribution(val node: OneByOneDistributionModel<OuterLayoutWhenPredicate>) :
        OuterLayoutSchemaModel()

    @Serializable
    @SerialName("Overlay")
    data class Overlay(val node: OverlayModel<ModalChildren, OuterLayoutWhenPredicate>) : OuterLayoutSchemaModel()

    @Serializable
    @SerialName("ProgressControl")
    data class ProgressControl(val node: ProgressControlNode<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) :
        OuterLayoutSchemaModel()

    @Serializable
    @SerialName("ProgressIndicator")
    data class ProgressIndicator(val node: ProgressIndicatorNode<OuterLayoutWhenPredicate>) :
        OuterLayoutSchemaModel()

    @Serializable
    @SerialName("RichText")
    data class RichText(val node: RichTextModel<OuterLayoutWhenPredicate>) : OuterLayoutSchemaModel()

    @Serializable
    @SerialName("Row")
    data class Row(val node: RowModel<OuterLayoutChildren, OuterLayoutWhenPredicate>) : OuterLayoutSchemaModel()

    /**
     * Both scrollable containers take ScrollableOuterLayoutChildren rather than the plain
     * OuterLayoutChildren.
     */
    @Serializable
    @SerialName("ScrollableColumn")
    data class ScrollableColumn(val node: ScrollableColumnModel<ScrollableOuterLayoutChildren, OuterLayoutWhenPredicate>) :
        OuterLayoutSchemaModel()

    @Serializable
    @SerialName("ScrollableRow")
    data class ScrollableRow(val node: ScrollableRowModel<ScrollableOuterLayoutChildren, OuterLayoutWhenPredicate>) :
        OuterLayoutSchemaModel()

    @Serializable
    @SerialName("StaticIcon")
    data class StaticIcon(val node: StaticIconModel<OuterLayoutWhenPredicate>) : OuterLayoutSchemaModel()

    @Serializable
    @SerialName("StaticImage")
    data class StaticImage(val node: StaticImageModel<OuterLayoutWhenPredicate>) : OuterLayoutSchemaModel()

    @Serializable
    @SerialName("StaticLink")
    data class StaticLink(val node: StaticLinkModel<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) :
        OuterLayoutSchemaModel()

    @Serializable
    @SerialName("ToggleButtonStateTrigger")
    data class ToggleButtonStateTrigger(val node: ToggleButtonStateTriggerNode<OuterLayoutNonInteractableChildren, OuterLayoutWhenPredicate>) :
        OuterLayoutSchemaModel()

    /**
     * When shares the child and predicate arguments of the ordinary containers.
     */
    @Serializable
    @SerialName("When")
    data class When(val node: WhenModel<OuterLayoutChildren, OuterLayoutWhenPredicate>) : OuterLayoutSchemaModel()

    @Serializable
    @SerialName("ZStack")
    data class ZStack(val node: ZStackModel<OuterLayoutChildren, OuterLayoutWhenPredicate>) : OuterLayoutSchemaModel()
}
