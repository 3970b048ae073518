/*
 * Runs a chat session as an Android foreground service. onCreate wires up a ChatController, a
 * sticky notification, a push receiver, a media uploader, a chat session and a message processor,
 * and onStartCommand asks the controller to create a chat for the menu id carried by the intent.
 * Controller callbacks reach chatListener, which hands created and restored chats to
 * applyChatState; that stores the chat, registers its agent, and creates and connects a Twilio
 * chat client the first time a connectable status appears. The client's twilioListener turns raw
 * JSON messages into ChatMessage objects through parseMessage and its helpers, and every message
 * shown to the user passes through addMessages, which also decides when rating is enabled. Pushes
 * are accepted only for the current chat id, while onDestroy and releaseResources undo the setup;
 * every UI call goes through the nullable view and is skipped while it is null.
 */
package co.lorbemex.android.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.R
import co.lorbemex.android.UjetErrorCode
import co.lorbemex.android.UjetEventType
import co.lorbemex.android.ContinueEmailAction
import co.lorbemex.android.Logger
import co.lorbemex.android.TwilioChatClient
import co.lorbemex.android.VirtualAgentDocumentMessage
import co.lorbemex.android.app.chat.UjetChatActivity
import co.lorbemex.android.ParticipantState
import co.lorbemex.android.ContinueVaAction
import co.lorbemex.android.ChatButton
import co.lorbemex.android.ChatSession
import co.lorbemex.android.VirtualAgentPhotoMessage
import co.lorbemex.android.MessageProcessor
import co.lorbemex.android.EndUserTextMessage
import co.lorbemex.android.AgentRegistry
import co.lorbemex.android.QuickReplyButton
import co.lorbemex.android.VirtualAgentStickyButtonsMessage
import co.lorbemex.android.MessageStatus
import co.lorbemex.android.EndUserDocumentMessage
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.chat.message.base.ChatMessage
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.data.model.MediaFile
import co.lorbemex.android.DefaultSerializer
import co.lorbemex.android.ChatNotifier
import co.lorbemex.android.EndUserPhotoMessage
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.VirtualAgentButtonsMessage
import co.lorbemex.android.ChatSetupUseCase
import co.lorbemex.android.SmartActionReporter
import co.lorbemex.android.ChatStateEvent
import co.lorbemex.android.AppConfig
import co.lorbemex.android.VirtualAgentVideoMessage
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.PushReceiver
import co.lorbemex.android.HumanAgentTextMessage
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.SmartActionsRegistry
import co.lorbemex.android.HumanAgentDocumentMessage
import co.lorbemex.android.HumanAgentPhotoMessage
import co.lorbemex.android.HumanAgentVideoMessage
import co.lorbemex.android.ChatDismissedMessage
import co.lorbemex.android.ChatStatus
import co.lorbemex.android.CancelChatCallback
import co.lorbemex.android.ChatEndedMessage
import co.lorbemex.android.ChatRequestManager
import co.lorbemex.android.MediaUploader
import co.lorbemex.android.ChatToken
import co.lorbemex.android.EscalationButton
import co.lorbemex.android.ChatCommand
import co.lorbemex.android.ChatCallback
import co.lorbemex.android.EndUserVideoMessage
import co.lorbemex.android.ConnectivityMonitor
import co.lorbemex.android.CommunicationService
import co.lorbemex.android.ChatView
import co.lorbemex.android.SessionInfo
import co.lorbemex.android.IdGenerator
import co.lorbemex.android.ServiceUtils
import co.lorbemex.android.ChatController
import co.lorbemex.android.ChatSync
import co.lorbemex.android.UjetEvent
import co.lorbemex.android.TwilioClient
import co.lorbemex.android.MenuChatCallback
import co.lorbemex.android.NotificationUtils
import co.lorbemex.android.NotificationMessage
import co.lorbemex.android.ResponseCallbackHolder
import co.lorbemex.android.TwilioListener
import co.lorbemex.android.TransferFailedMessage
import co.lorbemex.android.GreetingMessage
import co.lorbemex.android.TransferStartedMessage
import co.lorbemex.android.ChatMessageContent
import co.lorbemex.android.VirtualAgentTextMessage
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * This service manages chat connection and context
 */
class UjetChatService : CommunicationService() {

    /**
     * The attached chat screen. While it is null, every view?.call in this class is skipped and
     * only the service state changes. onDestroy sets it back to null.
     */
    var view: ChatView? = null

    /**
     * Last chat state event received from the chat controller
     */
    var pendingEvent: ChatStateEvent? = null

    /**
     * Set in onCreate. The listeners read the current chat from it and call refresh() on it, so
     * most handlers do nothing while it is null.
     */
    var chatController: ChatController? = null

    /**
     * This map contains assigned agents during chat session
     */
    val agentRegistry = AgentRegistry()
    /**
     * Receives every message passed to addMessages and tracks agent ids. createEvent reads its
     * sent and received counts, and onMediaUploadResult looks media messages up in it by id.
     */
    val participants = ParticipantState()
    /**
     * The same instance is handed to MessageProcessor, so locally built messages (media
     * selections, parsed agent messages, the chat-ended marker) all draw ids from one increasing
     * counter.
     */
    val idGenerator = IdGenerator()

    /**
     * Receives controller lifecycle callbacks. A failure, a close and a missing library all stop
     * the service and clear ResponseCallbackHolder, while a created or restored chat goes through
     * applyChatState.
     */
    val chatListener = object : ChatController.Listener {

        // Only reports the failure to the view. Unlike onChatFailed, the service keeps running.
        override fun onChatConnectFailed() {
            view?.onError(getString(R.string.ujet_error_chat_connect_fail_android))
        }

        // Chooses one of three paths: with a view, the view reports the failure; with no view and
        // the service not running, it only logs; otherwise it launches the chat activity with the
        // error extras. All three paths then log, stop the service and clear the callbacks.
        override fun onChatFailed(reason: String, errorCode: Int, errorMessage: String?) {
            val view = view
            if (view != null) {
                view.onFailed(errorCode, errorMessage)
            } else if (!ServiceUtils.isServiceRunning(this@UjetChatService, UjetChatService::class.java)) {
                Logger.warn("Try to start chat activity without chat service")
            } else {
                // Without a view, the error is shown by the chat activity
                val intent = Intent(this@UjetChatService, UjetChatActivity::class.java)
                intent.putExtra("error_code", errorCode)
                intent.putExtra("error_message", errorMessage)
                // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
                // REORDER_TO_FRONT brings an existing chat activity forward instead of stacking a
                // new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(intent)
            }

            Logger.warn("Chat failed with reason: [%s]", reason)
            // stopSelf asks Android to stop the service, and onDestroy then releases the client,
            // the receiver and the notification.
            stopSelf()
            ResponseCallbackHolder.clear()
        }

        override fun onChatClosed(chat: Chat) {
            view?.onChatEnded()
            // The end reason is reported as "unknown". The sent and received counts come from
            // participants through createEvent.
            ServiceProvider.provideEventBus().post(createEvent(UjetEventType.SessionEnded, chat, "unknown"))
            Logger.info("No chat, stopping the service")
            stopSelf()
            ResponseCallbackHolder.clear()
        }

        override fun onChatStateChanged(pe: ChatStateEvent) {
            // The event is stored before the null check, so it is kept even when no chat is loaded
            // yet. The view is told only when a chat exists.
            pendingEvent = pe
            val chat = chatController?.chat
            if (chat != null) {
                view?.onChatStateChanged(pe, chat)
            }
        }

        override fun onLibraryMissing() {
            // The missing chat library is reported through the error handler with its error code,
            // and then the service stops.
            ServiceProvider.provideErrorHandler(this@UjetChatService)
                .onError(UjetErrorCode.CHAT_LIBRARY_NOT_FOUND.errorCode)
            stopSelf()
            ResponseCallbackHolder.clear()
        }

        override fun onChatCreated(chat: Chat) {
            // postCreated announces the new session before applyChatState runs the same steps that
            // a restored chat goes through.
            ServiceProvider.provideEventBus().postCreated(createEvent(UjetEventType.SessionCreated, chat, null))
            applyChatState(this@UjetChatService, chat)
        }

        override fun onChatRestored(chat: Chat) {
            applyChatState(this@UjetChatService, chat)
        }

    }

