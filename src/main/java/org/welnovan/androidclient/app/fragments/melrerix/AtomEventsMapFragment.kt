/*
 * Shows events on a Google map with a horizontally scrolling card list, keeping the highlighted
 * marker and the visible card in step. The fragment reads an AtomEventsViewModel scoped to the
 * host activity: listItems fill the list adapter, categoryItems fill the category picker, and each
 * mapData emission replaces every marker on the map. Each marker's tag holds its index in the
 * markers list. A marker tap uses that index to scroll the list, and list scrolling highlights the
 * marker at the first visible position. The map is created once per fragment instance inside a
 * child SupportMapFragment. Later view recreations only re-register the mapData observer, and user
 * camera gestures reveal the search-here button, which sends the visible region back to the view
 * model.
 */
package org.welnovan.androidclient.app.fragments.melrerix

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import melrerix.ui.MelreRixCategoryItem
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator
import app.content.ContentListAdapter
import app.content.DateSnapHelper
import app.databinding.AtomEventsMapFragmentBinding
import viewitems.ViewItem
import markers.MarkerStyle
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.melrerix.AtomEventsActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.customer.DeviceLocation
import org.welnovan.androidclient.app.viewmodels.AtomEventsViewModel
import org.welnovan.androidclient.app.views.melrerix.CategoryPickerView

