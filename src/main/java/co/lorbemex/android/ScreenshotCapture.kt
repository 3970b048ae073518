package co.lorbemex.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import co.lorbemex.android.internal.UjetInternal

/**
 * Takes the screenshot an agent asked for: once the SDK's screen has closed for it (the end user
 * agreed, or asked to retake; the broadcast [ACTION]), the host's screen in front is drawn into the
 * smart actions' cache, where the preview finds it.
 */
class ScreenshotCapture : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        TaskScheduler.postDelayed(Runnable { capture() }, DELAY_MILLIS)
    }

    private fun capture() {
        val view = UjetInternal.lastActivity?.window?.decorView ?: return
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileUtils.saveBitmap(SmartActionsRegistry.cacheDir, ScreenshotPreviewPresenterImpl.SCREENSHOT_FILE_NAME, bitmap)
    }

    companion object {
        const val ACTION = "co.lorbemex.broadcast.smart_action.screenshot"
        /** Time for the SDK's screen to close and the host's to be drawn. */
        const val DELAY_MILLIS = 500L
    }
}
