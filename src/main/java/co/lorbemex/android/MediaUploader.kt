/*
 * upload takes a type's pending attachments from the repository and marks each one Uploading. It
 * reports the start, then sends one POST per file with a JSON body that carries the file as
 * base64. Every outcome, whether an unreadable file, an HTTP response or a transport failure, goes
 * to finish. finish counts outcomes against the batch size and reports once to both listener and
 * callback when all are in. mediaFiles links attachment ids to the chat's MediaFile objects
 * between the request and its asynchronous result.
 */
package co.lorbemex.android

import android.util.Base64
import co.lorbemex.android.data.model.AttachmentModel
import co.lorbemex.android.data.model.MediaFile
import java.io.File

/**
 * Sends the attachments the end user picked for an agent's smart action to the backend, one
 * request each, and tells its [listener] which went through and which failed.
 */
class MediaUploader(private val apiManager: ApiManager, private val uploadRepository: UploadRepository) {
    /**
     * Either of the listener and the callback may be null; each report is skipped for a missing
     * one.
     */
    @JvmField
    var listener: Listener? = null

    interface Listener {
        fun onUploadStarted(attachmentModels: Array<AttachmentModel>)
        fun onUploadFinished(uploaded: Array<AttachmentModel>, failed: Array<AttachmentModel>)
    }

    /** The same news for a chat, which shows each file as a message: handed over, then sent or failed. */
    @JvmField
    var callback: Callback? = null
    /**
     * Kept across upload calls and keyed by attachment id. Entries are removed only when their
     * batch reports, so two overlapping batches with the same id would share an entry.
     */
    private val mediaFiles = java.util.concurrent.ConcurrentHashMap<Int, MediaFile>()

    interface Callback {
        fun onMediaSelected(mediaFiles: Array<MediaFile>)
        fun onMediaUploadResult(successMediaFiles: Array<MediaFile>, failedMediaFiles: Array<MediaFile>)
    }

    /**
     * The call's path uses "calls" and the call's id.
     */
    fun upload(call: Call, type: AttachmentModel.Type, smartActionId: Int) {
        upload("calls", call.id, type, smartActionId)
    }

    /** The files of a type picked for an agent's request in a call or chat ("calls" or "chats" and its id). */
    fun upload(communicationType: String, communicationId: Int, type: AttachmentModel.Type, smartActionId: Int) {
        val attachments = uploadRepository.pending(type)
        // With nothing pending, neither the listener nor the callback hears anything.
        if (attachments.isEmpty()) return
        attachments.forEach {
            it.state = AttachmentModel.State.Pending
            uploadRepository.updateState(it, AttachmentModel.UploadStatus.Uploading)
        }
        listener?.onUploadStarted(attachments.toTypedArray())
        // Attachments without a media file in the repository still upload, but they are left out
        // of the chat's callback.
        attachments.forEach { attachment -> uploadRepository.getMediaFile(attachment.getId())?.let { mediaFiles[attachment.getId()] = it } }
        callback?.onMediaSelected(attachments.mapNotNull { mediaFiles[it.getId()] }.toTypedArray())
        val uploaded = mutableListOf<AttachmentModel>()
        val failed = mutableListOf<AttachmentModel>()
        for (attachment in attachments) {
            // The whole file is read into memory and base64 encoded without line breaks; a read or
            // serialize error gives a null body.
            val body = try {
                apiManager.serializer.serialize(
                    mapOf(
                        "type" to type.name.lowercase(),
                        "file_name" to File(attachment.getPath()).name,
                        "data" to Base64.encodeToString(File(attachment.getPath()).readBytes(), Base64.NO_WRAP)
                    )
                )
            } catch (e: Exception) {
                Logger.logException(e, "Can't read %s", attachment.getPath())
                null
            }
            if (body == null) {
                // Counted as failed without a request. For example, with three files and one
                // unreadable, this reports one outcome now and the other two come when their
                // responses arrive.
                finish(attachment, false, attachments.size, uploaded, failed)
                continue
            }
            // For example, a call with id 12 and smart action 5 posts to
            // "calls/12/smart_actions/5/media".
            val request = ApiRequest.Builder(apiManager.baseUrl, "$communicationType/$communicationId/smart_actions/$smartActionId/media", HttpMethod.Post)
                .body(body)
                .build()
            apiManager.requestProcessor.execute(request, Any::class.java, object : ApiCallback<Any> {
                override fun onResponse(request: ApiRequest, response: ApiResponse<Any>) {
                    // A response that is not successful counts as failed, the same as a transport
                    // failure.
                    finish(attachment, response.isSuccessful, attachments.size, uploaded, failed)
                }

                override fun onFailure(request: ApiRequest, t: Throwable) {
                    finish(attachment, false, attachments.size, uploaded, failed)
                }
            })
        }
    }

    /**
     * Updates both the chat's media file and the repository's status, then files the attachment
     * under its outcome.
     */
    private fun finish(
        attachment: AttachmentModel, ok: Boolean, total: Int,
        uploaded: MutableList<AttachmentModel>, failed: MutableList<AttachmentModel>
    ) {
        mediaFiles[attachment.getId()]?.status = if (ok) MediaFile.Status.Uploaded else MediaFile.Status.Failed
        uploadRepository.updateState(attachment, if (ok) AttachmentModel.UploadStatus.Uploaded else AttachmentModel.UploadStatus.Failed)
        (if (ok) uploaded else failed).add(attachment)
        // With three attachments, only the third outcome triggers the report. The lists hold
        // attachments in the order their outcomes arrived.
        if (uploaded.size + failed.size == total) {
            listener?.onUploadFinished(uploaded.toTypedArray(), failed.toTypedArray())
            // Removing the entries here empties the map of this batch's files; attachments without
            // an entry are missing from these arrays.
            callback?.onMediaUploadResult(
                uploaded.mapNotNull { mediaFiles.remove(it.getId()) }.toTypedArray(),
                failed.mapNotNull { mediaFiles.remove(it.getId()) }.toTypedArray()
            )
        }
    }
}
