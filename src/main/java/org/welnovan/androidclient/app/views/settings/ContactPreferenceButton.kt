/*
 * Shows an icon and label for one contact channel and records a matching metric name. Setting
 * contactType drives everything: it looks up the image and label children through findCachedView,
 * swaps their content and sets metric. Those children must already be in the view before the
 * property is set, or the casts fail on a null lookup.
 */
package org.welnovan.androidclient.app.views.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import org.welnovan.androidclient.app.R

class ContactPreferenceButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attributeSet, defStyleAttr) {

    enum class ContactType {
        push,
        sms,
        email,
    }

    /**
     * Changed only by the contactType setter; setting contactType to null keeps the previous
     * metric and leaves the views unchanged.
     */
    var metric: String? = null
        private set

    private val viewCache = mutableMapOf<Int, View>()

    // Looks a child view up once and keeps it by id
    fun findCachedView(id: Int): View? {
        // A failed lookup returns null from the whole function without storing anything, so only
        // found views are cached and misses are retried on the next call.
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

    var contactType: ContactType? = null
        set(value) {
            field = value
            when (value) {
                ContactType.push -> {
                    (findCachedView(R.id.image) as ImageView).setImageResource(R.drawable.icon_push)
                    (findCachedView(R.id.label) as TextView).text = resources.getString(R.string.push)
                    metric = "Push"
                }
                ContactType.sms -> {
                    (findCachedView(R.id.image) as ImageView).setImageResource(R.drawable.icon_sms)
                    (findCachedView(R.id.label) as TextView).text = resources.getString(R.string.sms)
                    metric = "SMS"
                }
                ContactType.email -> {
                    (findCachedView(R.id.image) as ImageView).setImageResource(R.drawable.icon_email)
                    (findCachedView(R.id.label) as TextView).text = resources.getString(R.string.email)
                    metric = "Email"
                }
                null -> {}
            }
        }
}
