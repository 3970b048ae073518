/*
 * Shows chat entries whose message content is a file or a file upload, as one row type in a
 * RecyclerView adapter. The delegate claims matching items, inflates the container layout and
 * passes each item to MessageViewHolder.bind, along with the click callbacks held in its
 * properties. bind fills the label, avatar, content, receipt and padding in that order. The
 * content area is cleared and rebuilt on every bind with exactly one child view, chosen by content
 * type and by FileUpload.j(). Top and bottom spacing come from the theme and are picked by message
 * direction and status.
 */
package messagelog

import adapters.AdapterDelegate
import android.annotation.SuppressLint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fileview.FileView
import model.ChatItem
import model.MessagingTheme
import zendesk.android.messaging.UrlSource
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageContent
import zendesk.conversationkit.android.model.MessageStatus
import zendesk.core.ui.android.internal.model.MessageDirection
import zendesk.messaging.R
import zendesk.messaging.android.internal.conversationscreen.messagelog.k_2
import zendesk.messaging.android.internal.extension.d_2
import zendesk.messaging.android.internal.p_2
import zendesk.messaging.android.internal.t_2
import zendesk.ui.android.conversation.avatar.AvatarImageView
import zendesk.ui.android.conversation.imagecell.e_2
import zendesk.ui.android.conversation.receipt.MessageReceiptView

/**
 * The callbacks are vars and are read on every onBindViewHolder call, so a new value applies only
 * to rows bound afterwards. messagingTheme is handed to each holder when it is created, so
 * changing it later does not reach existing holders.
 */
