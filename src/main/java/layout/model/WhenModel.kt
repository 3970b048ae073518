/*
 * Describes a conditional layout node: a list of Condition predicates over child nodes, with
 * optional styling, a transition and a hide setting. Equality, hash and string form are written by
 * hand over all seven fields.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel
import com.raltetia.core.model.layout.WhenHidden

/**
 * properties defaults to null and children to an empty list. predicates, transition and hide have
 * no defaults, so callers must pass them, even when null.
 */
class WhenModel(
    val properties: List<BasicStateBlock<GeneralPropertiesModel>>? = null,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val predicates: List<Condition>,
    val children: List<LayoutModel> = listOf(),
    val transition: WhenTransition?,
    val hide: WhenHidden?
) : LayoutModel() {
    /**
     * Predicates compare as a list, so the same conditions in a different order make two models
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WhenModel) return false

        if (properties != other.properties) return false
        if (breakpoints != other.breakpoints) return false
        if (order != other.order) return false
        if (predicates != other.predicates) return false
        if (children != other.children) return false
        if (transition != other.transition) return false
        if (hide != other.hide) return false

        return true
    }

    /**
     * Mirrors equals. An empty children list still adds the empty list hash of 1, unlike the 0 a
     * null field adds.
     */
    override fun hashCode(): Int {
        var result = properties?.hashCode() ?: 0
        result = 31 * result + (breakpoints?.hashCode() ?: 0)
        result = 31 * result + order.hashCode()
        result = 31 * result + predicates.hashCode()
        result = 31 * result + children.hashCode()
        result = 31 * result + (transition?.hashCode() ?: 0)
        result = 31 * result + (hide?.hashCode() ?: 0)
        return result
    }

    /**
     * Builds the same field=value shape as the other models, split across concatenations for
     * readability.
     */
    override fun toString(): String {
        return "WhenModel(" +
            "properties=$properties, " +
            "breakpoints=$breakpoints, " +
            "order=$order, " +
            "predicates=$predicates, " +
            "children=$children, " +
            "transition=$transition, " +
            "hide=$hide" +
            ")"
    }
}
