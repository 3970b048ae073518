/*
 * Renders MessageLogEntry.MessageContainer entries as RecyclerView rows, as one delegate of an
 * AdapterDelegate2-based adapter. createViewHolder inflates the container layout, and
 * MessageViewHolder looks up its label, avatar, content and receipt views once. bindItem passes
 * the entry and the adapter's current callbacks to MessageViewHolder.bind. bind then fills the
 * avatar, label, content and receipt through MessageContainerHelper and applies spacing last.
 * bindContent builds a new TextCellView for the content on every bind, and the companion functions
 * turn direction, status and theme colors into a g_2 state and route each cell event to the
 * matching callback.
 */
package messagelog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AdapterDelegate2
import model.MessageLogEntry
import model.MessagingTheme
import zendesk.android.messaging.UrlSource
import zendesk.conversationkit.android.model.AuthorSubtype
import zendesk.conversationkit.android.model.MessageStatus
import zendesk.conversationkit.android.model.h_2
import zendesk.conversationkit.android.model.k_2
import zendesk.core.ui.android.internal.model.MessageActionSize
import zendesk.core.ui.android.internal.model.MessageDirection
import zendesk.messaging.R
import zendesk.messaging.android.internal.extension.a
import zendesk.messaging.android.internal.p_2
import zendesk.messaging.android.internal.q_2
import zendesk.messaging.android.internal.t_2
import zendesk.messaging.android.internal.w_2
import zendesk.ui.android.conversation.avatar.AvatarImageView
import zendesk.ui.android.conversation.receipt.MessageReceiptView
import zendesk.ui.android.conversation.textcell.TextCellView
import zendesk.ui.android.conversation.textcell.f_2
import zendesk.ui.android.conversation.textcell.g_2
import zendesk.ui.android.internal.b_2

/**
 * The callbacks are mutable vars read on every bindItem, so replacing one affects only rows bound
 * after that. messagingTheme is captured by each holder when createViewHolder runs, so a changed
 * theme reaches only holders created later.
 */
