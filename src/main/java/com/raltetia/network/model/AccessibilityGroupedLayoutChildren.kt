/*
 * Models a closed set of layout containers for kotlinx serialization, where the serial name of
 * each variant ("Row", "ZStack" or "Column") picks which wrapper is decoded.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class AccessibilityGroupedLayoutChildren {
    /**
     * Each variant passes this sealed type as its child parameter, so any child can itself be a
     * Row, ZStack or Column.
     */
    @Serializable
    @SerialName("Row")
    data class Row(val node: RowModel<AccessibilityGroupedLayoutChildren, WhenPredicate>) : AccessibilityGroupedLayoutChildren()

    @Serializable
    @SerialName("ZStack")
    data class ZStack(val node: ZStackModel<AccessibilityGroupedLayoutChildren, WhenPredicate>) : AccessibilityGroupedLayoutChildren()

    @Serializable
    @SerialName("Column")
    data class Column(val node: ColumnNode<AccessibilityGroupedLayoutChildren, WhenPredicate>) : AccessibilityGroupedLayoutChildren()
}
