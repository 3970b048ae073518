/*
 * reload copies the data source's messages into a snapshot that the adapter methods read.
 * onMessagesChanged refreshes the snapshot and redraws. getView sorts each message by its type
 * into end user, notice or agent, then sets alignment, bubble colours and text. It fills in an
 * image for non-document media, a retry control for a failed end user command, and buttons for
 * interactive messages. Rows are recycled, so getView sets every child view on each call.
 */
package co.lorbemex.android

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.lorbemex.android.data.chat.message.base.ChatMessage
import co.lorbemex.android.data.model.MediaFile

/**
 * The chat screen's message list: one row a message of its [dataSource], the end user's on the end
 * side, the agents' on the start side and the chat's own notices centred. A failed message of the end
 * user's sends again on a tap, and an interactive message's buttons show in its row.
 */
class MessageAdapter(private val context: Context, private val style: UjetStyle) : BaseAdapter(),
    ChatDataSource.Listener {

    /** What the chat screen does on a tap in the list. */
    interface ChatItemClickListener {
        /**
         * Called from the failed-status control of an end user's command.
         */
        fun onMessageClicked(chatMessage: ChatCommand)
        fun onQuickReplyClicked(chatMessage: InteractiveMessage, quickReplyButton: QuickReplyButton)
        fun setItemClickEnabled(enabled: Boolean)
    }

    /**
     * With none set, taps in the rows do nothing.
     */
    var chatItemClickListener: ChatItemClickListener? = null

    /** Taps in the rows reach the listener only while true. */
    var clickEnabled = true

    var dataSource: ChatDataSource? = null

    /**
     * Data source changes stay unseen until reload runs, directly or through onMessagesChanged.
     */
    private var messages: List<ChatMessage> = emptyList()

    /** Takes the data source's messages as they are now (none without one); notifyDataSetChanged shows them. */
    fun reload() {
        messages = dataSource?.getMessages() ?: emptyList()
    }

    override fun onMessagesChanged() {
        reload()
        notifyDataSetChanged()
    }

    /**
     * The count comes from the snapshot, so it always matches what getItem can index.
     */
    override fun getCount(): Int = messages.size

    override fun getItem(position: Int): ChatMessage = messages[position]

    /**
     * Ids are positions, not stable across changes to the list.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row still holds the previous message's views, so visibility, text, colours,
        // listeners and buttons are all reset below.
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.ujet_chat_message_item, parent, false)
        val message = getItem(position)
        // ChatCommand is the end user's own kind of message here, so it sits on the end side with
        // the end user's text and documents.
        val fromEndUser = message is ChatCommand || message is EndUserTextMessage || message is EndUserDocumentMessage
        val notice = message is NotificationMessage || message is ChatEndedMessage || message is ChatDismissedMessage ||
            message is TransferStartedMessage || message is TransferFailedMessage
        (row as LinearLayout).gravity = when {
            fromEndUser -> Gravity.END
            notice -> Gravity.CENTER_HORIZONTAL
            else -> Gravity.START
        }

        val textView = row.findViewById<TextView>(R.id.message_text)
        val media = mediaFile(message)
        // Message text wins. A message without text shows its document's file name, for example an
        // end user document. Photos and videos get no text from this.
        val shown = text(message) ?: media?.name?.takeIf { media.type == MediaFile.Type.Document }
        // Empty or missing text hides the bubble, leaving only the image or buttons.
        textView.visibility = if (shown.isNullOrEmpty()) View.GONE else View.VISIBLE
        textView.text = shown
        ThemeUtils.applyFont(style, textView)
        if (!notice) {
            // End user bubbles use the primary colour with the icon colour as text; agent bubbles
            // use the divider colour with primary text.
            val fill = if (fromEndUser) style.colorPrimary() else style.dividerColor()
            textView.background = GradientDrawable().apply {
                setColor(fill)
                cornerRadius = style.getCornerRadius().toFloat()
            }
            textView.setTextColor(if (fromEndUser) style.iconColor() else style.primaryTextColor())
        } else {
            // Notices have no bubble and use the secondary text colour.
            textView.background = null
            textView.setTextColor(style.secondaryTextColor())
        }

        val imageView = row.findViewById<ImageView>(R.id.message_image)
        // Only non-document media load into the image view; document media show as text above.
        if (media != null && media.type != MediaFile.Type.Document) {
            imageView.visibility = View.VISIBLE
            ImageLoader(context).load(media.url).placeholder(R.drawable.ujet_agent_sample).into(imageView)
        } else {
            imageView.visibility = View.GONE
        }

        val statusView = row.findViewById<TextView>(R.id.message_status)
        // Only the end user's commands that have the Failed status show this control; every other
        // row hides it and clears its listener.
        if (message is ChatCommand && message.status == MessageStatus.Failed) {
            statusView.visibility = View.VISIBLE
            statusView.setTextColor(style.errorColor())
            statusView.setOnClickListener {
                if (clickEnabled) chatItemClickListener?.onMessageClicked(message)
            }
        } else {
            statusView.visibility = View.GONE
            statusView.setOnClickListener(null)
        }

        val buttonsView = row.findViewById<LinearLayout>(R.id.message_buttons)
        // Cleared on every bind so a recycled row never keeps the previous message's buttons.
        buttonsView.removeAllViews()
        // Quick replies messages get no buttons in the row.
        if (message is InteractiveMessage && message !is QuickRepliesMessage) {
            // A quick reply answers at once; other buttons pass the tap on to the row.
            for (button in message.buttons) {
                buttonsView.addView(Button(context).apply {
                    text = button.title
                    // Not focusable, because a focusable child can keep a list row from taking its
                    // own clicks.
                    isFocusable = false
                    ThemeUtils.applyFont(style, this)
                    if (button is QuickReplyButton) {
                        setOnClickListener {
                            if (clickEnabled) chatItemClickListener?.onQuickReplyClicked(message, button)
                        }
                    } else {
                        // Not clickable, so the tap falls through to the row's own click.
                        isClickable = false
                    }
                })
            }
        }
        return row
    }

    /**
     * The chat's end notice uses its own text when it has one, else the standard string; a
     * dismissed chat always uses that string.
     */
    private fun text(message: ChatMessage): String? = when (message) {
        is ChatTextMessage -> message.text
        is EndUserTextMessage -> message.text
        is HumanAgentTextMessage -> message.text
        is VirtualAgentTextMessage -> message.text
        is GreetingMessage -> message.text
        is NotificationMessage -> message.text
        is TransferStartedMessage -> message.text
        is VirtualAgentButtonsMessage -> message.caption
        is VirtualAgentStickyButtonsMessage -> message.caption
        is ChatEndedMessage -> message.text ?: context.getString(R.string.ujet_chat_notification_ended)
        is ChatDismissedMessage -> context.getString(R.string.ujet_chat_notification_ended)
        is TransferFailedMessage -> context.getString(R.string.ujet_chat_transfer_failed)
        else -> null
    }

    /**
     * ChatMessageBase is checked first, so any message that is a ChatMessageBase takes its media
     * from that branch.
     */
    private fun mediaFile(message: ChatMessage): MediaFile? = when (message) {
        is ChatMessageBase -> message.mediaFile
        is EndUserDocumentMessage -> message.mediaFile
        is HumanAgentPhotoMessage -> message.mediaFile
        is HumanAgentVideoMessage -> message.mediaFile
        is HumanAgentDocumentMessage -> message.mediaFile
        is VirtualAgentPhotoMessage -> message.mediaFile
        is VirtualAgentVideoMessage -> message.mediaFile
        is VirtualAgentDocumentMessage -> message.mediaFile
        else -> null
    }
}
