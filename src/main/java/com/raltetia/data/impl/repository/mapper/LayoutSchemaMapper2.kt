/*
 * Turns a parsed layout schema node into the layout model used for rendering. It picks a mapper by
 * the node's schema subtype and hands it the wrapped node along with shared inputs: a value map,
 * the offer layout, an optional key, the binding repository and the layout type. Several mappers
 * take only the map and the layout type. A layout variant is first encoded to JSON and decoded
 * again as the full schema, so that it can go through the same dispatch. Its breakpoints are
 * passed where other callers pass the value map, and no key is given.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.LayoutSchemaModel
import layout.model.LayoutModel
import com.raltetia.network.di.BaseNetworkModule
import com.raltetia.network.model.LayoutVariantSchemaModel
import com.raltetia.data.impl.repository.mapper.LayoutMapper.mapGroupedLayout
import com.raltetia.data.impl.repository.mapper.LayoutMapper.mapKeyedLayout

/**
 * Returns whatever the chosen mapper builds from node. As a when expression with no else branch,
 * it must cover each subtype of LayoutSchemaModel. The key is forwarded only to mappers whose
 * signature takes one. The static image, static icon and three distribution branches pass only map
 * and layoutType, so layout and dataBinding play no part for them. For example, a ColumnModel goes
 * to mapKeyedLayout with all five inputs, while a StaticImageModel goes to mapOfferContentGroup
 * with just map and layoutType.
 */
@Suppress("LongParameterList", "CognitiveComplexMethod")
fun LayoutSchemaModel.mapLayoutSchema(
    map: Map<String, Any>?,
    layout: OfferLayout?,
    key: String? = null,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): LayoutModel {
    return when (this) {
        is LayoutSchemaModel.BasicTextModel ->
            node.toPlacementContent(map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.ColumnModel ->
            node.mapKeyedLayout(map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.CreativeResponseModel ->
            node.mapResponseButtonLayout(map,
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
            node.mapLinkLayout(map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.RichTextModel ->
            node.toOfferContent(map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.RowModel ->
            node.mapLayout(map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.WhenModel ->
            node.toLayout(map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.AccessibilityGroupedModel ->
            node.mapWrapper(map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.ZStackModel ->
            node.toZStackLayout(map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.DataIconModel ->
            node.toLayout(map, layout, key, dataBinding, layoutType)

        is LayoutSchemaModel.SlideStateTriggerModel -> {
            TODO()
        }

        is LayoutSchemaModel.ToggleButtonStateTriggerModel ->
            node.mapTextLayout(map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.CloseButtonModel ->
            node.mapPageLayout(map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.ScrollableColumnModel ->
            node.mapGroupedLayout(map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.ScrollableRowModel ->
            node.mapLayoutSchema(map,
                layout,
                key,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.BottomSheetModel ->
            node.mapOfferLayout(map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.CarouselDistributionModel ->
            node.mapPage(map, layoutType)

        is LayoutSchemaModel.GroupedDistributionModel ->
            node.toLayout(map, layoutType)

        is LayoutSchemaModel.OneByOneDistributionModel ->
            PageLayoutMapper.toPageModel(node, map, layoutType)

        is LayoutSchemaModel.OverlayModel ->
            OfferLayoutMapper2.toOfferModel(node, map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.ProgressControlModel ->
            node.mapToPageModel(map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.ProgressIndicatorModel ->
            node.mapPlacement(map,
                layout,
                dataBinding,
                layoutType
            )

        is LayoutSchemaModel.StaticIconModel ->
            node.toAlternateLayout(map, layoutType)
    }
}

/**
 * A slot's layout variant is written in the layout schema itself, limited to what a variant may
 * hold, so it is read again as the full schema and mapped by the same dispatcher.
 */
fun LayoutVariantSchemaModel.toLayoutModel(
    breakpoints: Map<String, Int>,
    layoutType: LayoutType,
    dataBinding: BindValueRepository,
    offer: OfferLayout?,
): LayoutModel = schemaJson
    .decodeFromJsonElement(
        LayoutSchemaModel.serializer(),
        schemaJson.encodeToJsonElement(LayoutVariantSchemaModel.serializer(), this),
    )
    .mapLayoutSchema(breakpoints, offer, null, dataBinding, layoutType)

/**
 * Shared JSON instance from the network module. toLayoutModel uses it for both the encode step and
 * the decode step, so the variant is written and read back with the same configuration. As a
 * private top-level val, it is created once rather than on every call.
 */
private val schemaJson = BaseNetworkModule.Companion.provideNetworkJson()
