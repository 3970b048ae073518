package co.lorbemex.android

import android.content.Context
import android.widget.Toast

/** Tells the end user of an SDK error (a [UjetErrorCode]) that leaves them on the current screen. */
class ErrorHandler(private val context: Context) {
    fun onError(errorCode: Int) {
        val message = UjetErrorCode.getErrorString(errorCode)
        Logger.warn("Support error %d: %s", errorCode, message)
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_LONG).show()
    }
}