    /**
     * Callbacks from the chat client. chatToken holds the end user's own identity, which is used
     * to tell the user's events apart from other participants' events.
     */
    val twilioListener = object : TwilioListener {

        // Null until onChatTokenChanged. While it is null, onMessageReceived adds no messages, and
        // the participant-removed and identity-changed callbacks are ignored.
        var chatToken: ChatToken? = null


        override fun onChatError(error: String) {
            view?.onChatClientError(getString(R.string.ujet_error_chat_connect_fail_android))
        }

        override fun onMessageSent(chatMessage: ChatMessage, chatMessageId: String) {
            // A message already marked Failed stays Failed even if a sent callback arrives for it;
            // any other status becomes Sent. It is then passed through addMessages again so the
            // view picks up the new status.
            if (chatMessage.status != MessageStatus.Failed) {
                chatMessage.status = MessageStatus.Sent
            }
            addMessages(chatMessage)
        }

        override fun onMessageFailed(chatMessage: ChatMessage) {
            // Marks the message Failed and re-adds it so the view shows the failure.
            chatMessage.status = MessageStatus.Failed
            addMessages(chatMessage)
        }

        override fun onParticipantAdded(identity: String) {
            // Refreshes the chat from the controller and drops any registry entry kept under this
            // identity.
            chatController?.refresh()
            agentRegistry.remove(identity)
        }

        override fun onParticipantRemoved(identity: String) {
            val chatToken = chatToken
            // Only the removal of another participant, whose identity differs from the user's own
            // token, is reported to the view.
            if (chatToken != null && chatToken.identity != identity) {
                view?.onParticipantRemoved()
            }
        }

        override fun onAgentTypingStarted(identity: String) {
            chatController?.refresh()
            // Stores state 2 for the identity. applyChatState keeps an agent's earlier joinedAt
            // only while the state under its "user-<id>" key is 1. If this identity uses that key
            // form, the next applyChatState therefore stamps the current time instead of keeping
            // the old value.
            agentRegistry.states.put(identity, 2)
        }

        override fun onIdentityChanged(identity: String) {
            val chatToken = chatToken
            // Only a change to an identity other than the user's own is reported to the view.
            if (chatToken != null && chatToken.identity != identity) {
                view?.onIdentityChanged()
            }
        }

        override fun onTypingChanged(typing: Boolean) {
            view?.onTypingChanged(typing)
        }

        override fun onConnected() {
            // A connection triggers a full view update through updateChatView, which also chooses
            // between onChatReady and onChatClientConnected.
            val chat = chatController?.chat ?: return
            updateChatView(chat)
        }

        override fun onChatReady() {
            val chat = chatController?.chat ?: return
            view?.onChatReady(chat)
        }

        override fun onChatResumed() {
            view?.onChatResumed()
        }

        override fun onMessageReceived(sid: String, message: String, senderIdentity: String, timestamp: Date, channelIndex: Long) {
            // A single raw message can become several ChatMessage objects: photo, video and
            // document messages from agents yield a caption text followed by the media item.
            val messages = parseMessage(
                messageProcessor,
                sid,
                message,
                senderIdentity,
                timestamp,
                channelIndex
            )
            // A null result covers a missing processor, unparsable JSON, a missing or unknown
            // type, and media without its payload.
            if (messages == null) {
                Logger.info("Can't parse chat message: %s", message)
                return
            }

            // Null entries produced by the parse helpers are skipped.
            for (chatMessage in messages.filterNotNull()) {
                // A dismissal updates the local chat status and the view at once, then asks for a
                // full refresh. isFilteredMessage always drops ChatDismissedMessage, so it never
                // reaches the message list.
                if (chatMessage is ChatDismissedMessage) {
                    val chat = chatController?.chat
                    val view = view
                    if (chat != null && view != null) {
                        chat.setStatus(chatMessage.chatStatus)
                        view.onChatUpdated(chat, agentRegistry.get(chat))
                    }
                    Logger.debug("ChatDismissed message received. Refreshing full chat status")
                    chatController?.refresh()
                }

                // Until a token is known, no parsed message is added. The dismissal handling above
                // still runs.
                val identity = chatToken?.identity ?: continue
                // Drops notifications whose identity equals the user's own identity, as well as
                // dismissal messages.
                if (isFilteredMessage(this@UjetChatService, identity, chatMessage)) continue

                addMessages(chatMessage)
            }
        }

        override fun onChatTokenChanged(chatToken: ChatToken) {
            // The token is kept for the identity checks in this listener.
            this.chatToken = chatToken

            // The parse helpers compare messageProcessor.identity with the sender to decide
            // whether a message belongs to the end user.
            messageProcessor?.identity = chatToken.identity
        }

    }

