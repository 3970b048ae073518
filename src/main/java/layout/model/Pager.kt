/*
 * Pager kinds as sealed singletons: horizontal, vertical or fixed, compared by identity.
 */
package layout.model

sealed interface Pager {
    object PagerHorizontal : Pager

    object PagerVertical : Pager

    object PagerFixed : Pager
}
