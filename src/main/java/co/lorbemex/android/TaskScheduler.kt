package co.lorbemex.android

import android.os.Handler
import android.os.Looper

/** Runs the SDK's small delayed tasks on the main thread. */
object TaskScheduler {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }
}
