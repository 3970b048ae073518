/*
 * Profile card for the watchlist, with the key "watchlist" for the PreferenceListLayout base.
 * showItems does the first fill: it stores the metadata and selection listener, picks a counted or
 * plain title, and passes the Production items to the list, or switches to the empty layout.
 * bindItems appends later items without touching the title. The empty state's button opens
 * AtomInsiderActivity at tab 1.
 */
package org.welnovan.androidclient.app.views.profile

import org.welnovan.androidclient.app.models.catalog.Production
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.MyWatchlistCardBinding
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.browse.AtomInsiderActivity
import org.welnovan.androidclient.app.models.customer.PreferenceListMetadata

class MyWatchlistCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : PreferenceListLayout(context, attrs, defStyle) {
    private val binding = MyWatchlistCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.seeWhatsComingButton.setOnClickListener {
            AtomInsiderActivity.launchAtTab(context, 1)
        }
    }

    override val groupKey: String
        get() = "watchlist"

    /**
     * Only appends. Null or empty items leave the list unchanged, but the metadata is still
     * replaced.
     */
    override fun bindItems(items: List<*>?, preferenceListMetadata: PreferenceListMetadata?) {
        metadata = preferenceListMetadata

        if (items != null && items.isNotEmpty()) {
            binding.profileProductionList.appendProductions(items.filterIsInstance<Production>())
        }
    }

    fun showItems(items: List<Any>?, preferenceListMetadata: PreferenceListMetadata?, listener: PreferenceListLayout.PreferenceSelectionListener?) {
        metadata = preferenceListMetadata
        this.listener = listener

        if (items == null || items.isEmpty()) {
            showEmptyState()
        } else {
            // A non-null totalEntries such as 8 gives the counted title and accessibility text
            // with 8. A null count or null metadata gives the plain title.
            val totalCount = preferenceListMetadata?.totalEntries

            if (totalCount != null) {
                binding.titleText.text = resources.getString(R.string.my_watch_list_title_count, totalCount)
                binding.titleText.contentDescription = resources.getString(R.string.ada_profile_watch_list, totalCount)
            }

            if (totalCount == null) {
                binding.titleText.text = resources.getString(R.string.my_watch_list_title)
                binding.titleText.contentDescription = resources.getString(R.string.my_watch_list_title)
            }

            binding.profileProductionList.showProductions(items.filterIsInstance<Production>(), this)
            binding.profileProductionList.visibility = VISIBLE
            binding.emptyLayout.visibility = GONE
        }
        // The container becomes visible in both branches, the empty state included.
        binding.view.visibility = VISIBLE
    }

    /**
     * Private, so the empty layout is reached only through showItems with null or empty items.
     */
    private fun showEmptyState() {
        binding.titleText.text = resources.getString(R.string.my_watch_list_title)
        binding.titleText.contentDescription = resources.getString(R.string.my_watch_list_title)
        binding.emptyLayout.visibility = VISIBLE
        binding.profileProductionList.visibility = GONE
    }
}
