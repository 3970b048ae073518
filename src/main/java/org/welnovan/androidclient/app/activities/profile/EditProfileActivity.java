/*
 * Shows the signed-in customer's avatar and a list of tappable rows built from the session
 * contact. The rows are the name, each phone and email identity, an add row when the contact has
 * no phone or no email, and a change-password row. Each row logs a click label and opens another
 * screen, most for a result with request code 0 for the name, 1 for editing or adding a phone or
 * email, and 3 for verifying one. onActivityResult rebuilds the rows straight from the session
 * after a name change, and first reloads the customer through CustomerLoadTask after codes 1 and
 * 3. Leaving with back always reports RESULT_OK to the launcher.
 */
package org.welnovan.androidclient.app.activities.profile;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import app.preferences.CustomerLoadTask;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.customer.AddEmailActivity;
import org.welnovan.androidclient.app.activities.customer.AddPhoneActivity;
import org.welnovan.androidclient.app.activities.customer.EditEmailActivity;
import org.welnovan.androidclient.app.activities.customer.EditPhoneActivity;
import org.welnovan.androidclient.app.activities.customer.VerifyEmailActivity;
import org.welnovan.androidclient.app.activities.customer.VerifyPhoneActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerResponse;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.views.common.contacts.Avatar;

/**
 * This activity displays a list of options relevant to the current customer and their profile, to allow them
 * to be updated.
 */
public class EditProfileActivity extends AuthenticatedActivity {

