/*
 * Divider kinds as sealed singletons: horizontal, vertical or inset, compared by identity.
 */
package layout.model

sealed interface Divider {
    object DividerHorizontal : Divider

    object DividerVertical : Divider

    object DividerInset : Divider
}
