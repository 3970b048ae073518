package app.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row: the view it is given, or the layout inflated into the list without being attached
 * (RecyclerView attaches it).
 */
class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    constructor(parent: ViewGroup, @LayoutRes layout: Int) :
        this(LayoutInflater.from(parent.context).inflate(layout, parent, false))
}
