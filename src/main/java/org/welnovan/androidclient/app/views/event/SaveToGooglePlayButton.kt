/*
 * Inflates a button layout into this container and switches between its normal content and a
 * loading spinner. setLoading swaps the two and disables this view while loading, so clicks on it
 * are ignored.
 */
package org.welnovan.androidclient.app.views.event

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import org.welnovan.androidclient.app.R

class SaveToGooglePlayButton : ConstraintLayout {
    /**
     * Child views keyed by id; only views that were found are stored.
     */
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        LayoutInflater.from(context).inflate(R.layout.save_to_gpay_button, this, true)
    }

    // Finds a child view by id, caching it once found.
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * buttonContent is a Group, so setting its visibility shows or hides every view it references
     * at once.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            (findCachedView(R.id.buttonContent) as Group).visibility = View.GONE
            (findCachedView(R.id.loadingSpinner) as ProgressBar).visibility = View.VISIBLE
            // Changes only this view's enabled state; setEnabled on a ViewGroup does not pass the
            // state to its children.
            this.setEnabled(false)
        } else {
            (findCachedView(R.id.buttonContent) as Group).visibility = View.VISIBLE
            (findCachedView(R.id.loadingSpinner) as ProgressBar).visibility = View.GONE
            this.setEnabled(true)
        }
    }
}
