package co.lorbemex.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.AttachmentModel
import co.lorbemex.android.data.model.Chat

/**
 * The media side of a communication while its service runs: when the end user sends the photos,
 * video or screenshot an agent asked for (the smart-action screens' "SMART_ACTION.UPLOAD_*"
 * broadcasts), they go out through the [MediaUploader] for the call or chat, tagged with the ongoing
 * smart action; the ones picked for the ongoing request go out again once an agent takes the call or chat.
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

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val type = when (intent.action) {
                ACTION_UPLOAD_PHOTO -> AttachmentModel.Type.Photo
                ACTION_UPLOAD_VIDEO -> AttachmentModel.Type.Video
                ACTION_UPLOAD_SCREENSHOT -> AttachmentModel.Type.Screenshot
                else -> return
            }
            val communication = localRepository.ongoingCommunication ?: return
            mediaUploader.upload(communication.getCommunicationType(), communication.id, type, localRepository.ongoingSmartActionId)
        }
    }

    fun start() {
        if (isStarted) return
        isStarted = true
        if (listener != null) mediaUploader.listener = listener
        val filter = IntentFilter().apply {
            addAction(ACTION_UPLOAD_PHOTO)
            addAction(ACTION_UPLOAD_VIDEO)
            addAction(ACTION_UPLOAD_SCREENSHOT)
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    fun stop() {
        if (!isStarted) return
        isStarted = false
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    /** The agent took the call: what the end user already picked for the ongoing request goes out. */
    fun onConnected(call: Call) {
        sendOngoing("calls", call.id)
    }

    /** The chat is connecting to its agent: likewise for the chat. */
    fun handleChat(chat: Chat) {
        sendOngoing("chats", chat.id)
    }

    private fun sendOngoing(communicationType: String, communicationId: Int) {
        if (!isStarted) return
        val type = when (localRepository.ongoingSmartAction) {
            SmartActionType.PHOTO, SmartActionType.PHOTO_SELECTED -> AttachmentModel.Type.Photo
            SmartActionType.VIDEO -> AttachmentModel.Type.Video
            SmartActionType.SCREENSHOT, SmartActionType.SCREENSHOT_PREVIEW -> AttachmentModel.Type.Screenshot
            else -> return
        }
        mediaUploader.upload(communicationType, communicationId, type, localRepository.ongoingSmartActionId)
    }

    companion object {
        const val ACTION_UPLOAD_PHOTO = "co.lorbemex.android.SMART_ACTION.UPLOAD_PHOTO"
        const val ACTION_UPLOAD_VIDEO = "co.lorbemex.android.SMART_ACTION.UPLOAD_VIDEO"
        const val ACTION_UPLOAD_SCREENSHOT = "co.lorbemex.android.SMART_ACTION.UPLOAD_SCREENSHOT"
    }
}
