/*
 * Describes a column layout node with per-state styling blocks, a groupDescendants flag, container
 * properties, transitions and child nodes. It gets value-based equality, a matching hash and a
 * readable string form. Unlike CarouselModel, it extends LayoutModel directly, and children is a
 * plain property.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel

class ColumnModel(
    val properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val groupDescendants: Boolean,
    val containerProperties: List<ContainerPropertiesModel>?,
    val transitionProperties: TransitionProperties?,
    val children: List<LayoutModel>
) : LayoutModel() {
    /**
     * Compares the seven fields in declaration order and returns false at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColumnModel) return false

        if (properties != other.properties) return false
        if (breakpoints != other.breakpoints) return false
        if (order != other.order) return false
        if (groupDescendants != other.groupDescendants) return false
        if (containerProperties != other.containerProperties) return false
        if (transitionProperties != other.transitionProperties) return false
        if (children != other.children) return false

        return true
    }

    /**
     * Mirrors equals field by field, so equal columns produce the same hash. A null field
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = properties?.hashCode() ?: 0
        result = 31 * result + (breakpoints?.hashCode() ?: 0)
        result = 31 * result + order.hashCode()
        // The flag folds in as 1 or 0. Three more multiplications by 31 follow, so two columns
        // that differ only here have hashes 31^3 = 29791 apart, before any overflow.
        result = 31 * result + (if (groupDescendants) 1 else 0)
        result = 31 * result + (containerProperties?.hashCode() ?: 0)
        result = 31 * result + (transitionProperties?.hashCode() ?: 0)
        result = 31 * result + children.hashCode()
        return result
    }

    override fun toString(): String {
        return "ColumnModel(properties=$properties, breakpoints=$breakpoints, order=$order, groupDescendants=$groupDescendants, containerProperties=$containerProperties, transitionProperties=$transitionProperties, children=$children)"
    }
}
