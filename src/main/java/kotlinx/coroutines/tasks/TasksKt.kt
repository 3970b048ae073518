/*
 * Suspends a coroutine until a Task finishes. A result becomes a return value, a failure becomes a
 * thrown exception, and a cancelled task cancels the coroutine. await calls b without a token
 * source, so nothing here cancels the task when the coroutine is cancelled.
 */
package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

public suspend fun <T> Task<T>.await(): T {
    return b(cancellationTokenSource = null)
}

public suspend fun <T> Task<T>.b(cancellationTokenSource: CancellationTokenSource?): T =
    when {
        // A finished task is read at once without suspending, and its exception takes precedence
        // over the cancelled flag.
        isComplete -> {
            val e = exception
            when {
                e != null -> throw e
                isCanceled -> throw CancellationException("Task $this was cancelled normally.")
                else -> result
            }
        }

        else -> suspendCancellableCoroutine { cont ->
            addOnCompleteListener(DirectExecutor, OnCompleteListener {
                val e = it.exception
                when {
                    e == null -> {
                        // With no exception, a cancelled task cancels the continuation instead of
                        // resuming it.
                        if (it.isCanceled) cont.cancel() else cont.resume(it.result)
                    }

                    else -> cont.resumeWithException(e)
                }
            })
            if (cancellationTokenSource != null) {
                cont.invokeOnCancellation { cancellationTokenSource.cancel() }
            }
        }
    }
