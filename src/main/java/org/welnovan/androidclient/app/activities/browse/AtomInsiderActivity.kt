/*
 * Shows a one-page upcoming tab on top of MainTabActivity and forwards any url extra to a web view
 * after adding a ref parameter. The companion's intents carry a start tab index and
 * FLAG_ACTIVITY_REORDER_TO_FRONT, so an instance that is already running is brought forward. In
 * that case onCreate, which reads the index and url, does not run again, and onNewIntent only
 * passes the new url to openUrl. setContentView must run before onNetworkDialogDismissed, because
 * the lazy insiderPager looks up its view on first access.
 */
package org.welnovan.androidclient.app.activities.browse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.NoSwipeViewPager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.activities.gateway.MainTabActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.fragments.home.ComingSoonFragment
import org.welnovan.androidclient.app.models.customer.CustomerSession

class AtomInsiderActivity : MainTabActivity() {

    val insiderPager : NoSwipeViewPager by lazy { findViewById<NoSwipeViewPager>(R.id.insiderViewPager) }

    /**
     * Read from the startTabIndex extra in onCreate and applied each time the adapter is rebuilt.
     */
    var startTabIndex = 0

    /**
     * Every position yields a new ComingSoonFragment, and FragmentPagerAdapter calls getItem only
     * when no fragment exists yet under the page's tag.
     */
    inner class UpcomingTabsAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val titles = arrayOf<String>(getString(R.string.atom_insider_upcoming_tab))

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            return ComingSoonFragment()
        }
    }

    override fun onNetworkDialogDismissed() {
        // ViewPager clamps the index to the page range, so with this single page a startTabIndex
        // of 3 still shows page 0.
        insiderPager.adapter = UpcomingTabsAdapter(supportFragmentManager)
        insiderPager.currentItem = startTabIndex
    }

    override fun onBackPressed() {
        super.onBackPressed()
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // The context must be an Activity, because it is cast to one to apply the fade
            // transition.
            context.startActivity(buildIntent(context, 0))
            (context as Activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        fun launchAtTab(context: Context, tabIndex: Int) {
            context.startActivity(buildIntent(context, tabIndex))
            (context as Activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        @JvmStatic
        fun buildIntent(context: Context, tabIndex: Int) : Intent {
            val intent = Intent(context, AtomInsiderActivity::class.java)
            intent.putExtra("startTabIndex", tabIndex)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            return intent
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTabIndex = intent.getIntExtra("startTabIndex", 0)

        setContentView(R.layout.atom_insider)
        // A launcher shortcut sets this extra; a true value logs the launch and records it as the
        // session's launch source.
        val quickMenu = intent.getBooleanExtra("shortcutlaunch", false)
        if (quickMenu) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit().setPageName("QuickActionMenu").setType("Event").setLabel("News").toMap()
            )
            CustomerSession.getInstance().launchSource = "QuickActionMenu"
        }

        tabLayout = findViewById<TabLayout>(R.id.homeTab)
        setupTabs()
        onNetworkDialogDismissed()

        openUrl(intent.getStringExtra("url"))
    }

    fun openUrl(url: String?) {
        if (url != null) {
            try {
                val uri = Uri.parse(url)
                val builder = uri.buildUpon().clearQuery()
                builder.appendQueryParameter("ref", "atomwebview")
                for (param in uri.queryParameterNames) {
                    builder.appendQueryParameter(param, uri.getQueryParameter(param))
                }
                WebViewActivity.start(this, builder.toString(), getString(R.string.loading))
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(Throwable("AtomInsider-$url"))
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        openUrl(intent.getStringExtra("url"))
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        AtomAnalytics.getTracker("PageHits_prod").dispatch(AnalyticsEvents.PageViewHit().setPageName("Calendar").toMap())
        AtomAnalytics.logAndSetCategory("Calendar")
    }

    /**
     * The tag lookup and non-null cast require the adapter to have already created page 0; that
     * fragment is refreshed and the pager is returned to it.
     */
    override fun onTabReselected() {
        // Tag under which the pager adapter stores its first page fragment
        val fragment = supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.insiderViewPager + ":0") as ComingSoonFragment
        fragment.onRefresh()
        if (insiderPager != null) {
            insiderPager.currentItem = 0
        }
    }

    override fun setupToolbar() {
        setSupportActionBar(toolbar)

        toolbar.navigationIcon = null

        actionBar = getSupportActionBar()
        actionBar.setTitle(screenTitle)
    }

    override fun getScreenTitle(): String {
        return getString(R.string.atom_insider_upcoming_tab)
    }

    override fun getPageInfo(): BaseActivity.PageInfo? {
        return null
    }

    override fun getCurrentTabIndex(): Int {
        return 2
    }
}