class AtomEventsMapFragment : Fragment(), GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {
    /**
     * Set only between onCreateView and onDestroyView. getBinding() throws outside that window, so
     * callbacks that can run later must not reach the views.
     */
    private var binding: AtomEventsMapFragmentBinding? = null
    private lateinit var viewModel: AtomEventsViewModel
    private lateinit var iconFactory: IconGenerator
    /**
     * Assigned in the getMapAsync callback and not cleared in onDestroyView, so it survives view
     * recreation; onActivityCreated relies on this to avoid building a second map.
     */
    private var map: GoogleMap? = null
    /**
     * Held in the order they were added to the map, so a marker's position here equals the index
     * stored in its tag; emptied on every mapData emission.
     */
    private val markers = ArrayList<Marker>()
    /**
     * Created with the fragment and reused across view recreations; only its contents and click
     * listener are replaced.
     */
    private var adapter = ContentListAdapter(emptyList())
    /**
     * Index of the highlighted marker. selectMarker reads it to restore the previous marker's
     * look. It is not reset when markers are rebuilt, so after new data it can point at an
     * unrelated marker, which is simply redrawn unselected.
     */
    private var selectedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the ViewModel to the activity lets this fragment and the activity share one
        // instance. Throws if the fragment is not attached.
        this.viewModel = activity?.let {
            ViewModelProvider(it).get(AtomEventsViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        // One IconGenerator is shared by every marker icon. Its background is a mutable setting,
        // so each makeIcon call below is preceded by its own setBackground.
        this.iconFactory = IconGenerator(this.activity)
        iconFactory.setTextAppearance(R.style.MelreRixMapMarkerTextStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AtomEventsMapFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The list, buttons and picker are wired before the map because the map callback and
        // observeMarkers use the binding and the view model's data.
        setupRecyclerView()
        getBinding().setupClickListeners()
        setupCategoryPicker()

        // On a recreated view the map already exists, so only mapData is observed again with the
        // new viewLifecycleOwner. Otherwise initMap creates the map and observes from its ready
        // callback.
        if (this.map != null) {
            observeMarkers()
        } else {
            initMap()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * Throws a NullPointerException when called after onDestroyView.
     */
    private fun getBinding(): AtomEventsMapFragmentBinding {
        return binding!!
    }

    /**
     * Written as an extension on the binding so the view properties resolve directly;
     * this@AtomEventsMapFragment reaches the fragment's own members.
     */
    private fun AtomEventsMapFragmentBinding.setupClickListeners() {
        this.melreRixLayoutToggle.setOnClickListener { view ->
            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(AnalyticsEvents.EventHit().setClickLabel("ListView").toMap())

            this@AtomEventsMapFragment.viewModel.toggleViewMode()
        }

        this.melreRixCurrentLocationButton.setOnClickListener { view ->
            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(AnalyticsEvents.EventHit().setClickLabel("Locate").toMap())

            // If we don't have location permission, request it.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED || map?.isMyLocationEnabled != true
            ) {
                activity?.let {
                    // The request goes through the activity, so the permission result is delivered
                    // to the activity rather than to this fragment. Coarse comes first, as the
                    // activity reads only the first result and an approximate grant is enough.
                    ActivityCompat.requestPermissions(
                        it,
                        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                        1001
                    )
                }
            } else {
                showDeviceLocation()
            }
        }

        this.atomEventsSearchHereButton.setOnClickListener { view ->
            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(AnalyticsEvents.EventHit().setClickLabel("SearchHere").toMap())

            // Both values are null if the map is not ready yet. The bounds come from the current
            // viewport and the camera target becomes the new search centre, labelled with the
            // currentLocation string.
            viewModel.setBounds(this@AtomEventsMapFragment.map?.projection?.visibleRegion?.latLngBounds)
            viewModel.selectCurrentLocation(
                this@AtomEventsMapFragment.map?.cameraPosition?.target,
                this@AtomEventsMapFragment.getString(R.string.currentLocation)
            )
        }
    }

    private fun updateLocation(location: Location?) {
        // The fused provider's last location is null when no fix is cached, in which case the
        // camera stays where it is.
        if (location != null) {
            this.map?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
        }
    }

    /**
     * A list item that binds nothing; it only shows the empty-state layout when there are no
     * results.
     */
    private class EmptyContentItem(@LayoutRes itemLayout: Int) : ViewItem(itemLayout) {
        override fun bindView(rootView: View) {}
    }

    private fun setupRecyclerView() {
        val parentActivity = activity
        // Null unless the host is an AtomEventsActivity, in which case item clicks are not
        // forwarded anywhere.
        val callback = parentActivity as? AtomEventsActivity

        adapter.onItemClickListener = callback
        getBinding().melreRixList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        getBinding().melreRixList.setAdapter(adapter)
        // Clearing first leaves exactly one listener from this method. DateSnapHelper is attached
        // after the clear, so any listener it installs is kept.
        getBinding().melreRixList.clearOnScrollListeners()
        getBinding().melreRixList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling settles, the marker for the first visible card is highlighted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectMarkerForVisibleItem()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // At either end of the list, the highlight is updated on every scroll callback
                // instead of waiting for the idle state.
                if (!recyclerView.canScrollHorizontally(1) || !recyclerView.canScrollHorizontally(-1)) {
                    selectMarkerForVisibleItem()
                }
            }
        })

        DateSnapHelper().attachToRecyclerView(getBinding().melreRixList)

        viewModel.listItems.observe(viewLifecycleOwner, {
            // An empty result is shown as a single placeholder row rather than a blank list. Every
            // update scrolls to position 0, which matches the marker that observeMarkers
            // highlights first.
            if (it.isNotEmpty()) {
                adapter.contents = it
            } else {
                adapter.contents = listOf(EmptyContentItem(R.layout.atom_event_empty_content))
            }
            getBinding().melreRixList.scrollToPosition(0)
        })
    }

    private fun setupCategoryPicker() {
        // The current dateSelection is passed along with the categories so the picker can show the
        // date state when it redraws.
        this.viewModel.categoryItems.observe(viewLifecycleOwner, { items ->
            this@AtomEventsMapFragment.getBinding().categoryPicker.updateCategories(items, this.viewModel.dateSelection.value)
        })

        this.getBinding().categoryPicker.categoryChangeListener = object: CategoryPickerView.CategoryChangeListener {
            override fun onSelectionChanged(selection: MelreRixCategoryItem) {
                // The date button opens the activity's date picker instead of changing the
                // category filter.
                if (selection?.layout == R.layout.atom_event_category_date_button) {
                    (this@AtomEventsMapFragment.activity as? AtomEventsActivity)?.showDatePicker()
                } else {
                    // The whole current selection from the picker is sent, not just the item that
                    // changed.
                    this@AtomEventsMapFragment.viewModel.setSelectedCategoryIds(this@AtomEventsMapFragment.getBinding().categoryPicker.selectedCategoriesIds.toList())
                }
            }
        }
        // Sets the date option once from the current value, which may be null before a date has
        // been chosen.
        this.getBinding().categoryPicker.showDateOption(this.viewModel.dateSelection.value)
    }

