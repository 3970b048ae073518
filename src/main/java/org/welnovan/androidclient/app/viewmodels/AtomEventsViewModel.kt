/*
 * Holds the state of an events screen that shows results as a list or on a map. Picking a place, a
 * current location or a date range calls loadEvents. On the first load for each place, it checks
 * whether the region is supported before handing the date selection to the shared search request.
 * Results land in the private events LiveData. Whenever events, view mode or category selection
 * change, refreshFilteredEvents filters, sorts and, in map mode, clips the results to the map
 * bounds, then publishes list rows and markers. Reverse geocoding of the device location runs in a
 * GeocodeTask, and every pending request or task is cancelled in onCleared.
 */
package org.welnovan.androidclient.app.viewmodels

import android.location.Address
import android.location.Geocoder
import android.os.AsyncTask
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import melrerix.ui.MelreRixCategoryItem
import melrerix.ui.MelreRixListItem
import melrerix.ui.MelreRixMarker
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.lang.ref.WeakReference
import kotlin.math.min
import listitems.AtomEventMapData
import viewitems.ViewItem
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.application.WelnoVan
import org.welnovan.androidclient.app.models.melrerix.MelreRix
import org.welnovan.androidclient.app.models.melrerix.MelreRixCategory
import org.welnovan.androidclient.app.models.melrerix.MelreRixDateSelection
import org.welnovan.androidclient.app.models.customer.DeviceLocation
import org.welnovan.androidclient.app.models.places.Place
import org.welnovan.androidclient.app.request.BaseRequest
import app.request.discovery.MelreRixCategoriesRequest
import app.request.discovery.MelreRixSearchRequest
import app.request.discovery.MelreRixSupportedRequest
import app.search.MelreRixSearchResult
import com.google.maps.android.SphericalUtil

class AtomEventsViewModel : ViewModel() {

    private var regionSupported = true
    /**
     * Reset to true whenever the place changes, and cleared only when the support check succeeds,
     * so a failed check is retried on the next load.
     */
    private var dateRequestNeeded = true
    /**
     * When true, the next non-empty map refresh replaces the bounds with a box sized from the
     * nearest event.
     */
    private var initialBoundsPending = true
    private var bounds: LatLngBounds? = null
    var geocodeTask: AsyncTask<*, *, *>? = null

    val categoryItems = MutableLiveData<List<MelreRixCategoryItem>>()
    val placeName = MutableLiveData<String>()

    val viewMode = MutableLiveData<ViewMode>()
    val mapData = MediatorLiveData<AtomEventMapData>()
    val error = MutableLiveData<BaseRequest.RequestError>()
    val listItems = MediatorLiveData<List<ViewItem>>()
    val selectedCategoryIds = MutableLiveData<List<String>>()
    val dateSelection = MutableLiveData<MelreRixDateSelection>()
    val loading = MutableLiveData<Boolean>()
    private val events = MutableLiveData<List<MelreRix>>()

    private var eventsCallback: MelreRixSearchRequest? = null
    private var categoryCallback: MelreRixCategoriesRequest? = null
    private var dateCallback: MelreRixSupportedRequest? = null

