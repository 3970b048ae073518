/*
 * Runs each use case on one background thread, in the order submitted, and posts its success or
 * error back to the main thread so callers can touch views there; a use case that throws is logged
 * and reported to the callback as an error.
 */
package co.lorbemex.android

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Runs use cases off the main thread and answers their callbacks on it. */
class UseCaseHandler private constructor() {
    /**
     * A single thread means use cases never overlap, so a slow one delays every one queued after
     * it.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    @JvmOverloads
    fun <Q : UseCase.RequestValues> execute(useCase: UseCase<Q>, requestValues: Q, callback: UseCase.Callback? = null) {
        executor.execute {
            try {
                useCase.execute(requestValues, object : UseCase.Callback {
                    override fun onSuccess(response: Any?) {
                        main.post { callback?.onSuccess(response) }
                    }

                    override fun onError() {
                        main.post { callback?.onError() }
                    }
                })
            } catch (e: Exception) {
                Logger.logException(e, "%s failed", useCase.javaClass.simpleName)
                main.post { callback?.onError() }
            }
        }
    }

    companion object {
        @JvmStatic
        val instance = UseCaseHandler()
    }
}
