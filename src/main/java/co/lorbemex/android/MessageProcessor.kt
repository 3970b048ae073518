package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.clean.entity.enduser.EndUser
import co.lorbemex.android.data.LocalRepository

/**
 * What the chat service needs to turn the chat channel's messages into chat messages: the parser,
 * the end user's own identity in the channel ([identity], from the chat token) and uploads, the
 * agents, the chat and the ids it gives messages.
 */
class MessageProcessor(
    val context: Context,
    val parser: DefaultSerializer,
    val uploadRepository: UploadRepository,
    val ujetContext: UjetContext,
    val agentRegistry: AgentRegistry,
    val chatController: ChatController,
    val idGenerator: IdGenerator
) {
    var identity: String? = null

    /** The chat channel's sid once the client joined it. */
    var chatSid: String? = null

    val endUser: EndUser?
        get() = LocalRepository.getInstance(context, AppConfig.instance).endUser

    companion object {
        /** The end user's name goes in their place in a greeting template. */
        val placeholders = listOf("{{end_user.name}}", "{{customer_name}}")
    }
}
