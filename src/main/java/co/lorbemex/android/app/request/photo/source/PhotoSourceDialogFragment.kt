/*
 * The gallery button launches a multi-item image picker; its result, or an empty list from cancel,
 * goes to onPicked. onPicked copies each chosen image into the cache under a new local id, adds it
 * to the current upload repository, then dismisses this dialog and shows
 * PhotoSelectedDialogFragment.
 */
package co.lorbemex.android.app.request.photo.source

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import co.lorbemex.android.BaseDialogFragment
import co.lorbemex.android.Logger
import co.lorbemex.android.R
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.app.request.photo.selected.PhotoSelectedDialogFragment
import co.lorbemex.android.data.model.AttachmentModel
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.libs.FancyButtons.FancyButton
import java.io.File
import java.io.IOException

/**
 * Where more photos for the agent's request come from: the device's gallery. The picked ones are
 * copied into the cache and join the request's photos, whose screen then opens again.
 */
open class PhotoSourceDialogFragment @Keep constructor() : BaseDialogFragment() {
    /**
     * Registered as a field initializer, since the Activity Result API requires launchers to be
     * registered before the fragment starts.
     */
    private val pick = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { onPicked(it) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = dialogBuilder().apply {
            layoutResId = R.layout.ujet_dialog_photo_source
        }.title(R.string.ujet_photo_title)
            .cancelable(false)
            .build()

        val gallery = dialog.findViewById<FancyButton>(R.id.gallery)
        ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), gallery)
        gallery.setOnClickListener { pick.launch("image/*") }

        val cancel = dialog.findViewById<FancyButton>(R.id.cancel_button)
        ThemeUtils.applySecondaryButtonStyle(ujetStyle(), cancel)
        // Cancel takes the same path with no files, so it too returns to the selected-photos
        // dialog.
        cancel.setOnClickListener { onPicked(emptyList()) }
        return dialog
    }

    /** Keeps the picked photos, as many as the request takes, and goes back to the request's photos. */
    fun onPicked(uris: List<Uri>) {
        val context = context ?: return
        // Without a context or a current repository onPicked returns early, and the dialog stays
        // open.
        val repository = UjetInternal.getCurrentUploadRepository(context) ?: return
        for (uri in uris) {
            // Stops once MAX_ATTACHMENTS files are waiting: with 3 waiting and 4 picked, only 2
            // are copied.
            if (repository.isLimitReached()) break
            val localId = repository.nextLocalId()
            val file = File(context.cacheDir, repository.getFileName(localId))
            try {
                // A null stream or a read failure skips the URI, though its local id is used up.
                context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: continue
            } catch (e: IOException) {
                Logger.logException(e, "Can't read %s", uri)
                continue
            }
            repository.add(AttachmentModel(localId, file.path, AttachmentModel.Type.Photo))
        }
        // The manager is read before dismiss, while the fragment is still attached.
        val manager = parentFragmentManager
        dismiss()
        PhotoSelectedDialogFragment().show(manager, "PhotoSelectedDialogFragment")
    }
}
