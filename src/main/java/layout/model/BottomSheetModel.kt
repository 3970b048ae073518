/*
 * Bottom sheet node in the layout tree. It holds its own state properties, breakpoints and order,
 * its container properties and settings, an optional wrapper, and a non-null list of child nodes.
 * equals compares all eight fields in turn, and hashCode mixes the same eight, which keeps the two
 * consistent.
 */
package layout.model

import com.raltetia.core.model.layout.BreakPointModel

class BottomSheetModel(
    val properties: List<BasicStateBlock<GeneralPropertiesModel>>?,
    override val breakpoints: Map<BreakPointModel, Int>?,
    override val order: Int,
    val containerProperties: List<ContainerPropertiesModel>?,
    val settings: BottomSheetSettings?,
    val transitionProperties: TransitionProperties?,
    val bottomSheetWrapper: BottomSheetWrapper?,
    val children: List<LayoutModel>
) : LayoutModel() {
    /**
     * children are compared through List equality, element by element in order, so the result
     * depends on each child's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomSheetModel) return false
        if (properties != other.properties) return false
        if (breakpoints != other.breakpoints) return false
        if (order != other.order) return false
        if (containerProperties != other.containerProperties) return false
        if (settings != other.settings) return false
        if (transitionProperties != other.transitionProperties) return false
        if (bottomSheetWrapper != other.bottomSheetWrapper) return false
        if (children != other.children) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, so a null field and a value hashing to 0 mix the same. equals still
        // tells these two cases apart.
        var result = properties?.hashCode() ?: 0
        result = 31 * result + (breakpoints?.hashCode() ?: 0)
        // Example: if properties and breakpoints are both null, result is 0 at this point, and an
        // order of 3 makes it 31*0 + 3 = 3.
        result = 31 * result + order.hashCode()
        result = 31 * result + (containerProperties?.hashCode() ?: 0)
        result = 31 * result + (settings?.hashCode() ?: 0)
        result = 31 * result + (transitionProperties?.hashCode() ?: 0)
        result = 31 * result + (bottomSheetWrapper?.hashCode() ?: 0)
        // children is non-null, so it is hashed directly without a 0 fallback.
        result = 31 * result + children.hashCode()
        return result
    }

    override fun toString() = "BottomSheetModel(properties=$properties, breakpoints=$breakpoints, order=$order" +
        ", containerProperties=$containerProperties, settings=$settings, transitionProperties=$transitionProperties" +
        ", bottomSheetWrapper=$bottomSheetWrapper, children=$children)"
}
