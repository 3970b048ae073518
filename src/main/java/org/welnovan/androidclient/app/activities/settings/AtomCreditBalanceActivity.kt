/*
 * Shows the user's credit balances as swipeable pages and their transaction history as a list that
 * fetches 25 more entries as the user nears its end. onAuthenticatedStart waits for A/B test data,
 * then onNetworkDialogDismissed builds the balance request and the first history request. Their
 * success callbacks fill the pager and the list, then reveal the content. nextOffset, loadingMore
 * and loadStarted are shared by the callbacks, the scroll listener and onStop, so a first load cut
 * short by onStop is begun again on the next start. Returning from the add-funds screen with a
 * success result reloads everything from the first page.
 */
package org.welnovan.androidclient.app.activities.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.math.BigDecimal

import app.content.ContentListAdapter
import app.databinding.CreditBalanceActivityBinding
import app.ui.wallet.AtomCreditBalanceItem
import app.ui.wallet.AtomCreditTransactionItem
import app.request.wallet.AtomCreditBalanceRequest
import app.request.wallet.AtomCreditHistoryRequest

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.AuthenticatedActivity
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.atomcredit.AtomCreditPreloadActivity
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.atomcredit.AtomCreditBalance
import org.welnovan.androidclient.app.models.atomcredit.AtomCreditTransaction
import viewitems.ViewItem

class AtomCreditBalanceActivity : AuthenticatedActivity() {

