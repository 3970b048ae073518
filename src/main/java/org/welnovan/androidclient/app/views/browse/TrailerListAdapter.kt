/*
 * Feeds a list of TrailerListItem rows into a RecyclerView and keeps at most one trailer marked as
 * playing. Each bind passes the item the adapter's lifecycle and a listener. When a trailer
 * starts, the previously active row is told to seek to -1 and is rebound, which makes its bindView
 * reset that trailer, and activePosition moves to the new row.
 */
package org.welnovan.androidclient.app.views.browse

import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import app.content.ItemViewHolder

import org.welnovan.androidclient.app.views.production.InlineTrailerV2

class TrailerListAdapter(
    contents: List<TrailerListItem> = emptyList(),
    private val lifecycle: Lifecycle
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var contentList: List<TrailerListItem> = contents;
    /**
     * Adapter position of the trailer that is playing, or NO_POSITION when none is.
     */
    var activePosition = RecyclerView.NO_POSITION

    private fun resetActiveTrailer() {
        if (activePosition != RecyclerView.NO_POSITION) {
            contentList[activePosition].seekTo(-1)
            notifyItemChanged(activePosition)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return contentList[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        contentList[position].bindWithLifecycle(holder.itemView, lifecycle, object : InlineTrailerV2.TrailerListener {
            override fun onTrailerStart() {
                resetActiveTrailer()
                activePosition = holder.bindingAdapterPosition
            }

            override fun onTrailerStop() {
                // Clears the marker only if this row is still the active one, so a stop that
                // arrives after another trailer started does not erase the newer position.
                if (activePosition == holder.bindingAdapterPosition) {
                    activePosition = RecyclerView.NO_POSITION
                }
            }
        })
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            contentList[holder.adapterPosition].unbindView(holder.itemView)
        }
    }
}
