/*
 * Menu states as sealed singletons, one for open and one for closed.
 */
package layout.model

sealed interface Menu2 {
    object MenuOpen : Menu2

    object MenuClosed : Menu2
}