    companion object {
        // region Static
        fun start(activity: Activity, requestCode: Int) {
            // Opens the screen for a result, so the caller gets it back under its own requestCode.
            val intent = Intent(activity, AtomCreditBalanceActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
        // endregion
    }

    private lateinit var binding: CreditBalanceActivityBinding

    /**
     * Held so onStop can cancel whichever requests are still pending; each reload replaces them.
     */
    private var balanceRequest: AtomCreditBalanceRequest? = null
    private var transactionRequest: AtomCreditHistoryRequest? = null

    private lateinit var atomCreditTransactionsAdapter: ContentListAdapter

    private var tabsInitialized: Boolean = false
    /**
     * Links the dot indicator to the balance pager, and is kept so it can be detached before a new
     * one is attached on reload.
     */
    private var tabMediator: TabLayoutMediator? = null
    /**
     * True while a next-page request is pending, so scrolling doesn't ask for the same page again;
     * cleared when the page is appended or in onStop.
     */
    private var loadingMore: Boolean = false
    /**
     * Offset of the next history page: 0 means the first page is still to be shown, -1 means the
     * last page has arrived, and any other value is where the next page starts.
     */
    private var nextOffset: Int = 0
    /**
     * Set once loading begins, so onAuthenticatedStart doesn't reload on every start; onStop
     * clears it if the first load never finished.
     */
    private var loadStarted: Boolean = false

    override fun getPageInfo(): BaseActivity.PageInfo {
        return BaseActivity.PageInfo("AtomCash")
    }

    override fun getScreenTitle(): String {
        return getString(R.string.my_atom_cash)
    }

    /**
     * Starts a full reload with a new balance request and history from offset 0, so the next
     * history success replaces the list rather than appending to it.
     */
    override fun onNetworkDialogDismissed() {
        loadStarted = true
        balanceRequest = object : AtomCreditBalanceRequest(this@AtomCreditBalanceActivity) {
            override fun onSuccess(balances: List<AtomCreditBalance>?) {
                showBalances(balances)
                showEmptyState()
            }
        }

        loadingMore = false
        nextOffset = 0
        loadTransactions()
    }

    override fun onAuthenticatedStart() {
        if (!loadStarted) {
            loadInitialData()
        }
    }

    private fun loadInitialData() {
        // Make sure AB Test data is loaded before doing anything
        if (ABTesting.isInitialized()) {
            onNetworkDialogDismissed()
        } else {
            // Deferred so that showBalances, which reads the A/B flags for the add-funds button
            // and message, runs only once those flags are available.
            ABTesting.whenInitialized { onNetworkDialogDismissed() }
        }
    }

    private fun loadTransactions() {
        // Asks for 25 entries from nextOffset; the callback reads nextOffset when it succeeds to
        // choose between replacing and appending.
        transactionRequest = object : AtomCreditHistoryRequest(this@AtomCreditBalanceActivity, nextOffset, 25) {
            override fun onSuccess(creditTransactions: List<AtomCreditTransaction>) {
                if (nextOffset == 0) {
                    showTransactions(creditTransactions)
                    showEmptyState()
                } else {
                    appendTransactions(creditTransactions)
                }
            }
        }
    }

    private fun showBalances(balances: List<AtomCreditBalance>?) {
        // Filter out zero-balance entries
        val filteredBalances = balances?.filter {
            // Keeps only strictly positive balances, so negative ones are dropped as well.
            it.balance.compareTo(BigDecimal.ZERO) > 0
        }

        // The currency of the first positive balance picks the region passed to the add-funds
        // screen: CAD gives CANADA, and any other currency or no balance gives US.
        val marketplaceId = filteredBalances?.firstOrNull()?.let {
            if(it.currency == "CAD") "CANADA" else "US"
        }?:"US"

        val balanceItems = ArrayList<ViewItem>()

        // Only a non-null list with no positive balance takes this branch, which shows a single
        // placeholder in USD.
        if (filteredBalances?.isEmpty() == true) {
            // No non-zero balances, show a default USD balance
            val defaultBalance = AtomCreditBalance()
            defaultBalance.currency = "USD"
            balanceItems.add(AtomCreditBalanceItem(defaultBalance))
        } else {
            val multipleBalances = (filteredBalances?.size ?: 0) > 1
            filteredBalances?.forEach { balance ->
                balanceItems.add(AtomCreditBalanceItem(balance, multipleBalances))
            }

            if (multipleBalances) {
                binding.creditBalances.clipToPadding = false
                binding.creditBalances.clipChildren = false
                // With more than one page, the pager stops clipping and keeps two pages off
                // screen, so neighbours can be drawn at its edges.
                binding.creditBalances.offscreenPageLimit = 2

                val pageMargin = resources.getDimensionPixelOffset(R.dimen.mediumGap)
                val peekOffset = resources.getDimensionPixelOffset(R.dimen.mediumGap)

                binding.creditBalances.setPageTransformer { page, position ->
                    val offset = position * -(2 * peekOffset + pageMargin)
                    page.translationX = offset
                }
            }

        }

        binding.creditBalances.adapter = ContentListAdapter(balanceItems)
        // The dots are linked to the pager again each time the balances are loaded.
        tabMediator?.detach()
        tabMediator = null
        // Dots appear only when there is more than one page, and the mediator's empty callback
        // leaves each tab with no text.
        if (balanceItems.size > 1) {
            tabsInitialized = true
            binding.tabDots.visibility = View.VISIBLE
            tabMediator = TabLayoutMediator(
                binding.tabDots,
                binding.creditBalances
            ) { _, _ -> }
            tabMediator?.attach()
        } else {
            binding.tabDots.visibility = View.GONE
        }

        // Add funds button
        if (ABTesting.isAtomCreditPreloadEnabled()) {
            // Logs an AddFunds click, then opens the preload screen with request code 1, which
            // onActivityResult watches for to reload.
            binding.addFundsButton.setOnClickListener {
                val tracker = AtomAnalytics.getTracker("PageHits_prod")
                val eventHit = AnalyticsEvents.EventHit().setClickLabel("AddFunds")
                tracker.dispatch(eventHit.toMap())

                AtomCreditPreloadActivity.start(this, "Settings", 1, marketplaceId, true)
            }
            binding.addFundsButton.visibility = View.VISIBLE
        } else {
            binding.addFundsButton.visibility = View.GONE
        }

        val message = ABTesting.getAtomCreditPreloadMessage()
        // An empty or missing message leaves the view's current visibility unchanged.
        if (!message.isNullOrEmpty()) {
            binding.addFundsMessage.text = message
            binding.addFundsMessage.visibility = View.VISIBLE
        }
    }

    private fun showTransactions(transactions: List<AtomCreditTransaction>) {
        // A short first page means there are no more entries, and a full one means the next
        // request starts at 25.
        nextOffset = if (transactions.size < 25) {
            -1
        } else {
            25
        }

        // With no transactions, the header and list keep their layout visibility and the app bar
        // keeps its scroll flags.
        if (transactions.isNotEmpty()) {
            // Set appbar to scroll up while scrolling the list
            val layout = (binding.appBarScroll.layoutParams as AppBarLayout.LayoutParams)
            layout.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL

            binding.transactionsHeader.visibility = View.VISIBLE
            binding.transactionsList.visibility = View.VISIBLE

            val items = ArrayList<ViewItem>()
            transactions.forEach { transaction ->
                items.add(AtomCreditTransactionItem(transaction))
            }

            atomCreditTransactionsAdapter = ContentListAdapter(items)
            binding.transactionsList.layoutManager = LinearLayoutManager(this)
            binding.transactionsList.adapter = atomCreditTransactionsAdapter
            // The listener asks for the next page once the last visible row is within three of the
            // end: for example, with 25 rows and row 22 visible, 25 <= 25 holds.
            binding.transactionsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Load more stuff if reaching the end
                    val listSize = if (binding.transactionsList.layoutManager != null) {
                        binding.transactionsList.layoutManager!!.itemCount
                    } else {
                        0
                    }

                    val lastVisibleItem =
                        (binding.transactionsList.layoutManager as LinearLayoutManager)
                            .findLastVisibleItemPosition()
                    if (nextOffset != -1 && !loadingMore && listSize <= lastVisibleItem + 3) {
                        loadingMore = true
                        loadTransactions()
                    }
                }
            })
        }
    }

    /**
     * Reveals the balance content and stops the spinner; the balance callback and the first-page
     * callback both call it, so whichever arrives first shows the screen.
     */
    private fun showEmptyState() {
        binding.balanceContent.visibility = View.VISIBLE
        binding.loadingSpinner.hide()
    }

    private fun appendTransactions(transactions: List<AtomCreditTransaction>) {
        // Computed before the new rows are added, so itemCount counts only the rows already shown:
        // with 25 shown and a full page of 25, the next offset is 50.
        nextOffset = if (transactions.size < 25) {
            -1
        } else {
            25 + atomCreditTransactionsAdapter.itemCount
        }

        val items = ArrayList<ViewItem>()
        items.addAll(atomCreditTransactionsAdapter.contents)

        val newItems = ArrayList<ViewItem>()
        transactions.forEach { transaction ->
            newItems.add(AtomCreditTransactionItem(transaction))
        }
        items.addAll(newItems)

        atomCreditTransactionsAdapter.contents = (items)

        // Cleared only after the rows are in place, so the scroll listener can then ask for the
        // next page.
        loadingMore = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // After the preload activity, refresh balance data
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            onNetworkDialogDismissed()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before any load callback or onStop runs, since each of them reads
        // it.
        binding = CreditBalanceActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onStop() {
        super.onStop()
        balanceRequest?.cancel()
        transactionRequest?.cancel()
        // A first load whose balances or first page never arrived is started again from
        // onAuthenticatedStart, and a cancelled next page is asked for again on the next scroll.
        if (binding.creditBalances.adapter == null || nextOffset == 0) {
            loadStarted = false
        }
        loadingMore = false
    }
}
