/*
 * Sheet positions as sealed singletons: collapsed, expanded, half expanded or hidden.
 */
package layout.model

sealed interface Sheet {
    object SheetCollapsed : Sheet

    object SheetExpanded : Sheet

    object SheetHalfExpanded : Sheet

    object SheetHidden : Sheet
}
