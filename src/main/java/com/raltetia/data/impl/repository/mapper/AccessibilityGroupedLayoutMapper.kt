/*
 * Turns an accessibility-grouped network model into a LayoutModel by unwrapping its child and
 * dispatching on the child's kind. Every argument is handed unchanged to the chosen mapper.
 */
package com.raltetia.data.impl.repository.mapper

import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.data.api.BindValueRepository
import com.raltetia.network.model.AccessibilityGroupedLayoutChildren
import com.raltetia.data.impl.repository.mapper.LayoutMapper.mapRootLayout
import com.raltetia.network.model.AccessibilityGroupedModel
import layout.model.LayoutModel

fun AccessibilityGroupedModel<AccessibilityGroupedLayoutChildren>.mapWrapper(
    map: Map<String, Any>?,
    layout: OfferLayout?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): LayoutModel = mapChildren(child, map, layout, dataBinding, layoutType)

/**
 * The when has no else, so it must cover every kind of the child type. Column goes to
 * mapRootLayout, while Row and ZStack share mapGroupedLayout. A new child kind needs its own
 * branch here.
 */
fun mapChildren(
    children: AccessibilityGroupedLayoutChildren,
    map: Map<String, Any>?,
    layout: OfferLayout?,
    dataBinding: BindValueRepository,
    layoutType: LayoutType
): LayoutModel = when (children) {
    is AccessibilityGroupedLayoutChildren.Column -> children.node.mapRootLayout(map, layout, dataBinding, layoutType)
    is AccessibilityGroupedLayoutChildren.Row -> children.node.mapGroupedLayout(map, layout, dataBinding, layoutType)
    is AccessibilityGroupedLayoutChildren.ZStack -> children.node.mapGroupedLayout(map, layout, dataBinding, layoutType)
}
