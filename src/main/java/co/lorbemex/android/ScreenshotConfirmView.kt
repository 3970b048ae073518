package co.lorbemex.android

/** The screenshot request, as its presenter drives it. */
interface ScreenshotConfirmView {
    fun isAttached(): Boolean
}
