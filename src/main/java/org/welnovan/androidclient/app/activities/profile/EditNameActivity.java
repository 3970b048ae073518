/*
 * Lets the user change the first and last name of a contact handed in by the caller, sends the new
 * names to the server and returns RESULT_OK. The launcher puts the contact under the "contact"
 * extra, and onAuthenticatedStart reads it back, binds and fills both text fields, and wires the
 * submit button to onClick. onClick checks the fields and sends a ContactUpdateRequest under the
 * "customer.profile" preference. On success it copies the trimmed names into CustomerSession
 * before finishing, so a caller such as EditProfileActivity can rebuild its rows straight from the
 * session.
 */
package org.welnovan.androidclient.app.activities.profile;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import preferences.ContactUpdateRequest;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.settings.Preference;

/**
 * This activity allows the user to edit their first/last name.
 */
public class EditNameActivity extends AuthenticatedActivity implements View.OnClickListener {

    public EditText firstNameField;
    public EditText lastNameField;
    /**
     * Set from the launch intent in onAuthenticatedStart; it and both text fields stay null until
     * that method has run.
     */
    public Contact contact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.profile_edit_name);
    }

    /**
     * Launches the activity for a result; the given context must be an {@link Activity}.
     *
     * @param context     The activity which should be used to launch this activity.
     * @param requestCode The request code by which the result of this activity is identified in the
     *                    {@link Activity#onActivityResult} callback.
     * @param contact     The contact whose name is to be edited.
     */
    public static void launchForResult(Context context, int requestCode, Contact contact) {
        Intent launchIntent = new Intent(context, EditNameActivity.class);
        // This key must match the one read in onAuthenticatedStart, or the contact arrives there
        // as null.
        launchIntent.putExtra("contact", contact);
        ((Activity) context).startActivityForResult(launchIntent, requestCode);
    }

    @Override
    public AuthenticatedActivity.UnrecognizedAction getUnrecognizedAction() {
        return AuthenticatedActivity.UnrecognizedAction.CLOSE;
    }

    @Override
    public void onAuthenticatedStart() {
        // Views are bound here rather than in onCreate, so the text fields and the submit listener
        // exist only after this method has run.
        contact = (Contact) getIntent().getParcelableExtra("contact");
        firstNameField = (EditText) findViewById(AppResources.id.firstName);
        firstNameField.setText(contact.getFirstName());
        lastNameField = (EditText) findViewById(AppResources.id.lastName);
        lastNameField.setText(contact.getLastName());
        findViewById(AppResources.id.submitButton).setOnClickListener(this);
    }

    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new BaseActivity.PageInfo("EditName");
    }

    @Override
    public String getScreenTitle() {
        return getString(AppResources.string.editProfileEditNameHeader);
    }

    @Override
    public void onNetworkDialogDismissed() {

    }

    @Override
    public void onClick(View v) {
        // If either field is empty the submit stops silently: no message is shown and no request
        // is sent.
        if (firstNameField.getText().length() == 0 || lastNameField.getText().length() == 0) {
            return;
        }

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("Submit").toMap());

        Preference preference = new Preference("customer.profile");
        preference.putPreference("firstName", firstNameField.getText().toString().trim());
        preference.putPreference("lastName", lastNameField.getText().toString().trim());
        new ContactUpdateRequest(this, preference){
            @Override
            public void onSuccess(Void response) {
                // The session is updated from the preference rather than the text fields, so it
                // holds the same trimmed values that were sent.
                CustomerSession.getInstance().updateName(preference.getPreference("firstName"), preference.getPreference("lastName"));
                EditNameActivity.this.setResult(Activity.RESULT_OK);
                EditNameActivity.this.finish();
            }
        };
    }
}
