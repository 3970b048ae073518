/*
 * Shows the captured screenshot and lets the user send it as an attachment or retake it. onCreate
 * builds ScreenshotPreviewPresenterImpl and registers a receiver for the conversion broadcasts,
 * and onDestroy unregisters it. Send works only on the first tap, guarded by
 * presenter.screenshotSent: it saves the bitmap to the cache directory and uploads it, or
 * broadcasts an attachment-failed intent when the upload limit is reached or saving fails. Retake
 * finishes the host activity and sends the return and screenshot broadcasts. screenshotView is
 * held only between onCreateDialog and onDestroyView.
 */
package co.lorbemex.android.app.request.screenshot.preview

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.AppConfig
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.FileUtils
import co.lorbemex.android.Intents
import co.lorbemex.android.Logger
import co.lorbemex.android.R
import co.lorbemex.android.ScreenshotPreviewPresenter
import co.lorbemex.android.ScreenshotPreviewPresenterImpl
import co.lorbemex.android.ScreenshotPreviewView
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.UploadRepository
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.AttachmentModel
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.libs.FancyButtons.FancyButton

open class ScreenshotPreviewDialogFragment @Keep constructor() : BaseDialogFragment(), ScreenshotPreviewView {

    private lateinit var presenter: ScreenshotPreviewPresenter
    /**
     * It is nullable because onDestroyView clears it. setScreenshotVisible then does nothing.
     */
    private var screenshotView: ImageView? = null

    /**
     * INVISIBLE rather than GONE keeps the image's space in the layout, so the dialog does not
     * resize while the screenshot is hidden.
     */
    fun setScreenshotVisible(visible: Boolean) {
        screenshotView?.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * The presenter is cast to the implementation type because cancel is called on that type.
     */
    override fun onCancel() {
        (this.presenter as ScreenshotPreviewPresenterImpl).cancel()
    }

    override fun isAttached(): Boolean {
        return this.isAdded
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter and the receiver registration are both created inside this context block.
        context?.apply {
            this@ScreenshotPreviewDialogFragment.presenter = ScreenshotPreviewPresenterImpl(this,
                    LocalRepository.getInstance(this, AppConfig.instance),
                    UjetInternal.getCurrentUploadRepository(this),
                    ServiceProvider.provideApiManager(this), this@ScreenshotPreviewDialogFragment)

            // The receiver is registered here and unregistered in onDestroy, so it lives as long
            // as the fragment, not its view.
            LocalBroadcastManager.getInstance(this).registerReceiver(conversionReceiver, IntentFilter().apply {
                addAction("co.lorbemex.broadcast.screenshot.converted")
                addAction("co.lorbemex.broadcast.screenshot.convert_failed")
            })
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = dialogBuilder().apply {
            layoutResId = R.layout.ujet_dialog_screenshot_preview
        }.title(R.string.ujet_screenshot_title)
                .message(R.string.ujet_screenshot_preview_description)
                .apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    gravity = Gravity.CENTER
                }

        val dialog = builder.cancelable(false)
                .build()

        val retake = dialog.findViewById<FancyButton>(R.id.retake)
        ThemeUtils.applySecondaryButtonStyle(ujetStyle(), retake)
        // Retake closes the host activity only while this fragment is added. The two broadcasts
        // are sent either way.
        retake.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val presenter = this@ScreenshotPreviewDialogFragment.presenter as ScreenshotPreviewPresenterImpl
                if ((presenter.view as ScreenshotPreviewDialogFragment).isAdded) {
                    val fragment: Fragment = presenter.view as ScreenshotPreviewDialogFragment
                    fragment.activity?.finish()
                }
                val intent = Intent()
                intent.action = "co.lorbemex.android.SMART_ACTION.DELAYED_RETURN_TO_UJET"
                LocalBroadcastManager.getInstance(presenter.context.applicationContext).sendBroadcast(intent)
                val context: Context = presenter.context
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("co.lorbemex.broadcast.smart_action.screenshot"))
            }

        })

        val send = dialog.findViewById<FancyButton>(R.id.send)
        ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), send)
        send.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val presenter = this@ScreenshotPreviewDialogFragment.presenter as ScreenshotPreviewPresenterImpl
                // The flag is set before any work, so a failed attempt also blocks later taps.
                // Example: a first tap with a null screenshot sets the flag and cancels, and a
                // second tap only logs "Already sent".
                if (presenter.screenshotSent) {
                    Logger.debug("Already sent a screenshot")
                } else {
                    presenter.screenshotSent = true
                    val screenshot: Bitmap? = presenter.screenshot
                    if (screenshot == null) {
                        Logger.error("Can't send empty screenshot")
                        presenter.cancel()
                    } else {
                        val uploadRepository: UploadRepository? = presenter.uploadRepository
                        // With no upload repository, the tap does nothing beyond setting
                        // screenshotSent.
                        if (uploadRepository != null) {
                            val broadcastManager: LocalBroadcastManager
                            val intent: Intent
                            // At the limit no local id is allocated yet, so the failure intent
                            // carries 0.
                            if (uploadRepository.isLimitReached()) {
                                broadcastManager = LocalBroadcastManager.getInstance(uploadRepository.context)
                                intent = Intents.createAttachmentFailedIntent(AttachmentModel.Type.Screenshot, 0)
                            } else {
                                // The id is allocated before saving, and the same id names the
                                // file and goes into the failure intent. Example: with id 5, a
                                // failed save broadcasts a failure for 5.
                                val localId = uploadRepository.nextLocalId()
                                // Save the bitmap into the cache directory before uploading it
                                val path = FileUtils.saveBitmap(uploadRepository.context.cacheDir,
                                        uploadRepository.getFileName(localId), screenshot)
                                if (path != null) {
                                    // Returning here skips the failure broadcast below, which is
                                    // reached only when the limit is hit or saving fails.
                                    uploadRepository.upload(path, localId, AttachmentModel.Type.Screenshot, 1, false)
                                    return
                                }
                                broadcastManager = LocalBroadcastManager.getInstance(uploadRepository.context)
                                intent = Intents.createAttachmentFailedIntent(AttachmentModel.Type.Screenshot, localId)
                            }
                            // The single send point for both failure branches, each of which sets
                            // broadcastManager and intent.
                            broadcastManager.sendBroadcast(intent)
                        }
                    }
                }
            }
        })

        // The view is looked up only after build, once the dialog's layout exists.
        screenshotView = dialog.findViewById(R.id.screenshot)

        return dialog
    }

    /**
     * The presenter starts on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()

        (this.presenter as ScreenshotPreviewPresenterImpl ).start()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(conversionReceiver)
        super.onDestroy()
    }

    /**
     * Dropping the view reference here stops setScreenshotVisible from touching a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        screenshotView = null
    }

    /**
     * As a property initializer, this runs at construction, so the receiver already exists when
     * onCreate registers it, even though it is declared later in the file.
     */
    private val conversionReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Success and failure are handled the same way: both end with onConversionFinished.
            if ("co.lorbemex.broadcast.screenshot.converted".equals(intent.action)) {
                intent.getIntExtra("local_id", 0)
                (presenter as ScreenshotPreviewPresenterImpl).onConversionFinished()
            } else if ("co.lorbemex.broadcast.screenshot.convert_failed".equals(intent.action)) {
                intent.getIntExtra("local_id", 0)
                (presenter as ScreenshotPreviewPresenterImpl).onConversionFinished()
            }
        }

    }

}
