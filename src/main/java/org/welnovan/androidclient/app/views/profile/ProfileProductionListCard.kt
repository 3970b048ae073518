/*
 * Base layout card for a list of productions that turns a load-more request into a position
 * callback carrying the cursor from its metadata; subclasses bind the rows and supply a group key.
 */
package org.welnovan.androidclient.app.views.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.customer.PreferenceListMetadata

abstract class ProfileProductionListCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ProfileProductionList.LoadMoreListener {

    var metadata: PreferenceListMetadata? = null
    var listener: PositionListener? = null

    abstract val groupKey: String?

    abstract fun bindProductions(rows: List<Production?>, metadata: PreferenceListMetadata?)

    override fun onLoadMore() {
        // A null metadata or cursor counts as -1, so only a cursor of 0 or more reaches the
        // listener.
        if ((metadata?.cursor ?: -1) > -1) {
            listener?.onPositionSelected(this, metadata?.cursor ?: -1)
        }
    }

    interface PositionListener {
        fun onPositionSelected(block: ProfileProductionListCard?, position: Int)
    }
}
