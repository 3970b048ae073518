/*
 * Inflates a bar of date, location and format selectors for showtime listings and lays them out
 * per display type, optionally framing a filter ad placement. On construction, init inflates the
 * layout and snapshots its constraints into a base set. Each time displayType is assigned, the
 * setter clones that base, rewires constraints and backgrounds according to whether
 * filterPlacement is set, applies the result, and hides the selectors that type omits. The update
 * methods fill the selector texts, accessibility descriptions and click listeners, and each click
 * logs a page-view hit before opening the matching picker activity.
 */
package org.welnovan.androidclient.app.views.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.common.PickDateActivity
import org.welnovan.androidclient.app.activities.common.PickLocationActivity
import org.welnovan.androidclient.app.activities.common.PickShowtimeFilterActivity
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.ads.AdUnit
import org.welnovan.androidclient.app.models.common.ShowtimeFilter
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.customer.DeviceLocation
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.views.ads.FilterTarget

class ShowtimesFilterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Base constraints filled once in init and never changed afterwards; every displayType branch
     * clones it, so edits from an earlier type never accumulate.
     */
    private val constraintSet = ConstraintSet()
    /**
     * Pixel sizes from dimension resources, assigned in init after inflation; they are used as
     * constraint margins.
     */
    private val standardGap: Int
    private val tinyGap: Int

    /**
     * Selects the layout: Full and DateFilter keep the filter selector beside an optional
     * placement, DateLocation hides the filter, Date hides location and filter, DateFilter hides
     * location, and Filter hides date and location.
     */
    enum class Type {
        Full, DateLocation, Date, DateFilter, Filter
    }

    var productionId: String? = null
    var venueId: String? = null

    /**
     * The Full initializer writes the backing field without running this setter, so the layout
     * keeps its inflated constraints until displayType is assigned. The setter reads
     * filterPlacement at assignment time, so filterPlacement must be set first for the placement
     * layout to apply.
     */
    var displayType: Type = Type.Full
        set(value) {
            field = value

            // Constraints are rebuilt from the base each time, but views set to GONE by one branch
            // are never made visible again by any branch.
            when (value) {
                Type.Full -> {
                    val newView = ConstraintSet()
                    newView.clone(constraintSet)

                    // With a placement, the date selector ends above the placement background and
                    // the filter selector sits inside it, to the start of the placement guideline.
                    filterPlacement?.let { filterPlacement ->
                        newView.connect(findViewById<TextView>(R.id.dateSelector).id, BOTTOM, findViewById<View>(R.id.placementBackground).id, TOP)

                        newView.connect(findViewById<TextView>(R.id.filterSelector).id, TOP, findViewById<View>(R.id.placementBackground).id, TOP, standardGap)
                        newView.connect(findViewById<TextView>(R.id.filterSelector).id, END, findViewById<Guideline>(R.id.placementGuideline).id, START, tinyGap)
                        findViewById<TextView>(R.id.filterSelector).background = ContextCompat.getDrawable(context, R.drawable.atom_white_selector_background)

                        val bg = ContextCompat.getDrawable(context, R.drawable.bottom_rounded_background) as GradientDrawable

                        // Fully transparent fallback when the placement has no style or background
                        // colour; Color.parseColor throws IllegalArgumentException for a string it
                        // cannot parse.
                        var color = "#00000000"
                        filterPlacement.getStyle()?.getBackgroundColor()?.let {
                            color = it
                        }
                        bg.setColor(Color.parseColor(color))

                        findViewById<View>(R.id.placementBackground).background = bg

                        // MATCH_CONSTRAINT lets the placement target's width follow its horizontal
                        // constraints rather than its own measured size.
                        newView.constrainWidth(findViewById<View>(R.id.placementTarget).id, ConstraintSet.MATCH_CONSTRAINT)

                        (findViewById<View>(R.id.placementTarget) as FilterTarget).run {
                            // The placement is handed to the target before loadPlacement so the
                            // load uses it.
                            setPlacement(filterPlacement)
                            loadPlacement()
                        }
                    }  ?: run {
                        // Without a placement, the filter selector gets the non-white background
                        // and white text.
                        findViewById<TextView>(R.id.filterSelector).background = ContextCompat.getDrawable(context, R.drawable.atom_selector_background)
                        findViewById<TextView>(R.id.filterSelector).setTextColor(ContextCompat.getColor(context, R.color.white))
                    }

                    // Nothing is applied to the container until every connection above has been
                    // added to newView.
                    newView.applyTo(findViewById(R.id.showtimesFilterContainer))
                }
                Type.DateLocation -> {
                    val newView = ConstraintSet()
                    newView.clone(constraintSet)
                    newView.applyTo(findViewById(R.id.showtimesFilterContainer))

                    // DateLocation uses the base constraints unchanged and only removes the filter
                    // selector.
                    findViewById<TextView>(R.id.filterSelector).visibility = View.GONE
                }
                Type.DateFilter -> {
                    val newView = ConstraintSet()
                    newView.clone(constraintSet)

                    // Same as Full, except the date selector is also stretched to the parent's end
                    // edge.
                    filterPlacement?.let { filterPlacement ->
                        newView.connect(findViewById<TextView>(R.id.dateSelector).id, BOTTOM, findViewById<View>(R.id.placementBackground).id, TOP)
                        newView.connect(findViewById<TextView>(R.id.dateSelector).id, END, PARENT_ID, END, standardGap)
                        newView.connect(findViewById<TextView>(R.id.filterSelector).id, TOP, findViewById<View>(R.id.placementBackground).id, TOP, standardGap)
                        newView.connect(findViewById<TextView>(R.id.filterSelector).id, END, findViewById<Guideline>(R.id.placementGuideline).id, START, tinyGap)
                        findViewById<TextView>(R.id.filterSelector).background = ContextCompat.getDrawable(context, R.drawable.atom_white_selector_background)

                        val bg = ContextCompat.getDrawable(context, R.drawable.bottom_rounded_background) as GradientDrawable

                        var color = "#00000000"
                        filterPlacement.getStyle()?.getBackgroundColor()?.let {
                            color = it
                        }
                        bg.setColor(Color.parseColor(color))

                        findViewById<View>(R.id.placementBackground).background = bg

                        newView.constrainWidth(findViewById<View>(R.id.placementTarget).id, ConstraintSet.MATCH_CONSTRAINT)

                        (findViewById<View>(R.id.placementTarget) as FilterTarget).run {
                            setPlacement(filterPlacement)
                            loadPlacement()
                        }
                    } ?: run {
                        // Without a placement, the filter selector is placed after the main
                        // guideline at the top, and the date selector is pinned to the parent's
                        // bottom.
                        newView.connect(findViewById<TextView>(R.id.filterSelector).id, START, findViewById<Guideline>(R.id.guideline).id, END, tinyGap)
                        newView.connect(findViewById<TextView>(R.id.filterSelector).id, TOP, PARENT_ID, TOP)

                        newView.connect(findViewById<TextView>(R.id.dateSelector).id, BOTTOM, PARENT_ID, BOTTOM, standardGap)
                        findViewById<TextView>(R.id.filterSelector).background = ContextCompat.getDrawable(context, R.drawable.atom_selector_background)
                        findViewById<TextView>(R.id.filterSelector).setTextColor(ContextCompat.getColor(context, R.color.white))
                    }

                    newView.applyTo(findViewById(R.id.showtimesFilterContainer))

                    findViewById<TextView>(R.id.locationSelector).visibility = View.GONE
                    // DateFilter picks its date format from filterPlacement, so the date text is
                    // refreshed after the layout changes.
                    updateDateSelector()
                }
                Type.Date -> {
                    val newView = ConstraintSet()
                    newView.clone(constraintSet)

                    // With location and filter hidden, the date selector reaches the parent's end
                    // edge.
                    newView.connect(findViewById<TextView>(R.id.dateSelector).id, END, PARENT_ID, END, standardGap)

                    newView.applyTo(findViewById(R.id.showtimesFilterContainer))
                    findViewById<TextView>(R.id.locationSelector).visibility = View.GONE
                    findViewById<TextView>(R.id.filterSelector).visibility = View.GONE
                    updateDateSelector()
                }
                Type.Filter -> {
                    val newView = ConstraintSet()
                    newView.clone(constraintSet)

                    filterPlacement?.let { filterPlacement ->
                        newView.connect(findViewById<View>(R.id.placementBackground).id, TOP, PARENT_ID, TOP, 0)

                        newView.connect(findViewById<TextView>(R.id.filterSelector).id, TOP, findViewById<View>(R.id.placementBackground).id, TOP, standardGap)
                        newView.connect(findViewById<TextView>(R.id.filterSelector).id, END, findViewById<Guideline>(R.id.placementGuideline).id, START, tinyGap)
                        findViewById<TextView>(R.id.filterSelector).background = ContextCompat.getDrawable(context, R.drawable.atom_white_selector_background)

                        // Uses rounded_background where Full and DateFilter use
                        // bottom_rounded_background.
                        val bg = ContextCompat.getDrawable(context, R.drawable.rounded_background) as GradientDrawable

                        var color = "#00000000"
                        filterPlacement.getStyle()?.getBackgroundColor()?.let {
                            color = it
                        }
                        bg.setColor(Color.parseColor(color))

                        findViewById<View>(R.id.placementBackground).background = bg

                        newView.constrainWidth(findViewById<View>(R.id.placementTarget).id, ConstraintSet.MATCH_CONSTRAINT)

                        (findViewById<View>(R.id.placementTarget) as FilterTarget).run {
                            setPlacement(filterPlacement)
                            loadPlacement()
                        }
                    } ?: run {
                        findViewById<TextView>(R.id.filterSelector).background = ContextCompat.getDrawable(context, R.drawable.atom_selector_background)
                        findViewById<TextView>(R.id.filterSelector).setTextColor(ContextCompat.getColor(context, R.color.white))
                    }

                    newView.applyTo(findViewById(R.id.showtimesFilterContainer))

                    // Filter shows only the format selector and any placement.
                    findViewById<TextView>(R.id.dateSelector).visibility = View.GONE
                    findViewById<TextView>(R.id.locationSelector).visibility = View.GONE
                }
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.showtimes_filter, this, true)

        // Keep the layout's initial constraints as the base for every display type
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.showtimesFilterContainer))

        standardGap = resources.getDimensionPixelSize(R.dimen.standardGap)
        tinyGap = resources.getDimensionPixelSize(R.dimen.tinyGap)
    }

    /**
     * Read only by the displayType setter and updateDateSelector; assigning it later does not
     * change the current layout by itself.
     */
    var filterPlacement: AdUnit? = null

    /**
     * Opens the format picker for the filter that setFilter bound to this click.
     */
    private fun onFormatClick(showtimeFilter: ShowtimeFilter, view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.PageViewHit().setPageName("FormatPicker").toMap())
        PickShowtimeFilterActivity.start(context, showtimeFilter)
    }

    private fun onDateClick(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.PageViewHit().setPageName("DatePicker").toMap())
        // The current productionId and venueId are passed to the date picker and may be null.
        PickDateActivity.start(context, productionId, venueId)
    }

    private fun onLocationClick(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.PageViewHit().setPageName("LocationPicker").toMap())
        // Launches the location picker for a result, passing the flag and request code exactly as
        // shown.
        PickLocationActivity.launchForResult(context, false, 10011)
    }

    /**
     * Text depends on displayType: Date always uses the short format, DateFilter uses the short
     * format only while filterPlacement is set and the relative format otherwise, and every other
     * type uses the relative format; for example, DateFilter without a placement shows the
     * relative form.
     */
    fun updateDateSelector() {
        val date = when (displayType) {
            Type.Date -> DateHelper.formatShortDate(CustomerSession.getInstance().getSelectedDate())
            Type.DateFilter -> {
                var temp: String? = null
                if (filterPlacement != null) {
                    temp = DateHelper.formatShortDate(CustomerSession.getInstance().getSelectedDate())
                }
                temp ?: DateHelper.formatRelativeDate(context, CustomerSession.getInstance().getSelectedDate())
            }
            else -> DateHelper.formatRelativeDate(context, CustomerSession.getInstance().getSelectedDate())
        }

        findViewById<TextView>(R.id.dateSelector).text = date
        // The accessibility description embeds the same date text through a format string
        // resource.
        findViewById<TextView>(R.id.dateSelector).contentDescription = resources.getString(R.string.ada_date_selector, date)

        // Setting the listener again replaces the previous one, so repeated calls never stack
        // handlers.
        findViewById<TextView>(R.id.dateSelector).setOnClickListener { onDateClick(it) }
    }

    /**
     * Display the currently selected date and location in the text views.
     */
    fun refreshSelectors() {
        updateDateSelector()
        updateLocationSelector()
    }

    fun updateLocationSelector() {
        // The place name is read from the DeviceLocation singleton each time this is called;
        // nothing is cached here.
        val text = DeviceLocation.getInstance().getPlace().getName()
        findViewById<TextView>(R.id.locationSelector).text = text
        findViewById<TextView>(R.id.locationSelector).contentDescription = resources.getString(R.string.ada_location_selector, text)

        findViewById<TextView>(R.id.locationSelector).setOnClickListener { onLocationClick(it) }
    }

    /**
     * Shows the filter's selected format and binds the click to this same ShowtimeFilter instance.
     */
    fun setFilter(showtimeFilter: ShowtimeFilter) {
        val temp = showtimeFilter.selectedFormat

        findViewById<TextView>(R.id.filterSelector).text = temp
        findViewById<TextView>(R.id.filterSelector).contentDescription = resources.getString(R.string.ada_format_selector, temp)
        // The lambda captures showtimeFilter, so a later setFilter call must be made to make
        // clicks open the picker with a newer filter.
        findViewById<TextView>(R.id.filterSelector).setOnClickListener { onFormatClick(showtimeFilter, it) }
    }
}
