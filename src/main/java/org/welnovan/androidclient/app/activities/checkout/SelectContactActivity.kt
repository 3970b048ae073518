/*
 * Shows a contact selector over a showtime summary so one ticket of a checkout can be given to a
 * person, then hands the choice back to the screen that opened it. A fragment calls launch() to
 * start it for a result, passing the checkout bundle, an optional current contact and the ticket's
 * position. onCreate passes these on to a FriendsSelectorFragment, whose callbacks end here. Each
 * closing callback finishes with a result Intent that echoes ticketPosition, so the caller knows
 * which ticket changed. A pick from the device's contacts goes through SelectDeviceContactActivity
 * and comes back through onActivityResult into the same onContactSelected path.
 */
package org.welnovan.androidclient.app.activities.checkout

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.common.SelectDeviceContactActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.fragments.checkout.FriendsSelectorFragment
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.views.common.ProductionSummary

class SelectContactActivity : BaseActivity(), FriendsSelectorFragment.OnSelectionListener {
    val showtimeSummaryView: View by lazy {
        findViewById(R.id.showtimeSummary)
    }
    /**
     * Request code for the device contact picker; onActivityResult only acts on results that carry
     * it.
     */
    private val REQUEST_CODE_INVITE = 1
    /**
     * Read from the launching Intent in onCreate; null when launch() was given no bundle, and the
     * summary and analytics calls then receive null.
     */
    private var checkoutData: CheckoutDataBundle? = null
    override fun getPageInfo(): BaseActivity.PageInfo? {
        return null
    }

    override fun onNetworkDialogDismissed() {
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(android.R.anim.fade_in, 0)
        setContentView(R.layout.select_contact_activity)
        checkoutData = intent.getParcelableExtra("checkoutDataBundle")
        (showtimeSummaryView as ProductionSummary?)!!.setProduction(
            checkoutData?.getProduction())
        (showtimeSummaryView as ProductionSummary?)!!.setShowtimeInfo(
            checkoutData?.getShowtimeInfo())
        val selectorFragment = FriendsSelectorFragment()
        val fragmentArguments = Bundle()
        // Forwards the caller's current contact, if any, so the selector receives the existing
        // assignment.
        fragmentArguments.putParcelable("selectedContact",
            intent.getParcelableExtra("selectedContact"))
        fragmentArguments.putParcelable("checkoutDataBundle", checkoutData)
        fragmentArguments.putString("parentPageName", "PurchaseBuyTix")
        selectorFragment.arguments = fragmentArguments
        // A recreated screen keeps its restored selector instead of showing a second one.
        if (supportFragmentManager.findFragmentByTag("friend_selector") == null) {
            selectorFragment.show(supportFragmentManager, "friend_selector")
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible, including on return from the device contact
        // picker, so the page view is logged again then.
        AtomAnalytics.logAndSetCategory("AssignTicket")
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutPageView(checkoutData).setPageName("PurchaseBuyTix")
                .toMap())
    }

    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful pick from the device picker is handled here; a cancelled pick or any
        // other request code goes to the base class, and this screen stays open.
        if (reqCode == REQUEST_CODE_INVITE && resultCode == RESULT_OK) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.CheckoutHit(checkoutData).setPageName("PurchaseBuyTix")
                    .setClickLabel("AddressFriend").toMap())
            // If the result carries no contact, nothing is returned and this screen stays open.
            data?.getParcelableExtra<Contact>("contact")?.let {
                onContactSelected(it, data.getStringExtra("contactMethod"))
            }
        } else {
            super.onActivityResult(reqCode, resultCode, data)
        }
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    public override fun dismiss() {
        finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    public override fun setContactPickerMode(enabled: Boolean) {
        SelectDeviceContactActivity.launch(this, enabled, REQUEST_CODE_INVITE)
    }

    /**
     * Ends the screen with a removal result: true marks the ticket itself removed, false only its
     * assigned contact; e.g. ticket=false at position 2 returns contactRemoved=true and
     * ticketPosition=2.
     */
    public override fun setRemoveTicketAllowed(ticket: Boolean) {
        val resultIntent = Intent()
        if (ticket) {
            resultIntent.putExtra("ticketRemoved", true)
        } else {
            resultIntent.putExtra("contactRemoved", true)
        }
        // -1 when the launching Intent has no position, though launch() always supplies one.
        resultIntent.putExtra("ticketPosition", intent.getIntExtra("ticketPosition", -1))
        setResult(RESULT_OK, resultIntent)
        finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    /**
     * Returns the chosen contact to the caller with a contactMethod taken from the first non-null
     * of the given method, the contact's value and its customer id; with a null method and a null
     * value, the customer id is sent.
     */
    public override fun onContactSelected(contact: Contact, contactMethod: String?) {
        val resultIntent = Intent()
        resultIntent.putExtra("selectedContact", contact)
        resultIntent.putExtra("ticketPosition", intent.getIntExtra("ticketPosition", -1))
        // Without an explicit method, fall back to the contact's own values
        resultIntent.putExtra("contactMethod",
            contactMethod ?: contact?.getContactValue() ?: contact?.getCustomerId())
        setResult(RESULT_OK, resultIntent)
        finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    companion object {
        fun launch(
            fragment: Fragment,
            bundle: CheckoutDataBundle?,
            contact: Contact?,
            ticketPosition: Int,
            requestCode: Int,
        ) {
            // Builds the Intent from the fragment's host activity but starts it through the
            // fragment, so the result reaches that fragment's onActivityResult with requestCode.
            val intent = Intent(fragment.activity, SelectContactActivity::class.java)
            // A null bundle or contact is simply left out, so the extra reads back as null in
            // onCreate.
            if (bundle != null) {
                intent.putExtra("checkoutDataBundle", bundle)
            }
            if (contact != null) {
                intent.putExtra("selectedContact", contact)
            }
            intent.putExtra("ticketPosition", ticketPosition)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