    private fun initMap() {
        // Guards against adding a second SupportMapFragment.
        if (this.map != null) {
            return
        }

        // The new map fragment replaces whatever is in the atomEventsMap container. The commit is
        // asynchronous, and getMapAsync delivers the map on the main thread once it is ready.
        var mapFragment: SupportMapFragment = SupportMapFragment.newInstance()

        childFragmentManager
            .beginTransaction()
            .replace(R.id.atomEventsMap, mapFragment)
            .commit()

        mapFragment.getMapAsync {
            this.map = it
            // The camera is centred on the stored device location and zoomed to 13 before the
            // bounds are read, so the view model's first query covers this initial view.
            moveToDeviceLocation()
            map?.moveCamera(CameraUpdateFactory.zoomTo(13.0f))
            viewModel.setBounds(map?.projection?.visibleRegion?.latLngBounds)

            // Enabling the my-location layer without location permission throws a
            // SecurityException, so it is enabled only when coarse access is granted.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                map?.isMyLocationEnabled = true
                // The location dot is shown, but the built-in button is hidden because
                // melreRixCurrentLocationButton does that job.
                map?.uiSettings?.isMyLocationButtonEnabled = false
            }

            map?.uiSettings?.isCompassEnabled = false
            map?.uiSettings?.isZoomControlsEnabled = false
            map?.setOnMarkerClickListener(this)
            map?.setOnCameraMoveStartedListener(this)

            // Markers can only be added once the map exists, so observation starts here on first
            // creation.
            observeMarkers()
        }
    }

    fun showDeviceLocation() {
        // Does nothing without coarse permission. With it, the location layer is turned on, the
        // search-here button is shown, and the camera is animated to the last known fix once the
        // asynchronous lookup succeeds.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map?.isMyLocationEnabled = true
            map?.uiSettings?.isMyLocationButtonEnabled = false
            activity?.let {
                getBinding().atomEventsSearchHereButton.visibility = View.VISIBLE
                LocationServices.getFusedLocationProviderClient(it)
                    .lastLocation
                    .addOnSuccessListener { location ->
                        updateLocation(location)
                    }
            }
        }
    }

    private fun observeMarkers() {
        // Every emission rebuilds the map from scratch: all markers are cleared, the camera is
        // fitted to the bounds if any, one marker is added per source, and then either the first
        // marker is highlighted or the camera returns to the device location.
        this.viewModel.mapData.observe(this.viewLifecycleOwner, { data ->
            clearMarkers()
            data.bounds?.let { bounds ->
                zoomToBounds(bounds)
            }
            for (item in data.markerSources) {
                var newMarker = MarkerOptions().apply {
                    item.decorate(this@AtomEventsMapFragment.resources, this)
                    this@AtomEventsMapFragment.iconFactory.setBackground(MarkerStyle(this@AtomEventsMapFragment.resources, false))
                    // The icon text is the title that decorate put on the options, so decorate
                    // must set it before makeIcon runs.
                    val icon = this@AtomEventsMapFragment.iconFactory.makeIcon(this.title)
                    this.icon(BitmapDescriptorFactory.fromBitmap(icon))
                }
                // addMarker is skipped when the map is null, so markers can end up shorter than
                // markerSources.
                val marker = this.map?.addMarker(newMarker)
                marker?.let {
                    this@AtomEventsMapFragment.markers.add(it)
                    // The tag holds the marker's index, matching the list position
                    marker.tag = this@AtomEventsMapFragment.markers.size - 1
                }
            }

            if (data.markerSources.isNotEmpty()) {
                selectMarker(0)
            } else {
                // With no results, the camera recentres on the stored device location.
                moveToDeviceLocation()
            }
        })
    }

    private fun zoomToBounds(bounds: LatLngBounds) {
        // The fit is computed before the padding below is set. The padding, taken from dimension
        // resources, stays on the map for later camera updates.
        this.map?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))

        val topPadding = resources.getDimensionPixelSize(R.dimen.atom_event_map_top_padding)
        val standardPadding =
            resources.getDimensionPixelSize(R.dimen.atom_event_map_standard_padding)
        this.map?.setPadding(standardPadding, topPadding, standardPadding, standardPadding)
    }

    private fun clearMarkers() {
        // Each marker is removed and the list emptied, then map.clear() drops any remaining
        // overlays. The search-here button is hidden until a new gesture or location request shows
        // it again.
        for (marker in this.markers) marker.remove()
        this.markers.clear()
        this.map?.clear()
        getBinding().atomEventsSearchHereButton.visibility = View.GONE
    }

    fun moveToDeviceLocation() {
        // Uses the coordinates stored in the DeviceLocation singleton, converted to Double, and
        // keeps the current zoom.
        this.map?.moveCamera(
            CameraUpdateFactory.newLatLng(
                LatLng(
                    DeviceLocation.getInstance().latitude.toDouble(),
                    DeviceLocation.getInstance().longitude.toDouble()
                )
            )
        )
    }

    fun scrollToStart() {
        this.getBinding().melreRixList.scrollToPosition(0)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(AnalyticsEvents.EventHit().setClickLabel("MapMarker").toMap())

        // Only Int tags, which observeMarkers sets, are acted on; any other tag is ignored.
        val index = marker.tag
        if (index is Int) {
            this.getBinding().melreRixList.scrollToPosition(index)
            selectMarker(index)
        }
        // Returning true consumes the click, so the map's default behaviour of opening an info
        // window and centring on the marker does not run.
        return true
    }

    private fun selectMarkerForVisibleItem() {
        (this.getBinding().melreRixList.layoutManager as? LinearLayoutManager)?.let {
            // On an empty list this is RecyclerView.NO_POSITION (-1). selectMarker then resets the
            // previous marker, and getOrNull(-1) leaves nothing highlighted.
            selectMarker(it.findFirstVisibleItemPosition())
        }
    }

    /**
     * First restores the previous marker's unselected icon and zIndex 0, then gives the new one
     * the selected icon and zIndex 5 so it draws on top. For example, with 2 markers and index 3,
     * the old marker is reset, nothing is highlighted, and selectedIndex keeps its old value.
     */
    private fun selectMarker(index: Int) {
        this.markers.getOrNull(this.selectedIndex)?.let { previousMarker ->
            this@AtomEventsMapFragment.iconFactory.setBackground(MarkerStyle(this@AtomEventsMapFragment.resources, false))
            previousMarker.setIcon(
                BitmapDescriptorFactory.fromBitmap(
                    this@AtomEventsMapFragment.iconFactory.makeIcon(
                        previousMarker.title
                    )
                )
            )
            previousMarker.zIndex = 0.0f
        }

        this.markers.getOrNull(index)?.let { nextMarker ->
            this@AtomEventsMapFragment.iconFactory.setBackground(MarkerStyle(this@AtomEventsMapFragment.resources, true))
            nextMarker.setIcon(
                BitmapDescriptorFactory.fromBitmap(
                    this@AtomEventsMapFragment.iconFactory.makeIcon(
                        nextMarker.title
                    )
                )
            )
            nextMarker.zIndex = 5.0f
            this.selectedIndex = index
            val bounds = this@AtomEventsMapFragment.map?.projection?.visibleRegion?.latLngBounds
            if (bounds != null) {
                // The camera pans only when the chosen marker is outside the visible region, so
                // scrolling through nearby cards does not keep moving the map.
                if (!bounds.contains(nextMarker.position)) {
                    this@AtomEventsMapFragment.map?.animateCamera(
                        CameraUpdateFactory.newLatLng(nextMarker.position)
                    )
                }
            }
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Only user gestures reveal the search-here button; programmatic moves such as the pans in
        // selectMarker leave it as it is.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            this.getBinding().atomEventsSearchHereButton.visibility = View.VISIBLE
        }
    }
}
