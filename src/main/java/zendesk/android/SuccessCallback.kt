package zendesk.android

/** Receives the value of a call that succeeded, on the main thread. */
fun interface SuccessCallback<T> {
    fun onSuccess(value: T)
}
