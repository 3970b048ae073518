/*
 * Drives the social ticket step of checkout. It shows one row per ticket selection, lets each row
 * after the first be assigned to a contact, and lets rows open a ticket-type picker. All state
 * comes from the inherited checkoutSelections and checkoutDataBundle. refreshTickets redraws the
 * whole list whenever the observed selections change (update) or the checkout finishes loading
 * (onCheckoutLoaded); before that, onStart shows a single placeholder row and a disabled footer.
 * Contact choice goes out to SelectContactActivity and comes back in onActivityResult, which
 * changes checkoutSelections rather than the views.
 */
package org.welnovan.androidclient.app.fragments.checkout

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import java.math.BigDecimal
import java.util.Observable
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.checkout.FfInterstitialActivity
import org.welnovan.androidclient.app.activities.checkout.SelectContactActivity
import org.welnovan.androidclient.app.activities.common.WebViewActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter
import org.welnovan.androidclient.app.views.checkout.AddPassBannerView
import org.welnovan.androidclient.app.views.checkout.SocialTicketItem
import org.welnovan.androidclient.app.views.checkout.SocialTicketItemView
import org.welnovan.androidclient.app.views.common.ObservableScrollView
import org.welnovan.androidclient.app.views.common.ProductionSummary
import org.welnovan.androidclient.app.views.subscriptions.SubsCheckoutStripeView

class SocialCheckoutTicketsFragment : BaseCheckoutFragment() {

    /**
     * Request code sent with SelectContactActivity and matched in onActivityResult; results with
     * any other code go to the base class.
     */
    private val contactRequestCode = 1
    /**
     * Standard gap in pixels, set in onStart and subtracted from the count label's top, so the
     * pinned header appears slightly before the inline label has fully scrolled away.
     */
    private var scrollOffset: Int = 0

    override fun onResume() {
        super.onResume()

        AtomAnalytics.logAndSetCategory("PurchaseBuyTix")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.social_checkout_tickets_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()

        AtomAnalytics.logAndSetCategory("PurchaseBuyTix")

        // Dispatched on every start, so coming back to this fragment logs the page view again.
        AtomAnalytics
            .getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents
                    .CheckoutPageView(checkoutDataBundle)
                    .setProductionName(checkoutDataBundle.production.title)
                    .setEntityId(checkoutDataBundle.production.productionId)
                    .toMap()
            )

        val res = resources
        // Read here rather than at construction because resources need an attached context.
        scrollOffset = res.getDimensionPixelSize(R.dimen.standardGap)
        setToolbarTitle(res.getString(R.string.checkout_social_tickets_header))

        val showtimeSummary: ProductionSummary = requireView().requireViewById(R.id.showtimeSummary)
        showtimeSummary.setProduction(checkoutDataBundle.production)
        showtimeSummary.setVenue(checkoutDataBundle.venue)
        showtimeSummary.setShowtimeInfo(checkoutDataBundle.showtimeInfo)

        requireView().requireViewById<TextView>(R.id.addTicketButton).setOnClickListener {
            onAddTicketClicked(
                it
            )
        }

        // A bundle pending confirmation already holds the offer data, so the real list is built at
        // once. Otherwise a placeholder row stands in until onCheckoutLoaded runs from
        // onDataRefreshed.
        if (checkoutDataBundle.isPendingConfirmation) {
            onCheckoutLoaded()
        } else {
            // The count reads 0 while the placeholder is shown, because no selection exists yet.
            requireView().requireViewById<TextView>(R.id.ticketCountLabel).text = getString(R.string.checkout_social_tickets_count_label, 0)

            val initialTicket = SocialTicketItemView(requireActivity())
            // A logged-in customer sees their own contact as a Self row, and a guest gets a blank
            // Atom-type contact in an Unrecognized row; refreshTickets applies the same rule to
            // index 0.
            val contact = if (CustomerSession.isLoggedIn()) CustomerSession.getCurrent().customerContact else Contact(Contact.Type.Atom)
            val ticketItem = SocialTicketItem(requireActivity(), if (CustomerSession.isLoggedIn()) SocialTicketItem.Type.Self else SocialTicketItem.Type.Unrecognized, contact)
            initialTicket.bind(ticketItem, checkoutDataBundle.venue.isDeceptivePricing, checkoutDataBundle.venue.getServiceFee())
            requireView().requireViewById<LinearLayout>(R.id.ticketList).addView(initialTicket)

            // Next stays disabled with a loading label; updateFooter replaces both once
            // refreshTickets runs.
            footer.setButtonText(getString(R.string.loading))
            footer.disableNextButton()
        }

