/*
 * Shows a horizontal strip of date items in a RecyclerView with a snap helper, and marks one of
 * them as selected. The item count (default 14) and a light or default item layout come from XML
 * attributes. A tap goes through onItemClick, which sends an analytics hit and assigns
 * lastDateOffset. That setter, also used when code assigns the offset, moves the highlight,
 * scrolls the strip, stores the value and notifies dateChangeListener. init calls setupDates, so
 * the adapter exists before any caller can assign an offset.
 */
package org.welnovan.androidclient.app.views.common.datepicker

import app.content.ContentListAdapter
import app.content.DateSnapHelper
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.CommonDatePickerBinding
import dates.DateItem
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import viewitems.ViewItem

class DatePickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentListAdapter.OnItemClickListener {

    private val binding = CommonDatePickerBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var dateAdapter: ContentListAdapter

    /**
     * When this is set, tap events are sent with this category; otherwise they are sent without
     * one.
     */
    var analyticsCategory: String? = null

    interface DateChangeListener {
        /**
         * Receives the zero-based offset of the newly selected date.
         */
        fun onDateChanged(index: Int)
    }

    var dateChangeListener: DateChangeListener? = null

    var lastDateOffset: Int = 0
        set(value) {
            // Assigning the current value does nothing, so the listener only hears about real
            // changes.
            if (field == value) {
                return
            }
            // The highlight and scroll are updated before the field is stored and the listener is
            // called.
            selectDate(value)
            field = value
            dateChangeListener?.onDateChanged(value)
        }

    init {
        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.DatePickerView, 0, 0
        )
        val numDays: Int
        val colorTheme: Int
        try {
            numDays = attributes.getInteger(R.styleable.DatePickerView_numOfDays, 14)
            colorTheme = attributes.getInteger(R.styleable.DatePickerView_colorTheme, 0)
        } finally {
            attributes.recycle()
        }
        // A colorTheme value of 1 selects the light item layout; any other value uses the default
        // layout.
        if (colorTheme == 1) {
            setupDates(AppResources.layout.common_date_option_light, numDays)
        } else {
            setupDates(AppResources.layout.common_date_option, numDays)
        }
    }

    fun selectDate(dateOffset: Int) {
        // Only items whose state changes are rebound. An offset outside the list selects nothing
        // and clears the highlight from every item.
        for (index in 0 until dateAdapter.itemCount) {
            val selected = index == dateOffset
            val item = dateAdapter.contents.getOrNull(index)
            if (item is DateItem) {
                if (item.isSelected != selected) {
                    item.isSelected = selected
                    dateAdapter.notifyItemChanged(index)
                }
            }
        }
        // Centre the selected date once it lies past the middle of the strip; otherwise just scroll to it.
        val holder = binding.datePickerOptions.findViewHolderForAdapterPosition(dateOffset)
        val itemView = holder?.itemView
        if (itemView != null) {
            // With a 1000-pixel strip and 100-pixel items, offsetX is 450. Offset 5 gives 500,
            // which is more than 450, so the strip scrolls until that item's left edge sits at
            // 450, which centres it. Offset 4 gives 400, so the strip only scrolls to the
            // position.
            val offsetX = (binding.datePickerOptions.width / 2) - (itemView.width / 2)
            if ((itemView.width * dateOffset) > offsetX) {
                binding.datePickerOptions.smoothScrollBy(
                    (itemView.x - offsetX).toInt(), 0, androidx.interpolator.view.animation.FastOutSlowInInterpolator()
                )
            } else {
                binding.datePickerOptions.layoutManager?.scrollToPosition(dateOffset)
            }
        } else {
            // No view holder exists when the item is not laid out, so the strip scrolls to the
            // position without centring it.
            binding.datePickerOptions.layoutManager?.scrollToPosition(dateOffset)
        }
    }

    fun setupDates(layoutId: Int, numDays: Int) {
        val dates = ArrayList<DateItem>().apply {
            for (index in 0 until numDays) {
                add(DateItem(index, false, layoutId))
            }
        }
        // The field already starts at 0, so this returns early and does not reach selectDate while
        // dateAdapter is still uninitialised.
        lastDateOffset = 0
        // Assumes numDays is at least 1; the first date starts selected.
        dates[0].isSelected = true

        dateAdapter = ContentListAdapter(dates, this)

        binding.datePickerOptions.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        binding.datePickerOptions.adapter = dateAdapter

        // The helper controls where flings come to rest in the strip.
        DateSnapHelper().apply {
            attachToRecyclerView(binding.datePickerOptions)
        }
    }

    override fun onItemClick(viewItem: ViewItem, position: Int) {
        if (analyticsCategory != null) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit().setCategory(analyticsCategory!!).setClickLabel("DatePicker").setAction("Strip").toMap()
            )
        } else {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit().setClickLabel("DatePicker").setAction("Strip").toMap()
            )
        }
        // Sending this through the setter means a tap updates the highlight and the listener
        // exactly as a change from code does.
        lastDateOffset = position
    }
}
