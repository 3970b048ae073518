/*
 * Lets the customer hand out the tickets of an existing order to contacts, or keep them, and then
 * submits those choices as gift items. onCreate reads the event summary and order details from the
 * intent and matches each receipt ticket to an invitation to find its seat and holder. It sorts
 * the tickets, gives them to the ticket list view, and opens the friend selector for the starting
 * position. A choice comes back through the selector callbacks or the device contact picker; each
 * one updates the ticket at ticketPosition and records it in selectedItems. The confirm button
 * turns selectedItems into OrderGiftItem entries and sends them through SendGiftTicketsRequest.
 */
package org.welnovan.androidclient.app.activities.event

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.databinding.GiftTicketActivityBinding
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.SelectDeviceContactActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.fragments.checkout.FriendsSelectorFragment
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.events.EventSeat
import org.welnovan.androidclient.app.models.events.EventSummary
import org.welnovan.androidclient.app.models.events.Invitation
import org.welnovan.androidclient.app.models.orders.GiftItemBeneficiary
import org.welnovan.androidclient.app.models.orders.OrderDetails
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.request.orders.BaseGiftItemsRequest
import org.welnovan.androidclient.app.request.orders.OrderGiftItem
import org.welnovan.androidclient.app.viewhelpers.DateHelper
import org.welnovan.androidclient.app.views.event.EventTicketItem
import org.welnovan.androidclient.app.views.event.EventTicketListView

class GiftTicketActivity : BaseActivity(), FriendsSelectorFragment.OnSelectionListener {
    private lateinit var binding: GiftTicketActivityBinding

    /**
     * Passed to SelectDeviceContactActivity and checked again in onActivityResult to recognise the
     * picker's result.
     */
    private val selectContactRequestCode = 1

    /**
     * Position of the ticket being assigned. It is set from the intent and from list taps before
     * the selector opens, and the selector callbacks read it afterwards to know which ticket to
     * update.
     */
    private var ticketPosition = 1

    /**
     * Created on the first showFriendSelector call, which onCreate always makes, so dismiss and
     * the callbacks can use it afterwards.
     */
    private lateinit var friendSelectorFragment: FriendsSelectorFragment
    private lateinit var checkoutDataBundle: CheckoutDataBundle

    /**
     * Tickets that have a chosen holder. removeSelectedItem runs before each add, so there is at
     * most one entry per non-null metric.
     */
    private val selectedItems = ArrayList<EventTicketItem>()

    companion object {
        // The extra keys set here are the ones onCreate and sendGiftTickets read back; the caller
        // gets RESULT_OK through requestCode when the gifts are sent.
        fun start(fragment: Fragment, eventSummary: EventSummary, orderDetails: OrderDetails, selectedContact: Contact?, ticketPosition: Int, requestCode: Int) {
            val intent = Intent(fragment.activity, GiftTicketActivity::class.java)
            intent.putExtra("eventSummary", eventSummary)
            intent.putExtra("orderDetails", orderDetails)
            intent.putExtra("ticketPosition", ticketPosition)
            intent.putExtra("selectedContact", selectedContact)

            fragment.startActivityForResult(intent, requestCode)
        }
    }

    private fun removeSelectedItem(orderItemId: String?) {
        // A null id removes nothing, so tickets with a null metric can be added more than once;
        // sendGiftTickets drops them anyway.
        orderItemId ?: return
        val selectedItemToRemove = selectedItems.find { it.metric == orderItemId }
        if(selectedItemToRemove != null) {
            selectedItems.remove(selectedItemToRemove)
        }
    }