        // The listener compares each scroll offset with the inline count label's current top, so
        // the pinned labels follow the list's layout as it grows.
        val scrollView = requireView().requireViewById<ObservableScrollView>(R.id.scrollView)
        val fixedLabels = requireView().requireViewById<ConstraintLayout>(R.id.fixedTicketLabel)
        scrollView.setObservableScrollViewListener(object : ObservableScrollView.ScrollListener {

            override fun onScrolled(dx: Int, dy: Int) {
                // Scroll callbacks can arrive after the view is gone, and requireView would throw
                // then.
                if (view == null) return

                // Show the pinned ticket header once the inline ticket count label scrolls out of view
                fixedLabels.visibility = if (dy >= requireView().requireViewById<TextView>(R.id.ticketCountLabel).top - scrollOffset) View.VISIBLE else View.GONE
            }

            override fun onContentSizeChanged(width: Int, height: Int) {}
        })
    }

    /**
     * Rebuilds every row from checkoutSelections instead of updating rows in place, so each row's
     * listeners capture its current index. The add button is enabled only while ticketCount is
     * below maxTicketsPerOrder: with a limit of 4, a count of 3 allows another add and 4 does not.
     */
    fun refreshTickets(resetScroll: Boolean) {
        // Without an activity, requireActivity and requireView below would throw, so a detached
        // fragment skips the redraw.
        if (activity == null) {
            return
        }

        requireView().requireViewById<TextView>(R.id.ticketCountLabel).text = getString(R.string.checkout_social_tickets_count_label, checkoutSelections.ticketCount)
        requireView().requireViewById<TextView>(R.id.fixedTicketCountLabel).text = getString(R.string.checkout_social_tickets_count_label, checkoutSelections.ticketCount)
        requireView().requireViewById<TextView>(R.id.addTicketButton).isEnabled = checkoutSelections.ticketCount < checkoutSelections.maxTicketsPerOrder

        val ticketListView = requireView().requireViewById<LinearLayout>(R.id.ticketList)
        val scrollView = requireView().requireViewById<ObservableScrollView>(R.id.scrollView)
        ticketListView.removeAllViews()

        // Runs after the list is cleared and before any row is added, so the banner, when present,
        // sits at the top.
        addFfBanner()

        checkoutSelections.ticketSelections.forEachIndexed { ticketIndex, ticket ->
            val view = SocialTicketItemView(requireActivity())
            val contact: Contact?
            val ticketType: SocialTicketItem.Type
            // The first row always stands for the buyer, whatever contact its selection holds.
            if (ticketIndex == 0) {
                contact = if (CustomerSession.isLoggedIn()) CustomerSession.getCurrent().customerContact else Contact(Contact.Type.Atom)
                ticketType = if (CustomerSession.isLoggedIn()) SocialTicketItem.Type.Self else SocialTicketItem.Type.Unrecognized
            } else if (ticket.contact?.type == Contact.Type.Unrecognized
                || (CustomerSession.isLoggedIn() && ticket.contact?.customerId == CustomerSession.getCustomerId())) {
                // A row with an Unrecognized contact, or one assigned back to the logged-in
                // customer, shows as an unassigned Guest row with a blank contact.
                contact = Contact(Contact.Type.Atom)
                ticketType = SocialTicketItem.Type.Guest
            } else {
                contact = ticket.contact
                ticketType = SocialTicketItem.Type.Normal
            }
            // Looks the offer up by the ticket's product id; a missing id or an unknown key yields
            // null.
            val offerDetail = checkoutSelections.offerDetails[ticket.offerDetail?.productId]
            // Only special-offer tickets carry the active subscription plan's name.
            val planTitle = if (ticket.isSpecialOffer) {
                checkoutDataBundle.subscriptionInfo?.activePlan?.product?.productName
            } else {
                null
            }
            val ticketItem = SocialTicketItem(requireActivity(), ticketType, contact, offerDetail, planTitle)
            // Row 0 never gets an assign listener. Its type listener is dropped when there are
            // fewer than two offers and no entitlement tickets are available. For example, one
            // offer with 0 available tickets leaves row 0 without a picker, while two offers keep
            // it; every other row always has both listeners.
            view.bind(
                ticketItem,
                checkoutDataBundle.venue.isDeceptivePricing,
                checkoutDataBundle.venue.getServiceFee(),
                if (ticketIndex != 0) View.OnClickListener { onAssignTicketClicked(ticketIndex, it) } else null,
                if (ticketIndex == 0 && checkoutSelections.offerDetails.size < 2
                    && (checkoutDataBundle.subscriptionInfo?.activePlan?.entitlementsAvailableTickets ?: 0) == 0) null
                else View.OnClickListener { onTicketTypeClicked(ticketIndex, it) }
            )
            ticketListView.addView(view)
        }

        updateFooter()

        if (resetScroll) {
            // Posted so the scroll runs after the freshly added rows have been laid out.
            scrollView.post { resetScrollPosition(scrollView) }
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        super.update(o, arg)

        // Only an ADD_TICKETS action jumps back to the top; any other change keeps the user's
        // scroll position.
        val resetScroll =
            arg is CheckoutSelections.Action && arg == CheckoutSelections.Action.ADD_TICKETS
        refreshTickets(resetScroll)
    }

    /** The host's checkout refresh has loaded the offer: the ticket types and list are built from it. */
    override fun onDataRefreshed() = onCheckoutLoaded()

    /**
     * Wires the fee and policy links, shows the add button, then calls loadTicketTypes before
     * refreshTickets draws the rows. The scroll is not reset on this first build.
     */
    override fun onCheckoutLoaded() {
        val feeInfoLinkView = requireView().requireViewById<TextView>(R.id.feeInfoLink)
        // The fee link is shown only for venues flagged isDeceptivePricing, the same flag passed
        // to every row and to the footer total.
        feeInfoLinkView.visibility = if (checkoutDataBundle.venue.isDeceptivePricing) View.VISIBLE else View.GONE
        feeInfoLinkView.setOnClickListener {
            onFeeInfoClicked(
                it
            )
        }

        // The inline and the pinned policy links both take the support link's title. With no
        // support link, both keep their layout text and get no click listener.
        if (checkoutDataBundle.supportLink != null) {
            requireView().requireViewById<TextView>(R.id.agePolicyLink).text =
                checkoutDataBundle.supportLink.title
            requireView().requireViewById<TextView>(R.id.fixedAgePolicyLink).text =
                checkoutDataBundle.supportLink.title
            requireView().requireViewById<TextView>(R.id.agePolicyLink).setOnClickListener {
                onAgePolicyClicked(
                    it
                )
            }
            requireView().requireViewById<TextView>(R.id.fixedAgePolicyLink).setOnClickListener {
                onFixedAgePolicyClicked(
                    it
                )
            }
        }

        // The add button only becomes visible once the checkout has loaded.
        requireView().requireViewById<TextView>(R.id.addTicketButton).visibility = View.VISIBLE

        loadTicketTypes()
        refreshTickets(false)

        checkoutDataBundle.subscriptionInfo?.let { subsInfo ->
            requireView().requireViewById<SubsCheckoutStripeView>(R.id.subsStatusStripe).bindSubscription(subsInfo, false)
        }
    }

    private fun onFeeInfoClicked(v: View) {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents
                    .EventHit()
                    .setClickLabel("Fee Info")
                    .toMap()
            )

        WebViewActivity.start(
            activity,
            "https://www.cinema-app.example/help/tickets-and-pricing",
            null
        )
    }

    private fun onAgePolicyClicked(v: View) {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents
                    .EventHit()
                    .setClickLabel(checkoutDataBundle.supportLink.title)
                    .toMap()
            )

        // Opens the support link's url in the in-app web view, after logging its title as the
        // click label.
        WebViewActivity.start(activity, checkoutDataBundle.supportLink.url, null)
    }

    private fun onFixedAgePolicyClicked(v: View) {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents
                    .EventHit()
                    .setClickLabel(checkoutDataBundle.supportLink.title)
                    .toMap()
            )

        // The pinned copy of the policy link logs and opens the same url as the inline one.
        WebViewActivity.start(activity, checkoutDataBundle.supportLink.url, null)
    }

    private fun onAddTicketClicked(v: View) {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents
                    .CheckoutHit(checkoutDataBundle)
                    .setClickLabel("AddTicket")
                    .toMap()
            )

        addTicket()
    }

    /**
     * Logs the Next tap with the current ticket count as its value, and logs the page view, before
     * passing control to the base class.
     */
    override fun onRefresh() {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents
                    .CheckoutHit(checkoutDataBundle)
                    .setClickLabel("Next")
                    .setIntValue(checkoutSelections.ticketCount)
                    .toMap()
            )

        AtomAnalytics.logPageView("PurchaseBuyTix", checkoutDataBundle.production.title, checkoutDataBundle.production.productionId)

        super.onRefresh()
    }

    /**
     * Sends the reward program, which may be null, to the interstitial together with the showtime
     * id.
     */
    private fun onFfBannerClicked(rewardProgram: RewardProgram?, v: View) {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents
                    .CheckoutHit(checkoutDataBundle)
                    .setClickLabel("AddPass")
                    .setSwipeLabel("Diff")
                    .toMap()
            )

        FfInterstitialActivity.launch(requireActivity(), checkoutDataBundle.showtime.showtimeId, rewardProgram, 17)
    }

    private fun onTicketTypeClicked(position: Int, v: View) {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents
                    .CheckoutHit(checkoutDataBundle)
                    .setClickLabel("TicketType")
                    .toMap()
            )

        showTicketSelector(position)
    }

    private fun onAssignTicketClicked(position: Int, v: View) {
        AtomAnalytics.getTracker("PageHits_prod")
            .dispatch(
                AnalyticsEvents
                    .CheckoutHit(checkoutDataBundle)
                    .setClickLabel("AssignTicket")
                    .toMap()
            )

        selectContact(position)
    }

    /**
     * Null is tolerated because this runs from a posted runnable.
     */
    private fun resetScrollPosition(scrollView: ObservableScrollView?) {
        if (scrollView == null) {
            return
        }

        scrollView.scrollTo(0, 0)
        scrollView.setFixedOffset(130)
    }

    /**
     * Clears the footer and rebuilds it. Next is disabled when there are no tickets, and the label
     * asks to pick seats for reserved showtimes. With a nonzero per-ticket service fee, the total
     * adds fee times ticket count: tickets totalling 20.00, a fee of 1.50 and 2 tickets give 20.00
     * + 3.0 = 23.00.
     */
    private fun updateFooter() {
        footer.hideAll()
        if (checkoutSelections.ticketSelections.size == 0) {
            footer.disableNextButton()
        } else {
            footer.showNextButton()
        }

        // A null showtime is treated as not reserved.
        val reserved = checkoutDataBundle.showtime?.isReserved ?: false
        footer.setButtonText(resources.getString(if (reserved) R.string.checkout_pick_seats else R.string.next))

        if (checkoutDataBundle.venue.getServiceFee() > 0.0) {
            val amount = checkoutSelections.calculateTicketsTotal()
                .add(BigDecimal.valueOf((checkoutDataBundle.venue.getServiceFee() * checkoutSelections.ticketSelections.size)))
            footer.showCartTotal(getString(R.string.concessionsCartSubtotal), PriceFormatter.formatCurrency(amount), checkoutDataBundle.venue.isDeceptivePricing)
        } else {
            val amount = checkoutSelections.calculateTicketsTotal()
            footer.showCartTotal(getString(R.string.concessionsCartSubtotal), PriceFormatter.formatCurrency(amount), checkoutDataBundle.venue.isDeceptivePricing)
        }
    }

    /**
     * The first ticket takes the default offer and, when an offer code is set with more than one
     * ticket id, opens the type picker for row 0 straight away. Later tickets derive their offer
     * from the first ticket's offer and the current count of gift tickets.
     */
    fun addTicket() {
        val cs = checkoutSelections
        if (cs.ticketSelections.size == 0) {
            cs.setLastSelectedIndex(1)
            val detail = chooseDefaultOfferDetail()
            cs.addOfferTicket(detail)
            if (cs.selectedOfferCode != null && cs.ticketIds != null && cs.ticketIds.size > 1) {
                showTicketSelector(0)
            }
        } else {
            val detail = chooseOfferDetail(cs.ticketSelections.first().offerDetail, cs.countGiftTickets())
            cs.addOfferTicket(detail)
        }
    }

    /**
     * Passes no preselected contact when the row is empty, belongs to the current customer, or
     * holds an Unrecognized contact, so the picker starts blank. Otherwise it opens on the
     * assigned contact, and the row index travels with the request so onActivityResult can find
     * the row again.
     */
    fun selectContact(position: Int) {
        val ticketSelection = checkoutSelections.ticketSelections[position]
        var contact =
            if (ticketSelection.contact == null || ticketSelection.contact?.matchesCustomerId(CustomerSession.getCustomerId()) == true || Contact.Type.Unrecognized == ticketSelection.contact?.type) {
                null
            } else {
                ticketSelection.contact
            }
        SelectContactActivity.launch(
            this,
            checkoutDataBundle,
            contact,
            position,
            contactRequestCode
        )
    }

    /**
     * Hands the row index to the bottom sheet under the ticketPosition key. The cast throws if the
     * host is not an AppCompatActivity.
     */
    fun showTicketSelector(position: Int) {
        val selector = TicketTypeBottomSheet()
        val bundle = Bundle()
        bundle.putInt("ticketPosition", position)
        selector.arguments = bundle
        selector.show((activity as AppCompatActivity).supportFragmentManager, "ticket_selector")
    }

    /**
     * Adds the banner only when there is no reward program or it has no card number, and the
     * showtime is premium format. The button's listener passes the same program, possibly null, to
     * the interstitial.
     */
    fun addFfBanner() {
        val rewardProgram = checkoutDataBundle.rewardProgram
        val ffBanner = AddPassBannerView(requireActivity())
        if (rewardProgram?.cardNumber == null && checkoutDataBundle.showtime.isPremiumFormat) {
            ffBanner.requireViewById<Button>(R.id.ffBannerButton)
                .setOnClickListener { v -> onFfBannerClicked(rewardProgram, v) }
            requireView().requireViewById<LinearLayout>(R.id.ticketList).addView(ffBanner)
        }
    }

    /**
     * Only OK results for the contact request are acted on, and rows at position 0 or a missing
     * position (-1) are ignored. A returned contact is invited to the row; otherwise the
     * contactRemoved flag resets the row's contact and the ticketRemoved flag removes the ticket,
     * checked in that order. Cancelled results fall through to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == contactRequestCode) {
            var ticketPosition = -1
            if (Activity.RESULT_OK == resultCode) {
                // A missing intent or extra both give -1, which the position check below rejects.
                ticketPosition = data?.getIntExtra("ticketPosition", -1) ?: -1
                val contact: Contact? = data?.getParcelableExtra("selectedContact")
                if (ticketPosition > 0) {
                    if (contact != null) {
                        AtomAnalytics.getTracker("PageHits_prod")
                            .dispatch(
                                AnalyticsEvents
                                    .CheckoutHit(checkoutDataBundle)
                                    .setCategory("AssignTicket")
                                    .setAction("PurchaseBuyTix")
                                    .setClickLabel("TicketAssigned")
                                    .toMap()
                            )

                        checkoutSelections.inviteContactToTicket(
                            contact,
                            data?.getStringExtra("contactMethod"),
                            ticketPosition
                        )
                    } else if (data?.getBooleanExtra("contactRemoved", false) == true) {
                        checkoutSelections.resetTicketContact(ticketPosition)
                    } else if (data?.getBooleanExtra("ticketRemoved", false) == true) {
                        checkoutSelections.removeTicket(ticketPosition)
                    }
                }
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
