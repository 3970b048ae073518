/*
 * Supplies the message-log list with rows for divider items, either a new-messages divider or a
 * timestamp divider. The delegate claims only MessagesDividerItem entries, inflates the divider
 * layout for each new row and hands the theme to the holder. On bind, the holder first derives a
 * state from the theme for the item's type. It then passes the divider view an update that copies
 * the item's text, plus that state's style, drawable and tint, into the view's current state.
 */
package messagelog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AdapterDelegate2
import divider.MessagesDividerRendering
import divider.MessagesDividerState
import conversation.ConversationItem
import conversation.MessagingTheme
import zendesk.messaging.R
import zendesk.messaging.android.internal.model.MessageLogType
import zendesk.ui.android.conversation.messagesdivider.MessagesDividerView

/**
 * messagingTheme is read only in createViewHolder, so reassigning it affects only holders created
 * afterwards.
 */
internal class MessagesDividerAdapter(
    var messagingTheme: MessagingTheme
) : AdapterDelegate2<ConversationItem.MessagesDividerItem, ConversationItem, MessagesDividerAdapter.ViewHolder>() {

    override fun isForViewType(item: ConversationItem, items: List<ConversationItem>, position: Int) =
        item is ConversationItem.MessagesDividerItem

    override fun bindViewHolder(item: ConversationItem.MessagesDividerItem, holder: ViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    override fun createViewHolder(parent: ViewGroup) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.zma_view_message_log_entry_messages_divider, parent, false), parent.context, messagingTheme)

    class ViewHolder(itemView: View, private val context: Context, var messagingTheme: MessagingTheme) : RecyclerView.ViewHolder(itemView) {
        val dividerView: MessagesDividerView = itemView.findViewById(R.id.zma_messages_divider)

        fun bind(item: ConversationItem.MessagesDividerItem) {
            // As an expression this when must cover every MessageLogType, so a new type needs a
            // branch here.
            val initialRendering = when (item.type) {
                MessageLogType.NewMessagesDivider -> MessagesDividerState.newMessagesDivider(messagingTheme.newMessagesColor())
                MessageLogType.TimeStampDivider -> MessagesDividerState.timeStampDivider(context, messagingTheme.timestampColor())
            }

            // render passes the view's current rendering and uses the returned one, so fields
            // applyState leaves alone keep their existing values.
            dividerView.render {
                renderDivider(item, initialRendering, it)
            }
        }

        companion object {
            fun renderDivider(item: ConversationItem.MessagesDividerItem, rendering: MessagesDividerState, renderingUpdate: MessagesDividerRendering) =
                renderingUpdate.toBuilder().updateState { applyState(item, rendering, it) }.build()

            // Takes the item's text and the remaining values from the theme-based initial state.
            fun applyState(item: ConversationItem.MessagesDividerItem, initialState: MessagesDividerState, state: MessagesDividerState) = state.copy(
                text = item.text,
                style = initialState.style,
                drawable = initialState.drawable,
                drawableTint = initialState.drawableTint
            )
        }
    }
}
