/*
 * Shows the seating map for a reserved-seating showtime during checkout, lets the user pick seats,
 * switch to another showtime or open a seat legend, then asks the host activity to lease the
 * chosen seats. loadSeatMap binds the alternate showtime strip and starts a SeatLeaseRequest,
 * whose success callback stores the legend and recommended seats and binds the auditorium view. A
 * showtime tap records pendingShowtimeId and may first show a confirmation sheet, whose answer
 * arrives through the fragment result listener or onActivityResult before the activity reloads.
 * onDataRefreshed then remaps the ticket selections onto the new showtime's offers and reloads the
 * map in refresh mode. The host activity must be a TicketsCheckoutActivity, because many calls
 * cast to it.
 */
package org.welnovan.androidclient.app.fragments.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.content.ContentListAdapter
import app.databinding.CheckoutSeatsFragmentBinding
import viewitems.ViewItem
import java.util.LinkedList
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.catalog.Showtime
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.checkout.BaseCheckoutActivity
import org.welnovan.androidclient.app.activities.checkout.TicketsCheckoutActivity
import org.welnovan.androidclient.app.activities.common.TicketChangeSheet
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.OfferDetail
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.checkout.TicketSelection
import org.welnovan.androidclient.app.models.reservedseating.SeatMap
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.request.orders.OrderProcessor
import org.welnovan.androidclient.app.views.auditorium.SeatGrid
import org.welnovan.androidclient.app.views.checkout.ShowtimeItem
import request2.AuditoriumsRequest

/**
 * Checkout section: Seat map
 *
 *
 * Used to select seats for reserved seating movie showtimes.
 * Displays a map of the auditorium's seating arrangement.
 */
class SeatMapFragment : BaseCheckoutFragment(), SeatGrid.OnSeatSelectionListener {

    /**
     * Holds the latest seat lease request. loadSeatMap cancels the previous request before storing
     * a new one, and onStop cancels whatever is stored.
     */
    private var seatLeaseRequest: AuditoriumsRequest? = null
    /**
     * Created on the first legend tap and reused afterwards. Its arguments are replaced each time
     * it is shown.
     */
    private var seatLegendFragment: SeatLegendFragment? = null
    /**
     * Showtime the user tapped in the alternate list. It is read when a confirmation result
     * arrives and cleared when the user declines.
     */
    private var pendingShowtimeId: String? = null
    private var _binding: CheckoutSeatsFragmentBinding? = null
    /**
     * Valid only after onCreateView has set _binding; reading it earlier throws.
     */
    private val binding get() = _binding!!
    /**
     * Passed to TicketChangeSheet and matched in both result paths to recognise the
     * showtime-change confirmation.
     */
    private val changeShowtimeRequestCode = 1
    /**
     * Replaced by each seat map response. onRefresh checks it for null or empty before comparing
     * it with the chosen seats for analytics.
     */
    private var recommendedSeatIds: List<String>? = LinkedList<String>()
    /**
     * Legend categories from the latest seat map response. While this is null or empty, the legend
     * menu item shows nothing.
     */
    private var seatCategories: List<Parcelable>? = LinkedList<Parcelable>()