    init {
        loading.setValue(true)
        viewMode.setValue(ViewMode.ListView)
        selectedCategoryIds.setValue(listOf())

        // A date change fetches new events instead of refiltering the ones already held.
        listItems.addSource(dateSelection) {
            loadEvents()
        }
        listItems.addSource(viewMode) {
            refreshFilteredEvents()
        }
        listItems.addSource(events) {
            refreshFilteredEvents()
        }
        listItems.addSource(selectedCategoryIds) {
            refreshFilteredEvents()
        }

        // One search request lives for the whole ViewModel and every load reuses it. A null result
        // becomes an empty list, so the empty-state row is shown.
        eventsCallback = object : MelreRixSearchRequest() {
            override fun onSuccess(result: MelreRixSearchResult?) {
                loading.setValue(false)
                events.setValue(result?.events ?: listOf())
            }

            override fun handleError(error: BaseRequest.RequestError?): Boolean {
                loading.setValue(false)
                this@AtomEventsViewModel.error.setValue(error)
                // Clears old results so they are not filtered and shown after the error.
                events.setValue(listOf())
                return true
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        eventsCallback?.cancel()
        categoryCallback?.cancel()
        dateCallback?.cancel()
        geocodeTask?.cancel(true)
    }

    fun loadCategories() {
        categoryCallback = object : MelreRixCategoriesRequest() {
            override fun onSuccess(result: List<MelreRixCategory>) {
                // An item is marked selected when its category id is already in the selected ids,
                // so the selection survives a category reload.
                categoryItems.setValue(result.map { category ->
                    MelreRixCategoryItem(category, selectedCategoryIds.value?.find { it == category.id } != null)
                })
            }
        }
    }

    fun loadEvents() {
        loading.setValue(true)

        // On a failed check, events are still requested, but regionSupported keeps its last value
        // and the check runs again next time.
        if (dateRequestNeeded) {
            dateCallback = object : MelreRixSupportedRequest() {
                override fun onSuccess(supported: Boolean?) {
                    regionSupported = supported == true
                    dateRequestNeeded = false

                    // With no date chosen yet, the selection defaults to SingleDay(0).
                    eventsCallback?.applySelection(dateSelection.value ?: MelreRixDateSelection.SingleDay(0))
                }

                override fun handleError(error: BaseRequest.RequestError?): Boolean {
                    eventsCallback?.applySelection(dateSelection.value ?: MelreRixDateSelection.SingleDay(0))
                    return super.handleError(error)
                }
            }
        } else {
            eventsCallback?.applySelection(dateSelection.value ?: MelreRixDateSelection.SingleDay(0))
        }

        loadCategories()
    }

    fun selectPlace(place: Place) {
        dateRequestNeeded = true

        // Events load right away, before any geocoding below finishes.
        loadEvents()

        // The current-location entry without a city needs reverse geocoding to get a display name;
        // the task sets the name when it completes.
        if (place.placeId == "current_location" && place.city.isNullOrBlank()) {
            geocodeTask = GeocodeTask(this, place).execute()
        } else {
            setPlaceName(place)
        }
    }

    fun setPlaceName(place: Place) {
        // Prefers the city and falls back to the place name when the city is null or blank.
        placeName.setValue(if (place.city.isNullOrBlank()) place.name else place.city)
    }

    fun setBounds(bounds: LatLngBounds?) {
        this.bounds = bounds
    }

    fun toggleViewMode() {
        if (viewMode.value == ViewMode.ListView) {
            initialBoundsPending = true
            viewMode.setValue(ViewMode.MapView)
        } else {
            viewMode.setValue(ViewMode.ListView)
        }
    }

    fun selectCurrentLocation(location: LatLng?, defaultName: String) {
        // A null location returns without any change.
        val l = location ?: return

        val deviceLocation = DeviceLocation.getInstance()
        deviceLocation.stopLocationUpdates()

        // The empty placeId routes GeocodeTask.onPostExecute into its branch that stores the
        // device place and reloads events. The default name stays as the city if no locality is
        // found.
        val place = Place().apply {
            setPlaceId("")
            setCity(defaultName)
            setUpdatedTime(0)

            setLatitude(l.latitude.toString())
            setLongitude(l.longitude.toString())
        }

        dateRequestNeeded = true

        geocodeTask = GeocodeTask(this, place).execute()
    }

    fun setSelectedCategoryIds(selectedCategoryIds: List<String>) {
        this.selectedCategoryIds.setValue(selectedCategoryIds)

        // Updates the existing items in place, then reposts the list so observers see the new
        // flags. Matching here uses categoryKey, while loadCategories matches on id.
        val categoryItems = this.categoryItems.value?.map {
            it.isSelected = selectedCategoryIds.contains(it.categoryKey)
            it
        } ?: listOf()

        this.categoryItems.setValue(categoryItems)
    }

    fun refreshFilteredEvents() {
        val filteredCategories = this.selectedCategoryIds.value ?: listOf()
        // An empty selection keeps every event; otherwise an event passes if any of its categories
        // is selected. The list view sorts by rank and the map view by distance, so the first map
        // event is the nearest one.
        val filteredEvents = events.value?.filter { event ->
            filteredCategories.isEmpty() || event.categoryIds.any { category -> filteredCategories.contains(category) }
        }?.sortedBy { event ->
            if (viewMode.value == ViewMode.ListView) event.rank.toDouble() else event.distance.toDouble()
        } ?: listOf()

        if (viewMode.value == ViewMode.MapView) {
            if (initialBoundsPending && filteredEvents.isNotEmpty()) {
                // For example, a nearest event 3 miles away gives a 5-mile box around the device.
                bounds = computeBounds(filteredEvents[0].distance.toFloat()) ?: bounds
                initialBoundsPending = false
            }

            // Only events whose venue lies inside the visible map area
            val visibleEvents = filteredEvents.filter { event ->
                event.venue?.let { venue ->
                    bounds?.contains(LatLng(venue.location.latitude, venue.location.longitude))
                } ?: false
            }

            // In map mode, the list also shows only the events inside the bounds.
            publishMapData(visibleEvents)
            publishListItems(visibleEvents)
        } else {
            publishListItems(filteredEvents)
        }
    }

    fun publishListItems(events: List<MelreRix>) {
        // Featured layout goes on every fourth row in list mode: indexes 3, 7, 11, and so on.
        var items: List<ViewItem> = events.mapIndexed { index, event ->
            if (viewMode.value == ViewMode.ListView && (index + 1) % 4 == 0 && index != 0) {
                MelreRixListItem(event, R.layout.atom_event_list_featured_item)
            } else {
                MelreRixListItem(event)
            }
        }

        // With nothing to show, a single placeholder row explains why: no results, or the region
        // is unsupported.
        if (items.isEmpty()) {
            items = if (regionSupported) {
                listOf(EmptyContentItem(R.layout.atom_event_empty_content))
            } else {
                listOf(InvalidRegionItem(R.layout.atom_event_invalid_region))
            }
        }

        listItems.setValue(items)
    }

    fun publishMapData(events: List<MelreRix>) {
        // Markers are published together with the current bounds, so the map can move to them.
        mapData.setValue(AtomEventMapData(bounds, events.map { MelreRixMarker(it) }))
    }

    /**
     * Returns the bounds we should start the map off centered on
     */
    private fun computeBounds(radius: Float): LatLngBounds? {
        // Radius is in miles, converted to meters
        val radiusMeters = (if (radius > 5) min(radius + 2, 20f) else 5f) * 1609.344

        // The radius is widened by 2 miles, capped at 20 and raised to at least 5 when 5 or less.
        // For example, 3 gives 5 miles (8046.72 m), 10 gives 12 miles (19312.128 m) and 30 gives
        // 20 miles. The box covers points that far north, east, south and west of the device
        // location.
        val center = LatLng(DeviceLocation.getInstance().latitude.toDouble(), DeviceLocation.getInstance().longitude.toDouble())

        return LatLngBounds.Builder()
            .include(SphericalUtil.computeOffset(center, radiusMeters, 0.0))
            .include(SphericalUtil.computeOffset(center, radiusMeters, 90.0))
            .include(SphericalUtil.computeOffset(center, radiusMeters, 180.0))
            .include(SphericalUtil.computeOffset(center, radiusMeters, 270.0))
            .build()
    }

    /**
     * Holds the ViewModel only weakly, so a running lookup does not keep a cleared ViewModel
     * alive; later callbacks are skipped if it has been collected.
     */
    class GeocodeTask(viewModel: AtomEventsViewModel, private val place: Place) : AsyncTask<Void?, Void?, MutableList<Address>?>() {
        private val viewModelRef: WeakReference<AtomEventsViewModel> = WeakReference(viewModel)

        /**
         * Asks for at most one address. It returns null when no geocoder is present or the lookup
         * throws, and a thrown exception is reported to analytics.
         */
        override fun doInBackground(vararg params: Void?): MutableList<Address>? {
            try {
                if (Geocoder.isPresent()) {
                    val geocoder = Geocoder(WelnoVan.getAppContext())

                    return geocoder.getFromLocation(place.latitude.toDouble(), place.longitude.toDouble(), 1)
                }
            } catch (e: Exception) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit().setCategory("Error").setAction("MelreRixGeoDecodeException").setLabel(e.message).toMap()
                )
            }

            return null
        }

        override fun onPostExecute(addresses: MutableList<Address>?) {
            val address = addresses?.getOrNull(0)

            // An empty placeId marks a place built by selectCurrentLocation: it becomes the device
            // place, and events reload for it.
            if (place.placeId.isEmpty()) {
                address?.locality?.let { place.setCity(it) }
                place.setName(place.city)
                place.setDescription(place.city)
                DeviceLocation.getInstance().setPlace(place)
                viewModelRef.get()?.loadEvents()
                viewModelRef.get()?.setPlaceName(place)
            } else {
                // For a place from selectPlace, the city becomes the locality, or null when none
                // was found. setPlaceName then falls back to the place name.
                place.setCity(address?.locality)

                viewModelRef.get()?.setPlaceName(place)
            }
        }
    }

    /**
     * Two singleton objects, so modes are compared by identity.
     */
    sealed class ViewMode {
        object ListView : ViewMode()
        object MapView : ViewMode()
    }
}
