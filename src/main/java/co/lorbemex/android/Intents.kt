package co.lorbemex.android

import android.content.Intent
import co.lorbemex.android.data.model.AttachmentModel

/** The local broadcasts the smart-action screens send about the end user's files. */
object Intents {
    const val ACTION_ATTACHMENT_FAILED = "co.lorbemex.broadcast.attachment.failed"

    /** A file of this type and local id could not be handed to the upload. */
    @JvmStatic
    fun createAttachmentFailedIntent(type: AttachmentModel.Type, localId: Int): Intent =
        Intent(ACTION_ATTACHMENT_FAILED).putExtra("type", type.name).putExtra("local_id", localId)
}
