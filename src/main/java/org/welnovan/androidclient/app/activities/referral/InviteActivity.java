/*
 * Lets the user pick contacts from a friend list and send them referral invitations for one
 * referral program, then returns RESULT_OK to the caller when the request succeeds. onCreate reads
 * the program id and metric name from the launch intent and wires up the footer and friend list.
 * It then chooses between a one-time contacts permission screen, the repository's current
 * contacts, or a repository reload. Selection callbacks fill the invitations map keyed by contact
 * key, either directly or through a contact-method picker whose answer arrives in
 * onActivityResult. sendInvites posts the map's values while a non-cancelable progress dialog is
 * shown.
 */
package org.welnovan.androidclient.app.activities.referral;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;

import json.reader.FlagStore;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.common.ContactMethodDialogActivity;
import org.welnovan.androidclient.app.activities.common.ContactsPermissionActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.customer.CustomerName;
import org.welnovan.androidclient.app.models.events.InvitationParameters;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.Footer;
import org.welnovan.androidclient.app.views.common.contacts.FriendListView;
import referral.request.ReferralInviteRequest;

/**
 * Acts as its own listener for friend-list selections, friend-list permission requests and
 * repository load completion; the repository listener is set just before each reload call.
 */
public class InviteActivity extends AuthenticatedActivity implements FriendListView.ContactSelectionListener, ContactRepository.ContactsLoadListener, FriendListView.ContactPermissionListener {
  public String referralProgramId;
  public Footer footer;
  public FriendListView friendList;
  public ProgressDialog progressDialog;
  /**
   * Contact key to InvitationParameters; insertion order is kept, so values go out in the order
   * contacts were first picked, and re-adding a key replaces its method without moving it.
   */
  public LinkedHashMap invitations = new LinkedHashMap();
  public LinkedList contactQueue = new LinkedList();

  public String metricName;

  /**
   * Called after every change to the map, so the footer count and button state track its size: two
   * picks show "2" and enable Next, and zero disables it.
   */
  private void updateFooter() {
    footer.setWhiteText(Integer.toString(invitations.size()));
    if (invitations.size() == 0) {
      footer.disableNextButton();
    } else {
      footer.showNextButton();
    }
  }

  /**
   * The context is cast to Activity, so it must be one; the extra keys must match those read in
   * onCreate, and the outcome reaches the caller under requestCode.
   */
  public static void launch(Context context, String programId, String metricName, int requestCode) {
    Intent i = new Intent(context, InviteActivity.class);
    i.putExtra("referralProgramId", programId);
    i.putExtra("metricName", metricName);

    ((Activity) context).startActivityForResult(i, requestCode);
  }


  /**
   * Returns silently when the activity was started without a program id or nothing is picked;
   * otherwise it logs an "Invite" event with the pick count and the list's pending-contacts value
   * before building the request.
   */
  public final void sendInvites() {
    if (this.referralProgramId == null || this.invitations.isEmpty()) {
      return;
    }
    this.progressDialog.show();

    AnalyticsEvents.EventHit eventHit = new AnalyticsEvents.EventHit()
        .setClickLabel("Invite")
        .setIntValue(invitations.size())
        .putIntValue("value2", friendList.getPendingContacts());
    AtomAnalytics.getTracker("PageHits_prod").dispatch(eventHit.toMap());

    // The request is an anonymous subclass whose callbacks each dismiss the progress dialog, so
    // the non-cancelable dialog is closed only by them or by onStop.
    new ReferralInviteRequest(this, referralProgramId, invitations.values()) {

      @Override
      public void onSuccess(Boolean success) {

        AnalyticsEvents.PageViewHit pageviewEvent = new AnalyticsEvents.PageViewHit()
            .setAction("ReferralSuccess")
            .setEntityName(InviteActivity.this.metricName);
        AtomAnalytics.getTracker("PageHits_prod").dispatch(pageviewEvent.toMap());

        InviteActivity.this.progressDialog.dismiss();
        // RESULT_OK followed by finish lets the launcher's onActivityResult see that invites were
        // sent.
        InviteActivity.this.setResult(RESULT_OK);
        InviteActivity.this.finish();
      }

      @Override
      public boolean handleError(BaseRequest.RequestError error) {
        if (InviteActivity.this.progressDialog != null) {
          InviteActivity.this.progressDialog.dismiss();
        }
        return super.handleError(error);
      }

      @Override
      public void onNoNetwork(String url) {
        // The superclass's no-network handling runs before the dialog is dismissed.
        super.onNoNetwork(url);

        if (InviteActivity.this.progressDialog != null) {
          InviteActivity.this.progressDialog.dismiss();
        }
      }
    };
  }

