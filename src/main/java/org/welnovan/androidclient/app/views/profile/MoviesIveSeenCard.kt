/*
 * Profile card for the watched list, with the key "watched" for the PreferenceListLayout base.
 * showItems does the first fill: it stores the metadata and selection listener, picks a counted or
 * plain title, and passes the Production items to the list, or switches to the empty layout.
 * bindItems later appends more Production items without touching the title or the empty state. In
 * both paths filterIsInstance drops items of any other type.
 */
package org.welnovan.androidclient.app.views.profile

import org.welnovan.androidclient.app.models.catalog.Production
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.MoviesIveSeenCardBinding
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.gateway.HomeActivity
import org.welnovan.androidclient.app.models.customer.PreferenceListMetadata

class MoviesIveSeenCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : PreferenceListLayout(context, attrs, defStyle) {
    private val binding = MoviesIveSeenCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.browseNewReleasesButton.setOnClickListener {
            HomeActivity.start(context, false)
        }
    }

    override val groupKey: String
        get() = "watched"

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
            // totalEntries drives the title. A value of 12 fills the counted title and its
            // accessibility text with 12, while a null count or null metadata falls back to the
            // plain title.
            val totalCount = preferenceListMetadata?.totalEntries

            if (totalCount != null) {
                binding.titleText.text = resources.getString(R.string.movies_i_have_seen_title_count, totalCount)
                binding.titleText.contentDescription = resources.getString(R.string.ada_profile_movies_i_have_seen, totalCount)
            }

            if (totalCount == null) {
                binding.titleText.text = resources.getString(R.string.movies_i_have_seen_title)
                binding.titleText.contentDescription = resources.getString(R.string.movies_i_have_seen_title)
            }

            // This card is passed along with the productions.
            binding.profileProductionList.showProductions(items.filterIsInstance<Production>(), this)
            binding.profileProductionList.visibility = VISIBLE
            binding.emptyLayout.visibility = GONE
        }
        // The card is made visible in both branches, the empty state included.
        binding.card.visibility = VISIBLE
    }

    /**
     * Changes only the title and which layout shows; it leaves the card's own visibility
     * unchanged.
     */
    fun showEmptyState() {
        binding.titleText.text = resources.getString(R.string.movies_i_have_seen_title)
        binding.titleText.contentDescription = resources.getString(R.string.movies_i_have_seen_title)
        binding.emptyLayout.visibility = VISIBLE
        binding.profileProductionList.visibility = GONE
    }
}
