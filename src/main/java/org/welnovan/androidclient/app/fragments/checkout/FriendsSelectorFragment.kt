/*
 * Runs a checkout bottom sheet for choosing the contact a ticket goes to. It shows the contact
 * already chosen, up to ten recent invitees, and either contact browse and search actions or a
 * prompt to grant contacts permission. Fragment arguments supply the canRemoveTicket flag,
 * checkoutDataBundle, parentPageName and selectedContact. Every choice is passed to the hosting
 * activity through OnSelectionListener, and most taps first dispatch a checkout hit tagged with
 * the parent page name. Recent invitees come from the cached profile result when present, and
 * otherwise from a CustomerGroupsRequest.
 */
package org.welnovan.androidclient.app.fragments.checkout

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.databinding.FriendSelectorFragmentBinding
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.models.contacts.ContactRepository
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.request.CustomerGroupsRequest
import org.welnovan.androidclient.app.views.checkout.ContactHolder
import org.welnovan.androidclient.app.views.checkout.SocialFriendItemView

class FriendsSelectorFragment : BottomSheetDialogFragment() {
    /**
     * Set only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: FriendSelectorFragmentBinding? = null
    private var checkoutDataBundle: CheckoutDataBundle? = null
    private var parentPageName: String = ""
    /**
     * Taken from the host activity in onViewCreated, so every callback that uses it depends on the
     * view having been created.
     */
    private lateinit var selectionListener: OnSelectionListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.Widget_AppTheme_BottomSheet)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to true both when the key is absent and when there are no arguments at all.
        val canRemove = arguments?.getBoolean("canRemoveTicket", true) ?: true
        checkoutDataBundle = arguments?.getParcelable("checkoutDataBundle")
        arguments?.getString("parentPageName", "")?.let { parentPageName = it }
        // Throws ClassCastException if the host activity does not implement OnSelectionListener.
        selectionListener = activity as OnSelectionListener

        getBinding().closeLabel.setOnClickListener { v: View -> onCloseClick(v) }
        // Recent friends are loaded only for logged-in customers. A cached profile result is used
        // directly and avoids the network request.
        if (CustomerSession.isLoggedIn()) {
            if (CustomerSession.getInstance().profileResult != null) {
                showRecentFriends(CustomerSession.getInstance().profileResult.recentInvitees)
            } else {
                object : CustomerGroupsRequest() {
                    override fun onSuccess(result: CustomerGroupsRequest.CustomerGroupsResult) {
                        // The request can finish after the view is destroyed. A null binding then
                        // means there is no list to fill, so the result is dropped.
                        if (binding == null) return
                        showRecentFriends(result.recentInvitees)
                    }

                    /**
                     * A failed request adds no rows to the recent friends list.
                     */
                    override fun handleError(error: BaseRequest.RequestError): Boolean {
                        return true
                    }
                }.apply {
                    setActivity(this@FriendsSelectorFragment.activity as BaseActivity)
                    startRequest()
                }
            }
        }

        // Runs after the recent friends request has only been started, so the buttons reflect the
        // permission state at creation time.
        updateActionButtons()
        showSelectedContact(canRemove)
    }

    /**
     * Ignores the request code and grant results and checks the permission again through
     * ContactRepository. Passing true opens the contact picker at once when the permission was
     * granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        updateActionButtons(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FriendSelectorFragmentBinding.inflate(inflater, container, false)

        return getBinding().getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Fires when the sheet is dismissed by back or an outside tap. It logs the same Close label as
     * the close button and notifies the listener in the same way.
     */
    override fun onCancel(dialog: DialogInterface) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle).setPageName(parentPageName).setClickLabel("Close").toMap()
        )
        selectionListener.dismiss()
    }

    private fun getBinding(): FriendSelectorFragmentBinding {
        return binding!!
    }

    private fun onRemoveFriendClick(sheetDialog: BottomSheetDialog, v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle).setPageName(parentPageName).setClickLabel("RemoveFriend").toMap()
        )
        // Keeps the ticket and drops only the friend. The listener receives false, unlike the true
        // sent by onRemoveTicketClick.
        selectionListener.setRemoveTicketAllowed(false)
        // Closes only the secondary sheet built in showRemoveContactSheet, leaving this fragment's
        // sheet open.
        sheetDialog.dismiss()
    }

    private fun onRemoveTicketClick(sheetDialog: BottomSheetDialog, v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle).setPageName(parentPageName).setClickLabel("RemoveTicket").toMap()
        )
        selectionListener.setRemoveTicketAllowed(true)
        sheetDialog.dismiss()
    }

    /**
     * Rows are appended without clearing the container. An empty list leaves the container's
     * visibility untouched.
     */
    private fun showRecentFriends(recentFriends: List<Contact>) {
        if (!recentFriends.isEmpty()) {
            getBinding().recentFriendsList.visibility = View.VISIBLE
            // Caps the list, so fifteen invitees produce rows for only the first ten, in list
            // order.
            for (friend in recentFriends.take(10)) {
                val sfi = SocialFriendItemView(activity as Context)
                sfi.setFriendItem(ContactHolder(friend))
                sfi.setOnClickListener { v: View ->
                    onRecentFriendClick(friend, v)
                }
                getBinding().recentFriendsList.addView(sfi)
            }
        }
    }

    private fun onFriendItemClick(canRemove: Boolean, selectedFriend: Contact, v: View) {
        // When the ticket cannot be removed, a tap on the selected contact immediately counts as
        // removing the friend and closes this whole sheet. Otherwise a second sheet asks whether
        // to remove the friend or the ticket.
        if (!canRemove) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.CheckoutHit(checkoutDataBundle).setPageName(parentPageName).setClickLabel("RemoveFriend").toMap()
            )
            selectionListener.setRemoveTicketAllowed(false)
            // This is the fragment's own dialog, which is null if it has not been created.
            if (dialog != null) {
                dialog!!.dismiss()
            }
            return
        }
        showRemoveContactSheet(selectedFriend.firstName)
    }

    private fun onCloseClick(v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle).setPageName(parentPageName).setClickLabel("Close").toMap()
        )
        selectionListener.dismiss()
    }

    private fun onSearchClick(v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle).setPageName(parentPageName).setClickLabel("Search").toMap()
        )
        // Search opens the picker with true, while browsing all contacts passes false.
        selectionListener.setContactPickerMode(true)
    }

    private fun onRequestContactsClick(v: View) {
        requestContactsPermission()
    }

    private fun requestContactsPermission() {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                .setPageName(parentPageName)
                .setClickLabel("Allow")
                .toMap()
        )
        // Request code 1. The answer arrives in onRequestPermissionsResult, which refreshes the
        // buttons.
        requestPermissions(arrayOf<String>("android.permission.READ_CONTACTS"), 1)
    }

    private fun onAllowContactsClick(v: View) {
        requestContactsPermission()
    }

    private fun onBrowseAllContactsClick(v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle).setPageName(parentPageName).setClickLabel("BrowseAllContacts").toMap()
        )
        selectionListener.setContactPickerMode(false)
    }

    private fun onRecentFriendClick(c: Contact, v: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle).setPageName(parentPageName).setClickLabel("RecentFriend").toMap()
        )
        selectionListener.onContactSelected(c)
    }

    // When animate is set and contacts are readable, the contact picker opens right away
    private fun updateActionButtons(animate: Boolean = false) {
        // With the permission granted, both the browse button and the search field open the
        // contact picker.
        if (ContactRepository.getInstance().hasContactsPermission()) {
            getBinding().browseContactsButton.visibility = View.VISIBLE
            getBinding().contactsPermissionSection.visibility = View.GONE
            getBinding().browseContactsButton.setOnClickListener { v: View ->
                onBrowseAllContactsClick(v)
            }
            getBinding().searchField.setOnClickListener { v: View ->
                onSearchClick(v)
            }
            getBinding().searchField.isEnabled = true
            if (animate) {
                selectionListener.setContactPickerMode(true)
            }
        } else {
            getBinding().browseContactsButton.visibility = View.GONE
            // The search field stays enabled without the permission, but a tap on it requests the
            // permission instead of searching.
            getBinding().searchField.isEnabled = true
            getBinding().contactsPermissionSection.visibility = View.VISIBLE
            getBinding().contactsPermissionButton.setOnClickListener { v: View ->
                onAllowContactsClick(v)
            }
            getBinding().searchField.setOnClickListener { v: View ->
                onRequestContactsClick(v)
            }
        }
    }

    /**
     * Does nothing once the fragment is detached from its activity. The new BottomSheetDialog is
     * separate from this fragment's dialog.
     */
    private fun showRemoveContactSheet(name: String) {
        activity?.let {
            val dialog = BottomSheetDialog(it)
            // Inflated with no parent, since setContentView attaches the view later.
            val view = layoutInflater.inflate(R.layout.checkout_remove_contact_bottom_sheet, null)

            val primaryAction = view.requireViewById<TextView>(R.id.primaryActionBtn)
            // The contact's first name is formatted into the remove-contact label.
            primaryAction.text = getString(R.string.checkout_friend_selector_remove_contact, name)
            primaryAction.setOnClickListener { v: View ->
                onRemoveFriendClick(
                    dialog,
                    v
                )
            }

            val secondaryAction = view.requireViewById<TextView>(R.id.secondaryActionBtn)
            secondaryAction.text = getString(R.string.checkout_friend_selector_remove_ticket)
            secondaryAction.setOnClickListener { v: View ->
                onRemoveTicketClick(
                    dialog,
                    v
                )
            }

            dialog.setContentView(view)
            dialog.show()
        }
    }

    private fun showSelectedContact(canRemove: Boolean) {
        val selectedContact = arguments?.getParcelable<Contact>("selectedContact")
        // Without a selectedContact argument the selected friend container is left unchanged.
        selectedContact?.let {
            val sfi = SocialFriendItemView(activity as Context)
            sfi.setFriendItem(ContactHolder(it))
            // The selected contact is drawn in its selected state so it stands apart from the
            // recent friends rows.
            sfi.setSelected(true)
            sfi.setOnClickListener { v: View ->
                onFriendItemClick(
                    canRemove,
                    it,
                    v
                )
            }
            getBinding().selectedFriend.addView(sfi)
            binding!!.selectedFriend.visibility = View.VISIBLE
        }
    }

    /**
     * Must be implemented by the host activity. The default null label lets callers such as
     * onRecentFriendClick pass only the contact.
     */
    interface OnSelectionListener {
        fun dismiss()
        fun onContactSelected(contact: Contact, label: String? = null)
        fun setContactPickerMode(mode: Boolean)
        fun setRemoveTicketAllowed(allowed: Boolean)
    }
}
