/*
 * Shows a detail page for one event and a list of related events. The page can open with just an
 * id or with a full parcelled event. Each onStart calls onNetworkDialogDismissed, which binds any
 * event already held, then starts a details request and a date-window search. The details callback
 * replaces event and relatedEvents and rebinds the page, while the search result fills the explore
 * list. onStop cancels both requests. The fields event, melreRixId, relatedEvents and
 * dateSelection are the shared state read by all of these steps; onEventUpdated swaps in a new
 * event, logs a page view and reloads.
 */
package org.welnovan.androidclient.app.activities.melrerix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.request.discovery.MelreRixDetailsRequest
import app.request.discovery.MelreRixSearchRequest
import melrerix.ui.MelreRixListItem
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.fragments.melrerix.MelreRixRelatedFragment
import org.welnovan.androidclient.app.models.melrerix.MelreRix
import org.welnovan.androidclient.app.models.melrerix.MelreRixDateSelection
import org.welnovan.androidclient.app.models.melrerix.AtomTicketPrice
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter
import org.welnovan.androidclient.app.viewhelpers.ShareHelper
import app.search.MelreRixSearchResult
import app.search.EventSearchRequest
import app.search.SearchState

class MelreRixDetailActivity : BaseActivity() {

    companion object {
        /**
         * Opens the page for an event known only by its id; the event itself then comes from the
         * details request started in onStart. The selection is added only when non-null. The page
         * slides in from the left, and the exit animation in finish mirrors this.
         */
        fun start(activity: Activity, melreRixId: String, selection: MelreRixDateSelection?) {
            val intent = Intent(activity, MelreRixDetailActivity::class.java)
            intent.putExtra("melreRixId", melreRixId)
            selection?.also { intent.putExtra("dateSelection", it) }
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.animate_left_in, 0)
        }

