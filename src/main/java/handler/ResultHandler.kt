package handler

/** Receives the result of a legacy execute. */
fun interface ResultHandler<T> {
    fun onResult(result: T)
}
