/*
 * Hosts the events screen, swapping a list fragment and a map fragment in one container as the
 * view model's viewMode changes. onCreate places the list fragment and seeds the date selection
 * from the "dateOffset" extra, or a seven-day window if it is absent. It takes the category from
 * "categoryId" and then loads events for the device's place. onNewIntent reapplies those extras
 * and forces list mode. The viewMode observer is attached in onResume and removed in onPause, so
 * swaps happen only while the screen is resumed. Permission and settings results are routed by
 * request code to the map fragment or a dialog, and list clicks log a search-context hit before
 * opening the detail screen.
 */
package org.welnovan.androidclient.app.activities.melrerix

import app.content.ContentListAdapter
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import app.datepicker.DatePickerSheet
import melrerix.ui.MelreRixListItem
import app.search.EventSearchRequest
import java.io.Serializable
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.activities.gateway.MainTabActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.MelreRixHit
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PageViewHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.fragments.melrerix.AtomEventsFragment
import org.welnovan.androidclient.app.fragments.melrerix.AtomEventsMapFragment
import org.welnovan.androidclient.app.models.melrerix.MelreRixDateSelection
import org.welnovan.androidclient.app.models.customer.DeviceLocation
import org.welnovan.androidclient.app.models.places.Place
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.viewmodels.AtomEventsViewModel
import viewitems.ViewItem

