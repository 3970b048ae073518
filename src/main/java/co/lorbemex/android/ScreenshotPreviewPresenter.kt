package co.lorbemex.android

/** Shows the captured screenshot and ends the agent's request when it is handed over or refused. */
interface ScreenshotPreviewPresenter : BasePresenter {
    fun cancel()
}
