package co.lorbemex.android

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.app.request.screenshot.preview.ScreenshotPreviewDialogFragment
import co.lorbemex.android.data.LocalRepository
import java.io.File

/**
 * The screenshot captured for an agent's request (the file [SCREENSHOT_FILE_NAME] in the smart
 * actions' cache): shown until the end user sends it, which hands it to [uploadRepository], or
 * refuses, which cancels the request at the backend and here.
 */
class ScreenshotPreviewPresenterImpl(
    val context: Context,
    val localRepository: LocalRepository,
    val uploadRepository: UploadRepository?,
    private val apiManager: ApiManager,
    val view: ScreenshotPreviewView
) : ScreenshotPreviewPresenter {
    var screenshotSent = false
    var screenshot: Bitmap? = null

    private val screenshotFile: File
        get() = File(SmartActionsRegistry.cacheDir, SCREENSHOT_FILE_NAME)

    override fun start() {
        if (screenshot == null) screenshot = screenshotFile.takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }
        val fragment = view as? ScreenshotPreviewDialogFragment ?: return
        if (!view.isAttached()) return
        fragment.dialog?.findViewById<ImageView>(R.id.screenshot)?.setImageBitmap(screenshot)
        fragment.setScreenshotVisible(screenshot != null)
    }

    override fun cancel() {
        val communication = localRepository.ongoingCommunication
        val smartActionId = localRepository.ongoingSmartActionId
        if (communication != null && smartActionId != 0) {
            SmartActionReporter.report(apiManager, communication.getCommunicationType(), communication.id, smartActionId, "canceled")
        }
        localRepository.clearOngoingSmartAction()
        close()
    }

    /** The sent screenshot is converted and handed to the upload, or it failed: the preview ends. */
    fun onConversionFinished() {
        close()
    }

    private fun close() {
        screenshot = null
        screenshotFile.delete()
        if (view.isAttached()) (view as? DialogFragment)?.dismiss()
    }

    companion object {
        const val SCREENSHOT_FILE_NAME = "screenshot.png"
    }
}
