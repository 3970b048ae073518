/*
 * Shows a list of AtomContent items in a RecyclerView, where each item supplies its own view type
 * and binds and unbinds itself on a shared AtomViewHolder. Assigning contentList redraws every
 * row, binding attaches an optional click callback that reports the item and its position, and
 * detaching a holder lets its item unbind the view.
 */
package org.welnovan.androidclient.app.views.recyclerview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.welnovan.androidclient.app.content.AtomContent
import org.welnovan.androidclient.app.views.atom.AtomViewHolder

class AtomRecyclerViewAdapter(
    contentList: List<AtomContent> = emptyList(),
    var clickListener: OnClickListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var contentList: List<AtomContent> = contentList
        set(list) {
            field = list
            // Any assignment redraws every row, even if the same list is assigned again, since no
            // difference is computed.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return this.contentList.size
    }

    override fun getItemViewType(i: Int): Int {
        // This value is what onCreateViewHolder later receives as viewType and passes on to
        // AtomViewHolder.
        return this.contentList.get(i).viewType
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val atomContent = this.contentList.get(i)
        val view = viewHolder.itemView
        atomContent.bindView(view)
        val onClickListener = this.clickListener
        if (onClickListener != null) {
            // The position captured here is the one at bind time.
            viewHolder.itemView.setOnClickListener(ItemClickListener(onClickListener, this, viewHolder, i))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AtomViewHolder(parent, viewType)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Holders that are no longer bound to a position have nothing to unbind.
        if (holder.adapterPosition != -1) {
            val atomContent = this.contentList.get(holder.adapterPosition)
            val view = holder.itemView
            atomContent.unbindView(view)
        }
    }

    interface OnClickListener {
        fun onClick(atomContent: AtomContent, i: Int)
    }

    class ItemClickListener(
        private val listener: AtomRecyclerViewAdapter.OnClickListener,
        private val adapter: AtomRecyclerViewAdapter,
        holder: RecyclerView.ViewHolder,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Reads the current contentList at the bind-time position, so the item reported is
            // whatever is stored there when the click happens.
            this.listener.onClick(this.adapter.contentList.get(this.position), this.position)
        }
    }
}
