/*
 * Builds message-log rows whose content is an image cell, or a file card when the image's MIME
 * type is not an image type. The delegate holds the handlers and the theme. The theme is fixed in
 * each holder when it is created, while the handlers are passed in on every bind, so reassigning
 * them affects rows from their next bind. bind fills the label, avatar, content, receipt and
 * spacing in that order, and rebuilds the content view from scratch each time. Taps are routed by
 * status: sent items open their URL through the UriHandler, failed items reach the failed-message
 * handler, and other statuses do nothing.
 */
package messagelog

import adapterdelegate.ItemAdapterDelegate
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import file.FileView
import model.MessageLogItem
import model.MessagingTheme
import zendesk.android.messaging.UrlSource
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageContent
import zendesk.conversationkit.android.model.MessageStatus
import zendesk.conversationkit.android.model.isProtectedMedia
import zendesk.core.ui.android.internal.model.MessageActionSize
import zendesk.core.ui.android.internal.model.MessageDirection
import zendesk.messaging.R
import zendesk.messaging.android.internal.DefaultUriHandler
import zendesk.messaging.android.internal.DefaultWebViewUriHandler
import zendesk.messaging.android.internal.UriHandler
import zendesk.messaging.android.internal.WebViewUriHandler
import zendesk.messaging.android.internal.conversationscreen.messagelog.MessageLogDefaults
import zendesk.messaging.android.internal.extension.withAlpha
import zendesk.messaging.android.internal.model.MessageSize
import zendesk.ui.android.conversation.avatar.AvatarImageView
import zendesk.ui.android.conversation.imagecell.ImageCellView
import zendesk.ui.android.conversation.imagecell.ImageType
import zendesk.ui.android.conversation.receipt.MessageReceiptView

/**
 * Every parameter is a var. All but messagingTheme have defaults from the default handler
 * instances or the no-op lambdas in MessageLogDefaults, so a caller must supply at least the
 * theme.
 */
