/*
 * Supplies the row for a load-more entry in the message log list. The delegate claims only
 * LoadMore items, inflates the row layout and gives each new holder the onLoadMore callback held
 * at creation time. On bind, the holder writes the item's id and status into the LoadMoreView's
 * state, mapping the status to the view's own enum. It also routes the view's load-more request
 * back to that callback.
 */
package messagelog

import adapterdelegate.ItemAdapterDelegate
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.MessageLogItem
import zendesk.messaging.R
import zendesk.messaging.android.internal.model.LoadMoreStatus
import zendesk.ui.android.common.loadmore.LoadMoreState
import zendesk.ui.android.common.loadmore.LoadMoreView

internal class LoadMoreDelegate :
    ItemAdapterDelegate<MessageLogItem.LoadMore, MessageLogItem, LoadMoreDelegate.LoadMoreViewHolder>() {

    /**
     * Read only in onCreateViewHolder, so it must be set before rows are created. Holders built
     * earlier keep the value they were given, and if that value is null a load-more request does
     * nothing.
     */
    var onLoadMore: (() -> Unit)? = null

    override fun isForViewType(item: MessageLogItem, items: List<MessageLogItem>, position: Int) =
        item is MessageLogItem.LoadMore

    override fun onBindViewHolder(
        item: MessageLogItem.LoadMore,
        holder: LoadMoreViewHolder,
        payloads: List<Any>
    ) {
        // Payloads are ignored, so every bind fully re-renders the row from the item.
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): LoadMoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.zma_view_message_log_entry_message_load_more,
            parent,
            false
        )
        return LoadMoreViewHolder(view, onLoadMore, parent.context)
    }

    class LoadMoreViewHolder(itemView: View, val onLoadMore: (() -> Unit)?, val context: Context) :
        RecyclerView.ViewHolder(itemView) {

        val loadMoreView: LoadMoreView = itemView.findViewById(R.id.zma_messages_load_more)

        fun bind(item: MessageLogItem.LoadMore) {
            val holder = this

            // The existing rendering is copied through its builder, so only the callback, id and
            // status change and the view's other settings are kept.
            loadMoreView.render { loadMoreRendering ->
                loadMoreRendering.toBuilder()
                    .onLoadMore { holder.onLoadMore?.invoke() }
                    .onState { state ->
                        state.copy(
                            id = item.id(),
                            loadMoreStatus = item.status().toViewStatus()
                        )
                    }
                    .build()
            }
        }

        /**
         * Maps each of the three model statuses to the matching view status one to one. Because
         * this when is an expression with no else, any new LoadMoreStatus value needs a branch
         * here.
         */
        private fun LoadMoreStatus.toViewStatus() = when (this) {
            LoadMoreStatus.LOADING -> LoadMoreState.LoadMoreStatus.LOADING
            LoadMoreStatus.FAILED -> LoadMoreState.LoadMoreStatus.FAILED
            LoadMoreStatus.NONE -> LoadMoreState.LoadMoreStatus.NONE
        }
    }
}