    /**
     * Every handler first ignores pushes for another chat. Most of them then refresh the
     * controller and show a notification only when the chat screen is not visible.
     */
    val pushListener = object : PushReceiver.Listener {

        // True when the push does not belong to the current chat
        private fun isOtherChat(chatId: Int): Boolean {
            // With no chat loaded, every id counts as another chat, so all pushes are ignored
            // until the first chat arrives.
            val chat = chatController?.chat
            return !(chat != null && chat.id == chatId)
        }

        override fun onChatPush(id: Int, userId: Int) {
            if (isOtherChat(id)) return
            // Marks the pushed chat id for applyChatState. For example, a push for chat 42 sets
            // this to 42; the next applyChatState for chat 42 sets isSameChat to true and resets
            // this to 0, so updateChatView sends agent and menu updates once.
            ignoredChatId = id
            chatController?.refresh()

            // A userId of 0 leaves the registry untouched. Any other value removes the entry under
            // the same "user-<id>" key that applyChatState writes.
            if (userId != 0) {
                agentRegistry.remove("user-$userId")
            }

        }

        override fun onChatMessagePush(id: Int, message: String?) {
            if (isOtherChat(id)) return
            chatController?.refresh()
            // Shown only when no activity of the app is visible. Unlike SMS, email and voice
            // pushes, a hidden chat screen alone does not trigger the notification here.
            if (message != null && isAppInBackground) {
                notifier?.showNotification(message)
            }
        }

        override fun onPushMessage(id: Int, pushMessage: String) {
            if (isOtherChat(id)) return
            chatController?.refresh()
            if (isAppInBackground) {
                notifier?.showNotification(pushMessage)
            }
        }

        override fun onSmsPush(id: Int, chatMessage: String?) {
            if (isOtherChat(id)) return
            // The refresh happens even when the push carries no text.
            chatController?.refresh()
            if (chatMessage == null) return

            if (isAppInBackground || isChatActivityHidden) {
                notifier?.showNotification(chatMessage)
            }
        }

        override fun onEmailPush(id: Int, chatMessage: String?) {
            // Unlike the other pushes for the current chat, an email push does not refresh the
            // controller.
            if (isOtherChat(id)) return

            if (chatMessage != null && (isAppInBackground || isChatActivityHidden)) {
                notifier?.showNotification(chatMessage)
            }
        }

        override fun onChannelPush(id: Int, channelSid: String) {
            if (isOtherChat(id)) return
            chatController?.refresh()
        }

        override fun onVoicePush(id: Int, message: String?) {
            if (isOtherChat(id)) return
            chatController?.refresh()
            if (message != null && (isAppInBackground || isChatActivityHidden)) {
                notifier?.showNotification(message)
            }
        }

        override fun onSmartActionPush(id: Int, userId: Int, smartActionType: SmartActionType, message: String?) {
            if (isOtherChat(id)) return

            Logger.info("Received the smart action %s", smartActionType)
            // Only one smart action runs at a time. The repository flag set below is cleared in
            // onMediaUploadResult, and until then any new smart action is skipped.
            val ongoingSmartAction = localRepository.getOngoingSmartAction()
            if (ongoingSmartAction != null) {
                Logger.info("Skip %s because %s is in progress", smartActionType, ongoingSmartAction)
                return
            }

            localRepository.setOngoingSmartAction(userId, smartActionType, true)

            val api = ServiceProvider.provideApiManager(applicationContext)
            // The receipt of the smart action is reported for this chat id and user before the UI
            // is involved.
            SmartActionReporter.report(api, "chats", id, userId, "received")

            // The view gets the first chance to handle the action. With no view, the safe call
            // yields null rather than true, so the code falls through to the notification.
            if (view?.onSmartAction(smartActionType) == true) return

            if ((isAppInBackground || isChatActivityHidden) && message != null) {
                notifier?.showNotification(message)
            }
        }

        // True when NotificationUtils reports that no activity of the app is visible.
        private val isAppInBackground: Boolean
            get() = !NotificationUtils.isActivityVisible(this@UjetChatService)

        // True when no UjetChatActivity instance is running, even if another activity of the app
        // is visible.
        private val isChatActivityHidden: Boolean
            get() = !UjetInternal.isAnyActivityRunning(UjetChatActivity::class.java)

    }