        /**
         * Same as start but parcels the whole event, so it is bound as soon as onStart runs,
         * before any request returns; melreRixId then comes from the event's eventId.
         */
        fun startWithEvent(activity: Activity, melreRix: MelreRix, selection: MelreRixDateSelection?) {
            val intent = Intent(activity, MelreRixDetailActivity::class.java)
            intent.putExtra("melreRix", melreRix)
            selection?.also { intent.putExtra("dateSelection", it) }
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.animate_left_in, 0)
        }
    }

    /**
     * Search over the dateSelection window; its results fill the explore list. Cancelled in
     * onStop.
     */
    private var dateRequest: MelreRixSearchRequest? = null
    /**
     * Details request for melreRixId; on success it replaces event and relatedEvents. Cancelled in
     * onStop.
     */
    private var seriesRequest: MelreRixDetailsRequest? = null
    /**
     * Null until it is passed in the intent or loaded by RelatedEventsCallback, which can also set
     * it back to null.
     */
    var event: MelreRix? = null
    private var melreRixId: String? = null
    /**
     * Other dates of the same series, sorted by start date; bindEvent shows the other-series link
     * only when this list is non-empty.
     */
    var relatedEvents: List<MelreRix>? = null

    /**
     * Replaced in onCreate by the intent extra when one is present; it is also passed on to pages
     * opened from the explore list.
     */
    private var dateSelection: MelreRixDateSelection = MelreRixDateSelection.NextSevenDays()

    /**
     * Each view is looked up on first use, which must come after setContentView in onCreate.
     */
    private val scrollView: NestedScrollView by lazy { findViewById(R.id.melreRixDetailScroll) }
    private val toolbarTitleView: TextView by lazy { findViewById(R.id.melreRixDetailToolbarTitle) }
    private val headerLayout: LinearLayout by lazy { findViewById(R.id.melreRixDetailHeader) }
    private val categoriesView: TextView by lazy { findViewById(R.id.melreRixDetailCategories) }
    private val titleView: TextView by lazy { findViewById(R.id.melreRixDetailTitle) }
    private val priceView: TextView by lazy { findViewById(R.id.melreRixDetailPrice) }
    private val infoOtherSeriesView: TextView by lazy { findViewById(R.id.melreRixInfoOtherSeries) }
    private val infoDateView: TextView by lazy { findViewById(R.id.melreRixInfoDate) }
    private val logoImageView: ImageView by lazy { findViewById(R.id.melreRixDetailLogoImage) }
    private val infoVenueView: TextView by lazy { findViewById(R.id.melreRixInfoVenue) }
    private val infoLocationView: TextView by lazy { findViewById(R.id.melreRixInfoLocation) }
    private val detailVenueView: TextView by lazy { findViewById(R.id.melreRixDetailVenue) }
    private val detailAddressView: TextView by lazy { findViewById(R.id.melreRixDetailAddress) }
    private val openMapView: TextView by lazy { findViewById(R.id.melreRixDetailOpenMap) }
    private val buyButton: Button by lazy { findViewById(R.id.melreRixDetailBuyButton) }
    private val sourceView: TextView by lazy { findViewById(R.id.melreRixDetailSource) }
    private val descriptionView: TextView by lazy { findViewById(R.id.melreRixDetailDescription) }
    private val descriptionTitleView: TextView by lazy { findViewById(R.id.melreRixDetailDescriptionTitle) }
    private val descriptionOverlay: View by lazy { findViewById(R.id.melreRixDescriptionOverlay) }
    private val readMoreView: TextView by lazy { findViewById(R.id.melreRixDetailReadMore) }
    private val contentLayout: ConstraintLayout by lazy { findViewById(R.id.melreRixDetailContent) }
    private val exploreEventsLayout: LinearLayout by lazy { findViewById(R.id.melreRixDetailExploreEvents) }
    private val separatorView: View by lazy { findViewById(R.id.melreRixDetailSeparator) }
    private val exploreTitleView: TextView by lazy { findViewById(R.id.melreRixDetailExploreTitle) }
    private val exploreSubtitleView: TextView by lazy { findViewById(R.id.melreRixDetailExploreSubtitle) }

    /**
     * Reads event and melreRixId, so it is null-filled until one of them is set. onEventUpdated
     * assigns both before reading it.
     */
    override fun getPageInfo(): PageInfo? = PageInfo("EventDetailPage", event?.name, melreRixId, event?.source?.apiName, event?.subCategoryIds)

    /**
     * Also called from onStart and onEventUpdated. Binding the held event first shows content at
     * once, and the two requests overwrite it later. With no melreRixId the details request is
     * skipped, and seriesRequest keeps its previous value.
     */
    override fun onNetworkDialogDismissed() {
        event?.let { bindEvent(it) }
        melreRixId?.also { id ->
            seriesRequest = RelatedEventsCallback(id, this)
        }

        // A null result or a null events list is ignored, so the explore list stays as it was.
        dateRequest = object : MelreRixSearchRequest(this) {
            override fun onSuccess(result: MelreRixSearchResult?) {
                val events = result?.events ?: return
                updateRelatedEvents(events)
            }
        }.also {
            it.applySelection(dateSelection)
        }
    }

    /**
     * Rebuilds the explore list from scratch for each search result.
     */
    private fun updateRelatedEvents(events: List<MelreRix>) {

        // Orders by sortOrder, drops the event being shown and keeps at most 12. For example,
        // results with sortOrder 3, 1, 2, where 1 is the current event, become the events with 2
        // and 3, in that order.
        val relatedEvents = events
            .sortedWith(EventSortComparator())
            .filter { it.eventId != melreRixId }
            .take(12)
            .map { MelreRixListItem(it) }

        // Cleared first so that results from repeated starts don't stack duplicate rows.
        exploreEventsLayout.removeAllViews()

        // With nothing left, the separator, the list and both titles are hidden together, so no
        // empty section remains.
        if (relatedEvents.isEmpty()) {
            separatorView.visibility = View.GONE
            exploreEventsLayout.visibility = View.GONE
            exploreTitleView.visibility = View.GONE
            exploreSubtitleView.visibility = View.GONE
            return
        } else {
            separatorView.visibility = View.VISIBLE
            exploreEventsLayout.visibility = View.VISIBLE
            exploreTitleView.visibility = View.VISIBLE
            exploreSubtitleView.visibility = View.VISIBLE
        }

        relatedEvents.forEachIndexed { index, item ->
            val view = LayoutInflater.from(exploreEventsLayout.context).inflate(item.layout, null, false)
            view.setOnClickListener {
                // Taps are ignored once the page is finishing, so no second page opens.
                if (isFinishing) {
                    return@setOnClickListener
                }

                // Describes for analytics the list the tap came from: the row index, list size,
                // device location, the tapped event's distance and the date window.
                val selectedSearch = EventSearchRequest(
                    browseLat = deviceLocation.latitude.toDouble(),
                    browseLon = deviceLocation.longitude.toDouble(),
                    categoriesSelected = emptyList(),
                    collectionsSelected = emptyList(),
                    dateWindow = dateSelection.metricString(),
                    eventListPosition = index,
                    iconSize = "small1x1",
                    miles = item.event.distance.toDouble(),
                    sortBy = "SortOrder",
                    totalVisibleItems = relatedEvents.size)

                // The hit is built from this page's event, with the search description as value2.
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.MelreRixHit(event)
                        .setClickLabel("EventDetail")
                        .putStringValue("value2", selectedSearch.toJson())
                        .toMap()
                )

                // Opens another detail page for the tapped event by id and carries over
                // dateSelection; this page stays on the back stack.
                start(this, item.event.eventId, dateSelection)
            }

            item.bindView(view)
            exploreEventsLayout.addView(view)
        }
    }

    /**
     * Only the first price entry is used; an empty list gives the missing-price text, and a null
     * min or max counts as 0.
     */
    private fun formatPriceRange(prices: List<AtomTicketPrice>): String {
        if (prices.isEmpty()) {
            return getString(R.string.atom_event_missing_price)
        }

        // Prices are stored in hundredths of the currency unit
        val minPrice = BigDecimal(prices.getOrNull(0)?.min ?: 0).movePointLeft(2)
        // For example, a stored 2500 becomes 25.00 and 1999 becomes 19.99.
        val maxPrice = BigDecimal(prices.getOrNull(0)?.max ?: 0).movePointLeft(2)

        // A range is shown only when min and max differ and max is not zero. compareTo ignores
        // scale, which matters because the moved values have scale 2 while BigDecimal.ZERO has
        // scale 0. Example: min 0, max 2500 gives the range with the free text and 25.00. Min
        // 1000, max 1000 falls through to 10.00, and min 500, max 0 falls through to 5.00.
        if (minPrice.compareTo(maxPrice) != 0 && maxPrice.compareTo(BigDecimal.ZERO) != 0) {
            val minText = if (minPrice.compareTo(BigDecimal.ZERO) == 0) {
                getString(R.string.atom_event_pricing_free)
            } else {
                PriceFormatter.formatCurrency(minPrice)
            }
            return getString(R.string.atom_event_range, minText, PriceFormatter.formatCurrency(maxPrice))
        }

        return if (minPrice.compareTo(BigDecimal.ZERO) == 0) {
            resources.getString(R.string.atom_event_pricing_free)
        } else {
            PriceFormatter.formatCurrency(minPrice)
        }
    }

    /**
     * Can run several times per page (from onStart and from each details callback), so text,
     * visibility and click listeners are set again, not added to.
     */
    private fun bindEvent(event: MelreRix) {
        GlideManagers.getRequestManager(this)
            .load(event.logoUrl)
            .placeholder(R.drawable.placeholder_large)
            .into(logoImageView)

        // Category ids are joined with a bullet and upper-cased in the device locale, so music and
        // jazz become MUSIC • JAZZ.
        categoriesView.text = event.subCategoryIds.joinToString(separator = " \u2022 ").uppercase(Locale.getDefault())
        titleView.text = event.name
        toolbarTitleView.text = event.name

        priceView.text = formatPriceRange(event.tickets)

        // RelatedEventsCallback sets relatedEvents just before it calls bindEvent, so the link
        // appears only once the details request has returned other dates.
        if (relatedEvents.isNullOrEmpty()) {
            infoOtherSeriesView.visibility = View.GONE
        } else {
            infoOtherSeriesView.visibility = View.VISIBLE
            infoOtherSeriesView.setOnClickListener {
                // Committing a fragment after state is saved throws IllegalStateException, so taps
                // while finishing or after onSaveInstanceState are ignored.
                if (isFinishing || supportFragmentManager == null || supportFragmentManager.isStateSaved) {
                    return@setOnClickListener
                }

                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.MelreRixHit(event)
                        .setClickLabel("OtherDatesTimes")
                        .setStringValue(event.source.apiName)
                        .toMap()
                )

                MelreRixRelatedFragment().show(supportFragmentManager, "relatedAtomEvents")
            }
        }

        // A single date-time is shown when there is no end, when end equals start, or when the
        // event spans 24 hours or more; otherwise a start-to-end range is shown. Hours are
        // truncated: 19:00 to 22:00 gives 3 and shows the range, Monday to Wednesday gives 48 and
        // shows only the start, and 23h59m counts as 23, so it is still a range.
        infoDateView.text = event.endDate?.let {
            if (event.startDate.time == it.time || TimeUnit.HOURS.convert(it.time - event.startDate.time, TimeUnit.MILLISECONDS) >= 24) {
                DateHelper.formatDayTime(event.startDate)
            } else {
                getString(R.string.atom_event_range, DateHelper.formatDayTime(event.startDate), DateHelper.formatTimeLowerCase(it))
            }
        } ?: DateHelper.formatDayTime(event.startDate)

        // The text is cleared as well as hidden, so an earlier event's venue doesn't linger across
        // rebinds.
        if (event.venue?.name.isNullOrEmpty()) {
            infoVenueView.visibility = View.GONE
            infoVenueView.text = null
        } else {
            infoVenueView.visibility = View.VISIBLE
            infoVenueView.text = event.venue?.name
        }

        infoLocationView.text = event.venue?.address?.localizedAddressDisplay

        updateDescriptionVisibility()

        // The map fragment comes from the layout; if it is not found, no map work happens.
        val map = supportFragmentManager.findFragmentById(R.id.melreRixDetailMap) as? SupportMapFragment
        map?.getMapAsync { googleMap ->
            val location = event.venue?.location ?: return@getMapAsync
            LatLng(location.latitude, location.longitude).also { center ->
                googleMap.addMarker(
                    MarkerOptions()
                        .position(center)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.event_map_pin_featured))
                )
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15f))
            }
        }

        // The same rule applies to the second venue label further down the page.
        if (event.venue?.name.isNullOrEmpty()) {
            detailVenueView.visibility = View.GONE
            detailVenueView.text = null
        } else {
            detailVenueView.visibility = View.VISIBLE
            detailVenueView.text = event.venue?.name
        }

        detailAddressView.text = event.venue?.address?.localizedAddressDisplay

        // Reads the venue at tap time from the event captured when this bind ran.
        openMapView.setOnClickListener {
            val latitude = event.venue?.location?.latitude
            val longitude = event.venue?.location?.longitude
            val name = event.venue?.name
            val address = event.venue?.address?.localizedAddressDisplay

            // Uri.encode leaves spaces and commas unencoded, and spaces then become '+'. For
            // example, Hall A at 1 Main St, at 1.5,2.5, gives geo:1.5,2.5?q=Hall+A,1+Main+St.
            val mapUri = Uri.parse("geo:$latitude,$longitude?q=${Uri.encode("$name,$address", " ,")}".replace(" ", "+"))
            val intent = Intent(Intent.ACTION_VIEW, mapUri)

            // startActivity throws when no app handles the URI; the exception is recorded in
            // Crashlytics and the tap does nothing else.
            try {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.MelreRixHit(event).setClickLabel("OpenMap").toMap())
                intent.resolveActivity(packageManager)
                startActivity(intent)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        buyButton.setOnClickListener {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.MelreRixHit(event)
                    .setClickLabel("BuyTickets")
                    .putStringValue("value2", event.subCategoryIds.getOrNull(0))
                    .toMap()
            )

            // As with the map, a link that no app opens is recorded instead of crashing the page.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.source.url)))
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // The API name is lower-cased in the device locale and inserted into the powered-by
        // string.
        sourceView.text = getString(R.string.atom_event_powered_by, event.source.apiName.lowercase(Locale.getDefault()))
    }

    /**
     * A null or blank description hides the whole description block; otherwise the text is set
     * and, after layout, the code decides whether read more is needed.
     */
    private fun updateDescriptionVisibility() {
        val visibility = if (event?.description.isNullOrBlank()) View.GONE else View.VISIBLE

        descriptionTitleView.visibility = visibility
        descriptionView.visibility = visibility
        descriptionOverlay.visibility = visibility
        readMoreView.visibility = visibility

        if (visibility != View.VISIBLE) {
            return
        }

        descriptionView.text = event?.description

        // Only offer "read more" when the description is cut off by its collapsed height
        contentLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Runs once, after the next layout. Text shorter than its max height fits, so the
                // fade overlay and read more are hidden; at the cap they stay visible. Removing
                // the listener stops later layouts, including the expand animation, from toggling
                // them again.
                if (descriptionView.height < descriptionView.maxHeight) {
                    descriptionOverlay.visibility = View.GONE
                    readMoreView.visibility = View.GONE
                } else {
                    descriptionOverlay.visibility = View.VISIBLE
                    readMoreView.visibility = View.VISIBLE
                }
                contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Any maxHeight other than Integer.MAX_VALUE counts as collapsed, so a tap expands it;
        // otherwise a tap collapses it.
        readMoreView.setOnClickListener {
            val maxHeight = descriptionView.maxHeight
            // Must come before the changes so that ChangeBounds animates the height change.
            TransitionManager.beginDelayedTransition(contentLayout, ChangeBounds())
            if (maxHeight != Integer.MAX_VALUE) {
                descriptionOverlay.visibility = View.INVISIBLE
                descriptionView.maxHeight = Integer.MAX_VALUE
                readMoreView.text = getString(R.string.read_less)
                readMoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_18, 0)
            } else {
                descriptionOverlay.visibility = View.VISIBLE
                // Collapsing restores the height from resources.
                descriptionView.maxHeight = resources.getDimensionPixelSize(R.dimen.atom_event_description_collapse_height)
                readMoreView.text = getString(R.string.read_more)
                readMoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_18, 0)
            }
        }
    }

    /**
     * Only reads the intent and wires up scrolling; data loading waits for onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.atom_event_details_activity)

        event = intent.getParcelableExtra("melreRix")
        // An explicit id wins; otherwise the id comes from the parcelled event, and it stays null
        // if neither was given.
        melreRixId = intent.getStringExtra("melreRixId") ?: event?.eventId
        // A missing or wrongly typed extra falls back to the next seven days.
        dateSelection = intent.getSerializableExtra("dateSelection") as? MelreRixDateSelection ?: MelreRixDateSelection.NextSevenDays()

        // Cross-fade the header into the toolbar title over the first 200px of scrolling
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY in 1..199) {
                // Alpha grows linearly with scrolling. At 90px it is 90 / 180 = 0.5, so the
                // toolbar title and the header are both at half opacity.
                val alpha = Math.abs(scrollY / (200f * 0.9f))
                toolbarTitleView.alpha = alpha
                headerLayout.alpha = 1 - alpha
            } else if (scrollY >= 200) {
                toolbarTitleView.alpha = 1f
                headerLayout.alpha = 0f
            } else if (scrollY < 1) {
                toolbarTitleView.alpha = 0f
                headerLayout.alpha = 1f
            }
        })
    }

    /**
     * Returning true makes the inflated share menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_atom_event_detail, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            shareEvent()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Both requests start on every start and are cancelled in onStop.
     */
    override fun onStart() {
        super.onStart()
        onNetworkDialogDismissed()
    }

    override fun onStop() {
        super.onStop()
        seriesRequest?.cancel()
        dateRequest?.cancel()
    }

    /**
     * Shares only when there is an event with a non-blank source URL; otherwise nothing happens,
     * though onOptionsItemSelected still reports the tap as handled.
     */
    private fun shareEvent() {
        val eventToShare = event ?: return
        val eventUrl = eventToShare.source?.url
        if (event != null && !eventUrl.isNullOrBlank()) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.MelreRixHit(eventToShare)
                    .setClickLabel("Share")
                    .putStringValue("value2", event?.subCategoryIds?.getOrNull(0))
                    .toMap())

            ShareHelper.shareMelreRix(this, eventToShare)
        }
    }

    override fun finish() {
        super.finish()
        // Slides out to the right, mirroring the slide-in from the left used by start and
        // startWithEvent.
        overridePendingTransition(0, R.anim.animate_right_out)
    }

    /**
     * Sorts by ascending sortOrder; compareValues puts null before any non-null value.
     */
    class EventSortComparator : Comparator<MelreRix>{
        override fun compare(o1: MelreRix, o2: MelreRix): Int = compareValues(o1.sortOrder, o2.sortOrder)
    }

    /**
     * A details request whose success replaces this activity's event and series dates and then
     * rebinds the page.
     */
    internal class RelatedEventsCallback(melreRixId: String, private val activity: MelreRixDetailActivity) : MelreRixDetailsRequest(melreRixId, activity) {
        class EventDateComparator : Comparator<MelreRix> {
            override fun compare(o1: MelreRix, o2: MelreRix): Int = compareValues( o1.startDate, o2.startDate)
        }

        override fun onSuccess(state: SearchState?) {
            // The event is the params entry keyed by the query, and a null state or missing entry
            // sets it to null. The BY_SERIES facet lists ids of other dates; each id is looked up
            // in params, missing ones are dropped, and the rest are sorted by start date.
            activity.event = state?.params?.get(state.query) as MelreRix?
            activity.relatedEvents = (state?.facets?.get("BY_SERIES") as List<String>?)
                ?.mapNotNull { state.params[it] as MelreRix? }
                ?.sortedWith(EventDateComparator())

            // relatedEvents is assigned first because bindEvent reads it to decide whether to show
            // the other-series link.
            activity.event?.also { activity.bindEvent(it) }
        }
    }

    /**
     * event and melreRixId are set first so the page-view hit carries the new event's page info;
     * then the page is rebound and both requests run again.
     */
    fun onEventUpdated(updatedEvent: MelreRix) {
        event = updatedEvent
        melreRixId = updatedEvent.eventId
        val hitTracker = AnalyticsEvents.PageViewHit().setProductionName(pageInfo?.productionNameText).setProductionId(pageInfo?.productionIdText)
            .setStringValue(pageInfo?.subCategoryText).putStringValue("value2", pageInfo?.firstValue)
        AtomAnalytics.getTracker("PageHits_prod").dispatch(hitTracker.toMap())
        onNetworkDialogDismissed()
    }
}
