/*
 * Abstract base for preference list views: subclasses bind items with their metadata and supply a
 * group key, while the shared metadata and listener fields turn a load-more request into a
 * selection callback.
 */
package org.welnovan.androidclient.app.views.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import org.welnovan.androidclient.app.models.customer.PreferenceListMetadata

abstract class PreferenceListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ProfileProductionList.LoadMoreListener {
    interface PreferenceSelectionListener {
        fun onItemSelected(layout: PreferenceListLayout?, position: Int)
    }

    abstract fun bindItems(items: List<*>?, metadata: PreferenceListMetadata?)
    abstract val groupKey: String

    var metadata: PreferenceListMetadata? = null
    var listener: PreferenceSelectionListener? = null

    override fun onLoadMore() {
        // A null metadata or cursor falls back to -1, so only a cursor of zero or more reaches the
        // listener; for example, cursor 4 calls onItemSelected(this, 4).
        if ((metadata?.cursor ?: -1) > -1 && listener != null) {
            listener?.onItemSelected(this, metadata?.cursor ?: -1)
        }
    }


}