    /**
     * Holds a fixed first child followed by the option rows, which populateOptions removes and
     * rebuilds.
     */
    public LinearLayout optionContainer;
    public Avatar avatar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.profile_edit);
    }

    /**
     * Launches the activity for a result; the given context must be an {@link Activity}.
     *
     * @param context     The activity which should be used to launch this activity.
     * @param requestCode The request code by which the result of this activity is identified.
     */
    public static void launchForResult(Context context, int requestCode) {

        Intent launchIntent = new Intent(context, EditProfileActivity.class);
        ((Activity) context).startActivityForResult(launchIntent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with no data whether or not anything was changed.
        setResult(Activity.RESULT_OK, null);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EditNameActivity has already written the new name into CustomerSession before returning,
        // so a rebuild without a reload is enough here.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            populateOptions();
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Codes 1 and 3 come from the phone and email edit, add and verify screens, whose
            // changes are not in the session, so the customer is fetched again before the rows are
            // rebuilt.
            loadProfile();
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            loadProfile();
        } else {
            // Any other request code, or a result other than RESULT_OK, goes to the superclass
            // unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reloads the customer and rebuilds the option list once it has arrived.
     */
    private void loadProfile() {
        // The rows are rebuilt only after the superclass's own success handling has run, since
        // populateOptions reads the contact from CustomerSession.
        CustomerLoadTask customerLoadTask = new CustomerLoadTask() {
            @Override
            public void onSuccess(CustomerResponse customerResponse) {
                super.onSuccess(customerResponse);
                populateOptions();
            }
        };
        customerLoadTask.setActivity(this);
        // The request carries the current latitude and longitude from the inherited
        // deviceLocation.
        customerLoadTask.setLocation(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        customerLoadTask.execute();
    }

    @Override
    public AuthenticatedActivity.UnrecognizedAction getUnrecognizedAction() {
        return AuthenticatedActivity.UnrecognizedAction.CLOSE;
    }

    @Override
    public void onAuthenticatedStart() {
        populateOptions();
    }

    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new BaseActivity.PageInfo("EditProfile");
    }

    @Override
    public String getScreenTitle() {
        return getString(AppResources.string.editProfileHeader);
    }

    @Override
    public void onNetworkDialogDismissed() {

    }

    /**
     * Can be called repeatedly: each call rebinds the avatar and replaces every row after the
     * container's first child. Rows are added in this order: name, phones, emails, add-phone if
     * there is no phone, add-email if there is no email, change password. For example, a contact
     * with one unverified phone and no email gets the name, the phone with its pending label,
     * add-email and change password.
     */
    public final void populateOptions() {

        avatar = (Avatar) findViewById(AppResources.id.avatar);

        final Contact contact = CustomerSession.getInstance().getCustomerContact();

        avatar.setContact(contact);

        optionContainer = (LinearLayout) findViewById(AppResources.id.optionContainer);

        // Keep only the first child; the option rows after it are rebuilt below
        while (optionContainer.getChildCount() > 1) {
            optionContainer.removeViewAt(optionContainer.getChildCount() - 1);
        }

        // The name row is passed as verified so it never shows the pending label.
        ViewGroup row = addOptionRow(contact.getFullName(), true);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditNameClicked(contact, v);
            }
        });

        // Set when any phone identity exists, verified or not, so the add-phone row appears only
        // for a contact with no phone at all.
        boolean found = false;
        for (final Identity identity : contact.getIdentities()) {
            if (identity.getIdentityType().equals("Phone")) {
                found = true;
                // The number is formatted with US rules; an unverified identity also gets the
                // pending-verification label.
                row = addOptionRow(PhoneNumberUtils.formatNumber(identity.getIdentityValue(), "US"), identity.isVerified());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEditPhoneClicked(identity, v);
                    }
                });
            }
        }

        boolean foundEmail = false;
        // A second pass over the same identities keeps every phone row above every email row.
        for (final Identity identity : contact.getIdentities()) {
            if (identity.getIdentityType().equals("Email")) {
                row = addOptionRow(identity.getIdentityValue(), identity.isVerified());
                foundEmail = true;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEditEmailClicked(identity, v);
                    }
                });
            }
        }

        if (!found) {
            row = addOptionRow(getString(AppResources.string.profileAddPhone), true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddPhoneClicked(v);
                }
            });
        }

        if (!foundEmail) {
            row = addOptionRow(getString(AppResources.string.profileAddEmail), true);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddEmailClicked(v);
                }
            });
        }

        // The change-password row is added unconditionally and always comes last.
        row = addOptionRow(getString(AppResources.string.profileChangePassword), true);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangePasswordClicked(v);
            }
        });
    }

    public final void onEditNameClicked(Contact contact, View v) {

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("EditName").toMap());

        EditNameActivity.launchForResult(this, 0, contact);
    }

    public final void onEditPhoneClicked(Identity identity, View v) {
        // A verified number opens the edit screen with code 1; an unverified one opens
        // verification with code 3. Both codes lead to a customer reload in onActivityResult.
        if (identity.isVerified()) {

            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(new AnalyticsEvents.EventHit().setClickLabel("AddEditPhone").toMap());

            EditPhoneActivity.start(this, identity, 1);
        } else {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(new AnalyticsEvents.EventHit().setClickLabel("VerifyPhone").toMap());

            VerifyPhoneActivity.launchForResult(this, identity, false, false, 3);
        }
    }

    public final void onEditEmailClicked(Identity identity, View v) {
        // Same split as for phones: the edit screen with code 1 when verified, verification with
        // code 3 otherwise.
        if (identity.isVerified()) {

            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(new AnalyticsEvents.EventHit().setClickLabel("AddEditEmail").toMap());

            EditEmailActivity.start(this, identity, 1);
        } else {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(new AnalyticsEvents.EventHit().setClickLabel("VerifyEmail").toMap());

            VerifyEmailActivity.launchForResult(this, identity, false, 3);
        }
    }

    public final void onAddPhoneClicked(View v) {

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("AddEditPhone").toMap());

        AddPhoneActivity.start(this, false, 1);
    }

    public final void onAddEmailClicked(View v) {

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("AddEditEmail").toMap());

        AddEmailActivity.start(this, 1);
    }

    public final void onChangePasswordClicked(View v) {

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("ChangePass").toMap());

        // Started without a request code, so returning from it does not refresh the rows.
        ChangePasswordActivity.launch(this);
    }

    public final ViewGroup addOptionRow(String label, boolean verified) {

        // With attachToRoot set to true, inflate returns the container rather than the new row, so
        // the row is taken as the container's last child instead.
        getLayoutInflater().inflate(AppResources.layout.profile_edit_list_item, optionContainer, true);

        RelativeLayout row = (RelativeLayout) optionContainer.getChildAt(optionContainer.getChildCount() - 1);

        TextView textView = (TextView) row.findViewById(AppResources.id.label);
        textView.setText(label);

        // Only unverified entries make the pending label visible; this method never hides it.
        if (!verified) {
            row.findViewById(AppResources.id.pendingVerificationLabel).setVisibility(View.VISIBLE);

        }
        return row;
    }

}