    /**
     * 0 means no chat push is pending. onChatPush sets it, and applyChatState consumes it.
     */
    var ignoredChatId: Int = 0
    var pushReceiver: PushReceiver? = null
    var notifier: ChatNotifier? = null
    var messageProcessor: MessageProcessor? = null
    var mediaUploader: MediaUploader? = null
    /**
     * Used by applyChatState only when the Twilio client reports that it is connected.
     */
    var chatSync: ChatSync? = null
    var chatSession: ChatSession? = null
    /**
     * Created by applyChatState only while this is null, so one client serves the service's
     * lifetime. sendCommand needs it, and onDestroy disconnects it.
     */
    var twilioClient: TwilioClient? = null
    /**
     * addMessages only ever sets this flag and hasMediaMessage to true. Together they gate the
     * rating check.
     */
    var hasUserMessage: Boolean = false
    var hasMediaMessage: Boolean = false
    /**
     * Whether the updated chat is the one announced by the last chat push
     */
    var isSameChat = false
    /**
     * Reports a lost connection to the view. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    var networkMonitor: ConnectivityMonitor? = null

    /**
     * Receives media picks and upload results from MediaUploader and turns them into end-user
     * media messages.
     */
    val mediaListener = object : MediaUploader.Callback {

        override fun onMediaSelected(mediaFiles: Array<MediaFile>) {
            // Videos become video messages, and photos and screenshots become photo messages.
            // Files of any other type are skipped. Each message gets a new id from the shared
            // counter, and all of them are added in one batch.
            val messages = arrayListOf<ChatMessage>()
            for (mediaFile in mediaFiles) {
                if (mediaFile.type == MediaFile.Type.Video) {
                    val messageId = idGenerator.counter.incrementAndGet()
                    messages.add(
                        EndUserVideoMessage(
                            messageId,
                            Date(),
                            mediaFile
                        )
                    )
                } else if (mediaFile.type == MediaFile.Type.Photo || mediaFile.type == MediaFile.Type.Screenshot) {
                    val messageId = idGenerator.counter.incrementAndGet()
                    messages.add(
                        EndUserPhotoMessage(
                            messageId,
                            Date(),
                            mediaFile
                        )
                    )
                }
            }
            addMessages(*messages.toTypedArray())
        }

        override fun onMediaUploadResult(successMediaFiles: Array<MediaFile>, failedMediaFiles: Array<MediaFile>) {
            fun getParticipant(mediaFile: MediaFile): ChatMessage? {
                // A missing or zero media id means the file has no message to update, so it is
                // skipped.
                val messageId = mediaFile.id ?: 0
                if (messageId == 0) return null

                return participants.getMediaMessage(messageId)
            }

            // Successful uploads are re-added unchanged so the view refreshes them.
            for (mediaFile in successMediaFiles) {
                val message = getParticipant(mediaFile) ?: continue
                addMessages(message)
            }

            val failedMessages = arrayListOf<ChatMessage>()
            for (mediaFile in failedMediaFiles) {
                val message = getParticipant(mediaFile) ?: continue
                message.status = MessageStatus.Failed
                failedMessages.add(message)
            }
            // Failed messages are added as one batch. An empty batch still runs the rating check
            // and the view callback.
            addMessages(*failedMessages.toTypedArray())
            // Clears the flag set by onSmartActionPush, which lets the next smart action through.
            localRepository.clearOngoingSmartAction()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Registers this service before anything else, and onDestroy unregisters it at the end.
        UjetInternal.setCommunicationService(this)

        val controller = ChatController(
            ServiceProvider.provideApiManager(this),
            ChatRequestManager(
                applicationContext,
                ServiceProvider.provideUjetContext(this),
                ServiceProvider.provideApiManager(this),
                ServiceProvider.provideChooseLanguage(this),
                ServiceProvider.provideUseCaseHandler(),
                LocalRepository.getInstance(this, AppConfig.instance)
            )
        )
        chatController = controller
        // The listener and the active flag are set before start(), so callbacks raised from
        // start() onward reach chatListener.
        controller.listener = chatListener
        controller.active = true
        controller.start()

        // Cancels any leftover notification with id 100001, which onDestroy also cancels.
        notifier = ChatNotifier(this).apply { cancel(100001) }
        val stickyNotifier = notifier
        // A service started with startForegroundService must call startForeground. The
        // isForeground flag keeps this from running twice and tells onDestroy to call
        // stopForeground.
        if (stickyNotifier != null && !stickyNotifier.isForeground) {
            val text = stickyNotifier.context.getString(R.string.ujet_chat_notification_sticky_ongoing_chat)
            val builder = stickyNotifier.createNotificationBuilder("ujet_chat_channel")
                .setContentTitle(NotificationUtils.getApplicationName(stickyNotifier.context))
                .setContentText(text)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ujet_ic_chat_white_img)
                .setOngoing(true)
                .setContentIntent(stickyNotifier.createPendingIntent(100002))
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            val notification: Notification = builder.build()
            stickyNotifier.service.startForeground(100002, notification)
            stickyNotifier.isForeground = true
        }

        // The receiver listens on LocalBroadcastManager for chat push broadcasts and forwards them
        // to pushListener. onDestroy unregisters it and detaches the listener.
        pushReceiver = PushReceiver()
            .also { pushReceiver = it }
            .apply {
                listener = pushListener
            }
            .also {
                LocalBroadcastManager.getInstance(this)
                    .registerReceiver(it.receiver, IntentFilter("co.lorbemex.broadcast.chat.push"))
            }

        // Upload events from the uploader are delivered to mediaListener.
        mediaUploader = MediaUploader(
                ServiceProvider.provideApiManager(this),
                ServiceProvider.provideUploadRepository(this)
            )
            .apply { callback = mediaListener }

        val sessionApiManager = ServiceProvider.provideApiManager(this)
        // mediaUploader was assigned just above; the local val gives ChatSession a non-null
        // reference.
        val mediaUploader = mediaUploader ?: return
        val session = ChatSession(
            this,
            sessionApiManager,
            mediaUploader,
            null,
            LocalRepository.getInstance(this, AppConfig.instance)
        )
        chatSession = session
        // The session is started here and stopped in onDestroy. applyChatState hands it chats
        // through handleChat.
        session.start()
        chatSync = ChatSync(ServiceProvider.provideApiManager(this))
        val serializer = DefaultSerializer()
        val uploadRepository = ServiceProvider.provideUploadRepository(this)
        val ujetContext = ServiceProvider.provideUjetContext(this)
        val currentController = chatController
        // MessageProcessor is created only when a controller exists. Without it, parseMessage
        // returns null and every incoming message is dropped.
        if (currentController != null) {
            messageProcessor = MessageProcessor(
                this,
                serializer,
                uploadRepository,
                ujetContext,
                agentRegistry,
                currentController,
                idGenerator
            )

            // Runs the chat setup use case asynchronously, with ChatCallback receiving the result.
            ServiceProvider.provideUseCaseHandler().execute(
                ServiceProvider.provideChatSetupUseCase(this),
                ChatSetupUseCase.RequestValues(),
                ChatCallback(this)
            )
        }

        // Opens the chat screen as soon as the service is set up.
        UjetChatActivity.start(this)

        // Monitor the network connection
        val monitor = ConnectivityMonitor {
            // A lost connection is only reported to the view and does not stop the service.
            view?.onConnectionLost(getString(R.string.ujet_call_network_connection_lost))
        }
        networkMonitor = monitor
        monitor.register(this)

        Logger.verbose("UjetChatService created")
    }

    override fun onDestroy() {
        Logger.debug("Chat service destroy")

        // Teardown mirrors onCreate: the client, the monitor, the session, the uploader callback,
        // the push receiver, the notification and then the controller.
        twilioClient?.disconnect()
        networkMonitor?.unregister()
        networkMonitor = null
        chatSession?.stop()
        // With the callback cleared, upload results that arrive later no longer reach this
        // service.
        mediaUploader?.apply { callback = null }

        pushReceiver?.also {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                it.receiver
            )
            it.listener = null
        }

        notifier?.apply {
            cancel(100001)
            // stopForeground(true) also removes the sticky notification shown in onCreate.
            if (isForeground) {
                service.stopForeground(true)
                isForeground = false
            }
        }
        notifier = null

        val controller = chatController
        // The listener is detached and the controller flagged as stopped and inactive before
        // stop(), so nothing stop() triggers reaches chatListener, which would call stopSelf
        // again.
        controller?.active = false
        controller?.listener = null
        if (controller != null) {
            controller.stopped = true
            controller.active = false
            controller.stop()
        }