  public final void onSendClick(View view) {
    sendInvites();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(org.welnovan.androidclient.app.AppResources.layout.share_and_earn_invite);
    // Both extras are null if the activity was not started through launch; sendInvites then does
    // nothing.
    this.referralProgramId = getIntent().getStringExtra("referralProgramId");
    this.metricName = getIntent().getStringExtra("metricName");

    this.footer = findViewById(org.welnovan.androidclient.app.AppResources.id.footer);
    this.footer.setButtonText(getString(org.welnovan.androidclient.app.AppResources.string.shareAndEarnInviteButton));
    // Next stays disabled until updateFooter sees a first pick.
    this.footer.disableNextButton();
    this.footer.setGreyText(getString(org.welnovan.androidclient.app.AppResources.string.friendsSelectedLabel));
    this.footer.setButtonOnClickListener(view -> InviteActivity.this.onSendClick(view));

    this.friendList = findViewById(org.welnovan.androidclient.app.AppResources.id.friendsList);
    this.friendList.setOnContactSelectedListener(this);
    this.friendList.setOnContactPermissionListener(this);
    this.friendList.clearGroups();

    this.friendList.setHeaderMessage(getString(org.welnovan.androidclient.app.AppResources.string.shareAndEarnInviteListMessage));

    // The contacts permission screen is shown only once; afterwards the list is loaded without it
    if (ContactRepository.getInstance().isLoaded()) {
      loadContacts();
    } else if (!ContactRepository.getInstance().hasContactsPermission() && !FlagStore.isFlagSet("contactsPermission")) {
      ContactsPermissionActivity.startForResult(this, 2);
      FlagStore.setFlag("contactsPermission");
    } else if (!ContactRepository.getInstance().hasContactsPermission() && FlagStore.isFlagSet("contactsPermission")) {
      loadContacts();
    } else {
      // The listener is registered before reload so onContactsLoaded fills the list when loading
      // ends.
      ContactRepository.getInstance().setListener(this);
      ContactRepository.getInstance().reload();
    }

    this.progressDialog = new ProgressDialog(this);
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.setMessage(getString(org.welnovan.androidclient.app.AppResources.string.shareAndEarnSendingInvites));
    // Not cancelable, so the user cannot close it while invites are being sent.
    this.progressDialog.setCancelable(false);

    AtomAnalytics.logAndSetCategory("CreateReferrals");

    AnalyticsEvents.PageViewHit pageviewEvent = new AnalyticsEvents.PageViewHit().setEntityName(metricName);
    AtomAnalytics.getTracker("PageHits_prod").dispatch(pageviewEvent.toMap());
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Refreshes whatever the request code and grant results, including the READ_CONTACTS request
    // made with code 3.
    refreshContacts();
  }

  @Override
  public void onStop() {
    super.onStop();
    // A request finishing after this still calls dismiss on the already closed dialog.
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
  }

  @Override
  public void onAuthenticatedResume() {
    super.onAuthenticatedResume();
    AtomAnalytics.logAndSetCategory(null);
    // Clearing and then setting the category re-applies it on every authenticated resume.
    AtomAnalytics.logAndSetCategory("CreateReferrals");
  }

  @Override
  public BaseActivity.PageInfo getPageInfo() {
    return null;
  }

  @Override
  public String getScreenTitle() {
    return getString(org.welnovan.androidclient.app.AppResources.string.shareAndEarnInviteHeader);
  }

  @Override
  public void onSelectionChanged(String id, boolean isSelected) {
    // The picker opens when phones plus emails exceed one, e.g. one phone and one email gives 2.
    // With exactly one, that one is used, a phone before an email; with none, the contact is still
    // added with a null method.
    Contact contact = ContactRepository.getInstance().getContactByKey(id);
    if (isSelected) {
      if (contact.getPhoneAndEmailCount() > 1) {
        Intent i = new Intent(this, ContactMethodDialogActivity.class);
        i.putExtra("contactId", id);
        startActivityForResult(i, 1);
      } else {
        String contactMethod = null;
        if (contact.getPhoneNumbers().size() > 0)
          contactMethod = contact.getPhoneNumbers().get(0).getNumber();
        else if (contact.getEmailAddresses().size() > 0) {
          contactMethod = contact.getEmailAddresses().get(0).getAddress();
        }
        addInvitation(contact, contactMethod);
      }

    } else {
      // Removing a key that was never added leaves the map unchanged.
      invitations.remove(contact.getKey());
      updateFooter();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 1) {
      // Code 1 is the contact-method picker: OK adds the chosen method, and cancel unticks the
      // contact so the list matches the map.
      if (resultCode == RESULT_OK) {
        String id = data.getStringExtra("contactId");
        Contact contact = ContactRepository.getInstance().getContactByKey(id);
        String contactMethod = data.getStringExtra("contactMethod");
        addInvitation(contact, contactMethod);
      } else if (resultCode == RESULT_CANCELED) {
        String id = data.getStringExtra("contactId");
        this.friendList.deselectContact(id);
      }
    } else if (requestCode == 2) {
      // Code 2 is the permission screen started from onCreate.
      refreshContacts();
    }
  }

  public final void addInvitation(Contact contact, String contactMethod) {
    InvitationParameters invitationParameters = new InvitationParameters();
    invitationParameters.setInvitee(contact);
    invitationParameters.setInviteeContact(contactMethod);
    // A second pick of the same contact overwrites its earlier contact method.
    invitations.put(contact.getKey(), invitationParameters);
    updateFooter();
  }

  /**
   * Without permission it shows the repository's current contacts; with it, it reloads them and
   * also fetches the customer name.
   */
  public void refreshContacts() {
    if (!ContactRepository.getInstance().hasContactsPermission()) {
      loadContacts();
    } else {
      ContactRepository.getInstance().setListener(this);
      ContactRepository.getInstance().reload();
      CustomerName.getInstance().fetchName();
    }
  }

  public final void loadContacts() {
    Set emails = new HashSet();
    // The contacts are passed with a new empty set, and the footer is refreshed so its count
    // matches the current picks.
    this.friendList.setContacts(ContactRepository.getInstance().getContacts(), emails);
    updateFooter();
  }

  @Override
  public void onContactsLoaded() {
    loadContacts();
  }

  @Override
  public void onPermissionRequested() {
    AnalyticsEvents.EventHit eventHit = new AnalyticsEvents.EventHit()
        .setClickLabel("Allow");
    AtomAnalytics.getTracker("PageHits_prod").dispatch(eventHit.toMap());

    // Logs an "Allow" click first; the system answer arrives in onRequestPermissionsResult under
    // code 3.
    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_CONTACTS"}, 3);
  }

  @Override
  public void onNetworkDialogDismissed() {
  }

}
