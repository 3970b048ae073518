package org.welnovan.androidclient.app.views.home

import app.content.ContentListAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import viewitems.ViewItem

/**
 * Horizontal strip of section titles. The current section is highlighted and scrolled into place,
 * and clicks are reported to the listener.
 */
class HomeListSectionSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var sectionTitlesAdapter: ContentListAdapter
    /**
     * Twice smallerGap. It is subtracted from scrollOffset so the selected title sits slightly
     * left of the requested offset. With an 8px gap and an offset of 100, the item lands at 92.
     */
    private val gap = context.resources.getDimensionPixelSize(R.dimen.smallerGap) * 2

    fun showSections(
        currentSection: String,
        sectionTitles: List<String>,
        listener: SectionSelectedListener?,
        scrollOffset: Int
    ) {
        // Don't show if there aren't any sections available
        if (sectionTitles.isEmpty()) {
            // Returns before any adapter is built, so the list keeps whatever was bound by a
            // previous call.
            return
        }

        // Stays 0 when currentSection matches no title. If titles repeat, every match is marked
        // selected and the last match is the one scrolled to.
        var selectedIndex = 0
        // Map these section titles to a list of SectionTitleItems that will be displayed in the layout
        val sectionTitleItems = sectionTitles.mapIndexed { index, title ->
            if (currentSection == title) {
                selectedIndex = index
            }

            SectionTitleItem(title, isSelected = currentSection == title)
        }

        // Connect the SectionTitleItems to their Views in the RecyclerView
        val sectionTitlesView = findViewById<RecyclerView>(R.id.sectionTitlesList)
        sectionTitlesAdapter = ContentListAdapter(
            sectionTitleItems,
            object : ContentListAdapter.OnItemClickListener {
                override fun onItemClick(viewItem: ViewItem, position: Int) {
                    // Relies on adapter positions matching sectionTitles one to one and in the
                    // same order.
                    val sectionName = sectionTitles[position]
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.EventHit()
                            .setClickLabel("Categories")
                            .setSectionName(sectionName)
                            .toMap()
                    )
                    // Analytics are sent even when no listener is set.
                    AtomAnalytics.logGtmEvent("gateway_section_click");
                    listener?.let {
                        // Get the position of this view so we can properly align the scroll
                        val layoutManager =
                            sectionTitlesView.layoutManager as LinearLayoutManager

                        // Notify the listener of the selected section and its horizontal position
                        it.onSectionSelected(
                            sectionName,
                            layoutManager.findViewByPosition(position)?.x?.toInt() ?: 0
                        )
                    }
                }
            }
        )

        // Attach a horizontal layout manager and the adapter
        sectionTitlesView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The layout manager must be assigned before the scroll below, which casts it to
        // LinearLayoutManager.
        sectionTitlesView.adapter = sectionTitlesAdapter

        // Scroll so the current selection sits at the given offset
        (sectionTitlesView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            selectedIndex,
            scrollOffset - gap
        )
    }

    interface SectionSelectedListener {
        fun onSectionSelected(section: String, offsetX: Int)
    }
}