class MessageLogAdapter(
    var onFailedMessageClicked: (h_2) -> Unit = zendesk.messaging.android.internal.conversationscreen.messagelog.k_2.A(),
    var onUriClicked: t_2 = p_2,
    var onWebViewUriClicked: w_2 = q_2,
    var messagingTheme: MessagingTheme,
    var onCopyText: (String) -> Unit = zendesk.messaging.android.internal.conversationscreen.messagelog.k_2.v(),
    var onSendPostbackMessage: (String, String) -> Unit = zendesk.messaging.android.internal.conversationscreen.messagelog.k_2.D(),
) : AdapterDelegate2<MessageLogEntry.MessageContainer, MessageLogEntry, MessageLogAdapter.MessageViewHolder>() {

    /**
     * Only the item's type is checked; the list and position are not consulted, and any other
     * MessageLogEntry kind returns false.
     */
    override fun isForViewType(item: MessageLogEntry, items: List<MessageLogEntry>, position: Int): Boolean {
        return item is MessageLogEntry.MessageContainer
    }

    /**
     * payloads are ignored, so a partial rebind redoes the whole row exactly like a full bind.
     */
    override fun bindItem(item: MessageLogEntry.MessageContainer, holder: MessageViewHolder, payloads: List<Any>) {
        holder.bind(
            item,
            onFailedMessageClicked,
            onUriClicked,
            onWebViewUriClicked,
            onCopyText,
            onSendPostbackMessage,
        )
    }

    /**
     * attachToRoot is false because RecyclerView attaches the returned item view itself; the
     * parent is passed so layout params resolve against it.
     */
    override fun createViewHolder(parent: ViewGroup): MessageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.zma_view_message_log_entry_message_container,
            parent,
            false,
        )
        return MessageViewHolder(view, messagingTheme)
    }

    /**
     * One row of the log; the four child views are found once at construction, and only the
     * content container's children change between binds.
     */
    class MessageViewHolder(
        itemView: View,
        private val messagingTheme: MessagingTheme,
    ) : RecyclerView.ViewHolder(itemView) {

        private val labelView: TextView = itemView.findViewById(R.id.zma_message_label)
        private val avatarView: AvatarImageView = itemView.findViewById(R.id.zma_avatar_view)
        /**
         * After bindContent this container holds at most one cell, because it is emptied before a
         * new view is added.
         */
        private val contentContainer: LinearLayout = itemView.findViewById(R.id.zma_message_content)
        private val receiptView: MessageReceiptView = itemView.findViewById(R.id.zma_message_receipt)

        /**
         * Builds a cell showing only the fixed cant-be-displayed string. bindContent uses it for
         * k_2.i_2 content and passes onDangerColor as textColor and dangerColor as
         * backgroundColor.
         */
        fun createTextCellView(
            item: MessageLogEntry.MessageContainer,
            group: ViewGroup,
            textColor: Int,
            backgroundColor: Int
        ): View {
            return TextCellView(group.context).apply {
                c {
                    renderTextCell(this@apply, textColor, backgroundColor, item, it)
                }
            }
        }

        /**
         * Returns a new single-entry list on each call, holding the copy item with id
         * zuia_cell_menu_copy and its localized label; buildState puts it into the state of every
         * k_2.h_2 cell.
         */
        fun buildContextMenu(
            context: Context,
        ): List<b_2> {
            return mutableListOf(
                b_2(
                    zendesk.ui.android.R.id.zuia_cell_menu_copy,
                    context.getString(R.string.zma_contextual_menu_copy),
                ),
            )
        }

        /**
         * removeAllViews runs first because a recycled holder still contains the previous entry's
         * cell. For content that is neither k_2.h_2 nor k_2.i_2, the else branch returns straight
         * after that, so the container stays empty and no layout is applied.
         */
        fun bindContent(
            item: MessageLogEntry.MessageContainer,
            onFailedMessageClicked: (h_2) -> Unit,
            onUriClicked: t_2,
            onWebViewUriClicked: w_2,
            onCopyText: (String) -> Unit,
            onSendPostbackMessage: ((String, String) -> Unit),
        ) {
            contentContainer.removeAllViews()

            val content = item.message.f()
            val view: View = when (content) {
                is k_2.h_2 -> {
                    // Each theme color is mapped to a cell role; menuTextColor, labelColor,
                    // linkColor, iconColor and menuIconColor all take onMessageColor. The
                    // onFailedClick lambda calls resolveClickHandler when it fires, so the check
                    // on item.message.o() uses the message held by this item at click time, not at
                    // bind time.
                    this.createCell(
                        item = item,
                        group = contentContainer,
                        inboundMessageColor = messagingTheme.messageColor,
                        inboundMessageTextColor = messagingTheme.onMessageColor,
                        outboundMessageColor = messagingTheme.primaryColor,
                        outboundMessageTextColor = messagingTheme.onPrimaryColor,
                        actionColor = messagingTheme.actionColor,
                        actionTextColor = messagingTheme.onActionColor,
                        disabledActionColor = messagingTheme.disabledColor,
                        menuTextColor = messagingTheme.onMessageColor,
                        failedMessageColor = messagingTheme.dangerColor,
                        failedMessageTextColor = messagingTheme.onDangerColor,
                        labelColor = messagingTheme.onMessageColor,
                        linkColor = messagingTheme.onMessageColor,
                        iconColor = messagingTheme.onMessageColor,
                        menuIconColor = messagingTheme.onMessageColor,
                        borderColor = messagingTheme.borderColor,
                        onFailedClick = {
                            this.resolveClickHandler(item, onFailedMessageClicked)(it)
                        },
                        onFailedMessageClicked = onFailedMessageClicked,
                        onUriClick = { uri: String -> this.onUriClick(onUriClicked = onUriClicked, uri = uri) },
                        onCopyClick = { text: String -> this.onCopyClick(onCopyText, text) },
                        uriHandler = onUriClicked,
                        onPostbackActionClick = onSendPostbackMessage,
                        onWebViewActionClick = { uri: String, size: MessageActionSize, source: String ->
                            onWebViewUriClick(onWebViewUriClicked, uri, size, source)
                        },
                    )
                }

                is k_2.i_2 -> {
                    // The danger palette is used here: onDangerColor for the text and dangerColor
                    // for the bubble.
                    createTextCellView(item, contentContainer, messagingTheme.onDangerColor, messagingTheme.dangerColor)
                }

                else -> return
            }

            // Layout is applied before addView, using item.message.f() and the entry's direction.
            MessageContainerHelper.applyContentLayout(view, item.message.f(), item.direction, contentContainer)
            contentContainer.addView(view)
        }


        /**
         * Avatar and label are set before the content and the receipt after it. Every call gets
         * the same item.message.f() result, and all callbacks come from the adapter as it was at
         * bindItem time.
         */
        fun bind(
            item: MessageLogEntry.MessageContainer,
            onFailedMessageClicked: ((h_2) -> Unit),
            onUriClicked: t_2,
            onWebViewUriClicked: w_2,
            onCopyText: (String) -> Unit,
            onSendPostbackMessage: ((String, String) -> Unit)
        ) {
            MessageContainerHelper.renderAvatar(
                avatarView,
                item.avatar,
                item.message.f(),
                item.avatarState,
                item.direction,
                messagingTheme,
            )

            MessageContainerHelper.renderLabel(
                labelView,
                item.label,
                item.message.f(),
                messagingTheme,
            )

            bindContent(
                item = item,
                onFailedMessageClicked = onFailedMessageClicked,
                onUriClicked = onUriClicked,
                onWebViewUriClicked = onWebViewUriClicked,
                onCopyText = onCopyText,
                onSendPostbackMessage = onSendPostbackMessage,
            )

            // The fifth argument is true for k_2.h_2, c_2, g_2, d_2 or i_2 content, or when
            // item.message.o() is MessageStatus.d_2. For example, c_2 content passes true in any
            // status, while content outside those five types passes true only when o() is d_2. The
            // sixth argument is true only for i_2 content.
            MessageContainerHelper.renderReceipt(
                receiptView,
                item.receipt,
                item.direction,
                item.status,
                item.message.f() is k_2.h_2
                    || item.message.f() is k_2.c_2
                    || item.message.f() is k_2.g_2
                    || item.message.f() is k_2.d_2
                    || item.message.f() is k_2.i_2
                    || item.message.o() is MessageStatus.d_2,
                item.message.f() is k_2.i_2,
                item.message.f(),
                messagingTheme,
            )

            // Spacing is set on the whole row view rather than on the content container.
            MessageContainerHelper.applySpacing(itemView, item.spacing)
        }

        /**
         * The choice rests on item.message.o(), not on item.status. MessageStatus.d_2 returns
         * onFailedMessageClicked, and any other status returns the k_2.A() default, which is the
         * same default the adapter's onFailedMessageClicked starts with.
         */
        fun resolveClickHandler(
            item: MessageLogEntry.MessageContainer,
            onFailedMessageClicked: (h_2) -> Unit,
        ): (h_2) -> Unit {
            return if (item.message.o() is MessageStatus.d_2) {
                onFailedMessageClicked
            } else {
                zendesk.messaging.android.internal.conversationscreen.messagelog.k_2.A()
            }
        }

        /**
         * Taps on text are reported with UrlSource.TEXT and false as the third argument.
         */
        private fun onUriClick(onUriClicked: t_2, uri: String) {
            onUriClicked.a(uri, UrlSource.TEXT, false)
        }

        private fun onCopyClick(onCopyText: (String) -> Unit, it: String) {
            onCopyText(it)
        }

        /**
         * The URL and size go to onWebViewUriClicked with UrlSource.WEBVIEW_MESSAGE_ACTION as the
         * source.
         */
        private fun onWebViewUriClick(
            onWebViewUriClicked: w_2,
            uri: String,
            size: MessageActionSize,
            source: String
        ) {
            onWebViewUriClicked.a(uri, size, UrlSource.WEBVIEW_MESSAGE_ACTION)
        }

        /**
         * The action name is mapped through UrlSource.a. When that returns null the URI is dropped
         * and nothing is called; otherwise uriHandler.a receives the URI, the mapped source and
         * false.
         */
        private fun handleUri(
            uriClickActionName: String,
            uriHandler: t_2,
            uri: String,
        ) {
            UrlSource.a(uriClickActionName)?.let {
                uriHandler.a(uri, it, false)
            }
        }

        /**
         * Returns a new TextCellView whose c block rebuilds the rendering through applyRendering.
         * The holder is passed as this@MessageViewHolder so that link clicks can reach its
         * handleUri. Both onFailedClick and onFailedMessageClicked are passed so that
         * onStatusClick can choose between them by status.
         */
        fun createCell(
            item: MessageLogEntry.MessageContainer,
            group: ViewGroup,
            inboundMessageColor: Int,
            inboundMessageTextColor: Int,
            outboundMessageColor: Int,
            outboundMessageTextColor: Int,
            actionColor: Int,
            actionTextColor: Int,
            disabledActionColor: Int,
            menuTextColor: Int,
            failedMessageColor: Int,
            failedMessageTextColor: Int,
            labelColor: Int,
            linkColor: Int,
            iconColor: Int,
            menuIconColor: Int,
            borderColor: Int,
            onFailedClick: ((h_2) -> Unit),
            onFailedMessageClicked: ((h_2) -> Unit),
            onUriClick: (String) -> Unit,
            onCopyClick: (String) -> Unit,
            uriHandler: t_2,
            onPostbackActionClick: (String, String) -> Unit,
            onWebViewActionClick: (String, MessageActionSize, String) -> Unit,
        ): View {
            return TextCellView(group.context).apply {
                c { rendering ->
                    applyRendering(
                        item = item,
                        inboundMessageTextColor = inboundMessageTextColor,
                        failedMessageTextColor = failedMessageTextColor,
                        outboundMessageTextColor = outboundMessageTextColor,
                        inboundMessageColor = inboundMessageColor,
                        outboundMessageColor = outboundMessageColor,
                        failedMessageColor = failedMessageColor,
                        view = this@apply,
                        holder = this@MessageViewHolder,
                        labelColor = labelColor,
                        linkColor = linkColor,
                        iconColor = iconColor,
                        actionColor = actionColor,
                        actionTextColor = actionTextColor,
                        disabledActionColor = disabledActionColor,
                        menuTextColor = menuTextColor,
                        menuIconColor = menuIconColor,
                        borderColor = borderColor,
                        onFailedMessageClicked = onFailedMessageClicked,
                        onFailedClick = onFailedClick,
                        onUriClick = onUriClick,
                        uriHandler = uriHandler,
                        onWebViewActionClick = onWebViewActionClick,
                        onCopyClick = onCopyClick,
                        onPostbackActionClick = onPostbackActionClick,
                        textCellRendering = rendering,
                    )
                }
            }
        }

        /**
         * These functions read no holder fields; they work only from what createCell and
         * createTextCellView pass in, including the holder itself.
         */
        companion object {

            /**
             * Only y is applied between h() and f(), so the cell gets a new state but none of the
             * event lambdas that applyRendering attaches.
             */
            @JvmStatic
            private fun renderTextCell(
                view: TextCellView,
                textColor: Int,
                backgroundColor: Int,
                item: MessageLogEntry.MessageContainer,
                textCellRendering: f_2,
            ): f_2 {
                return textCellRendering.h()
                    .y { state ->
                        applyUnsupportedState(
                            view,
                            textColor,
                            backgroundColor,
                            item,
                            state,
                        )
                    }
                    .f()
            }

            /**
             * Gravity comes from the entry's position and direction, so this bubble lines up the
             * same way as a normal cell in that place. The background color goes through a()
             * before it is used as bubbleColor.
             */
            @JvmStatic
            fun applyUnsupportedState(
                view: TextCellView,
                textColor: Int,
                backgroundColor: Int,
                item: MessageLogEntry.MessageContainer,
                state: g_2,
            ): g_2 {
                return state.a(
                    text = view.context.getString(R.string.zma_conversation_message_label_cant_be_displayed),
                    textColor = textColor,
                    bubbleColor = backgroundColor.a(),
                    bubbleGravity = MessageContainerHelper.getGravity(item.position, item.direction),
                )
            }

            /**
             * Starts from h() on the incoming rendering, replaces the state through buildState,
             * then attaches one lambda for each cell event and ends with f(). Every lambda
             * forwards to one of the private helpers below, capturing this entry's item and
             * callbacks.
             */
            @JvmStatic
            fun applyRendering(
                item: MessageLogEntry.MessageContainer,
                inboundMessageTextColor: Int,
                failedMessageTextColor: Int,
                outboundMessageTextColor: Int,
                inboundMessageColor: Int,
                outboundMessageColor: Int,
                failedMessageColor: Int,
                view: TextCellView,
                holder: MessageViewHolder,
                labelColor: Int,
                linkColor: Int,
                iconColor: Int,
                actionColor: Int,
                actionTextColor: Int,
                disabledActionColor: Int,
                menuTextColor: Int,
                menuIconColor: Int,
                borderColor: Int,
                onFailedMessageClicked: (h_2) -> Unit,
                onFailedClick: (h_2) -> Unit,
                onUriClick: (String) -> Unit,
                uriHandler: t_2,
                onWebViewActionClick: (String, MessageActionSize, String) -> Unit,
                onCopyClick: (String) -> Unit,
                onPostbackActionClick: (String, String) -> Unit,
                textCellRendering: f_2
            ): f_2 {
                return textCellRendering.h()
                    .y { state ->
                        buildState(
                            item = item,
                            inboundMessageTextColor = inboundMessageTextColor,
                            failedMessageTextColor = failedMessageTextColor,
                            outboundMessageTextColor = outboundMessageTextColor,
                            inboundMessageColor = inboundMessageColor,
                            outboundMessageColor = outboundMessageColor,
                            failedMessageColor = failedMessageColor,
                            view = view,
                            holder = holder,
                            labelColor = labelColor,
                            linkColor = linkColor,
                            iconColor = iconColor,
                            actionColor = actionColor,
                            actionTextColor = actionTextColor,
                            disabledActionColor = disabledActionColor,
                            menuTextColor = menuTextColor,
                            menuIconColor = menuIconColor,
                            borderColor = borderColor,
                            state = state
                        )
                    }
                    .p { status: String ->
                        onStatusClick(
                            item = item,
                            onFailedMessageClicked = onFailedMessageClicked,
                            onFailedClick = onFailedClick,
                            it = status
                        )
                    }
                    .r { s: String ->
                        onTextTap(
                            item = item,
                            onUriClick = onUriClick,
                            onFailedMessageClicked = onFailedMessageClicked,
                            it = s
                        )
                    }
                    .n { uri: String, source: String ->
                        onTextLinkClick(
                            holder = holder,
                            onUriClicked = uriHandler,
                            uri = uri,
                            uriClickActionName = source
                        )
                    }

                    .w { uri: String, size: MessageActionSize, source: String ->
                        onActionClick(
                            onWebViewActionClick = onWebViewActionClick,
                            url = uri,
                            size = size,
                            source = source
                        )
                    }
                    .s { text: String -> onSelectionCopy(onCopyText = onCopyClick, it = text) }
                    .u { s: String, s1: String ->
                        onPostbackAction(
                            onSendPostbackMessage = onPostbackActionClick,
                            actionId = s,
                            text = s1
                        )
                    }
                    .f()
            }

            @JvmStatic
            fun buildState(
                item: MessageLogEntry.MessageContainer,
                inboundMessageTextColor: Int,
                failedMessageTextColor: Int,
                outboundMessageTextColor: Int,
                inboundMessageColor: Int,
                outboundMessageColor: Int,
                failedMessageColor: Int,
                view: TextCellView,
                holder: MessageViewHolder,
                labelColor: Int,
                linkColor: Int,
                iconColor: Int,
                actionColor: Int,
                actionTextColor: Int,
                disabledActionColor: Int,
                menuTextColor: Int,
                menuIconColor: Int,
                borderColor: Int,
                state: g_2
            ): g_2 {
                // Direction is checked before status, so an INBOUND entry keeps
                // inboundMessageTextColor even when its status is d_2. Only non-INBOUND entries
                // with status d_2 get failedMessageTextColor.
                val textColor = when {
                    item.direction == MessageDirection.INBOUND -> inboundMessageTextColor
                    item.status is MessageStatus.d_2 -> failedMessageTextColor
                    else -> outboundMessageTextColor
                }
                // Inbound bubbles ignore status. Otherwise the when lists five status subtypes
                // with no else branch while being used as a value: e_2 gets outboundMessageColor
                // passed through a(0.66F), f_2 and c_2 get it unchanged, and d_2 and b_2 get
                // failedMessageColor. For example, an outbound b_2 entry gets failedMessageColor
                // while its text stays outboundMessageTextColor, since only d_2 changes the text
                // color.
                val backgroundColor = if (item.direction == MessageDirection.INBOUND) {
                    inboundMessageColor
                } else {
                    when (item.status) {
                        is MessageStatus.e_2 -> outboundMessageColor.a(0.66F)
                        is MessageStatus.f_2,
                        is MessageStatus.c_2 -> outboundMessageColor
                        is MessageStatus.d_2,
                        is MessageStatus.b_2 -> failedMessageColor
                    }
                }
                // Arguments are positional, so their order must match g_2.a. The text is k() of
                // k_2.h_2 content and an empty string for any other content, and j() becomes null
                // for other content. The AI flag is true when item.message.d().f() contains
                // AuthorSubtype.AI.
                return state.a(
                    (item.message.f() as? k_2.h_2)?.k().orEmpty(),
                    (item.message.f() as? k_2.h_2)?.j(),
                    MessageContainerHelper.createActions(item.message.f(), view.context),
                    holder.buildContextMenu(view.context),
                    item.message.d().f().contains(AuthorSubtype.AI),
                    labelColor,
                    linkColor,
                    iconColor,
                    textColor,
                    backgroundColor,
                    MessageContainerHelper.getGravity(item.position, item.direction),
                    actionColor,
                    actionTextColor,
                    disabledActionColor,
                    menuTextColor,
                    menuIconColor,
                    borderColor,
                )
            }

            @JvmStatic
            private fun onStatusClick(
                item: MessageLogEntry.MessageContainer,
                onFailedMessageClicked: (h_2) -> Unit,
                onFailedClick: (h_2) -> Unit,
                it: String
            ) {
                // Status d_2 calls onFailedMessageClicked directly. Status f_2 calls
                // onFailedClick, which goes through resolveClickHandler and checks
                // item.message.o() again. Every other status does nothing.
                when (item.status) {
                    is MessageStatus.d_2 -> {
                        onFailedMessageClicked(item.message)
                    }

                    is MessageStatus.f_2 -> {
                        onFailedClick(item.message)
                    }

                    else -> {}
                }
            }

            @JvmStatic
            private fun onTextTap(
                item: MessageLogEntry.MessageContainer,
                onUriClick: (String) -> Unit,
                onFailedMessageClicked: (h_2) -> Unit,
                it: String
            ) {
                // On a d_2 entry, a tap sends the message to onFailedMessageClicked instead of
                // opening the tapped string. Under any other status, the string goes to
                // onUriClick, which reports it with UrlSource.TEXT.
                if (item.status !is MessageStatus.d_2) {
                    onUriClick(it)
                } else {
                    onFailedMessageClicked(item.message)
                }
            }

            @JvmStatic
            private fun onTextLinkClick(
                holder: MessageViewHolder,
                onUriClicked: t_2,
                uri: String,
                uriClickActionName: String
            ) {
                // Routed through the holder so that action names for which UrlSource.a returns
                // null produce no call.
                holder.handleUri(
                    uriClickActionName = uriClickActionName,
                    uriHandler = onUriClicked,
                    uri = uri,
                )
            }

            @JvmStatic
            private fun onActionClick(
                onWebViewActionClick: (String, MessageActionSize, String) -> Unit,
                url: String,
                size: MessageActionSize,
                source: String,
            ) {
                // Forwards all three values unchanged; in createCell's lambda only the URL and
                // size reach onWebViewUriClicked.
                onWebViewActionClick(url, size, source)
            }

            @JvmStatic
            private fun onSelectionCopy(onCopyText: (String) -> Unit, it: String) {
                // Receives the selected text from the cell and passes it to the copy callback as
                // it is.
                onCopyText(it)
            }

            @JvmStatic
            private fun onPostbackAction(
                onSendPostbackMessage: (String, String) -> Unit,
                actionId: String,
                text: String
            ) {
                // The order is kept as given: the first string from the cell's u lambda is sent as
                // actionId and the second as text.
                onSendPostbackMessage(actionId, text)
            }
        }
    }

}
