package co.lorbemex.android

import android.app.Application
import co.lorbemex.android.activity.UjetRestoreActivity
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService
import co.lorbemex.android.service.UjetInAppIvrCallService

/**
 * On a crash during a support session, asks for the restore screen (which reopens the call, chat
 * or in-app IVR screen that was running) and then hands the crash to the handler that was there
 * before.
 */
class UjetUncaughtExceptionHandler(
    private val application: Application,
    val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val restoreType = when {
                ServiceUtils.isServiceRunning(application, UjetCallService::class.java) -> 1
                ServiceUtils.isServiceRunning(application, UjetChatService::class.java) -> 2
                ServiceUtils.isServiceRunning(application, UjetInAppIvrCallService::class.java) -> 3
                else -> 4
            }
            UjetRestoreActivity.startRestoreActivity(application, throwable.message, throwable, restoreType)
        } catch (e: Exception) {
            Logger.logException(e, "Can't restore after a crash")
        }
        previousHandler?.uncaughtException(thread, throwable)
    }
}