    private fun sendGiftTickets() {
        // Clearing the text and disabling the button blocks repeat taps while the request runs;
        // handleError restores both through updateConfirmButton.
        binding.confirmBtn.text = ""
        binding.confirmBtn.isEnabled = false
        binding.confirmLoading.visibility = View.VISIBLE

        // SendGiftTicketsRequest applies !! to orderId, so an order without an id throws instead
        // of sending.
        val orderDetails = intent.getParcelableExtra<OrderDetails>("orderDetails") ?: OrderDetails()
        // The metric is sent as the order item id, and tickets without one are left out.
        val giftItems = selectedItems.mapNotNull { eventTicketItem ->
            eventTicketItem.metric?.let {
                var beneficiary: GiftItemBeneficiary? = null
                // A ticket kept by the current customer is sent with a null beneficiary.
                if (eventTicketItem.contact?.customerId != CustomerSession.getCustomerId()) {
                    beneficiary = GiftItemBeneficiary().also { b ->
                        val customerId =
                            eventTicketItem.contact?.customerId ?: eventTicketItem.contact?.primaryPhone?.shortNumber
                            ?: eventTicketItem.contact?.primaryEmail?.address
                        b.customerId = customerId?.trim()
                        b.firstName = eventTicketItem.contact?.firstName?.trim()
                        b.lastName = eventTicketItem.contact?.lastName?.trim()
                        // contactValue is sent only as a last resort, when none of the three
                        // identifiers exists.
                        b.contactValue = if (customerId == null) eventTicketItem.contact?.contactValue?.trim() else null
                    }
                }
                OrderGiftItem(it, beneficiary)
            }
        }

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle).setClickLabel("ConfirmAndSend")
                .setIntValue(selectedItems.size).setPageName("EventDetails").toMap()
        )

        // Building the request is the last step here; the outcome arrives in onSuccess or
        // handleError.
        SendGiftTicketsRequest(orderDetails.orderId, giftItems)
    }

    /**
     * Being an inner class lets the callbacks reach binding, setResult and finish of this
     * activity.
     */
    inner class SendGiftTicketsRequest(orderId: String?, ticketAssignments: List<OrderGiftItem>) : BaseGiftItemsRequest(this@GiftTicketActivity, orderId!!, ticketAssignments) {
        override fun onSuccess(result: Void?) {
            binding.confirmLoading.visibility = View.GONE
            setResult(Activity.RESULT_OK)
            finish()
        }

        override fun handleError(requestError: BaseRequest.RequestError): Boolean {
            binding.confirmLoading.visibility = View.GONE
            // Restores the button text and enabled state that sendGiftTickets cleared, so the user
            // can retry.
            updateConfirmButton()

            return super.handleError(requestError)
        }
    }

    private fun showFriendSelector(selectedContact: Contact?) {
        if (!::friendSelectorFragment.isInitialized) {
            friendSelectorFragment = FriendsSelectorFragment()
        }
        // Shows the seat of the ticket being assigned above the selector.
        val selectedItem = binding.eventsTicketsContainer.getEventTicketItem(ticketPosition)
        if(selectedItem != null) {
            binding.seat.text = selectedItem.seatName
        }
        val fragmentArguments = Bundle()
        // && binds tighter than ||, so no contact is preselected when it is the current customer
        // or its type is Unrecognized. On this fresh Bundle the remove only leaves the key out.
        if (selectedContact != null && selectedContact.matchesCustomerId(CustomerSession.getCustomerId()) || Contact.Type.Unrecognized == selectedContact?.type) {
            fragmentArguments.remove("selectedContact")
        } else {
            fragmentArguments.putParcelable("selectedContact", selectedContact)
        }
        fragmentArguments.putBoolean("canRemoveTicket", false)
        fragmentArguments.putString("parentPageName", "EventDetails")
        fragmentArguments.putParcelable("checkoutDataBundle", checkoutDataBundle)

        friendSelectorFragment.arguments = fragmentArguments

        // The close button stays hidden while the selector is up; dismiss and updateConfirmButton
        // bring it back.
        friendSelectorFragment.show(supportFragmentManager, "friend_selector")
        binding.closeBtn.visibility = View.INVISIBLE
    }

    private fun updateConfirmButton() {
        binding.closeBtn.visibility = View.VISIBLE

        // The button is enabled only when at least one ticket has been assigned.
        binding.confirmBtn.isEnabled = selectedItems.isNotEmpty()

        // Counts tickets going to someone else. For example, three assigned tickets with one kept
        // gives the plural text with quantity 2; if all are kept, the plain confirm text is used.
        val selectedItemsExcludingYouAsReceiver =
            selectedItems.filter { it.contact?.key != CustomerSession.getCustomerId() }

        if (selectedItemsExcludingYouAsReceiver.isEmpty())
            binding.confirmBtn.text = getString(R.string.confirm)
        else
            binding.confirmBtn.text = resources.getQuantityString(
                R.plurals.confirm_send,
                selectedItemsExcludingYouAsReceiver.size,
                selectedItemsExcludingYouAsReceiver.size
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == selectContactRequestCode && resultCode == Activity.RESULT_OK) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.CheckoutHit(checkoutDataBundle).setPageName("EventDetails").setClickLabel(
                    "AddressFriend"
                ).toMap()
            )
            // The chosen contact goes to onContactSelected with the contact method as its label; a
            // result without a contact only logs the hit.
            data?.getParcelableExtra<Contact>("contact")?.let { onContactSelected(it, data.getStringExtra("contactMethod")) }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Fade out to match the fade-in started in onCreate.
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    inner class TicketComparator : Comparator<EventTicketItem> {
        /**
         * compareValues puts items with a null sortKey before all others.
         */
        override fun compare(a: EventTicketItem, b: EventTicketItem) = compareValues(a.sortKey, b.sortKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(android.R.anim.fade_in, 0)
        binding = GiftTicketActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val eventSummary = intent.getParcelableExtra<EventSummary>("eventSummary") ?: EventSummary()
        val orderDetails = intent.getParcelableExtra<OrderDetails>("orderDetails") ?: OrderDetails()
        checkoutDataBundle = buildCheckoutBundle(eventSummary)
        ticketPosition = intent.getIntExtra("ticketPosition", 1)

        eventSummary.showtime?.also {
            it.auditoriumId?.also {
                // The auditorium row appears only for a non-empty id; otherwise it keeps its
                // layout visibility.
                if (it.isNotEmpty()) {
                    binding.screen.visibility = View.VISIBLE
                    binding.screenLabel.visibility = View.VISIBLE
                    binding.screen.text = eventSummary.showtime?.auditoriumId
                }
            }
        }

        binding.time.text = DateHelper.formatTimeLowerCase(eventSummary.showtime?.localShowDatetime)

        GlideManagers.getRequestManager(this)
            .load(eventSummary.production.coverImages)
            .placeholder(R.drawable.placeholder_poster_small)
            .into(binding.productionPoster)

        binding.productionTitle.text = eventSummary.production.title

        binding.closeBtn.setOnClickListener {
            finish()
            overridePendingTransition(0, R.anim.slide_down)
        }

        val ticketItems = ArrayList<EventTicketItem>()

        // Seat lists keyed by an invitee's contactValue, as looked up below.
        val eventSeats = eventSummary.eventSeats as Map<String?, List<EventSeat>>

        val selfPatronItem = orderDetails.receipt.ticketItems
        // An invitations list is required; first throws if none belongs to the current customer.
        val invitations = eventSummary.invitations!! as MutableList<Invitation>
        // Show reserved ticket for current customer
        val selfInvitation = invitations.first {
            it.customer?.customerId == CustomerSession.getCustomerId()
        }
        // Taking the customer's own invitation out keeps it from matching a beneficiary; it serves
        // only as the fallback.
        invitations.remove(selfInvitation)

        if (selfPatronItem != null) {
            // Becomes true once a ticket has been matched to the current customer's own invitation
            var selfTicketAdded = false
            for (patronItem in selfPatronItem) {
                val beneficiary = patronItem.beneficiary
                // Beneficiaries are matched by contactValue when both sides have one, otherwise by
                // customerId. A ticket with no beneficiary, or with no match, falls back to the
                // customer's own invitation.
                val invitation =
                    if (null != beneficiary) invitations.find {
                        if (it.customer.contactValue != null && beneficiary.contactValue != null)
                            it.customer.contactValue == beneficiary.contactValue
                        else if (it.customer.customerId != null && beneficiary.customerId != null)
                            it.customer.customerId == beneficiary.customerId
                        else
                            false
                    } ?: selfInvitation
                    else
                        selfInvitation

                // The seat is looked up in that invitee's seat list by encoded seat id and is null
                // when absent.
                val eventSeat: EventSeat? =
                    eventSeats[invitation?.customer?.contactValue]
                        ?.find { patronItem.seatId == it.encodedSeatId }

                val isSelfInvitation = invitation == selfInvitation
                ticketItems.add(
                    EventTicketItem(
                        this,
                        eventSeat,
                        invitation.customer,
                        selfTicketAdded || !isSelfInvitation,
                        patronItem.orderItemId
                    )
                )
                // Once set, the flag stays true for the rest of the loop.
                selfTicketAdded = selfTicketAdded || isSelfInvitation
            }
        }

        if (ticketItems.count() > 1) {
            ticketItems.sortWith(TicketComparator())
        }

        binding.eventsTicketsContainer.setEventTickets(
            ticketItems,
            object : EventTicketListView.OnContactSelectedListener {
                // The position is stored first because showFriendSelector and the later callbacks
                // read it.
                override fun onContactSelected(position: Int, contact: Contact?) {
                    ticketPosition = position
                    showFriendSelector(contact)
                }
            },
            null
        )

        binding.confirmBtn.setOnClickListener {
            sendGiftTickets()
        }

        // Opens the selector at once for the starting position, preselecting the contact passed in
        // the intent.
        showFriendSelector(intent.getParcelableExtra("selectedContact"))
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the contact picker logs another page view.
        AtomAnalytics.logAndSetCategory("AssignTicket")
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutPageView(
                checkoutDataBundle
            ).setPageName("EventDetails").toMap()
        )
    }

    override fun getPageInfo(): BaseActivity.PageInfo? {
        return null
    }

    override fun dismiss() {
        // Shows the close button again that showFriendSelector hid.
        binding.closeBtn.visibility = View.VISIBLE
        friendSelectorFragment.dismiss()
    }

    override fun onContactSelected(contact: Contact, label: String?) {
        binding.eventsTicketsContainer.updateContact(ticketPosition, contact)
        val selectedItem = binding.eventsTicketsContainer.getEventTicketItem(ticketPosition)
        if(selectedItem != null) {
            // Replacing rather than just adding keeps a single entry when a ticket is reassigned.
            removeSelectedItem(selectedItem.metric)
            selectedItems.add(selectedItem)
        }

        updateConfirmButton()

        // Allowing state loss avoids an exception when this runs after the activity state was
        // saved, for example on the way back from the contact picker.
        friendSelectorFragment.dismissAllowingStateLoss()

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle).setPageName("EventDetails").setClickLabel(
                "TicketAssigned"
            ).toMap()
        )
    }

    /**
     * Gives the ticket at ticketPosition back to the current customer, using the same bookkeeping
     * as onContactSelected but without the analytics hit.
     */
    override fun setRemoveTicketAllowed(removeTicketAllowed: Boolean) {
        val selfContact = CustomerSession.getInstance().customerContact

        binding.eventsTicketsContainer.updateContact(ticketPosition, selfContact)

        val selectedItem = binding.eventsTicketsContainer.getEventTicketItem(ticketPosition)
        if(null != selectedItem) {
            removeSelectedItem(selectedItem.metric)
            selectedItems.add(selectedItem)
        }

        updateConfirmButton()

        friendSelectorFragment.dismissAllowingStateLoss()
    }

    override fun setContactPickerMode(isPickerMode: Boolean) {
        // The picked contact returns through onActivityResult under selectContactRequestCode.
        SelectDeviceContactActivity.launch(this, isPickerMode, selectContactRequestCode)
    }

    override fun onNetworkDialogDismissed() {}

    /**
     * Gathers the event data that every analytics hit on this screen carries.
     */
    private fun buildCheckoutBundle(eventSummary: EventSummary): CheckoutDataBundle {
        val checkoutDataBundle = CheckoutDataBundle()
        checkoutDataBundle.production = eventSummary.production
        checkoutDataBundle.venue = eventSummary.venue
        checkoutDataBundle.showtimeInfo = eventSummary.simpleShowtime
        checkoutDataBundle.eventSummary = eventSummary
        return checkoutDataBundle
    }
}
