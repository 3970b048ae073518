/*
 * Describes a carousel layout node: stateless styling blocks, container properties, its settings,
 * transitions and child nodes. Equality, hash and string form are written by hand over all seven
 * fields. Unlike the column and container models, it extends ParentModel and overrides children
 * from it.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel

/**
 * properties and containerProperties use stateless block types here, where ColumnModel and the
 * container models use per-state blocks.
 */
class CarouselModel(
    val properties: List<StatelessStylingBlock<GeneralPropertiesModel>>?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val containerProperties: List<ContainerPropertiesStateless>?,
    val settings: CarouselSettingsModel,
    val transitionProperties: TransitionProperties?,
    override val children: List<LayoutModel>,
) : ParentModel() {
    /**
     * Two carousels are equal when all seven fields are equal. Lists compare item by item in
     * order, so reordered children make them unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarouselModel) return false

        if (properties != other.properties) return false
        if (breakpoints != other.breakpoints) return false
        if (order != other.order) return false
        if (containerProperties != other.containerProperties) return false
        if (settings != other.settings) return false
        if (transitionProperties != other.transitionProperties) return false
        if (children != other.children) return false

        return true
    }

    /**
     * Folds the field hashes in declaration order, using the same fields equals checks, with 0 for
     * a null field. For example, with every nullable field null and order 2, the running value
     * goes 0, 0, 2, 62, then adds settings.
     */
    override fun hashCode(): Int {
        var result = properties?.hashCode() ?: 0
        result = 31 * result + (breakpoints?.hashCode() ?: 0)
        result = 31 * result + order.hashCode()
        result = 31 * result + (containerProperties?.hashCode() ?: 0)
        result = 31 * result + settings.hashCode()
        result = 31 * result + (transitionProperties?.hashCode() ?: 0)
        result = 31 * result + children.hashCode()
        return result
    }

    /**
     * Nested values print through their own toString.
     */
    override fun toString(): String {
        return "CarouselModel(properties=$properties, breakpoints=$breakpoints, order=$order, containerProperties=$containerProperties, settings=$settings, transitionProperties=$transitionProperties, children=$children)"
    }
}
