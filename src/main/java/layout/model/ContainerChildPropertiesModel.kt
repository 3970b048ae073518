/*
 * Holds optional settings a container can apply to one child: a weight, an order, and horizontal
 * and vertical self-alignment. All of them default to null. Equality, hash and string form are
 * written by hand over the four fields.
 */
package layout.model

class ContainerChildPropertiesModel(
    val weight: Float? = null,
    val order: Int? = null,
    val horizontalAlignSelf: Toast2? = null,
    val verticalAlignSelf: Snackbar? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ContainerChildPropertiesModel) {
            return false
        }
        // Boxed comparison via equals(), not IEEE float comparison
        if ((weight as Any?) != other.weight) {
            return false
        }
        if (order != other.order) {
            return false
        }
        if (horizontalAlignSelf != other.horizontalAlignSelf) {
            return false
        }
        if (verticalAlignSelf != other.verticalAlignSelf) {
            return false
        }

        return true
    }

    /**
     * An all-null instance hashes to 0. For example, order 3 alone gives 3, then 93, then 2883.
     */
    override fun hashCode(): Int {
        var result = weight?.hashCode() ?: 0
        result = 31 * result + (order?.hashCode() ?: 0)
        result = 31 * result + (horizontalAlignSelf?.hashCode() ?: 0)
        result = 31 * result + (verticalAlignSelf?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContainerChildPropertiesModel(" +
            "weight=$weight, order=$order, horizontalAlignSelf=$horizontalAlignSelf, verticalAlignSelf=$verticalAlignSelf)"
    }
}
