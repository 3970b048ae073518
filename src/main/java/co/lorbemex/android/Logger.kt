package co.lorbemex.android

import android.util.Log
import java.util.Locale

/** The SDK's log, under the tag "UJET"; a message with arguments is a format string. */
object Logger {
    private const val TAG = "UJET"

    private fun text(message: String?, args: Array<out Any?>): String =
        if (args.isEmpty() || message == null) message.toString() else String.format(Locale.ENGLISH, message, *args)

    @JvmStatic
    fun verbose(message: String?, vararg args: Any?) {
        Log.v(TAG, text(message, args))
    }

    @JvmStatic
    fun debug(message: String?, vararg args: Any?) {
        Log.d(TAG, text(message, args))
    }

    @JvmStatic
    fun info(message: String?, vararg args: Any?) {
        Log.i(TAG, text(message, args))
    }

    @JvmStatic
    fun warn(message: String?, vararg args: Any?) {
        Log.w(TAG, text(message, args))
    }

    @JvmStatic
    fun error(message: String?, vararg args: Any?) {
        Log.e(TAG, text(message, args))
    }

    @JvmStatic
    fun logException(throwable: Throwable, message: String?, vararg args: Any?) {
        Log.e(TAG, text(message, args), throwable)
    }

    /** Each line goes to the system log as it is written, so nothing is held back to write out. */
    @JvmStatic
    fun flush() {
    }
}
