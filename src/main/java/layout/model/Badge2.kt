/*
 * Badge styles as sealed singletons: a number count or a plain dot.
 */
package layout.model

sealed interface Badge2 {
    object BadgeCount : Badge2

    object BadgeDot : Badge2
}
