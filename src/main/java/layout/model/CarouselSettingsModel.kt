/*
 * Holds carousel settings as an Int list of viewable items and a Dimension list of peek-through
 * sizes, with hand-written equality, hash and string form over both.
 */
package layout.model

class CarouselSettingsModel(
    val viewableItems: List<Int>,
    val peekThroughSize: List<Dimension>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarouselSettingsModel) return false

        if (viewableItems != other.viewableItems) return false
        if (peekThroughSize != other.peekThroughSize) return false

        return true
    }

    /**
     * Yields 31 * viewableItems hash + peekThroughSize hash, from the same two fields that equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = viewableItems.hashCode()
        result = 31 * result + peekThroughSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "CarouselSettingsModel(viewableItems=$viewableItems, peekThroughSize=$peekThroughSize)"
    }
}
