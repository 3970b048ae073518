/*
 * Shows a list of ViewItems in a RecyclerView, with each item supplying its own view type, binding
 * and unbinding. Assigning contents redraws the whole list, and an optional listener receives the
 * clicked item and its position.
 */
package app.content

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewitems.ViewItem

/**
 * A list of [ViewItem]s, for displaying content in a RecyclerView.
 */
class ContentListAdapter(
    contentList: List<ViewItem> = emptyList(),
    var onItemClickListener: OnItemClickListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var contents = contentList
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = contents.size

    override fun getItemViewType(position: Int) = contents[position].viewType

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        contents[position].bindView(viewHolder.itemView)

        // The listener is attached only if it is set at bind time, and the click reports the
        // position captured then.
        onItemClickListener?.let {
            viewHolder.itemView.setOnClickListener { _ -> it.onItemClick(contents[position], position) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ItemViewHolder(parent, viewType)
    }

    override fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder) {
        // Unbinding is skipped when the holder no longer maps to an adapter position, such as
        // after its item was removed.
        if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
            contents[viewHolder.adapterPosition].unbindView(viewHolder.itemView)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: ViewItem, position: Int)
    }
}