internal class MessageContainerDelegate(
    var onFailedMessageClicked: (Message) -> Unit = k_2.A(),
    var onUriClicked: t_2 = p_2.a,
    var onFileAttachmentClicked: (Message) -> Unit = k_2.w(),
    var messagingTheme: MessagingTheme
) : AdapterDelegate<ChatItem.Message, ChatItem, MessageContainerDelegate.MessageViewHolder>() {

    /**
     * Claims only ChatItem.Message items whose content is a file or an upload.
     */
    override fun isForViewType(item: ChatItem, items: List<ChatItem>, position: Int): Boolean {
        // This check must stay in step with the when in bindContent. An item claimed here with any
        // other content type would reach that when's else branch and leave its content area empty.
        return item is ChatItem.Message &&
            (item.message.f() is MessageContent.File || item.message.f() is MessageContent.FileUpload)
    }

    override fun onBindViewHolder(item: ChatItem.Message, holder: MessageViewHolder, payloads: List<Any>) {
        // Payloads are ignored, so every bind is a full rebind.
        holder.bind(item, onFailedMessageClicked, onUriClicked, onFileAttachmentClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.zma_view_message_log_entry_message_container, parent, false)

        return MessageViewHolder(view, messagingTheme)
    }

    /**
     * The four child views are looked up once per holder and reused on every bind.
     */
    class MessageViewHolder constructor(itemView: View, val messagingTheme: MessagingTheme) : RecyclerView.ViewHolder(itemView) {
        val messageLabel: TextView = itemView.findViewById(R.id.zma_message_label)
        val avatarView: AvatarImageView = itemView.findViewById(R.id.zma_avatar_view)
        val messageContent: LinearLayout = itemView.findViewById(R.id.zma_message_content)
        val messageReceipt: MessageReceiptView = itemView.findViewById(R.id.zma_message_receipt)

        private fun bindContent(
            item: ChatItem.Message,
            onFailedMessageClicked: (Message) -> Unit,
            onUriClicked: t_2,
            onFileAttachmentClicked: (Message) -> Unit
        ) {
            // Holders are recycled, so without this the previous item's view would stay in the
            // container and the new one would be stacked below it.
            messageContent.removeAllViews()

            val topSpacing = resolveTopSpacing(
                item,
                messagingTheme.inboundTopSpacing(),
                messagingTheme.defaultTopSpacing(),
                messagingTheme.outboundTopSpacing()
            )

            // The argument order differs from resolveTopSpacing: here it is inbound, outbound,
            // then default.
            val bottomSpacing = resolveBottomSpacing(
                item,
                messagingTheme.inboundBottomSpacing(),
                messagingTheme.outboundBottomSpacing(),
                // mask 1 leaves the float argument at its default
                d_2.b(messagingTheme.defaultBottomSpacing(), 0.0f, 1, null)
            )

            // Content types other than File and FileUpload return early, before anything is added,
            // so the cleared container stays empty.
            val view =
                when (val content = item.message.f()) {
                    is MessageContent.File -> {
                        createFileView(
                            content,
                            item,
                            messageContent,
                            topSpacing,
                            bottomSpacing
                        ) {
                            // The String that FileView passes in is ignored; the whole message
                            // goes to onFileAttachmentClicked.
                            onFileAttachmentClicked(item.message)
                        }
                    }
                    is MessageContent.FileUpload -> {
                        // j() decides whether an upload is drawn as an image cell or as a file
                        // row.
                        if (content.j()) {
                            createImageView(
                                content,
                                item,
                                messageContent,
                                onFailedMessageClicked,
                                onUriClicked,
                                topSpacing,
                                bottomSpacing,
                                messagingTheme.defaultTopSpacing()
                            )
                        } else {
                            createFileUploadView(
                                content,
                                item,
                                messageContent,
                                topSpacing,
                                bottomSpacing,
                                resolveClickListener(item, onFailedMessageClicked)
                            )
                        }
                    }
                    else -> return
                }

            // The content view is styled before it is attached to the container.
            MessageItemRenderer.bindContentView(view, item.message.f(), item.direction, messageContent)

            messageContent.addView(view)
        }

        /**
         * Worked cases: INBOUND with b_2 gives defaultSpacing; INBOUND with any other status gives
         * inboundSpacing. OUTBOUND with f_2 gives outboundSpacing. Any other direction or status
         * then falls to the when: d_2 or b_2 gives defaultSpacing, and the rest give the adjusted
         * outboundSpacing.
         */
        private fun resolveTopSpacing(
            item: ChatItem.Message,
            inboundSpacing: Int,
            defaultSpacing: Int,
            outboundSpacing: Int
        ): Int {
            if (item.direction == MessageDirection.INBOUND) {
                return if (item.status is MessageStatus.b_2)
                    defaultSpacing
                else
                    inboundSpacing
            }

            // f_2 is tested before the when, so an outbound f_2 gets the raw outboundSpacing
            // rather than the adjusted value in the else branch.
            if (item.direction == MessageDirection.OUTBOUND && item.status is MessageStatus.f_2) {
                return outboundSpacing
            }

            return when (item.status) {
                is MessageStatus.d_2, is MessageStatus.b_2 -> defaultSpacing
                // mask 1 leaves the float argument at its default
                else -> d_2.b(outboundSpacing, 0.0f, 1, null)
            }
        }

        /**
         * Inbound messages are handled exactly as in resolveTopSpacing. For every other direction
         * only the status matters. The when has no else, so it must name every MessageStatus
         * subtype, and a new subtype needs a branch here.
         */
        private fun resolveBottomSpacing(
            item: ChatItem.Message,
            inboundSpacing: Int,
            outboundSpacing: Int,
            defaultSpacing: Int
        ): Int {
            if (item.direction == MessageDirection.INBOUND) {
                return if (item.status is MessageStatus.b_2)
                    defaultSpacing
                else
                    inboundSpacing
            }

            return when (item.status) {
                // mask 1 leaves the float argument at its default
                is MessageStatus.e_2 -> d_2.b(outboundSpacing, 0.0f, 1, null)
                is MessageStatus.d_2, is MessageStatus.b_2 -> defaultSpacing
                is MessageStatus.f_2, is MessageStatus.c_2 -> outboundSpacing
            }
        }

        /**
         * The order matters: bindContent clears and refills the content container before the
         * receipt and padding are applied.
         */
        @SuppressLint("CheckResult")
        fun bind(
            item: ChatItem.Message,
            onFailedMessageClicked: (Message) -> Unit,
            onUriClicked: t_2,
            onFileAttachmentClicked: (Message) -> Unit
        ) {
            MessageItemRenderer.bindMessageLabel(messageLabel, item.label, item.message.f(), messagingTheme)
            MessageItemRenderer.bindAvatar(
                avatarView,
                item.avatar,
                item.message.f(),
                item.avatarPosition,
                item.direction,
                messagingTheme
            )
            bindContent(item, onFailedMessageClicked, onUriClicked, onFileAttachmentClicked)
            // The content checks read item.message.f() and the status checks read
            // item.message.o(), while the spacing and click gating elsewhere use item.status;
            // these are separate values.
            MessageItemRenderer.bindReceipt(
                messageReceipt,
                item.receipt,
                item.direction,
                item.status,
                shouldDisplayReceipt = item.message.f() is MessageContent.File ||
                    item.message.f() is MessageContent.FileUpload ||
                    item.message.f() is MessageContent.i_2 ||
                    item.message.o() is MessageStatus.d_2 ||
                    item.message.o() is MessageStatus.c_2 ||
                    item.message.o() is MessageStatus.b_2,
                shouldAddBottomSpace = item.message.f() is MessageContent.i_2,
                item.message.f(),
                messagingTheme
            )

            // Padding depends on item.position, which is the item's own field and not the adapter
            // position.
            MessageItemRenderer.bindItemPadding(itemView, item.position)
        }

        /**
         * Only a d_2 status receives the real failure callback; every other status gets k_2.A()
         * instead.
         */
        private fun resolveClickListener(
            item: ChatItem.Message,
            onFailedMessageClicked: (Message) -> Unit
        ): (Message) -> Unit =
            if (item.message.o() is MessageStatus.d_2) onFailedMessageClicked else k_2.A()

        @SuppressLint("CheckResult")
        private fun createFileView(
            file: MessageContent.File,
            item: ChatItem.Message,
            root: ViewGroup,
            topSpacing: Int,
            bottomSpacing: Int,
            onFileClicked: (String) -> Unit
        ): View {
            // FileView is configured through its render builder. The state lambda receives the
            // current state and returns a copy holding this file's values.
            return FileView(root.context).apply {
                render {
                    // topSpacing is passed twice, filling two of the copy's positional slots with
                    // the same value.
                    it.toBuilder()
                        .state { fileState ->
                            fileState.copy(
                                file.f(),
                                file.h(),
                                topSpacing,
                                topSpacing,
                                bottomSpacing,
                                MessageItemRenderer.resolveFileBackground(item.shape, item.direction)
                            )
                        }
                        .onCellClicked {
                            // Taps are forwarded only for f_2 or b_2 statuses, and the callback
                            // receives file.i().
                            if (item.status is MessageStatus.f_2 || item.status is MessageStatus.b_2) {
                                onFileClicked(file.i())
                            }
                        }
                        .build()
                }
            }
        }

        @SuppressLint("CheckResult")
        private fun createImageView(
            fileUpload: MessageContent.FileUpload,
            item: ChatItem.Message,
            root: ViewGroup,
            onFailedMessageClicked: (Message) -> Unit,
            onUriClicked: t_2,
            topSpacing: Int,
            bottomSpacing: Int,
            defaultSpacing: Int
        ): View {
            // Built only for uploads where j() is true. The same fileUpload.i() string is parsed
            // into both Uri arguments.
            return zendesk.ui.android.conversation.imagecell.l_2(root.context).apply {
                c {
                    it.f()
                        .q { imageCellState ->
                            // mask 390296 keeps the current state's values for the arguments it marks
                            e_2.b(
                                imageCellState,
                                Uri.parse(fileUpload.i()),
                                Uri.parse(fileUpload.i()),
                                fileUpload.f(),
                                null,
                                null,
                                item.status is MessageStatus.d_2,
                                item.status is MessageStatus.e_2,
                                null,
                                topSpacing,
                                defaultSpacing,
                                0,
                                bottomSpacing,
                                0,
                                0,
                                0,
                                0,
                                null,
                                MessageItemRenderer.resolveImageBackground(item.shape, item.direction),
                                null,
                                390296,
                                null
                            )
                        }
                        .l {
                            // A tap on a failed (d_2) image reports the failure. An f_2 image
                            // opens its source through onUriClicked with UrlSource.IMAGE. Taps in
                            // any other status do nothing.
                            if (item.status is MessageStatus.d_2) {
                                onFailedMessageClicked(item.message)
                            } else if (item.status is MessageStatus.f_2) {
                                onUriClicked.a(fileUpload.i(), UrlSource.IMAGE, false)
                            }
                        }
                        .d()
                }
            }
        }

        @SuppressLint("CheckResult")
        private fun createFileUploadView(
            fileUpload: MessageContent.FileUpload,
            item: ChatItem.Message,
            root: ViewGroup,
            topSpacing: Int,
            bottomSpacing: Int,
            clickListener: (Message) -> Unit
        ): View {
            // Unlike createFileView, this copies the upload's g() and h() values into the file
            // state.
            return FileView(root.context).apply {
                render {
                    it.toBuilder()
                        .state { fileState ->
                            fileState.copy(
                                fileUpload.g(),
                                fileUpload.h(),
                                topSpacing,
                                topSpacing,
                                bottomSpacing,
                                MessageItemRenderer.resolveFileBackground(item.shape, item.direction)
                            )
                        }
                        .onCellClicked {
                            // The tap is gated on item.status being d_2, while
                            // resolveClickListener chose the listener from item.message.o(). The
                            // failure callback runs only when both are d_2.
                            if (item.status is MessageStatus.d_2) {
                                clickListener(item.message)
                            }
                        }
                        .build()
                }
            }
        }
    }
}
