package co.lorbemex.android

import android.content.Context

/** A queue's wait time (seconds) as whole minutes, at least one. */
object WaitTimeFormatter {
    @JvmStatic
    fun format(context: Context?, waitTimeSeconds: Int): String {
        val minutes = ((waitTimeSeconds + 59) / 60).coerceAtLeast(1)
        return context?.getString(R.string.ujet_wait_time_minutes, minutes) ?: minutes.toString()
    }
}