    /**
     * Inner class, so its callbacks can write the fragment's fields and binding. isRefreshing is
     * forwarded unchanged to bindAuditorium. The activity is cast to BaseActivity?, which throws
     * for any other non-null activity type.
     */
    inner class SeatLeaseRequest(private val isRefreshing: Boolean, activity: FragmentActivity?, showtimeId: String?) :
        AuditoriumsRequest(activity as BaseActivity?, showtimeId) {

        override fun onSuccess(seatMap: SeatMap) {
            // Resets seatsChanged, which loadSeatMap passes to setReleaseExisting on the next
            // request.
            checkoutSelections.seatsChanged = false
            seatCategories = seatMap.legend
            recommendedSeatIds = seatMap.recommendedSeats
            // Clears the old seats before binding the new map, so seats from a previous response
            // are not left behind.
            binding.auditorium.clearSeats()
            binding.auditorium.bindAuditorium(
                seatMap,
                checkoutSelections,
                checkoutDataBundle,
                isRefreshing
            )
        }

        // Handles two error codes itself and passes every other code to the base class. The
        // defaults are area NONE and the venue-unreachable message. INVENTORY_POS_ERROR sets area
        // VENUE and keeps that message. INVENTORY_UNAVAILABLE keeps area NONE and switches to the
        // inventory message. For example, a code of INVENTORY_UNAVAILABLE produces recovery area
        // NONE with the inventory-unavailable text.
        override fun handleError(error: BaseRequest.RequestError): Boolean {
            var area = OrderProcessor.OrderRecoveryArea.NONE
            var errorMessage = getString(R.string.seatLeaseErrorVenueUnreachable)
            var handled = false
            when (error.code) {
                "INVENTORY_POS_ERROR" -> {
                    area = OrderProcessor.OrderRecoveryArea.VENUE
                    errorMessage = getString(R.string.seatLeaseErrorVenueUnreachable)
                    handled = true
                }

                "INVENTORY_UNAVAILABLE" -> {
                    errorMessage = getString(R.string.seatLeaseErrorInventoryUnavailable)
                    handled = true
                }
            }
            if (handled) {
                // Logs the handled error code before handing recovery to the activity.
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                        .setAction("Error")
                        .setLabel("Auditorium")
                        .setStringValue(error.code)
                        .putStringValue("value2", "0")
                        .toMap()
                )
                (this@SeatMapFragment.activity as TicketsCheckoutActivity).onOrderRecoveryNeeded(area, errorMessage)

                return true
            }

            return super.handleError(error)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Listens for results under "REQUEST_KEY" on the parent manager, tied to this fragment's
        // lifecycle. The bundle carries REQUEST_CODE and RESULT_CODE, and getInt returns 0 for a
        // missing key.
        parentFragmentManager.setFragmentResultListener(
            "REQUEST_KEY", this
        ) { requestKey, result ->
            val requestCode = result.getInt("REQUEST_CODE")
            val resultCode = result.getInt("RESULT_CODE")
            // Request code 20 with result 2 logs ChangeTickets and unwinds the back stack. Any
            // other result for code 20 only logs Continue.
            if (requestCode == 20) {
                if (resultCode == 2) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                            .setCategory("CheckTickets")
                            .setClickLabel("ChangeTickets")
                            .toMap()
                    )
                    // Calls the base class implementation directly, skipping this class's
                    // override, with null data, so the base class handles code 20.
                    super@SeatMapFragment.onActivityResult(requestCode, resultCode, null)
                    // With flags 0, this pops the entries above the "socialTickets" entry and
                    // leaves that entry on the stack.
                    parentFragmentManager.popBackStack("socialTickets", 0)
                } else {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                            .setCategory("CheckTickets")
                            .setClickLabel("Continue")
                            .toMap()
                    )
                }
            } else if (requestCode == changeShowtimeRequestCode) {
                // RESULT_OK means the user confirmed the showtime change.
                if (resultCode == Activity.RESULT_OK) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                            .setCategory("ChangeShowtimeItemInCart")
                            .setClickLabel("Yes")
                            .toMap()
                    )
                    // Copied into a local val so the null check smart-casts, because the property
                    // is a mutable var.
                    val showtimeId = pendingShowtimeId
                    if (showtimeId != null) {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                            AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                                .setClickLabel("Showtime")
                                .setStringValue(showtimeId)
                                .toMap()
                        )
                        (activity as TicketsCheckoutActivity).reloadForShowtimeChange(showtimeId)
                    }
                } else {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.CheckoutHit(checkoutDataBundle).setCategory("ChangeShowtimeItemInCart")
                            .setClickLabel("No").toMap()
                    )
                    // Cleared on decline so that a later confirmation cannot reload a showtime the
                    // user rejected.
                    pendingShowtimeId = null
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles the showtime-change result with the same steps as the fragment result listener.
        // It returns early so the base class never sees this request code; all other codes go to
        // the base class.
        if (requestCode == changeShowtimeRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                        .setCategory("ChangeShowtimeItemInCart")
                        .setClickLabel("Yes")
                        .toMap()
                )
                val showtimeId = pendingShowtimeId
                if (showtimeId != null) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                            .setClickLabel("Showtime")
                            .setStringValue(showtimeId)
                            .toMap()
                    )

                    (activity as TicketsCheckoutActivity).reloadForShowtimeChange(showtimeId)
                }
            } else {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                        .setCategory("ChangeShowtimeItemInCart")
                        .setClickLabel("No")
                        .toMap()
                )
                pendingShowtimeId = null
            }
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The inflated menu holds the seat legend action handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_seat_map, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = CheckoutSeatsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Logs the legend tap before checking for categories, so taps are counted even when no
        // legend can be shown.
        if (item.itemId == R.id.action_seat_legend) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                    .setClickLabel("SeatLegend").toMap()
            )
            if (seatCategories == null || seatCategories!!.isEmpty()) return false
            val fragmentManager = activity?.supportFragmentManager
            // A dialog already registered under "seat_map_legend" blocks a second one; in that
            // case the method returns false.
            if (fragmentManager?.findFragmentByTag("seat_map_legend") == null) {
                if (seatLegendFragment == null) seatLegendFragment = SeatLegendFragment()
                val bundle = Bundle()
                // Copies the categories into an ArrayList, the type putParcelableArrayList
                // requires.
                bundle.putParcelableArrayList("seatCategoriesList", ArrayList<Parcelable>(seatCategories!!))
                seatLegendFragment!!.arguments = bundle
                seatLegendFragment!!.show(activity!!.supportFragmentManager, "seat_map_legend")
                return true
            }
            return false
        }

        return super.onOptionsItemSelected(item)
    }

    //------------------------------
    //region     Lifecycle Overrides
    //------------------------------
    override fun onStart() {
        // Runs each time the fragment becomes visible, so every return to the foreground sets up
        // the footer again and requests a fresh seat map. The next button stays disabled until
        // onSelectionChanged sees enough seats. The selection listener is registered before
        // loading, so selections made on the new map are reported.
        super.onStart()

        AtomAnalytics.logAndSetCategory("PurchasePickSeats")
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutPageView(checkoutDataBundle)
                .setVenueName(checkoutDataBundle.venue.name)
                .setProductionName(checkoutDataBundle.production.title).toMap()
        )
        setToolbarTitle(getString(R.string.reservedSeatingPickSeats))

        //Show continue button
        footer.showNextButton()
        footer.setButtonText(getString(R.string.reserved_seating_reserve_seats))
        footer.disableNextButton()
        binding.auditorium.seatGrid.setOnSeatSelectionListener(this)

        //Load seat map for this showtime
        loadSeatMap(false)
    }

    override fun onStop() {
        // Cancels the in-flight seat lease request; onStart issues a new one.
        super.onStop()

        //Cancel pending seat lease request
        if (seatLeaseRequest != null) {
            seatLeaseRequest!!.cancel()
        }
    }
    //endregion Lifecycle Overrides

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tooltipLayout = binding.tooltip.root
        // Consumes only ACTION_UP and turns it into a click on the tooltip layout. Other touch
        // actions return false and are not consumed.
        tooltipLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                tooltipLayout.performClick()
                true
            } else
                false

        }
        tooltipLayout.isClickable = true
        tooltipLayout.isFocusable = true
    }

    override fun onTicketsChanged() {
        (activity as TicketsCheckoutActivity).hideProgressIfActive()
    }

    override fun onCheckoutLoaded() {
        (activity as TicketsCheckoutActivity).recoverOrder()
    }

    override fun onDataRefreshed() {
        // Refreshes ticketTypes, the list findMatchingOffer searches for the new showtime.
        loadTicketTypes()

        val newSelections = LinkedList<TicketSelection>()
        var canSelectAllChosen = true
        // First pass: keeps each ticket's offer when an offer with the same label, area category,
        // area description and display type exists. Any miss substitutes the default offer and
        // marks the whole set as not matched.
        for (ticketSelection in checkoutSelections.ticketSelections) {
            var selectionOfferDetail = findMatchingOffer(ticketSelection.offerDetail)
            if (selectionOfferDetail == null) {
                selectionOfferDetail = chooseDefaultOfferDetail()
                canSelectAllChosen = false
            }
            val newSelection = TicketSelection()
            newSelection.contact = ticketSelection.contact
            newSelection.offerDetail = selectionOfferDetail
            newSelection.invitationParameters = ticketSelection.invitationParameters
            if (newSelection.invitationParameters != null) {
                // invitationParameters is the same object the old selection holds, so setting
                // eventId here also changes it on the old selection.
                newSelection.invitationParameters!!.eventId = selectionOfferDetail.productId
            }
            newSelections.add(newSelection)
        }

        // If there isn't a proper selection then manually build a selection
        // A default is chosen for the first ticket, then each following option is chosen based off the previous one
        if (!canSelectAllChosen) {
            // Second pass, run on any miss: discards the first pass and rebuilds every ticket. For
            // example, with three tickets where the second had no match, ticket 0 gets the default
            // offer, ticket 1 is chosen from ticket 0's offer and the special-offer count so far,
            // and ticket 2 from ticket 1's offer.
            newSelections.clear()
            // Choose spot for each original ticket selection item
            for (i in checkoutSelections.ticketSelections.indices) {
                var requestOffer: OfferDetail? = null
                if (i == 0) {
                    requestOffer = chooseDefaultOfferDetail()
                } else {
                    requestOffer = chooseOfferDetail(newSelections[i - 1].offerDetail, countSelected(newSelections))
                }
                val ticketSelection = TicketSelection()
                ticketSelection.contact = checkoutSelections.ticketSelections[i].contact
                ticketSelection.offerDetail = requestOffer
                ticketSelection.invitationParameters =
                    checkoutSelections.ticketSelections[i].invitationParameters
                if (ticketSelection.invitationParameters != null) {
                    ticketSelection.invitationParameters!!.eventId = requestOffer?.productId
                }
                newSelections.add(ticketSelection)
            }
        }

        // Matched when every ticket kept its offer. Otherwise the first ticket's area category
        // decides the state: null before and non-null after gives NewArea, non-null before and
        // null after gives NoArea, and anything else gives NoMatch.
        var changeShowtimeState = BaseCheckoutActivity.ChangeShowtimeState.Matched

        if (!canSelectAllChosen) {
            if (checkoutSelections.ticketSelections[0].offerDetail?.areaCategory == null &&
                newSelections[0].offerDetail?.areaCategory != null
            ) {
                changeShowtimeState = BaseCheckoutActivity.ChangeShowtimeState.NewArea
            } else if (checkoutSelections.ticketSelections[0].offerDetail?.areaCategory != null &&
                newSelections[0].offerDetail?.areaCategory == null
            ) {
                changeShowtimeState = BaseCheckoutActivity.ChangeShowtimeState.NoArea
            } else {
                changeShowtimeState = BaseCheckoutActivity.ChangeShowtimeState.NoMatch
            }
        }

        checkoutSelections.calculateTicketsTotal()
        checkoutSelections.calculateTicketsTotal(newSelections)

        // Replaces the contents of the existing list instead of assigning a new one, so other
        // holders of checkoutSelections see the new selections.
        checkoutSelections.ticketSelections.clear()
        checkoutSelections.ticketSelections.addAll(newSelections)
        // The first ticket's area category becomes the offer code that loadSeatMap sends as the
        // area category.
        checkoutSelections.selectedOfferCode = checkoutSelections.ticketSelections[0].offerDetail?.areaCategory

        // true makes the request bind the auditorium in refresh mode.
        loadSeatMap(true)

        (activity as TicketsCheckoutActivity).onShowtimeChanged(changeShowtimeState)
    }

    override fun onRefresh() {
        // Runs for the continue action: it sets print-at-home, logs whether recommended seats were
        // used, and then asks the activity for a seat lease.
        checkoutSelections.printAtHome = true
        if (recommendedSeatIds != null && !recommendedSeatIds!!.isEmpty()) {
            // true only when every recommended seat is among the chosen seats. For example,
            // recommended A1 and A2 with chosen seats A1, A2 and A3 logs UsedRecommendedSeats,
            // while choosing only A1 logs DidNotUseRecommendedSeats.
            val selectedRecommended: Boolean =
                recommendedSeatIds?.all { seatID -> checkoutSelections.seats.containsKey(seatID) } == true
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                    .setClickLabel("Next")
                    .setStringValue(
                        if (selectedRecommended)
                            "UsedRecommendedSeats"
                        else
                            "DidNotUseRecommendedSeats"
                    ).toMap()
            )
        } else {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                    .setClickLabel("Next")
                    .setStringValue("NoRecommendedSeats").toMap()
            )
        }

        // Continue button
        (activity as TicketsCheckoutActivity).requestSeatLease(false, false)
    }

    override fun onSelectionChanged() {
        // With 3 tickets and 2 seats chosen the button is disabled. When the seat count reaches
        // ticketCount, showNextButton is called.
        if (checkoutSelections.seats.size < checkoutSelections.ticketCount) footer.disableNextButton()
        else footer.showNextButton()
    }

    /**
     * Returns the first ticket type whose four fields all equal the original's. A null original
     * compares each field against null.
     */
    private fun findMatchingOffer(original: OfferDetail?): OfferDetail? {
        for (newOfferDetail in ticketTypes) {
            if (newOfferDetail.label != original?.label) continue
            if (newOfferDetail.areaCategory != original?.areaCategory) continue
            if (newOfferDetail.areaDescription != original?.areaDescription) continue
            if (newOfferDetail.displayType != original?.displayType) continue

            return newOfferDetail
        }

        return null
    }

    /**
     * Counts only the selections whose isSpecialOffer flag is true. The result is the count passed
     * to chooseOfferDetail.
     */
    private fun countSelected(newSelections: List<TicketSelection>): Int {
        var count = 0
        for (newSelection in newSelections) {
            if (!newSelection.isSpecialOffer) continue

            count++
        }

        return count
    }

    /**
     * Builds the alternate showtime strip only when there are at least two showtimes and the
     * customer's location is available. It then cancels any earlier lease request and starts a new
     * one. forceReload is passed to the request as its isRefreshing flag.
     */
    fun loadSeatMap(forceReload: Boolean) {
        // Load alternate showtimes
        if (checkoutDataBundle.showtimes != null && checkoutDataBundle.showtimes!!.isNotEmpty() && checkoutDataBundle.showtimes!!.size > 1 &&
            CustomerSession.getInstance().isLocationAvailable
        ) {
            // Stays 0 when no listed showtime matches the current one, so the strip then scrolls
            // to the first item.
            var activeShowtimeIndex = 0

            val alternateShowtimes = ArrayList<ShowtimeItem>()
            run {
                // The bundle's showtimes are cast unchecked to List<Showtime>. A list holding
                // other element types fails only when an element is used as a Showtime.
                @Suppress("UNCHECKED_CAST")
                (checkoutDataBundle.showtimes as List<Showtime>?)?.forEachIndexed { i, showtime ->
                    val isActive = checkoutDataBundle.showtime.showtimeId == showtime.showtimeId
                    alternateShowtimes.add(ShowtimeItem(showtime, isActive))
                    if (checkoutDataBundle.showtime.showtimeId == showtime.showtimeId) activeShowtimeIndex = i
                }
            }

            // Bind alternate showtimes list
            val onShowtimeClickListener = object : ContentListAdapter.OnItemClickListener {
                override fun onItemClick(viewItem: ViewItem, position: Int) {
                    val showtime = (viewItem as ShowtimeItem).showtime
                    // Recorded before the branch, because the confirmation path reads it later
                    // from the result handler.
                    pendingShowtimeId = showtime.showtimeId
                    // When the cart holds standard or flagged products, the change waits for
                    // confirmation in the sheet. Otherwise the activity reloads for the new
                    // showtime at once.
                    if (checkoutSelections.countStandardProducts() > 0 || checkoutSelections.countFlaggedProducts() > 0) {
                        // Alert user, warning that the ticket offer may change
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                            AnalyticsEvents.CheckoutPageView(checkoutDataBundle)
                                .setCategory("ChangeShowtimeItemInCart").toMap()
                        )
                        // The request code set here is what routes the sheet's answer to the
                        // changeShowtimeRequestCode branch of the result handlers.
                        TicketChangeSheet.showFromFragment(
                            this@SeatMapFragment,
                            "TICKET CHANGE",
                            getString(R.string.reserved_seating_change_showtime_cart_warning),
                            getString(R.string.reserved_seating_change_showtime_cart_warning_nevermind),
                            getString(R.string.reserved_seating_change_showtime_no_match_continue),
                            changeShowtimeRequestCode
                        )
                    } else {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                            AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                                .setClickLabel("Showtime")
                                .setStringValue(pendingShowtimeId).toMap()
                        )

                        (activity as TicketsCheckoutActivity).reloadForShowtimeChange(pendingShowtimeId)
                    }
                }
            }
            val adapter = ContentListAdapter(alternateShowtimes, onShowtimeClickListener)
            binding.alternateShowtimes.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            binding.alternateShowtimes.adapter = adapter
            // Scrolls so the current showtime is in view.
            binding.alternateShowtimes.scrollToPosition(activeShowtimeIndex)
        }

        //Cancel previous seat lease request
        if (seatLeaseRequest != null) {
            // Cancels the old request so that a response for the previous showtime or ticket set
            // is not bound over the new request.
            seatLeaseRequest!!.cancel()
        }

        // Clears the map before the request, so no seats are shown while the new response loads.
        binding.auditorium.clearSeats()
        //Make a seat lease request
        val request = SeatLeaseRequest(forceReload, activity, checkoutDataBundle.showtime?.showtimeId)
        seatLeaseRequest = request
        // The setters are chained with safe calls, so a null return from one setter skips the
        // setters after it. The chain sends the ticket count, the production id and whether
        // earlier seats should be released, based on seatsChanged.
        request.setTickets(checkoutSelections.ticketCount)?.setProductionId(checkoutDataBundle.production.productionId)
            ?.setReleaseExisting(checkoutSelections.seatsChanged)
        // The event id and the area category are added only when they are present.
        checkoutDataBundle.eventSummary?.let { seatLeaseRequest?.setEventId(it.eventId) }
        checkoutSelections.selectedOfferCode?.let { seatLeaseRequest?.setAreaCategory(it) }
        seatLeaseRequest?.doRequest()
    }
}
