/*
 * Lets the user choose friends to invite, keyed by contact key in the poll selections' invitation
 * map. onStart decides whether to show the contacts at once, ask for contacts permission, or
 * reload the repository. It also fills recent groups from a cached result, the session profile, or
 * a new request. Selecting a contact with several phone numbers or emails opens a chooser
 * activity, and its result completes the invitation in onActivityResult. The footer shows the
 * invite count, and Next stays disabled while that count is zero.
 */
package org.welnovan.androidclient.app.fragments.plan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

import json.reader.FlagStore;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.common.ContactMethodDialogActivity;
import org.welnovan.androidclient.app.activities.common.ContactsPermissionActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PageViewHit;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.customer.CustomerName;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.events.InvitationParameters;
import org.welnovan.androidclient.app.request.CustomerGroupsRequest;
import org.welnovan.androidclient.app.request.CustomerGroupsRequest.CustomerGroupsResult;
import org.welnovan.androidclient.app.views.common.contacts.FriendListView;

public class PlanFriendsFragment extends PlanFragment implements FriendListView.ContactSelectionListener, ContactRepository.ContactsLoadListener, FriendListView.ContactPermissionListener
{
    public FriendListView friendList;
    /**
     * Cached groups result. populateRecentGroups dereferences it, so that method must only run
     * once this is set.
     */
    public CustomerGroupsResult contactGroups;

    /**
     * Kept so onStop can cancel a groups request that is still in flight.
     */
    public CustomerGroupsRequest contactsRequest;
    /**
     * Static helpers let the request's anonymous subclass update this fragment instance.
     */
    public static void setContactGroups(PlanFriendsFragment instance, CustomerGroupsResult groups)
    {
        instance.contactGroups = groups;
    }

    public static void refreshContactGroups(PlanFriendsFragment instance)
    {
        instance.populateRecentGroups();
    }

    /**
     * Each invitation is a personal invite keyed by contact key, so selecting the same contact
     * again replaces its entry instead of adding a second one.
     */
    private void addInvitation(Contact contact, String contactValue)
    {
        InvitationParameters param = new InvitationParameters();
        param.setInvitee(contact);
        param.setInvitationType("PersonalInvite");

        param.setInviteeContact(contactValue);
        selections.getInvitationParameters().put(contact.getKey(), param);

        updateInviteCount();
    }

    private void updateInviteCount()
    {
        // The white footer text is the raw count, for example "3" after three selections.
        footer.setWhiteText(Integer.toString(selections.getInvitationParameters().size()));

        if(selections.getInvitationParameters().size() == 0)
        {
            footer.disableNextButton();
        }
        else
        {
            footer.showNextButton();
        }
    }

    /**
     * Collects the invitee ids already chosen, so the rebuilt list shows those contacts checked
     * again.
     */
    private void updateContactList()
    {
        final Set<String> selectedIds = new HashSet<String>();

        for(InvitationParameters invitee : selections.getInvitationParameterList())
            selectedIds.add(invitee.getInviteeId());

        friendList.setContacts(ContactRepository.getInstance().getContacts(), selectedIds);
    }

