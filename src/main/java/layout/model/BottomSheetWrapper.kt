/*
 * Pairs an optional list of state-dependent backgrounds with optional container properties. equals
 * and hashCode cover both lists, so wrappers with equal contents compare equal inside
 * BottomSheetModel.
 */
package layout.model

class BottomSheetWrapper(
    val background: List<BasicStateBlock<BackgroundPropertiesModel>>?,
    val containerProperties: List<ContainerPropertiesModel>?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomSheetWrapper) return false

        if (background != other.background) return false
        if (containerProperties != other.containerProperties) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: with background null and containerProperties hashing to 7, the result is 31*0 +
        // 7 = 7.
        var result = background?.hashCode() ?: 0
        result = 31 * result + (containerProperties?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "BottomSheetWrapper(background=$background, containerProperties=$containerProperties)"
}