class AtomEventsActivity : MainTabActivity(), DatePickerSheet.OnDateSelectedListener, ContentListAdapter.OnItemClickListener,
    DeviceLocation.DeviceLocationListener {
    private val loadingSpinner by lazy { findViewById<ProgressBar>(AppResources.id.loadingSpinner) }

    private var datePickerFragment: DatePickerSheet? = null

    private lateinit var viewModel: AtomEventsViewModel
    // The place the events were last loaded for.
    private var place: Place? = null

    override fun getPageInfo() = null

    /**
     * Loads events for the place deviceLocation currently holds and stores it in place so onResume
     * can detect a move. onCreate, onPlaceReady and onResume all lead here.
     */
    override fun onNetworkDialogDismissed() {
        place = deviceLocation.place
        viewModel.selectPlace(deviceLocation.place)
    }

    override fun finish() {
        super.finish()
        // Passing 0 gives the next screen no enter animation, while this one fades out.
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun onPlaceReady(place: Place) {
        onNetworkDialogDismissed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both of these results clear place before calling ensureLocation. While place is null,
        // onResume skips its distance check until a new place is loaded.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            place = null
            ensureLocation()
        } else if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            place = null
            ensureLocation()
        } else if (requestCode == 2) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setCategory("AppLocationSettings").toMap())
            try {
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivityForResult(intent, 3)
            } catch (e: Exception) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setCategory("LocationSettingsException").toMap())
            }
        } else if (requestCode == 3) {
            // On return from settings, the map is asked to show the device location only if
            // location services are now on; otherwise nothing happens.
            if (deviceLocation.isLocationEnabled) {
                val mapFragment = supportFragmentManager.findFragmentByTag("MapFragment") as? AtomEventsMapFragment
                mapFragment?.showDeviceLocation()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // When the list is on screen, back closes the activity instead of popping the back stack.
        // Otherwise, including when no fragment or tag is found, the stack is popped and
        // toggleViewMode flips the view model's mode to match.
        val currentFragment = supportFragmentManager?.findFragmentById(AppResources.id.atomEventsContent)
        if (currentFragment?.tag.equals("ListFragment")) {
            finish()
        } else {
            super.onBackPressed()
            viewModel.toggleViewMode()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draw the content behind a translucent status bar
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        setContentView(AppResources.layout.atom_events_activity)

        tabLayout = findViewById<TabLayout>(AppResources.id.homeTab)
        viewModel = ViewModelProvider(this).get(AtomEventsViewModel::class.java)
        setupTabs()
        handleLocationState()

        // The first list fragment is added without a back stack entry, and commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(AppResources.id.atomEventsContent, AtomEventsFragment(), "ListFragment")
            .commitAllowingStateLoss()

        viewModel.error.observe(this) { onRequestStateChanged(it) }
        viewModel.loading.observe(this) { onLoadingChanged(it) }

        // An integer "dateOffset" extra selects that single day, for example 0 gives SingleDay(0);
        // without the extra the next seven days are used.
        val initialDateSelection = if (intent.hasExtra("dateOffset")) {
            MelreRixDateSelection.SingleDay(intent.getIntExtra("dateOffset", 0))
        } else {
            MelreRixDateSelection.NextSevenDays()
        }
        // On recreation the view model keeps its own selection, so the intent's value is applied
        // only on first creation or when the view model has none.
        if (savedInstanceState == null || viewModel.dateSelection.value == null) {
            viewModel.dateSelection.value = initialDateSelection
        }

        intent.getStringExtra("categoryId")?.let {
            viewModel.setSelectedCategoryIds(listOf(it))
        }

        // Starts the first load for the device's current place.
        onNetworkDialogDismissed()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // -1 marks a missing extra. An offset of 0 or more switches to list mode with that single
        // day, while an intent without the extra leaves the date selection unchanged.
        val newDateOffset = intent.getIntExtra("dateOffset", -1)
        if (newDateOffset >= 0) {
            viewModel.viewMode.value = AtomEventsViewModel.ViewMode.ListView
            viewModel.dateSelection.value = MelreRixDateSelection.SingleDay(newDateOffset)
        }

        intent.getStringExtra("categoryId")?.let {
            viewModel.viewMode.value = AtomEventsViewModel.ViewMode.ListView
            viewModel.setSelectedCategoryIds(listOf(it))
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the observe call in onResume. Removing the observer here keeps mode changes
        // from swapping fragments while paused and stops observers piling up across resumes.
        viewModel.viewMode.removeObservers(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1001 -> {
                // For request 1001, an empty (cancelled) or denied result does nothing. If
                // permission is granted but location services are off, a dialog is shown whose
                // result returns as request 2.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (deviceLocation.isLocationEnabled) {
                        val mapFragment = supportFragmentManager.findFragmentByTag("MapFragment") as? AtomEventsMapFragment
                        mapFragment?.showDeviceLocation()
                    } else {
                        DialogActivity.startDialogWithTitleRes(
                            this,
                            AppResources.string.locationServicesEnableHeader,
                            AppResources.string.locationServicesEnableMessage,
                            2
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // LiveData delivers the current mode to the newly attached observer, so the matching
        // fragment is shown again on every resume.
        viewModel.viewMode.observe(this) { onViewModeChanged(it) }

        val currentPlace = place
        // Reloads only when events were loaded for a place and the device is no longer near it.
        if (currentPlace != null && !deviceLocation.isNearCurrentPlace(currentPlace)) {
            onNetworkDialogDismissed()
        }
    }

    /**
     * Any mode other than MapView, including null, shows the list. A fragment already registered
     * under the tag is reused, otherwise a new one is created, and each switch logs a page view
     * and sets the analytics category.
     */
    private fun onViewModeChanged(it: AtomEventsViewModel.ViewMode?) = when (it) {
        AtomEventsViewModel.ViewMode.MapView -> {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(PageViewHit().setCategory("EventsMap").toMap())
            AtomAnalytics.logAndSetCategory("EventsMap")

            val fragment = supportFragmentManager.findFragmentByTag("MapFragment") ?: AtomEventsMapFragment()
            showFragment(fragment, "MapFragment")
        }

        else -> {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(PageViewHit().setCategory("Events").toMap())
            AtomAnalytics.logAndSetCategory("Events")

            val fragment = supportFragmentManager.findFragmentByTag("ListFragment") ?: AtomEventsFragment()
            showFragment(fragment, "ListFragment")
        }
    }

    private fun onLoadingChanged(it: Boolean) {
        val isLoading = it
        loadingSpinner.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun onRequestStateChanged(it: BaseRequest.RequestError?) {
        handleRequestError(it)
    }

    /**
     * Each swap adds a back stack entry, which onBackPressed pops to leave the map.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            .replace(AppResources.id.atomEventsContent, fragment, tag)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    override fun setupToolbar() {
        setSupportActionBar(toolbar)
        actionBar = supportActionBar
        actionBar.setTitle(screenTitle)
        actionBar.setDisplayHomeAsUpEnabled(false)
    }

    fun showDatePicker() {
        // A sheet that is already showing is not shown again, and a single instance is created on
        // first use and reused afterwards.
        if (datePickerFragment?.isAdded == true) return
        if (datePickerFragment == null) {
            datePickerFragment = DatePickerSheet()
        }

        val args = Bundle()
        // The current selection, which may be null, is passed in the arguments. The user's choice
        // returns through onDateSelected, which writes it to the view model.
        args.putSerializable("selectedDate", viewModel.dateSelection.value as Serializable?)

        datePickerFragment?.arguments = args
        datePickerFragment?.setListener(this)
        datePickerFragment?.show(supportFragmentManager, "date_picker")
    }

    override fun onDateSelected(dateSelection: MelreRixDateSelection) {
        viewModel.dateSelection.value = dateSelection
    }

    /**
     * Either fragment may be attached, so both are looked up and whichever is found scrolls to its
     * start.
     */
    override fun onTabReselected() {
        val mapFragment = supportFragmentManager.findFragmentByTag("MapFragment") as? AtomEventsMapFragment
        mapFragment?.scrollToStart()

        val listFragment = supportFragmentManager.findFragmentByTag("ListFragment") as? AtomEventsFragment
        listFragment?.scrollEventsToTop()
    }

    override fun onItemClick(item: ViewItem, position: Int) {
        // Only event rows respond to clicks. The logged request records the browsing context: map
        // mode sorts by "Distance" and list mode by "SortOrder". Featured-layout rows report
        // "large16x9" icons and others "small1x1", and a missing date selection becomes an empty
        // string.
        if (item is MelreRixListItem) {
            val request = EventSearchRequest(
                browseLat = deviceLocation.latitude.toDouble(),
                browseLon = deviceLocation.longitude.toDouble(),
                categoriesSelected = viewModel.selectedCategoryIds.value ?: listOf(),
                collectionsSelected = listOf(),
                dateWindow = viewModel.dateSelection.value?.metricString() ?: "",
                eventListPosition = position,
                iconSize = if (item.layout == AppResources.layout.atom_event_list_featured_item) "large16x9" else "small1x1",
                miles = item.event.distance.toDouble(),
                sortBy = if (viewModel.viewMode.value == AtomEventsViewModel.ViewMode.MapView) "Distance" else "SortOrder",
                totalVisibleItems = viewModel.listItems.value?.size ?: 0
            )
            val searchParams = request.toJson()
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                MelreRixHit(item.event).setClickLabel("EventDetail")
                    .setCustomParam("value2", searchParams)
                    .toMap()
            )
            // The detail screen receives the current date selection, which may be null.
            MelreRixDetailActivity.startWithEvent(this, item.event, viewModel.dateSelection.value)
        }
    }

    /**
     * Reports this screen as tab index 3 to the base class.
     */
    override fun getCurrentTabIndex(): Int = 3
}