    @Override
    public void onContactsLoaded()
    {
        updateContactList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Stops the soft keyboard from resizing or panning this layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        friendList = (FriendListView)inflater.inflate(AppResources.layout.plan_friend_list, container, false);
        friendList.setOnContactSelectedListener(this);
        friendList.setOnContactPermissionListener(this);

        return friendList;
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] names, int[] results)
    {
        // Ignores the request code and grant results; loadContacts checks the permission itself.
        loadContacts();
    }

    @Override
    public void onPermissionRequested()
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setClickLabel("Allow").toMap());
        // Request code 3 reaches onRequestPermissionsResult, not onActivityResult.
        requestPermissions(new String[]{ Manifest.permission.READ_CONTACTS }, 3);
    }

    public void loadContacts()
    {
        // Without permission, the list is shown from whatever the repository already holds.
        if(!ContactRepository.getInstance().hasContactsPermission())
        {
            updateContactList();
        }
        else
        {
            // With permission, the repository reloads and calls onContactsLoaded when it finishes.
            ContactRepository.getInstance().setListener(this);
            ContactRepository.getInstance().reload();

            CustomerName.getInstance().fetchName();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        AtomAnalytics.getInstance();
        AtomAnalytics.logAndSetCategory("PlanPickFriends");
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new PageViewHit().toMap());

        setHeaderText(getString(AppResources.string.planInviteHeader), getString(AppResources.string.planInviteSubHeader));

        footer.hideAll();
        footer.setButtonText(getString(AppResources.string.next));
        footer.setGreyText(getString(AppResources.string.friendsSelectedLabel));

        // Groups are added again further down on every start, so the old ones are cleared first to
        // avoid duplicates.
        friendList.clearGroups();

        if(ContactRepository.getInstance().isLoaded())
        {
            updateContactList();
        }
        else if(!ContactRepository.getInstance().hasContactsPermission() && !FlagStore.isFlagSet("contactsPermission")) {
            ContactsPermissionActivity.startForResultFromFragment(this, 2);

            FlagStore.setFlag("contactsPermission");
        } 
        else if(!ContactRepository.getInstance().hasContactsPermission() && FlagStore.isFlagSet("contactsPermission")) {
            updateContactList();
        }
        else
        {
            // Permission is granted but contacts are not loaded yet; the list fills in through
            // onContactsLoaded.
            ContactRepository.getInstance().setListener(this);
            ContactRepository.getInstance().reload();
        }

        // The groups source is chosen in order: the cached field, then the session's profile
        // result, then a network request.
        if(contactGroups != null)
        {
            populateRecentGroups();
        }
        else if(CustomerSession.getInstance().getProfileResult() != null)
        {
            contactGroups = CustomerSession.getInstance().getProfileResult();
            populateRecentGroups();
        }
        else
        {
            contactsRequest = new CustomerGroupsRequest()
            {
                @Override
                public void onSuccess(CustomerGroupsResult result)
                {
                    setContactGroups(PlanFriendsFragment.this, result);
                    refreshContactGroups(PlanFriendsFragment.this);
                }
            };
            contactsRequest.setActivity((BaseActivity)getActivity());

            contactsRequest.startRequest();
        }

        // Runs after any branch, so the count and the Next button match the selections kept from
        // earlier steps.
        updateInviteCount();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if(contactsRequest != null)
        {
            // Cancelling and clearing the reference keeps a late result from touching this
            // fragment after it stops.
            contactsRequest.cancel();
            contactsRequest = null;
        }
    }

    public final void populateRecentGroups()
    {
        // Each section is added only when it has entries, so an empty result adds nothing.
        if(contactGroups.getGroups().size() > 0)
            friendList.addFriendGroup(getString(AppResources.string.friendsRecentGroupHeader), contactGroups.getGroups());

        if(contactGroups.getRecentInvitees().size() > 0)
            friendList.addFavoriteList(getString(AppResources.string.friendsRecentHeader), contactGroups.getRecentInvitees());
    }

    @Override
    public void onSelectionChanged(String key, boolean selected)
    {
        Contact contact = ContactRepository.getInstance().getContactByKey(key);

        if (selected)
        {
            // A contact that already carries a contact value is invited with it directly.
            if(contact.getContactValue() != null)
            {
                addInvitation(contact, contact.getContactValue());
            }
            else if(contact.getPhoneAndEmailCount() > 1)
            {
                // The chooser gets the contact key and returns it with the chosen method under
                // request code 1.
                Intent intent = new Intent(getActivity(), ContactMethodDialogActivity.class);
                intent.putExtra("contactId", key);

                startActivityForResult(intent, 1);
            }
            else
            {
                // With at most one method, the first phone number wins, then the first email, and
                // otherwise null.
                String defaultContact = contact.getPhoneNumbers().size() > 0 
                        ? contact.getPhoneNumbers().get(0).getNumber()
                        : contact.getEmailAddresses().size() > 0 
                          ? contact.getEmailAddresses().get(0).getAddress() : null;

                addInvitation(contact, defaultContact);
            }
        }
        else
        {
            // Deselecting removes the entry by key, whichever method was used to invite.
            selections.getInvitationParameters().remove(contact.getKey());
            updateInviteCount();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches read contactId from the returned intent.
        if(requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String contactId = data.getStringExtra("contactId");
                addInvitation
                (
                    ContactRepository.getInstance().getContactByKey(contactId),
                    data.getStringExtra("contactMethod")
                );
            }
            else if(resultCode == Activity.RESULT_CANCELED)
            {
                String contactId = data.getStringExtra("contactId");
                // Cancelling the chooser unchecks the contact, so the list does not show an
                // invitation that was never made.
                friendList.deselectContact(contactId);
            }
        }
        else if(requestCode == 2)
        {
            loadContacts();
        }
    }
}