        view = null
        // Clears the chat stored by applyChatState, together with the other shared state below.
        localRepository.setChat(null)
        ResponseCallbackHolder.clear()
        UjetInternal.setCommunicationService(null)
        super.onDestroy()
    }


    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A missing extra yields 0, which falls into the warning branch. A positive id asks the
        // controller to create a chat unless a chat already exists or creation for the same menu
        // is already in progress.
        val menuId = intent.getIntExtra("menu_id", 0)
        if (menuId > 0) {
            chatController?.run {
                if (chat != null) {
                    Logger.warn("Already chat %d is in progress", chat!!.id)
                    return@run
                }

                if (menuId <= 0) {
                    listener?.onChatFailed("No menu id to create a chat", 0, null)
                } else if (this.menuId == menuId) {
                    Logger.verbose("Already creating a chat with menu %d", this.menuId)
                } else {
                    this.menuId = menuId
                    // MenuChatCallback receives the controller and the menu id so it can handle
                    // the create result.
                    requests.create(menuId, MenuChatCallback(this, menuId))
                    Logger.info("Creating chat with menu %d", menuId)
                }
            }
        } else {
            Logger.warn("Menu id doesn't exists")
        }

        super.onStartCommand(intent, flags, startId)
        // START_NOT_STICKY means Android does not recreate the service after killing it unless new
        // start intents are pending.
        return Service.START_NOT_STICKY
    }

    override fun onInterrupted() {
        // An interruption ends the chat the same way as a user disconnect, except that rating is
        // left as it is.
        releaseResources()
    }

    override fun onDisconnectRequested() {
        // Rating is switched off before the chat is ended.
        localRepository.getRateRepository().setRateEnabled(false)
        releaseResources()
    }

    /** Ends the chat: the backend holds it as finished, and the service stops. */
    fun releaseResources() {
        // If a chat exists, its status is sent as Finished with a CancelChatCallback. The
        // controller is then stopped, the session monitor finished and the smart actions cleared,
        // and stopSelf leads to onDestroy.
        chatController?.let { controller ->
            controller.chat?.let { controller.apiManager.updateChatStatus(it.id, ChatStatus.Finished, CancelChatCallback(controller, it.id)) }
        }
        chatController?.stop()
        sessionMonitor.finish()
        SmartActionsRegistry.clear()
        stopSelf()
    }

    fun sendCommand(command: ChatCommand) {
        // The client exists only after applyChatState has connected a chat, so earlier commands
        // are logged and dropped.
        if (twilioClient == null) {
            Logger.warn("Chat client hasn't been initialized")
            return
        }


        twilioClient!!.send(command)
    }

    fun addMessages(vararg chatMessages: ChatMessage) {
        // The flags are copied into locals, updated inside the loop and written back once after
        // it.
        var hasUserMessage = hasUserMessage
        var hasMediaMessage = hasMediaMessage
        for (message in chatMessages) {
            // Every message is stored, including ones already stored with an earlier status.
            participants.add(message)

            // At least one end user text message exists
            if (!hasUserMessage && message is EndUserTextMessage) {
                hasUserMessage = true
            }

            // At least one agent or virtual agent message exists
            if (!hasMediaMessage && (message is HumanAgentTextMessage || message is VirtualAgentTextMessage || message is VirtualAgentDocumentMessage || message is VirtualAgentPhotoMessage || message is VirtualAgentVideoMessage)) {
                hasMediaMessage = true
            }

            // Messages without a payload do not count toward agents. For those with one,
            // hasMultipleAgents becomes true once agentIds holds more than one entry.
            val agent = message.getPayload() ?: continue
            participants.agentIds.add(agent.getId())
            participants.hasMultipleAgents = participants.agentIds.size > 1
        }
        this.hasUserMessage = hasUserMessage
        this.hasMediaMessage = hasMediaMessage

        // Enable rating once both sides have written and enough messages exist
        if (hasUserMessage && hasMediaMessage) {
            // For example, with a chat status of Assigned and stored messages made up of one
            // end-user text, one agent text and one notification, the list size reaches 3 and
            // rating is enabled. With only two stored messages it stays unchanged.
            chatController?.chat?.let { chat ->
                val status = chat.chatStatus
                if ((status == ChatStatus.Assigned || status == ChatStatus.Finished || status == ChatStatus.VaAssigned) &&
                    3 <= participants.messages.size
                ) {
                    localRepository.getRateRepository().setRateEnabled(true)
                }
            }
        }

        // The view receives exactly the batch passed in, even when it is empty.
        view?.onMessagesAdded(*chatMessages)
    }

    /**
     * Updates the view with the given chat
     */
    fun updateChatView(chat: Chat) {
        // Dispatches on the ordinal of chatStatus, and ordinals outside 0 to 7 get no status
        // callback. A client that is neither connected nor connecting gets onChatReady, otherwise
        // onChatClientConnected; with no client, neither is called.
        val view = view ?: return
        when (chat.chatStatus.ordinal) {
            0 -> view.onChatCreated(chat)
            1 -> view.onChatConnected(chat, agentRegistry.get(chat))
            2, 7 -> view.onChatUpdated(chat, agentRegistry.get(chat))
            3, 4, 5 -> view.onChatAssigned(chat, agentRegistry.get(chat))
            6 -> view.onChatConnected(chat, chat.getVirtualAgent())
        }

        val chatClient = twilioClient
        if (chatClient != null) {
            if (!chatClient.isConnected() && !chatClient.isConnecting()) {
                view.onChatReady(chat)
            } else {
                view.onChatClientConnected(chat)
            }
        }

        if (isSameChat) {
            // Runs only for the chat that the last chat push announced, as decided in
            // applyChatState.
            agentRegistry.get(chat)?.also { view.onAgentUpdated(chat, it) }
            chatController?.updateMenu(chat.getMenuId(), chat.getMenuKey())
        }
    }


    /**
     * Parses an incoming message
     */
    private fun parseMessage(
        messageProcessor: MessageProcessor?,
        sid: String,
        message: String,
        senderIdentity: String,
        timestamp: Date,
        channelIndex: Long
    ): List<ChatMessage?>? {
        // Returns null, so the caller logs and drops the message, when there is no processor, the
        // JSON does not parse, the type is missing or unknown, or a button message has no buttons.
        if (messageProcessor == null) return null

        val content = messageProcessor.parser.fromJson(message, ChatMessageContent::class.java)
            ?: return null

        // "photo" and "image" share one parser, as do "text" and "markdown", and both template
        // types become a greeting.
        return when (content.getType() ?: return null) {
            "sticky_button" -> parseButtons(content.getButtons())?.let {
                listOf(
                    VirtualAgentStickyButtonsMessage(
                        messageProcessor.idGenerator.counter.incrementAndGet(),
                        sid,
                        timestamp,
                        content.getCaption(),
                        it,
                        messageProcessor.chatController.chat?.getVirtualAgent(),
                        channelIndex
                    )
                )
            }
            "inline_button" -> parseButtons(content.getButtons())?.let {
                listOf(
                    VirtualAgentButtonsMessage(
                        messageProcessor.idGenerator.counter.incrementAndGet(),
                        sid,
                        timestamp,
                        content.getCaption(),
                        it,
                        messageProcessor.chatController.chat?.getVirtualAgent(),
                        channelIndex
                    )
                )
            }
            "noti" -> listOf(
                parseNoti(
                    messageProcessor,
                    content,
                    sid,
                    senderIdentity,
                    timestamp,
                    channelIndex
                )
            )
            "text" -> parseText(
                messageProcessor,
                content,
                sid,
                senderIdentity,
                timestamp,
                channelIndex
            )
            "photo" -> parsePhoto(
                messageProcessor,
                content,
                sid,
                senderIdentity,
                timestamp,
                channelIndex
            )
            "image" -> parsePhoto(
                messageProcessor,
                content,
                sid,
                senderIdentity,
                timestamp,
                channelIndex
            )
            "video" -> parseVideo(
                messageProcessor,
                content,
                sid,
                senderIdentity,
                timestamp,
                channelIndex
            )
            "document" -> parseDocument(
                messageProcessor,
                content,
                sid,
                senderIdentity,
                timestamp,
                channelIndex
            )
            "markdown" -> parseText(
                messageProcessor,
                content,
                sid,
                senderIdentity,
                timestamp,
                channelIndex
            )
            "markdown_template" -> parseEndUserGreeting(
                messageProcessor,
                content,
                sid,
                timestamp,
                channelIndex
            )
            "text_template" -> parseEndUserGreeting(
                messageProcessor,
                content,
                sid,
                timestamp,
                channelIndex
            )
            else -> null
        }
    }

    /**
     * Each entry is a JSON string with "title" and "action". For example, the entries
     * {"title":"Yes","action":"quick_reply"} and {"title":"x","action":"other"} yield one
     * QuickReplyButton. Unknown actions and malformed JSON are skipped. An empty input gives an
     * empty list, and a null input gives null.
     */
    private fun parseButtons(buttons: Iterable<String>?): ArrayList<ChatButton>? {
        if (buttons == null) return null

        val list = arrayListOf<ChatButton>()
        for (button in buttons) {
            val parsed = try {
                val json = JSONObject(button)
                val title = json.getString("title")
                when (json.getString("action")) {
                    "quick_reply" -> QuickReplyButton(title)
                    "escalation" -> EscalationButton(title)
                    else -> null
                }
            } catch (e: JSONException) {
                Logger.logException(e, "Can't parse quick reply button")
                null
            }

            if (parsed != null) {
                list.add(parsed)
            }
        }

        return list
    }

    private fun parseNoti(
        messageProcessor: MessageProcessor,
        content: ChatMessageContent,
        sid: String,
        senderIdentity: String,
        timestamp: Date,
        channelIndex: Long
    ): ChatMessage? {
        val context = messageProcessor.context
        val counter = messageProcessor.idGenerator.counter
        // A missing event returns null for the whole notification, and unknown events do too.
        return when (content.getEvent() ?: return null) {
            "escalationDeflected" -> {
                val deflection = content.getDeflection()
                val deflectionType = deflection?.getType()
                // Only after_hours and over_capacity deflections from a sender whose identity
                // starts with "virtual_agent" and whose content has a menu id produce a message.
                // Other cases log a warning or return null.
                if (deflection != null && (deflectionType == "after_hours" || deflectionType == "over_capacity")) {
                    if (senderIdentity.startsWith("virtual_agent") && content.getMenuId() != null) {
                        val virtualAgent = messageProcessor.chatController.chat?.getVirtualAgent()
                        // An after-hours deflection with no email settings becomes a plain
                        // virtual-agent text instead of buttons.
                        if (deflection.getType() == "after_hours" && deflection.getEmail() == null) {
                            return VirtualAgentTextMessage(
                                counter.incrementAndGet(),
                                sid,
                                timestamp,
                                context.getString(R.string.ujet_chat_va_payload_failure_no_deflection),
                                virtualAgent,
                                channelIndex
                            )
                        }
                        // The email option is added only when email is enabled, while the
                        // continue-with-virtual-agent option is always added last.
                        val actions = arrayListOf<ChatButton>()
                        val email = deflection.getEmail()
                        if (email?.getEnabled() == true) {
                            actions.add(
                                ContinueEmailAction(
                                    context.getString(R.string.ujet_chat_va_continue_email),
                                    deflection.getType(),
                                    messageProcessor.chatController.chat?.getLanguage(),
                                    content.getMenuId()
                                )
                            )
                        }
                        actions.add(
                            ContinueVaAction(
                                context.getString(R.string.ujet_chat_va_continue_va),
                                content.getMenuId()
                            )
                        )
                        val text = if (deflection.getType() == "after_hours") {
                            context.getString(R.string.ujet_chat_va_after_hours_deflect)
                        } else {
                            // The wait time is divided by 60 with integer division and raised to
                            // at least 1. For example, 150 gives 2, while 30 or a missing value
                            // gives 1.
                            val minutes = ((deflection.getWaitTime() ?: 0) / 60).coerceAtLeast(1)
                            context.getString(R.string.ujet_chat_va_overcap_deflect, minutes)
                        }
                        return VirtualAgentButtonsMessage(
                            counter.incrementAndGet(),
                            sid,
                            timestamp,
                            text,
                            actions,
                            virtualAgent,
                            channelIndex
                        )
                    }
                    Logger.warn("escalationDeflected not handled: $content")
                }
                null
            }
            "escalationStarted" -> when (content.getEscalationReason()) {
                "payload_failure" -> NotificationMessage(
                    counter.incrementAndGet(),
                    sid,
                    timestamp,
                    context.getString(R.string.ujet_chat_va_payload_failure),
                    content.getIdentity(),
                    channelIndex
                )
                "by_virtual_agent", "unknown", "by_end_user_ask", "by_end_user_message" -> NotificationMessage(
                    counter.incrementAndGet(),
                    sid,
                    timestamp,
                    context.getString(R.string.ujet_chat_notification_va_escalation),
                    content.getIdentity(),
                    channelIndex
                )
                else -> null
            }
            "custom" -> NotificationMessage(
                counter.incrementAndGet(),
                sid,
                timestamp,
                content.getContent(),
                content.getIdentity(),
                channelIndex
            )
            "memberLeft" -> {
                // The member name is formatted into the agent-left text.
                val text = String.format(
                    context.getString(R.string.ujet_chat_notification_agent_left),
                    content.getMemberName()
                )
                NotificationMessage(
                    counter.incrementAndGet(),
                    sid,
                    timestamp,
                    text,
                    content.getIdentity(),
                    channelIndex
                )
            }
            "verificationRequested" -> NotificationMessage(
                counter.incrementAndGet(),
                sid,
                timestamp,
                context.getString(R.string.ujet_chat_notification_verification),
                content.getIdentity(),
                channelIndex
            )
            "transferStarted" -> {
                // The transfer agent's name is formatted into the transfer-started text.
                val text = String.format(
                    context.getString(R.string.ujet_chat_notification_transfer_start),
                    content.getTransferAgent()?.getName()
                )
                TransferStartedMessage(
                    counter.incrementAndGet(),
                    sid,
                    timestamp,
                    text,
                    channelIndex
                )
            }
            "screenshotRequested" -> NotificationMessage(
                counter.incrementAndGet(),
                sid,
                timestamp,
                context.getString(R.string.ujet_chat_notification_screenshot_requested),
                content.getIdentity(),
                channelIndex
            )
            "chatDismissed" -> ChatDismissedMessage(
                counter.incrementAndGet(),
                sid,
                timestamp,
                channelIndex,
                content.getStatus()
            )
            "photoRequested" -> NotificationMessage(
                counter.incrementAndGet(),
                sid,
                timestamp,
                context.getString(R.string.ujet_chat_notification_photo_requested),
                content.getIdentity(),
                channelIndex
            )
            "videoRequested" -> NotificationMessage(
                counter.incrementAndGet(),
                sid,
                timestamp,
                context.getString(R.string.ujet_chat_notification_video_requested),
                content.getIdentity(),
                channelIndex
            )
            "transferFailed" -> TransferFailedMessage(
                counter.incrementAndGet(),
                timestamp,
                sid,
                channelIndex
            )
            "chatEnded" -> {
                // The rateable flag comes from the content, so the view can offer rating from this
                // message.
                val text = context.getString(R.string.ujet_chat_notification_ended)
                ChatEndedMessage(
                    counter.incrementAndGet(),
                    sid,
                    timestamp,
                    content.isRateable(),
                    text,
                    channelIndex
                )
            }
            "transferAccepted", "escalationAccepted" -> {
                val template = context.getString(R.string.ujet_chat_notification_agent_joined)
                // The assigned agent is preferred, and the joined agent is used only when no
                // assigned agent is present.
                val agent = content.getAssignedAgent() ?: content.getJoinedAgent()
                val text = String.format(template, agent?.getName())
                NotificationMessage(
                    counter.incrementAndGet(),
                    sid,
                    timestamp,
                    text,
                    content.getIdentity(),
                    channelIndex
                )
            }
            else -> null
        }
    }

    private fun parseText(
        messageProcessor: MessageProcessor,
        content: ChatMessageContent,
        sid: String,
        senderIdentity: String,
        timestamp: Date,
        channelIndex: Long
    ): List<ChatMessage?> {
        val counter = messageProcessor.idGenerator.counter
        // A message from the user's own identity keeps the id from the content instead of drawing
        // one from the counter. A sender prefixed "virtual_agent" gives a virtual-agent text, and
        // any other sender gives a human-agent text with the agent looked up by identity.
        val message: ChatMessage = if (messageProcessor.identity == senderIdentity) {
            EndUserTextMessage(
                content.getId(),
                sid,
                timestamp,
                content.getContent(),
                channelIndex
            )
        } else if (senderIdentity.startsWith("virtual_agent")) {
            VirtualAgentTextMessage(
                counter.incrementAndGet(),
                sid,
                timestamp,
                content.getContent(),
                messageProcessor.chatController.chat?.getVirtualAgent(),
                channelIndex
            )
        } else {
            HumanAgentTextMessage(
                counter.incrementAndGet(),
                sid,
                timestamp,
                content.getContent(),
                messageProcessor.agentRegistry.findByIdentity(senderIdentity),
                channelIndex
            )
        }

        return listOf(message)
    }

    private fun parsePhoto(
        messageProcessor: MessageProcessor,
        content: ChatMessageContent,
        sid: String,
        senderIdentity: String,
        timestamp: Date,
        channelIndex: Long
    ): List<ChatMessage?>? {
        val counter = messageProcessor.idGenerator.counter
        if (messageProcessor.identity == senderIdentity) {
            // The user's own photo is matched to the local upload by its local id. If no such file
            // exists, the whole message is dropped.
            val mediaFile = messageProcessor.uploadRepository.getMediaFile(content.getLocalId()) ?: return null
            return listOf(EndUserPhotoMessage(content.getId(), sid, timestamp, mediaFile, channelIndex))
        }

        if (senderIdentity.startsWith("virtual_agent")) {
            // Agent photos yield two messages, a caption text and the photo, each drawing one id
            // from the counter.
            val photo = content.getPhoto() ?: return null
            val virtualAgent = messageProcessor.chatController.chat?.getVirtualAgent()
            val mediaFile = MediaFile.create(
                0,
                MediaFile.Type.Photo,
                MediaFile.Status.Uploaded,
                photo.getUrl(),
                photo.getName()
            )
            val textMessage = VirtualAgentTextMessage(
                counter.incrementAndGet(),
                sid,
                timestamp,
                content.getCaption(),
                virtualAgent,
                channelIndex
            )
            return listOf(
                textMessage,
                VirtualAgentPhotoMessage(counter.incrementAndGet(), sid, timestamp, mediaFile, virtualAgent, channelIndex)
            )
        }

        val agent = messageProcessor.agentRegistry.findByIdentity(senderIdentity)
        val photo = content.getPhoto() ?: return null
        // For a human agent, the agent is looked up by identity and the photo is built the same
        // way as for a virtual agent.
        val mediaFile = MediaFile.create(
            0,
            MediaFile.Type.Photo,
            MediaFile.Status.Uploaded,
            photo.getUrl(),
            photo.getName()
        )
        val textMessage = HumanAgentTextMessage(
            counter.incrementAndGet(),
            sid,
            timestamp,
            content.getCaption(),
            agent,
            channelIndex
        )
        return listOf(
            textMessage,
            HumanAgentPhotoMessage(counter.incrementAndGet(), sid, timestamp, mediaFile, agent, channelIndex)
        )
    }

    private fun parseVideo(
        messageProcessor: MessageProcessor,
        content: ChatMessageContent,
        sid: String,
        senderIdentity: String,
        timestamp: Date,
        channelIndex: Long
    ): List<ChatMessage?>? {
        val counter = messageProcessor.idGenerator.counter
        if (messageProcessor.identity == senderIdentity) {
            // The user's own video is matched to the local upload by its local id. If no such file
            // exists, the message is dropped.
            val mediaFile = messageProcessor.uploadRepository.getMediaFile(content.getLocalId()) ?: return null
            return listOf(EndUserVideoMessage(content.getId(), sid, timestamp, mediaFile, channelIndex))
        }

        if (senderIdentity.startsWith("virtual_agent")) {
            // Agent videos yield a caption text with a counter id followed by the video message.
            val video = content.getVideo() ?: return null
            val mediaFile = MediaFile.create(
                0,
                MediaFile.Type.Video,
                MediaFile.Status.Uploaded,
                video.getUrl(),
                video.getName()
            )
            val virtualAgent = messageProcessor.chatController.chat?.getVirtualAgent()
            val textMessage = VirtualAgentTextMessage(
                counter.incrementAndGet(),
                sid,
                timestamp,
                content.getCaption(),
                virtualAgent,
                channelIndex
            )
            return listOf(
                textMessage,
                VirtualAgentVideoMessage(0, sid, timestamp, mediaFile, virtualAgent, channelIndex)
            )
        }

        val video = content.getVideo() ?: return null
        val mediaFile = MediaFile.create(
            0,
            MediaFile.Type.Video,
            MediaFile.Status.Uploaded,
            video.getUrl(),
            video.getName()
        )
        val agent = messageProcessor.agentRegistry.findByIdentity(senderIdentity)
        val textMessage = HumanAgentTextMessage(
            counter.incrementAndGet(),
            sid,
            timestamp,
            content.getCaption(),
            agent,
            channelIndex
        )
        return listOf(
            textMessage,
            HumanAgentVideoMessage(0, sid, timestamp, mediaFile, agent, channelIndex)
        )
    }

    private fun parseDocument(
        messageProcessor: MessageProcessor,
        content: ChatMessageContent,
        sid: String,
        senderIdentity: String,
        timestamp: Date,
        channelIndex: Long
    ): List<ChatMessage?>? {
        // The document is required before any branch, so even the user's own document message is
        // dropped without it. Every message built here reuses the content id.
        val document = content.getDocument() ?: return null
        val mediaFile = MediaFile.create(
            content.getId(),
            document.getType(),
            MediaFile.Status.Uploaded,
            document.getUrl(),
            document.getName()
        )
        if (messageProcessor.identity == senderIdentity) {
            return listOf(EndUserDocumentMessage(content.getId(), sid, timestamp, mediaFile, channelIndex))
        }

        if (senderIdentity.startsWith("virtual_agent")) {
            val virtualAgent = messageProcessor.chatController.chat?.getVirtualAgent()
            val textMessage = VirtualAgentTextMessage(
                content.getId(),
                sid,
                timestamp,
                content.getCaption(),
                virtualAgent,
                channelIndex
            )
            return listOf(
                textMessage,
                VirtualAgentDocumentMessage(content.getId(), sid, timestamp, mediaFile, virtualAgent, channelIndex)
            )
        }

        val agent = messageProcessor.agentRegistry.findByIdentity(senderIdentity)
        val textMessage = HumanAgentTextMessage(
            content.getId(),
            sid,
            timestamp,
            content.getCaption(),
            agent,
            channelIndex
        )
        return listOf(
            textMessage,
            HumanAgentDocumentMessage(content.getId(), sid, timestamp, mediaFile, agent, channelIndex)
        )
    }

    private fun parseEndUserGreeting(
        messageProcessor: MessageProcessor,
        content: ChatMessageContent,
        sid: String,
        timestamp: Date,
        channelIndex: Long
    ): List<ChatMessage?> {
        // Without an end user, the placeholder name falls back to "Customer".
        val endUser = messageProcessor.endUser
        val identity = endUser?.displayName ?: "Customer"
        var text = content.getContent()

        val customData = messageProcessor.ujetContext.unsignedCustomData

        // A non-null external_chat_transfer.greeting_override in the unsigned custom data replaces
        // the content text. Any value type is accepted through toString().
        if (customData != null) {
            val data = customData.toMap()
            if (data != null) {
                val transfer = data["external_chat_transfer"] as? Map<*, *>
                if (transfer != null) {
                    val override = transfer.get("greeting_override")

                    if (override != null) {
                        text = override.toString()
                    }
                }
            }
        }

        // Each placeholder in MessageProcessor.placeholders is replaced by the display name. For
        // example, with the name "Ana", a placeholder in the text becomes "Ana".
        for (placeholder in MessageProcessor.placeholders) {
            while (text.contains(placeholder)) {
                text = text.replace(placeholder, identity)
            }
        }

        return listOf(
            GreetingMessage(
                messageProcessor.idGenerator.counter.incrementAndGet(),
                sid,
                timestamp,
                text,
                channelIndex
            )
        )
    }

    fun createEvent(type: UjetEventType, chat: Chat, endReason: String?): UjetEvent {
        // Only SessionEnded carries the sent and received counts, the agent name and the end
        // reason. Other event types send zeros and nulls for these.
        if (type == UjetEventType.SessionEnded) {
            return UjetEvent(
                SessionInfo(
                    chat.getMenuId().toString(),
                    chat.getChannel(),
                    chat.getLanguage(),
                    ujetContext.source
                ),
                "chat",
                chat.id.toString(),
                chat.getMenu().getPath(),
                participants.sentCount,
                participants.receivedCount,
                chat.getAgent()?.getName(),
                endReason,
                null
            )
        }

        return UjetEvent(
            SessionInfo(chat.getMenuId().toString(), chat.getChannel(), chat.getLanguage(), ujetContext.source),
            "chat",
            chat.id.toString(),
            chat.getMenu().getPath(),
            0,
            0,
            null,
            null,
            null
        )
    }

    companion object {

        fun start(context: Context, menuId: Int) {
            val intent = Intent(context, UjetChatService::class.java)
            intent.putExtra("menu_id", menuId)
            // startForegroundService requires the service to call startForeground, which onCreate
            // does with the sticky notification.
            ContextCompat.startForegroundService(context, intent)
        }

        @JvmStatic
        fun applyChatState(service: UjetChatService, chat: Chat) {
            // Persists the chat and replaces any stored call rating entry with this chat's JSON,
            // so rating data refers to this chat.
            service.localRepository.setChat(chat)
            val rateRepository = service.localRepository.getRateRepository()
            rateRepository.preferences.edit().remove("co.lorbemex.android.rate.call")
                .putString("co.lorbemex.android.rate.chat", rateRepository.serializer.toJson(chat, Chat::class.java))
                .apply()

            val registry = service.agentRegistry
            val agent = chat.getAgent()
            // Agents are keyed "user-<id>". A known agent whose state is 1 (the default) keeps its
            // earlier joinedAt, and any other case stamps the current time. For example, after
            // onAgentTypingStarted stored 2, the next call resets joinedAt.
            if (agent != null) {
                val key = "user-${agent.getId()}"
                val previous = registry.agents.get(key)
                val state = registry.states.get(key) ?: 1
                agent.setJoinedAt(
                    if (previous != null && 1 == state) previous.getJoinedAt() else System.currentTimeMillis()
                )
                registry.agents.put(key, agent)
                registry.states.put(key, state)
            }

            var connect = false
            var ended = false
            // Dispatches on the status ordinal. One group marks the chat for connecting, and two
            // of its ordinals also hand the chat to the session. Another group marks the chat
            // ended, and the rest are only logged.
            when (chat.chatStatus.ordinal) {
                0 -> connect = true
                1, 6 -> {
                    service.chatSession?.handleChat(chat)
                    connect = true
                }
                3, 4, 5 -> ended = true
                else -> Logger.info("Chat status is ${chat.chatStatus}")
            }

            if (connect && service.twilioClient == null) {
                val chatId = chat.id
                val channelSid = chat.channelSid
                // Without a channel sid, the view is updated and the method returns early,
                // skipping sync, the isSameChat check and the ended handling.
                if (channelSid == null) {
                    service.updateChatView(chat)
                    return
                }
                val apiManager = ServiceProvider.provideApiManager(service)
                val deviceId = service.localRepository.device.id
                val client = TwilioChatClient(service, apiManager, chatId, deviceId, channelSid)
                service.twilioClient = client
                client.setListener(service.twilioListener)
                service.twilioClient?.connect()
                Logger.debug("Created Twilio client")
            }

            // The chat is synced only while the client reports that it is connected.
            if (service.twilioClient?.isConnected() == true) {
                service.chatSync?.sync(chat)
            }

            // Consumes the id stored by onChatPush, so the extra updates in updateChatView run
            // once per push.
            service.isSameChat = service.ignoredChatId == chat.id
            if (service.isSameChat) {
                service.ignoredChatId = 0
            }

            if (ended) {
                val rateable = chat.isRateable()
                // Adds a local chat-ended message with a new counter id and zeroes the stored wait
                // and expected connect times.
                val messageId = service.idGenerator.counter.incrementAndGet()
                val date = Date()
                val text = service.getString(R.string.ujet_chat_notification_ended)
                service.addMessages(ChatEndedMessage(messageId, date, rateable, text))
                service.localRepository.callRepository.putInt("chat_wait_time", 0)
                service.localRepository.callRepository.putLong("expected_connect_time", 0L)
            }
            service.updateChatView(chat)
        }

        @JvmStatic
        fun isFilteredMessage(service: UjetChatService, identity: String, message: ChatMessage): Boolean {
            return (
                    message is NotificationMessage
                            && identity == message.identity)
                    || message is ChatDismissedMessage
        }

    }
}