class MessageEntryDelegate(
    var onUriClicked: UriHandler = DefaultUriHandler.instance,
    var onWebViewUriClicked: WebViewUriHandler = DefaultWebViewUriHandler.instance,
    var messagingTheme: MessagingTheme,
    var onSendPostbackMessage: (actionId: String, text: String) -> Unit = MessageLogDefaults.noOpPostbackHandler(),
    var onFailedMessageClicked: (Message) -> Unit = MessageLogDefaults.noOpFailedHandler()
) : ItemAdapterDelegate<MessageLogItem.Message, MessageLogItem, MessageEntryDelegate.MessageViewHolder>() {

    /**
     * Claims every MessageLogItem.Message, whatever its content type.
     */
    override fun isForViewType(item: MessageLogItem, items: List<MessageLogItem>, position: Int) =
        item is MessageLogItem.Message

    override fun onBindViewHolder(
        item: MessageLogItem.Message,
        holder: MessageViewHolder,
        payloads: List<Any>
    ) {
        // Hands over the delegate's current handlers on each bind instead of storing them in the
        // holder, so handler changes reach recycled rows.
        holder.bind(item, onUriClicked, onWebViewUriClicked, onSendPostbackMessage, onFailedMessageClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.zma_view_message_log_entry_message_container,
            parent,
            false
        )
        // The theme is captured per holder. Holders that already exist keep the theme they were
        // built with if messagingTheme is later replaced.
        return MessageViewHolder(view, messagingTheme)
    }

    class MessageViewHolder(itemView: View, val messagingTheme: MessagingTheme) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Child views are looked up once per holder and reused across binds. The container layout
         * must define all four ids.
         */
        val messageLabel: TextView = itemView.findViewById(R.id.zma_message_label)
        val avatarView: AvatarImageView = itemView.findViewById(R.id.zma_avatar_view)
        val messageContent: LinearLayout = itemView.findViewById(R.id.zma_message_content)
        val messageReceipt: MessageReceiptView = itemView.findViewById(R.id.zma_message_receipt)

        fun bind(
            item: MessageLogItem.Message,
            onUriClicked: UriHandler,
            onWebViewUriClicked: WebViewUriHandler,
            onSendPostbackMessage: (actionId: String, text: String) -> Unit,
            onFailedMessageClicked: (Message) -> Unit
        ) {
            // Label and avatar helpers receive the message content so they can vary their output
            // by content type.
            MessageEntryHelper.bindLabel(
                messageLabel,
                item.label(),
                item.message().content,
                messagingTheme
            )
            MessageEntryHelper.bindAvatar(
                avatarView,
                item.avatar(),
                item.message().content,
                MessageSize.NORMAL,
                item.direction(),
                messagingTheme
            )
            // The item's id is passed through and ends up as the image cell's imageId.
            bindImageContentView(item, onUriClicked, onWebViewUriClicked, onSendPostbackMessage, onFailedMessageClicked, item.id())
            // The fifth argument is true for image content or for a message whose own status is
            // Failed, and the sixth only for file content. The status argument comes from
            // item.status() rather than from the message.
            MessageEntryHelper.bindReceipt(
                messageReceipt,
                item.timestamp(),
                item.direction(),
                item.status(),
                item.message().content is MessageContent.Image || item.message().status is MessageStatus.Failed,
                item.message().content is MessageContent.File,
                item.message().content,
                messagingTheme
            )
            // Spacing is applied last, on the row's root view.
            MessageEntryHelper.bindItemSpacing(this.itemView, item.spacing())
        }

        /**
         * Replaces the content of the message with a view for its image content, if it has one.
         */
        fun bindImageContentView(
            item: MessageLogItem.Message,
            onUriClicked: UriHandler,
            onWebViewUriClicked: WebViewUriHandler,
            onSendPostbackMessage: (actionId: String, text: String) -> Unit,
            onFailedMessageClicked: (Message) -> Unit,
            id: String
        ) {
            // Clears views left by an earlier bind of this recycled holder. For non-image content
            // the container stays empty afterwards.
            messageContent.removeAllViews()

            if (item.message().content is MessageContent.Image) {
                // Only image content reaches createImageView, which itself picks an image cell or
                // a file card by MIME type. The failed handler is wrapped so that it fires only
                // when the message's own status is Failed. The webview callback ignores the action
                // type and always reports UrlSource.WEBVIEW_MESSAGE_ACTION.
                val imageView = createImageView(
                    item.message().content as MessageContent.Image,
                    item,
                    messageContent,
                    onUriClicked,
                    messagingTheme.bubbleStart,
                    messagingTheme.bubbleColor,
                    messagingTheme.bubbleTop,
                    messagingTheme.bubbleEnd,
                    messagingTheme.bubbleRadius,
                    messagingTheme.bubbleInset,
                    messagingTheme.bubbleOutset,
                    messagingTheme.bubbleBottom,
                    messagingTheme.bubbleBottom,
                    messagingTheme.bubbleTint,
                    onSendPostbackMessage,
                    { onFailedMessageTapped(item, onFailedMessageClicked, it) },
                    { uri, size, type -> onWebViewUriClicked.handle(uri, size, UrlSource.WEBVIEW_MESSAGE_ACTION) },
                    id
                )
                // bindContent runs on the new view before it is attached to the container.
                MessageEntryHelper.bindContent(
                    imageView,
                    item.message().content,
                    item.direction(),
                    messageContent
                )
                messageContent.addView(imageView)
            }
        }

        /**
         * Returns a view that is not yet attached, and the caller adds it. parentView only
         * supplies the context for creating the view and for reading the error string. The Int
         * parameters are theme values picked by the caller.
         */
        fun createImageView(
            messageContent: MessageContent.Image,
            item: MessageLogItem.Message,
            parentView: ViewGroup,
            onUriClicked: UriHandler,
            start: Int,
            color: Int,
            top: Int,
            end: Int,
            radius: Int,
            inset: Int,
            outset: Int,
            bottom: Int,
            stroke: Int,
            tint: Int,
            onSendPostbackMessage: (actionId: String, text: String) -> Unit,
            onFailedClicked: (Message) -> Unit,
            onWebViewAction: (String, MessageActionSize, String) -> Unit,
            id: String
        ): View {
            // When ImageType.isImage rejects the MIME type, the content is shown as a file card
            // instead of an image cell.
            return if (ImageType.isImage(messageContent.mimeType)) {
                val imageCellView = ImageCellView(parentView.context)
                // Inbound messages take their text color from bottom and their background from
                // outset, while outbound ones use color and start. With the caller's arguments,
                // that means bubbleBottom and bubbleOutset for inbound against bubbleColor and
                // bubbleStart for outbound.
                val textColor =
                    if (item.direction() == MessageDirection.INBOUND) {
                        bottom
                    } else {
                        color
                    }
                val backgroundColor =
                    if (item.direction() == MessageDirection.INBOUND) {
                        outset
                    } else {
                        start
                    }
                // The url is always parsed as the main uri, while thumbnailUrl is parsed only when
                // it is present and otherwise stays null.
                imageCellView.render { imageCellRendering ->
                    imageCellRendering.toBuilder()
                        .state { state ->
                            state.copy(
                                uri = Uri.parse(messageContent.url),
                                thumbnailUri = messageContent.thumbnailUrl?.let { Uri.parse(it) },
                                mimeType = messageContent.mimeType,
                                altText = messageContent.altText,
                                caption = messageContent.caption,
                                accessibilityText = MessageEntryHelper.imageLabel(item.message().content, imageCellView.context),
                                textColor = textColor,
                                top = top,
                                end = end,
                                backgroundColor = backgroundColor,
                                radius = radius,
                                inset = inset,
                                stroke = stroke,
                                tint = tint,
                                errorText = parentView.context.getString(R.string.zma_image_view_loading_error),
                                direction = MessageEntryHelper.imageDirection(item.author(), item.direction()),
                                imageId = id
                            )
                        }
                        .onImageClick {
                            // Sent opens the image through the handler and flags it as protected
                            // when the content is protected media. Failed goes to the wrapped
                            // failed handler. Any other status falls through to null and the tap
                            // does nothing.
                            when (item.status()) {
                                is MessageStatus.Sent -> onUriClicked.handle(
                                    it,
                                    UrlSource.IMAGE,
                                    messageContent.isProtectedMedia()
                                )

                                is MessageStatus.Failed -> onFailedClicked(item.message())

                                else -> null
                            }
                        }
                        .onUriClick { url, source ->
                            openUri(source, onUriClicked, url)
                        }
                        // Called when a webview action button is tapped
                        .onWebViewAction { uri, size, type -> onWebViewAction(uri, size, type) }
                        // Called when a postback action is tapped
                        .onPostbackAction { actionId, text -> onSendPostbackMessage(actionId, text) }
                        .build()
                }
                // The configured image cell is the value of the if branch.
                imageCellView
            } else {
                // onFailedClicked is passed on, so tapping a failed file calls it.
                createFileView(
                    messageContent,
                    item,
                    parentView,
                    start,
                    color,
                    outset,
                    bottom,
                    top,
                    onFileClicked = { onUriClicked.handle(it, UrlSource.FILE, messageContent.isProtectedMedia()) },
                    onFailedClicked = onFailedClicked
                )
            }
        }

        /**
         * Takes image content because image messages whose MIME type is not an image type are
         * drawn here. The text and background color slots follow the same inbound or outbound
         * choice as the image cell.
         */
        fun createFileView(
            messageContent: MessageContent.Image,
            item: MessageLogItem.Message,
            parentView: ViewGroup,
            start: Int,
            color: Int,
            outset: Int,
            bottom: Int,
            top: Int,
            onFileClicked: (String) -> Unit = {},
            onFailedClicked: (Message) -> Unit = {}
        ): View {
            val fileView = FileView(parentView.context)
            // Text color: inbound uses bottom, outbound Sent uses color as is, and every other
            // outbound status uses color.withAlpha(), so a message still sending appears faded.
            fileView.render { fileRendering ->
                val fileTextColor =
                    if (item.direction() == MessageDirection.INBOUND) {
                        bottom
                    } else if (item.direction() == MessageDirection.OUTBOUND && item.status() is MessageStatus.Sent) {
                        color
                    } else {
                        color.withAlpha()
                    }
                fileRendering.toBuilder()
                    .onState { state ->
                        var filename = messageContent.url.substringAfterLast("/")
                        // Starts from the text after the last slash, so a/b/report.pdf?name=Q3.pdf
                        // first gives report.pdf?name=Q3.pdf. A present name query parameter then
                        // replaces it, giving Q3.pdf.
                        try {
                            val queryParameter = Uri.parse(messageContent.url).getQueryParameter("name")
                            if (queryParameter != null) {
                                filename = queryParameter
                            }
                        } catch (e: NullPointerException) {
                            // The name from the last path segment is kept
                        }
                        val filesize = messageContent.size
                        // Outbound files are tinted by their delivery status
                        val filebackgroundColor = if (item.direction() == MessageDirection.INBOUND) {
                            outset
                        } else {
                            // Sending uses a faded start, Sent and Delivered use start, and Failed
                            // and Seen use a faded top. This when has no else, so every
                            // MessageStatus type needs a branch here.
                            when (item.status()) {
                                is MessageStatus.Sending -> start.withAlpha()
                                is MessageStatus.Sent, is MessageStatus.Delivered -> start
                                is MessageStatus.Failed, is MessageStatus.Seen -> top.withAlpha()
                            }
                        }
                        // The arguments are positional, so their order must match the state's
                        // constructor: name, size, the text color twice, background, then
                        // direction.
                        state.copy(
                            filename,
                            filesize,
                            fileTextColor,
                            fileTextColor,
                            filebackgroundColor,
                            MessageEntryHelper.fileDirection(item.author(), item.direction())
                        )
                    }
                    .onTap {
                        // Only Sent opens the file's url through onFileClicked, which reports
                        // UrlSource.FILE. Failed calls onFailedClicked, which from
                        // bindImageContentView is the wrapped handler. Other statuses do nothing.
                        when (item.status()) {
                            is MessageStatus.Sent -> onFileClicked(messageContent.url)
                            is MessageStatus.Failed -> onFailedClicked(item.message())
                            else -> null
                        }
                    }
                    .build()
            }
            return fileView
        }

        /**
         * Converts the string source sent by the image cell. When UrlSource.fromValue returns null
         * the click is ignored, and links opened here are never flagged as protected media.
         */
        fun openUri(source: String, onUriClicked: UriHandler, uri: String) {
            val urlSource = UrlSource.fromValue(source)
            if (urlSource != null) {
                onUriClicked.handle(uri, urlSource, false)
            }
        }

        fun selectFailedHandler(item: MessageLogItem.Message, onFailedMessageClicked: (Message) -> Unit): (Message) -> Unit {
            // Checks the message's own status, not item.status(). The caller's handler is returned
            // only when that status is Failed, otherwise a no-op from MessageLogDefaults.
            return if (item.message().status is MessageStatus.Failed) {
                onFailedMessageClicked
            } else {
                MessageLogDefaults.noOpFailedHandler()
            }
        }

        fun onFailedMessageTapped(
            item: MessageLogItem.Message,
            onFailedMessageClicked: (Message) -> Unit,
            it: Message
        ) {
            // The handler is chosen when the tap happens and then called with the message that the
            // view passes in.
            selectFailedHandler(item, onFailedMessageClicked)(it)
        }
    }
}
