/*
 * Shows connected accounts in a RecyclerView by inflating one item layout per row and setting only
 * the account's icon. Each holder finds its icon view once when created and registers itself as
 * the row's click listener, and binding sets that view's image from the item at that position.
 */
package app.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.welnovan.androidclient.app.R

/**
 * The list is fixed at construction and has no setter, so the rows change only when a new adapter
 * is created.
 */
class ConnectedAccountsAdapter(
        private val items: List<ConnectedAccount>
) : RecyclerView.Adapter<ConnectedAccountsAdapter.ConnectedAccountViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ConnectedAccountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_connected_accounts_item, parent, false)
        return ConnectedAccountViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ConnectedAccountViewHolder,
        position: Int
    ) {
        val item = items[position]

        holder.imageView.setImageResource(item.iconResId)
    }

    override fun getItemCount(): Int = items.size

    inner class ConnectedAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val imageView: ImageView

        init {
            itemView.setOnClickListener(this)
            imageView = itemView.findViewById(R.id.connected_account_icon)
        }

        override fun onClick(view: View) {

        }
    }

}
