package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.LayoutSchemaModel
import layout.model.LayoutModel

/**
 * The suppressions cover the long parameter list and the single large when below.
 */
@Suppress("LongParameterList", "CognitiveComplexMethod")
fun LayoutSchemaModel.mapLayoutSchema(
    map: Map<String, Any>?,
    layout: OfferLayout?,
    key: String? = null,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): LayoutModel {
    // This when is used as an expression with no else branch, so a new LayoutSchemaModel subtype
    // fails to compile until it gets a branch. Each branch maps the wrapped node. The image,
    // carousel, grouped, one-by-one and static icon branches use only map and layoutType. The
    // response button, link, accessibility, toggle, close button, bottom sheet, overlay and
    // progress branches take no key.
    return when (this) {
        is LayoutSchemaModel.BasicTextModel ->
            toPlacementContent(
                node,
                map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.ColumnModel ->
            mapKeyedLayout(
                node,
                map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.CreativeResponseModel ->
            mapResponseButtonLayout(
                node,
                map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.DataImageModel ->
            node.mapOfferContent(
                map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.StaticImageModel ->
            node.mapOfferContentGroup(map, layoutType)

        is LayoutSchemaModel.StaticLinkModel ->
            mapLinkLayout(
                node,
                map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.RichTextModel ->
            toOfferContent(
                node,
                map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.RowModel ->
            mapLayoutWithString(
                node,
                map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.WhenModel ->
            toLayout(
                node,
                map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.AccessibilityGroupedModel ->
            mapWrapper(
                node,
                map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.ZStackModel ->
            toZStackLayout(
                node,
                map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.DataIconModel ->
            toLayout(node, map, layout, key, dataBinding, layoutType)

        is LayoutSchemaModel.SlideStateTriggerModel -> {
            TODO()
        }

        is LayoutSchemaModel.ToggleButtonStateTriggerModel ->
            mapTextLayout(
                node,
                map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.CloseButtonModel ->
            mapPageLayout(
                node,
                map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.ScrollableColumnModel ->
            mapGroupedLayout(
                node,
                map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.ScrollableRowModel ->
            mapSchemaLayout(
                node,
                map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.BottomSheetModel ->
            mapOfferLayout(
                node,
                map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.CarouselDistributionModel ->
            mapPage(node, map, layoutType)

        is LayoutSchemaModel.GroupedDistributionModel ->
            toLayout(node, map, layoutType)

        is LayoutSchemaModel.OneByOneDistributionModel ->
            toPageModel(node, map, layoutType)

        is LayoutSchemaModel.OverlayModel ->
            toOfferModel(
                node,
                map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.ProgressControlModel ->
            mapToPageModel(
                node,
                map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.ProgressIndicatorModel ->
            mapPlacement(
                node,
                map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.StaticIconModel ->
            toAlternateLayout(node, map, layoutType)
    }
}
