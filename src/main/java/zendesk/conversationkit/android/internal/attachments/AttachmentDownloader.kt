/*
 * Resolves chat attachments to local files, downloading missing ones through the system
 * DownloadManager and publishing download events. resolveAttachment builds a per-message file name
 * and returns the existing file when one is found. Otherwise it enqueues a hidden download into
 * the app's external Documents directory and answers Downloading. Each enqueued download also
 * starts a coroutine that checks its status a minute later and sends a Failed event into the
 * channel when the download is neither successful nor running. Consumers read downloadEvents,
 * which merges those failures with the events produced by the download receiver.
 */
package zendesk.conversationkit.android.internal.attachments

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import attachmentmodel.AttachmentDownloadResult
import attachmentmodel.AttachmentResolution
import attachmentutils.AttachmentFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import zendesk.conversationkit.android.internal.AttachmentDownloadEvent

/**
 * Handles downloading of attachments and emitting events about the downloads.
 */
internal class AttachmentDownloader(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    attachmentsDownloadReceiver: AttachmentsDownloadReceiver
) {

    /**
     * Rendezvous channel: send suspends the checking coroutine until a collector of downloadEvents
     * takes the event.
     */
    private val channel: Channel<AttachmentDownloadEvent> = Channel()
    /**
     * Failure events from this class and events from the receiver are interleaved in arrival
     * order.
     */
    internal val downloadEvents: Flow<AttachmentDownloadEvent> =
        merge(channel.receiveAsFlow(), attachmentsDownloadReceiver.events())

    private val downloadManager = context.getSystemService(DownloadManager::class.java)

    /**
     * Returns the local file of an attachment if it already exists. Otherwise enqueues a new
     * download and reports that the attachment is being downloaded.
     */
    internal fun resolveAttachment(
        mediaUrl: String,
        fileName: String,
        userAgent: String?,
        messageId: String,
        conversationId: String
    ): AttachmentResolution {

        // The same inputs always give the same name, so a finished download is found again by the
        // lookup below.
        val fileNameWithIds = buildFileName(fileName, messageId, conversationId)

        val localFile = AttachmentFileUtils.findFile(fileNameWithIds, context)
        return if (localFile == null) {
            val mediaUri = Uri.parse(mediaUrl)
            val mimeType = AttachmentFileUtils.mimeType(mediaUri)
            // The returned id is the only handle used later to query or remove the download.
            val downloadId = enqueueDownload(mediaUrl, mimeType, fileNameWithIds, userAgent)

            enqueueAttachmentDownload(downloadId, fileName, messageId, conversationId)

            AttachmentResolution.Downloading
        } else {
            AttachmentResolution.Local(localFile)
        }
    }

    private fun buildFileName(
        attachmentName: String,
        messageId: String,
        conversationId: String
    ): String {
        // Example: report.pdf with ids m1 and c1 becomes report_m1_c1.pdf, while a name without a
        // dot, like notes, becomes notes_m1_c1.notes.
        val extension = "." + attachmentName.substringAfterLast(".")
        val ids = "_" + messageId + "_" + conversationId
        // Slashes of both kinds become underscores so the name stays one path segment inside the
        // Documents directory.
        return (attachmentName.substringBeforeLast(".") + ids + extension)
            .replace('/', '_')
            .replace('\\', '_')
    }

    /**
     * After a delay, checks the download status and reports a failure if the download
     * neither succeeded nor is still running.
     */
    @SuppressLint("Range")
    private fun enqueueAttachmentDownload(
        downloadId: Long,
        attachmentName: String,
        messageId: String,
        conversationId: String
    ) {
        coroutineScope.launch {
            // Waits 60,000 ms before looking, so a download that is still pending at that moment
            // is treated as failed.
            delay(statusCheckDelayMillis)

            val query = DownloadManager.Query().setFilterById(downloadId)
            downloadManager.query(query).use {
                // An empty cursor, for example an id no longer known, emits nothing.
                if (it.moveToFirst()) {
                    val status = it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    it.close()
                    if (status != DownloadManager.STATUS_SUCCESSFUL &&
                        status != DownloadManager.STATUS_RUNNING
                    ) {
                        // The download is cancelled before the Failed event is sent.
                        downloadManager.remove(downloadId)
                        channel.send(
                            AttachmentDownloadEvent.Failed(
                                AttachmentDownloadResult.AttachmentInfo(
                                    attachmentName,
                                    messageId,
                                    conversationId
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    private fun enqueueDownload(
        url: String,
        mimeType: String,
        fileName: String,
        userAgent: String?
    ): Long {
        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType(mimeType)
            .setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
            )
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setTitle(fileName)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOCUMENTS, fileName)

        // When given, this value is sent as the User-Agent header.
        userAgent?.let {
            request.addRequestHeader("User-Agent", userAgent)
        }

        return downloadManager.enqueue(request)
    }

    private companion object {
        val statusCheckDelayMillis = TimeUnit.MINUTES.toMillis(1)
    }
}
