package co.lorbemex.android.common

/** The outcome of a background task: its result, or that it failed. */
interface TaskCallback<T> {
    fun onTaskSuccess(result: T)
    fun onTaskFailure()
}
