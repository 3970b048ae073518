/*
 * configureWindow keeps the screen on and calls showOnLockScreen, which uses the Activity methods
 * from API 27 (O_MR1) on and the deprecated window flags below it.
 */
package co.lorbemex.android

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/** Call screens stay on while a call runs and show over the lock screen. */
object WindowHelper {
    @JvmStatic
    fun configureWindow(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        showOnLockScreen(activity)
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun showOnLockScreen(activity: Activity) {
        // setShowWhenLocked and setTurnScreenOn exist only from O_MR1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true)
            activity.setTurnScreenOn(true)
        } else {
            activity.window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
    }
}
