/*
 * Shows a list of events with a collapsing header, a location picker, a date selection and a
 * category picker, all driven by an AtomEventsViewModel that is shared with the host activity.
 * onCreate gets the ViewModel, onCreateView inflates the binding, and onActivityCreated observes
 * the ViewModel's LiveData and wires the click and scroll listeners. The calls must come in that
 * order, because the observers and listeners need both the ViewModel and the binding. Data flows
 * from the ViewModel into the adapter and the header views, and clicks go back as ViewModel calls,
 * activity calls or analytics hits.
 */
package org.welnovan.androidclient.app.fragments.melrerix

import app.content.ContentListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import viewitems.ViewItem
import app.databinding.AtomEventsListFragmentBinding
import melrerix.ui.MelreRixCategoryItem
import kotlin.math.abs
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.melrerix.AtomEventsActivity
import org.welnovan.androidclient.app.activities.common.PickLocationActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.melrerix.MelreRixDateSelection
import org.welnovan.androidclient.app.models.places.Place
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.viewhelpers.toSpanned
import org.welnovan.androidclient.app.viewmodels.AtomEventsViewModel
import org.welnovan.androidclient.app.views.melrerix.CategoryPickerView

class AtomEventsFragment : Fragment() {

    /**
     * Valid only between onCreateView and onDestroyView. Outside that window checkNotNull throws
     * IllegalStateException.
     */
    private val binding: AtomEventsListFragmentBinding
        get() = checkNotNull(_binding)

    private var _binding: AtomEventsListFragmentBinding? = null
    private lateinit var viewModel: AtomEventsViewModel
    /**
     * A fragment field that outlives the view, which is why onDestroyView detaches it from the
     * RecyclerView.
     */
    var adapter = ContentListAdapter(listOf())

    /**
     * Read only as the analytics label in openLocationPicker and never assigned here, so it stays
     * null unless set from outside.
     */
    var place: Place? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.listItems.observe(viewLifecycleOwner, ::onEventsLoaded)
        viewModel.categoryItems.observe(viewLifecycleOwner, ::onCategoriesLoaded)
        viewModel.placeName.observe(viewLifecycleOwner, ::onLocationChanged)
        viewModel.dateSelection.observe(viewLifecycleOwner, ::onDateSelectionChanged)

        // Throws ClassCastException if the host is not an AtomEventsActivity.
        adapter.onItemClickListener = activity as AtomEventsActivity
        binding.melreRixList.layoutManager = LinearLayoutManager(context)
        binding.melreRixList.adapter = adapter

        binding.melreRixAppbarLayout.addOnOffsetChangedListener(::onAppBarOffsetChanged)

        binding.melreRixLocationPicker.setOnClickListener(::onLocationPickerClicked)
        binding.melreRixLocationToolbarPicker.setOnClickListener(::onLocationIconClicked)
        binding.melreRixLayoutToggle.setOnClickListener(::onMapButtonClicked)
        binding.melreRixDatePicker.setOnClickListener(::onDateButtonClicked)

