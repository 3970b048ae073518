/*
 * A horizontal row of category pills with a separate date button, which logs taps to analytics and
 * reports them to one CategoryChangeListener. updateCategories loads the list and rebuilds
 * selectedCategoriesIds from each item's isSelected flag, and later adapter taps toggle items and
 * keep that set in step. buildDateOptionItem turns a date selection into the button's label and
 * the item it reports. showDateOption and hideDateOption switch the button's visibility and the
 * list's left padding together.
 */
package org.welnovan.androidclient.app.views.melrerix

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.ContentListAdapter
import app.databinding.MelreRixCategoryPickerBinding
import viewitems.ViewItem
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.melrerix.MelreRixCategory
import org.welnovan.androidclient.app.models.melrerix.MelreRixDateSelection
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import melrerix.ui.MelreRixCategoryItem

class CategoryPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), ContentListAdapter.OnItemClickListener {

    private val binding: MelreRixCategoryPickerBinding = MelreRixCategoryPickerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts empty until updateCategories fills it, and item clicks come back to onItemClick with
     * this view as the listener.
     */
    private var adapter: ContentListAdapter = ContentListAdapter(listOf(), this)

    /**
     * updateCategories replaces this with a new set, so a reference kept from before that call
     * stops tracking later taps.
     */
    var selectedCategoriesIds :MutableSet<String> = mutableSetOf()
    var categoryChangeListener:CategoryChangeListener? = null

    /**
     * Set by showDateOption and cleared by hideDateOption; updateCategories reads it to decide
     * whether to refresh the date button.
     */
    var dateOptionVisible: Boolean = false
    private lateinit var dateOptionViewItem: MelreRixCategoryItem
    private lateinit var dateOptionSelection: MelreRixDateSelection

    init {
        binding.categoryOptions.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.categoryOptions. adapter = adapter
        // This must run before the click listener is attached, because onDateOptionClick reads the
        // lateinit fields it fills; SingleDay(0) reaches the offset branch and gets the today
        // label.
        buildDateOptionItem(MelreRixDateSelection.SingleDay(0))
        binding.categoryDateButton.setOnClickListener { onDateOptionClick(it) }
    }

    private fun onDateOptionClick(view: View) {

        // Maps the current selection to a fixed analytics value; for example, a selection with
        // offset 5 falls through to ChooseDate.
        val selectionName = when (dateOptionSelection) {
            is MelreRixDateSelection.ThisWeekend -> "ThisWeekend"
            is MelreRixDateSelection.NextSevenDays -> "Next7Days"
            is MelreRixDateSelection.NextThirtyDays -> "Next30Days"
            else -> {
                when (dateOptionSelection.offset) {
                    0 -> "Today"
                    1 -> "Tomorrow"
                    else -> "ChooseDate"
                }
            }
        }

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            EventHit()
                .setClickLabel("DatePicker")
                .setStringValue(selectionName)
                .toMap()
        )
        // Reports the built date item rather than a list entry, so listeners get the date-button
        // layout as well as real categories.
        categoryChangeListener?.onSelectionChanged(dateOptionViewItem)
    }

    fun updateCategories(categories: List<MelreRixCategoryItem>, dateSelection: MelreRixDateSelection?) {
        val selectedCategories = categories.filter { it.isSelected }

        selectedCategoriesIds = selectedCategories.map { it.categoryKey }.toMutableSet()

        // Only scroll to the first selected category when the list is filled for the first time
        val scrollToSelection = selectedCategoriesIds.isNotEmpty() && adapter.contents.isNullOrEmpty()

        adapter.contents = categories

        // Keep date option visible if it exists and user has a selection
        if (dateOptionVisible && dateSelection != null) {
            showDateOption(dateSelection)
        }

        if (scrollToSelection) {
            val categoriesList = binding.categoryOptions
            // This cannot be -1, because scrollToSelection needs a non-empty id set, which only
            // comes from items whose isSelected is true.
            val index = categories.indexOfFirst { it.isSelected }
            categoriesList.scrollToPosition(index)
        }
    }

    override fun onItemClick(viewItem: ViewItem, position: Int) {
        val item = viewItem as? MelreRixCategoryItem ?: return

        // Items with the date-button layout count as the date pill, so they are logged but never
        // toggled or added to the id set.
        if (item.layout != R.layout.atom_event_category_date_button) {

            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit()
                    .setClickLabel("Category")
                    .setStringValue(item.categoryLabel)
                    .toMap()
            )

            // Flips the flag on the adapter's own item, then redraws only that row so the pill
            // shows its new state.
            item.isSelected = !item.isSelected
            adapter.notifyItemChanged(position)

            if (item.isSelected) {
                selectedCategoriesIds.add(item.categoryKey)
            } else {
                selectedCategoriesIds.remove(item.categoryKey)
            }
        } else {

            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit()
                    .setClickLabel("DatePicker")
                    .setStringValue("Pill")
                    .toMap()
            )

        }
        // Fires for both category toggles and date pill taps; for a toggle, the id set has already
        // been updated.
        categoryChangeListener?.onSelectionChanged(item)
    }

    fun hideDateOption() {
        dateOptionVisible = false
        binding.categoryDate.visibility = View.GONE
        // Only the left padding changes: mediumGap while the date button is hidden and tinyGap
        // while it shows.
        binding.categoryOptions.setPadding(
            resources.getDimensionPixelSize(R.dimen.mediumGap),
            binding.categoryOptions.paddingTop,
            binding.categoryOptions.paddingRight,
            binding.categoryOptions.paddingBottom
        )
    }

    fun showDateOption(selection: MelreRixDateSelection?) {
        val dateSelection = selection ?: MelreRixDateSelection.SingleDay(0)

        buildDateOptionItem(dateSelection)
        dateOptionVisible = true
        binding.categoryDateButton.isSelected = true
        binding.categoryDate.visibility = View.VISIBLE
        binding.categoryDateButton.text = dateOptionViewItem.categoryLabel
        binding.categoryOptions.setPadding(
            resources.getDimensionPixelSize(R.dimen.tinyGap),
            binding.categoryOptions.paddingTop,
            binding.categoryOptions.paddingRight,
            binding.categoryOptions.paddingBottom
        )
    }

    private fun buildDateOptionItem(selection: MelreRixDateSelection) {
        val dateCategory = MelreRixCategory().apply {
            id = "DATECAT"
            val labelText = when (selection) {
                is MelreRixDateSelection.ThisWeekend -> resources.getString(R.string.this_weekend)
                is MelreRixDateSelection.NextSevenDays -> resources.getString(R.string.next_7_days)
                is MelreRixDateSelection.NextThirtyDays -> resources.getString(R.string.next_30_days)
                else -> when (selection.offset) {
                    0 -> resources.getString(R.string.today)
                    1 -> resources.getString(R.string.tomorrow)
                    else -> DateHelper.formatMonthDayOffset(selection.offset)
                }
            }
            name = labelText
            shortName = name
        }
        this.dateOptionSelection = selection
        // The item is created already selected, with the date-button layout that onItemClick uses
        // to tell it apart from categories.
        dateOptionViewItem = MelreRixCategoryItem(dateCategory, true, R.layout.atom_event_category_date_button)
    }

    /**
     * A single callback for every selection change in this view, receiving either a toggled
     * category or the date item.
     */
    interface CategoryChangeListener {
        fun onSelectionChanged(viewItem: MelreRixCategoryItem)
    }
}
