/*
 * Holds a required default value plus optional pressed, hovered, focussed and disabled overrides,
 * each null when unset.
 */
package layout.model

data class BasicStateBlock<T>(
    val defaultState: T,
    val pressed: T? = null,
    val hovered: T? = null,
    val focussed: T? = null,
    val disabled: T? = null
) {
    /**
     * The printed label reads BasicStateBlockModel, not the class name.
     */
    override fun toString() = "BasicStateBlockModel(default=" + defaultState + ", pressed=" + pressed +
        ", hovered=" + hovered + ", focussed=" + focussed + ", disabled=" + disabled + ")"
}
