package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.Chat

/**
 * Picks up the chat the end user had when the chat service last ran: the stored chat as the
 * backend has it now, or nothing (no stored chat, or one that ended meanwhile).
 */
class ChatSetupUseCase(
    private val localRepository: LocalRepository,
    private val requests: ChatRequestManager
) : UseCase<ChatSetupUseCase.RequestValues>() {
    class RequestValues : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        val stored = localRepository.chat
        if (stored == null) {
            callback.onSuccess(null)
            return
        }
        requests.get(stored.id, ResponseCallback(object : TaskCallback<Chat> {
            override fun onTaskSuccess(result: Chat) {
                val ended = result.chatStatus == ChatStatus.Finished || result.chatStatus == ChatStatus.Dismissed ||
                    result.chatStatus == ChatStatus.Abandoned
                callback.onSuccess(if (ended) null else result)
            }

            override fun onTaskFailure() {
                callback.onError()
            }
        }))
    }
}
