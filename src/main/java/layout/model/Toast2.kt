/*
 * Toast kinds as sealed singletons: short, long, success or failure.
 */
package layout.model

sealed interface Toast2 {
    object ToastShort : Toast2

    object ToastLong : Toast2

    object ToastSuccess : Toast2

    object ToastFailure : Toast2
}
