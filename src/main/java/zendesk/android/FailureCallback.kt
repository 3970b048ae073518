package zendesk.android

/** Receives the error of a call that failed, on the main thread. */
fun interface FailureCallback<E> {
    fun onFailure(error: E)
}
