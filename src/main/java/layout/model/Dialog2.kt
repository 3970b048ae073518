/*
 * Dialog kinds as sealed singletons, one for confirm and one for cancel.
 */
package layout.model

sealed interface Dialog2 {
    object DialogConfirm : Dialog2

    object DialogCancel : Dialog2
}
