package app.contract

import android.content.Context
import android.content.Intent

/**
 * Describes how to build an [Intent] for an input and how to turn its result into an output.
 *
 * @param I the type of input.
 * @param O the type of output.
 */
abstract class IntentResultContract<I, O> {

    /**
     * Wraps the output so that a null output value can still be told apart from "no synchronous
     * result".
     */
    class SynchronousResult<T>(val value: T)

    /** Returns the [Intent] to start for the given input. */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Returns a [SynchronousResult] when the output is available without starting an
     * activity; the default implementation returns `null`.
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        // Null tells the caller that it must start the intent from createIntent and wait for
        // parseResult.
        return null
    }

    /**
     * Converts a result code and the returned intent to an output value.
     *
     * @param resultCode The integer result code.
     * @param intent The Intent holding the returned data.
     * @return a parsed output value.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
