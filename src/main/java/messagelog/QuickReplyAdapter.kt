/*
 * Supplies message-log rows that show quick-reply options and passes a tapped option to a
 * callback. The delegate claims only QuickReplyItem entries. Each new holder takes two colours
 * from the theme when it is created, while each bind passes the adapter's current
 * onOptionSelected. Binding rebuilds the view's rendering so its state lists the item's options as
 * id and label pairs, and its click handler maps the tapped option back to the item's reply option
 * for the callback.
 */
package messagelog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AdapterDelegate2
import quickreply.QuickReplyOption
import quickreply.QuickReplyRendering
import quickreply.QuickReplyState
import conversation.ConversationItem
import conversation.MessagingTheme
import zendesk.conversationkit.android.model.MessageActions
import zendesk.messaging.R
import zendesk.messaging.android.internal.conversationscreen.messagelog.MessageLogDefaults
import zendesk.ui.android.conversation.quickreply.QuickReplyView

/**
 * onOptionSelected is read on every bind, so replacing it reaches rows bound afterwards, whereas
 * messagingTheme is read only when a holder is created.
 */
internal class QuickReplyAdapter(
    var onOptionSelected: (MessageActions.ReplyOption) -> Unit = MessageLogDefaults.defaultOptionHandler(),
    var messagingTheme: MessagingTheme
) : AdapterDelegate2<ConversationItem.QuickReplyItem, ConversationItem, QuickReplyAdapter.ViewHolder>() {

    override fun isForViewType(item: ConversationItem, items: List<ConversationItem>, position: Int) =
        item is ConversationItem.QuickReplyItem

    override fun bindViewHolder(item: ConversationItem.QuickReplyItem, holder: ViewHolder, payloads: MutableList<Any>) {
        holder.bind(item, onOptionSelected)
    }

    override fun createViewHolder(parent: ViewGroup) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.zma_view_message_log_entry_quick_reply, parent, false), messagingTheme.kickstartTextColor(), messagingTheme.botTextColor())

    /**
     * The caller fills optionBackgroundColor from the theme's botTextColor.
     */
    class ViewHolder(itemView: View, private val optionTextColor: Int, private val optionBackgroundColor: Int) : RecyclerView.ViewHolder(itemView) {
        val quickReplyView: QuickReplyView = itemView.findViewById(R.id.zma_quick_reply)

        fun bind(item: ConversationItem.QuickReplyItem, onReplyActionSelected: (MessageActions.ReplyOption) -> Unit) {
            quickReplyView.render {
                applyRendering(item, this, onReplyActionSelected, it)
            }
        }

        companion object {
            fun applyRendering(item: ConversationItem.QuickReplyItem, holder: ViewHolder, onOptionSelected: (MessageActions.ReplyOption) -> Unit, rendering: QuickReplyRendering): QuickReplyRendering {
                return rendering.toBuilder()
                    .updateState { buildOptions(item, holder, it) }
                    .onOptionSelected { handleOptionClick(onOptionSelected, item, it) }
                    .build()
            }

            fun buildOptions(item: ConversationItem.QuickReplyItem, holder: ViewHolder, state: QuickReplyState): QuickReplyState {
                val options = item.options.map { QuickReplyOption(it.id, it.label) }
                // The arguments are positional, so they fill QuickReplyState's first three
                // parameters in declaration order, and the rest keep their current values.
                return state.copy(options, holder.optionTextColor, holder.optionBackgroundColor)
            }

            // Maps the clicked option back to the item's reply option by id.
            private fun handleOptionClick(onOptionSelected: (MessageActions.ReplyOption) -> Unit, item: ConversationItem.QuickReplyItem, clickedOption: QuickReplyOption) {
                // first throws NoSuchElementException if no option has the clicked id. If several
                // options share that id, the earliest one is used.
                val option = item.options.first { it.id == clickedOption.id }
                onOptionSelected(option)
            }
        }
    }
}
