/*
 * Shows trailer sections as swipeable tabs, where each page is a TrailersFragment built from one
 * section's productions. onNetworkDialogDismissed loads the data, either from the cached checkout
 * state in CustomerSession or from a new gateway request. Both paths end in showTrailers, which
 * refills pageTitles and rebuilds the pager through setupViewPager. onResume starts a new load
 * when onStop cancelled a request, when the customer acted after startTime, or when the device is
 * no longer near the last loaded place.
 */
package org.welnovan.androidclient.app.activities.browse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import app.databinding.TrailersActivityBinding
import gateway.GatewayRequest
import gateway.GatewayRequest.GatewayResponse
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.gateway.MainTabActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.fragments.home.TrailersFragment
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.customer.DeviceLocation
import org.welnovan.androidclient.app.models.places.Place
import org.welnovan.androidclient.app.models.gateway.TrailerProduction

class TrailersActivity : MainTabActivity() {
    private val pageTitles: MutableList<String> = ArrayList()
    /**
     * Set only when a response has at least one section, the same case that fills pageTitles, so
     * getItem never runs before it is set.
     */
    lateinit var gatewayLiteResponse: GatewayResponse
    /**
     * Holds the request in flight. It is cleared on success, so a non-null value that is cancelled
     * means onStop interrupted the load.
     */
    private var request: GatewayRequest? = null
    // The place of the last load, compared on resume.
    private var place: Place? = null
    private lateinit var binding: TrailersActivityBinding
    override fun getScreenTitle(): String {
        return getString(R.string.trailers_title)
    }

    override fun getCurrentTabIndex(): Int {
        return 3
    }

    override fun setupToolbar() {
        setSupportActionBar(toolbar)
        toolbar.navigationIcon = null
        actionBar = supportActionBar
        actionBar!!.setTitle(getScreenTitle())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TrailersActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tabLayout = findViewById(R.id.homeTab)
        setupTabs()
        onNetworkDialogDismissed()
        handleLocationState()
    }

    private fun setupViewPager() {
        // Clearing tabs and listeners first lets every load call this again without stacking
        // listeners, which would otherwise send each analytics hit twice.
        binding.trailersTab.removeAllTabs()
        binding.trailersTab.clearOnTabSelectedListeners()
        // The adapter holds pageTitles itself, so titles refilled in showTrailers change its page
        // count.
        binding.trailersViewPager.adapter = TabPagerAdapter(pageTitles, supportFragmentManager)
        binding.trailersTab.setupWithViewPager(binding.trailersViewPager)
        binding.trailersTab.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        val index = tab.position
                        val tracker = AtomAnalytics.getTracker("PageHits_prod")
                        tracker.dispatch(
                            AnalyticsEvents.EventHit()
                                .setClickLabel(binding.trailersViewPager.adapter?.getPageTitle(index).toString())
                                .toMap()
                        )
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        // instantiateItem returns the fragment the adapter holds for the tab being
                        // left, so its trailer can be stopped before the next page shows.
                        val index = tab.position
                        (binding.trailersViewPager.adapter?.instantiateItem(binding.trailersViewPager, index) as TrailersFragment?)?.stopTrailer()
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        binding.trailersContent.visibility = View.VISIBLE
        binding.loadingSpinner.hide()
    }

    override fun onResume() {
        super.onResume()

        // on change location, or after onStop cancelled the load, we need to refetch data
        if (request?.cancelled != true && CustomerSession.getInstance().lastActivityTime <= startTime) {
            val currentPlace = place
            if (currentPlace == null || DeviceLocation.getInstance().isNearCurrentPlace(currentPlace)) {
                return
            }
        }
        onNetworkDialogDismissed()
    }

    override fun onTabReselected() {
        (binding.trailersViewPager.adapter?.instantiateItem(
            binding.trailersViewPager,
            binding.trailersViewPager.currentItem
        ) as TrailersFragment?)?.scrollToTop()
    }

    private fun showTrailers(response: GatewayResponse?) {
        // On a null or sectionless response, the old titles and data stay in place, yet the pager
        // is still rebuilt so the spinner hides.
        if (response != null && response.trailerSections != null && response.trailerSections.trailerSections != null &&
            response.trailerSections.trailerSections.isNotEmpty()
        ) {
            gatewayLiteResponse = response
            pageTitles.clear()
            for (trailerSection in response.trailerSections.trailerSections) {
                pageTitles.add(
                    trailerSection.displayName
                )
            }
        }
        setupViewPager()
    }

    public override fun getPageInfo(): BaseActivity.PageInfo {
        return BaseActivity.PageInfo("TrailerTab")
    }

    override fun onStop() {
        super.onStop()
        // Cancelling marks the request, so onResume sees it as cancelled and loads again.
        if (request != null) {
            request!!.cancel()
        }
    }

    override fun onNetworkDialogDismissed() {
        // startTime marks when this load began, and onResume compares the customer's last activity
        // against it.
        startTime = System.currentTimeMillis()
        place = DeviceLocation.getInstance().place

        // try loading from cache
        val checkoutState = CustomerSession.getInstance().checkoutState
        // With no cached state the timestamp is 0, so startTime minus it is far above the window
        // and the cache is rejected.
        val timestamp = checkoutState?.timestamp ?: 0L
        // is cache valid
        if (startTime - timestamp < 300000L &&
            CustomerSession.getInstance().lastActivityTime < timestamp && DeviceLocation.getInstance().isNearby(place, checkoutState?.place)
        ) {
            place = checkoutState?.place
            // Taking the cache's time and place makes later onResume checks measure from when the
            // data was actually fetched.
            startTime = timestamp
            showTrailers(checkoutState)
        } else {
            request = object : GatewayRequest(this@TrailersActivity, 0) {
                override fun onSuccess(response: GatewayResponse?) {
                    // Clearing the field keeps a finished request from being mistaken for a
                    // pending one.
                    this@TrailersActivity.request = null
                    // Storing the response lets a later load within the cache window reuse it.
                    CustomerSession.getInstance().setCheckoutState(response)
                    showTrailers(response)
                }
            }
            (request!!).requestGateway(startTime, place)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 10002 || requestCode == 10005) {
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * tabTitles is the same list as pageTitles, so the page count follows whatever showTrailers
     * last put in it.
     */
    inner class TabPagerAdapter(private val tabTitles: List<String>, fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getItem(position: Int): Fragment {
            val productions =
                ArrayList<TrailerProduction>()
            // Pages line up with sections by index, and each production is paired with the data
            // found under its productionId in sectionData.
            val trailerSection = gatewayLiteResponse.trailerSections.trailerSections[position]
            for (production in trailerSection.productions) {
                productions.add(
                    TrailerProduction(
                        production.productionId,
                        production.videoId,
                        gatewayLiteResponse.sectionData.getProduction(production.productionId)
                    )
                )
            }
            return TrailersFragment.newInstance(productions, tabTitles[position])
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }
    }

    companion object {
        @JvmStatic
        fun launch(context: Activity) {
            context.startActivity(createIntent(context))
            @Suppress("DEPRECATION")
            (context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out))
        }

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(
                context,
                TrailersActivity::class.java
            ).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
    }
}
