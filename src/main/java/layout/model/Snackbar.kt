/*
 * Snackbar levels as sealed singletons: info, warning, danger or success.
 */
package layout.model

sealed interface Snackbar {
    object SnackbarInfo : Snackbar

    object SnackbarWarning : Snackbar

    object SnackbarDanger : Snackbar

    object SnackbarSuccess : Snackbar
}
