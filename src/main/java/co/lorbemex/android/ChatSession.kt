package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.AttachmentModel

/**
 * The end user's side of a communication while it runs: once an agent is on it, the files picked
 * for the agent's ongoing photo, video or screenshot request go out through the [MediaUploader].
 */
class ChatSession(
    private val context: Context,
    private val apiManager: ApiManager,
    private val mediaUploader: MediaUploader,
    private val listener: MediaUploader.Listener?,
    private val localRepository: LocalRepository
) {
    var isStarted = false
        private set

    fun start() {
        isStarted = true
        if (listener != null) mediaUploader.listener = listener
    }

    fun stop() {
        isStarted = false
    }

    /** The agent took the call: what the end user picked for the ongoing request is sent. */
    fun onConnected(call: Call) {
        if (!isStarted) return
        val type = when (localRepository.ongoingSmartAction) {
            SmartActionType.PHOTO, SmartActionType.PHOTO_SELECTED -> AttachmentModel.Type.Photo
            SmartActionType.VIDEO -> AttachmentModel.Type.Video
            SmartActionType.SCREENSHOT, SmartActionType.SCREENSHOT_PREVIEW -> AttachmentModel.Type.Screenshot
            else -> return
        }
        mediaUploader.upload(call, type, localRepository.ongoingSmartActionId)
    }
}