        binding.categoryPicker.categoryChangeListener = object : CategoryPickerView.CategoryChangeListener{
            override fun onSelectionChanged(item: MelreRixCategoryItem) {
                item?.apply {
                    // The date-button entry in the category list opens the date picker instead of
                    // changing the category filter.
                    if (this.layout == R.layout.atom_event_category_date_button){
                        (activity as? AtomEventsActivity)?.showDatePicker()
                    } else {
                        // Pushes the picker's whole current selection, not just the tapped item.
                        viewModel.setSelectedCategoryIds(binding.categoryPicker.selectedCategoriesIds.toList())
                    }
                } ?: kotlin.run {
                    viewModel.setSelectedCategoryIds(binding.categoryPicker.selectedCategoriesIds.toList())
                }
            }
        }
    }

    private fun onEventsLoaded(list: List<ViewItem>) {
        adapter.contents = list
        // Each new result list starts at the top rather than keeping the previous scroll position.
        binding.melreRixList.scrollToPosition(0)
    }

    private fun onCategoriesLoaded(list: List<MelreRixCategoryItem>) {
        // May be null if the ViewModel has not published a date selection yet.
        var dateSelection = viewModel.dateSelection.value
        binding.categoryPicker.updateCategories(list, dateSelection)
    }

    private fun onLocationChanged(location: String) {
        // An empty or whitespace-only name falls back to the "current location" label.
        val name = location.ifBlank { getString(R.string.currentLocation) }
        binding.melreRixLocationHeader.text = resources.getString(R.string.atom_event_location_title, name).toSpanned()
        binding.melreRixLocation.text = name
    }

    private fun onDateSelectionChanged(selection: MelreRixDateSelection) {

        // The named ranges get fixed labels. Any other selection is a day offset, where 0 gives
        // today, 1 gives tomorrow and 3 is formatted by DateHelper.
        val dateString = if(selection is MelreRixDateSelection.ThisWeekend) {
            getString(R.string.this_weekend)
        } else if(selection is MelreRixDateSelection.NextSevenDays){
            getString(R.string.next_7_days)
        } else if (selection is MelreRixDateSelection.NextThirtyDays){
            getString(R.string.next_30_days)
        }else {
            when (selection.offset){
                0 -> getString(R.string.today)
                1 -> getString(R.string.tomorrow)
                else -> DateHelper.formatDayOffset(selection.offset)
            }
        }
        binding.melreRixDateHeader.text = dateString
        // The picker's date option is shown only while the app bar is mostly collapsed, so it is
        // refreshed only then.
        if (binding.categoryPicker.dateOptionVisible) {
            binding.categoryPicker.showDateOption(selection)
        }
    }

    // Fades the header content out and the toolbar background in as the app bar collapses
    private fun onAppBarOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
        // Reaches 0 at 45% of the scroll range. With a range of 200 and an offset of -45, progress
        // is 1 - 45/90 = 0.5, so the header is half faded. Past an offset of -90, progress goes
        // negative.
        val progress = 1 - abs(verticalOffset / (layout.totalScrollRange * 0.45f))
        binding.melreRixToolbarBackground.alpha = abs(1f - progress)
        binding.melreRixDatePicker.alpha = progress
        binding.melreRixLocationToolbarPicker.alpha = progress
        binding.melreRixHeader.alpha = progress

        // Past 80% collapse (an offset beyond 160 when the range is 200), the date moves into the
        // category picker and the map button switches to its flat white style. Below that
        // threshold, the header layout is restored.
        if (abs(verticalOffset) > layout.totalScrollRange * 0.8f) {

            binding.categoryPicker.showDateOption(viewModel.dateSelection.value)
            binding.melreRixLayoutToggle.setImageResource(R.drawable.ic_map_white)
            binding.melreRixLayoutToggle.setBackgroundResource(R.color.transparent)
        } else {
            binding.melreRixLayoutToggle.setImageResource(R.drawable.ic_map)
            binding.melreRixLayoutToggle.setBackgroundResource(R.drawable.white_circle_background)
            binding.categoryPicker.hideDateOption()
        }
    }

    private fun onLocationPickerClicked(view: View) {
        openLocationPicker()
    }

    private fun onLocationIconClicked(view: View) {
        openLocationPicker()
    }

    private fun onMapButtonClicked(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("EventsMap").toMap())
        viewModel.toggleViewMode()
    }

    private fun onDateButtonClicked(view: View) {
        // Null when no selection exists yet; it is passed through to the hit as is.
        val value = viewModel.dateSelection.value?.metricString()
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("DatePicker").setStringValue(value).toMap())
        (activity as? AtomEventsActivity)?.showDatePicker()
    }

    /**
     * Callable from outside, but only while the view exists, because it goes through binding.
     */
    fun scrollEventsToTop()
    {
        binding.melreRixList.scrollToPosition(0)
    }

    fun openLocationPicker() {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.EventHit().setClickLabel("LocationPicker").setStringValue(place?.name).toMap())
        // Launched with request code 10011 from the host activity; this fragment has no result
        // handler of its own.
        PickLocationActivity.launchForResult(activity, false, 10011)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment is created without an attached activity.
        val activity = this.activity ?: throw Exception("Invalid Activity")

        // Scoped to the activity, so the fragment and anything else using the same activity share
        // one ViewModel, and it survives fragment view recreation.
        viewModel = ViewModelProvider(requireActivity()).get(AtomEventsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = AtomEventsListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the long-lived adapter lets the old RecyclerView and its views be released.
        // Nulling the binding afterwards makes any later binding access fail fast.
        _binding?.melreRixList?.adapter = null
        _binding = null
    }
}
