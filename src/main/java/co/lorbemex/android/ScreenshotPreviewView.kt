package co.lorbemex.android

/** The captured screenshot shown before it goes to the agent, as its presenter drives it. */
interface ScreenshotPreviewView {
    fun isAttached(): Boolean
}
