/*
 * Shows and saves a customer's communication preferences: one preferred contact method picked from
 * three buttons, plus six on/off notification toggles. On authenticated start,
 * onNetworkDialogDismissed creates load tasks for the customer and for the
 * "customer.communications" preference record. Each success callback calls populateViews, which
 * builds the views only once both values are present. Pressing back writes the selected contact
 * type and every toggle's state into the Preference and passes it to a ContactUpdateRequest, whose
 * success callback closes the screen. One non-cancelable progress dialog is shared by the loading
 * and saving phases.
 */
package org.welnovan.androidclient.app.activities.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.List;

import app.preferences.CustomerLoadTask;
import preferences.ContactUpdateRequest;
import preferences.PreferencesLoadTask;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.customer.CustomerResponse;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.models.settings.Preference;
import org.welnovan.androidclient.app.views.settings.ContactPreferenceButton;

public class CommunicationPreferencesActivity extends AuthenticatedActivity implements View.OnClickListener {
    /**
     * Stays null until a preferences load returns a non-empty list; savePreferences and
     * populateViews both do nothing while it is null.
     */
    public Preference preference;
    public CustomerResponse customer;
    /**
     * Assigned in populateViews. Its checkbox children are added in NotificationPreferenceType
     * order, so child index equals enum ordinal.
     */
    public LinearLayout preferenceToggleContainer;
    public ProgressDialog progressDialog;
    /**
     * The one contact button currently marked selected. It stays null until populateViews selects
     * a matching button or the user taps one.
     */
    public ContactPreferenceButton selectedContactButton;

    public static void launch(Context context) {
        final Intent intent = new Intent(context, CommunicationPreferencesActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.settings_communication_preferences);

        // Non-cancelable, so the user cannot dismiss it while loading or saving is under way. It
        // is shown immediately and dismissed once loading starts.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(AppResources.string.settingsCommunicationSaving));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public String getScreenTitle() {
        return getString(AppResources.string.settingsCommunicationHeader);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying up while the activity is not visible;
        // savePreferences shows it again when a save begins.
        progressDialog.dismiss();
    }

    @Override
    public UnrecognizedAction getUnrecognizedAction() {
        return UnrecognizedAction.AUTHENTICATE;
    }

    @Override
    public void onAuthenticatedStart() {
        // Authenticated start and a dismissed network dialog run the same loading path.
        onNetworkDialogDismissed();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. The activity finishes from the save request's success
        // callback, and nothing is saved while the preference or the selection is null.
        savePreferences();
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("Back")
                .toMap());
    }

    public final void savePreferences() {

        if (preference != null && selectedContactButton != null) {
            // Stored as the contact type's string form, which populateViews later compares with
            // "push", "sms" and "email".
            preference.putPreference("contactMethod", selectedContactButton.getContactType().toString());

            for (NotificationPreferenceType notificationPreferenceType : NotificationPreferenceType.values()) {
                // This relies on addToggle having been called in enum order. For example,
                // notifyFriendJoined has ordinal 3 and so reads the fourth checkbox; reordering
                // either list pairs a key with the wrong toggle.
                final CheckBox checkbox = (CheckBox) preferenceToggleContainer.getChildAt(notificationPreferenceType.ordinal());
                // Saved as the text "true" or "false" because addToggle reads it back by comparing
                // with "true".
                preference.putPreference(notificationPreferenceType.toString(), (checkbox.isChecked()) ? "true" : "false");
            }

            progressDialog.show();

            // Only onSuccess is overridden, so the dialog is dismissed and the screen finished
            // only when the update succeeds.
            new ContactUpdateRequest(this, preference) {
                @Override
                public void onSuccess(Void aVoid) {
                    progressDialog.dismiss();
                    finish();
                }
            };
        }
    }

    @Override
    public void onNetworkDialogDismissed() {
        progressDialog.dismiss();
        // Each value is requested only while still null, so a later dismissal does not refetch
        // data already loaded.
        if (customer == null) {
            final CustomerLoadTask customerLoadTask = new CustomerLoadTask() {
                @Override
                public void onSuccess(CustomerResponse customerResponse) {
                    super.onSuccess(customerResponse);
                    customer = customerResponse;
                    // populateViews checks for both values, so whichever of the two callbacks
                    // arrives second is the one that builds the views.
                    populateViews();
                }
            };
            customerLoadTask.setActivity(this);
            customerLoadTask.execute();
        }

        if (preference == null) {
            final PreferencesLoadTask preferencesLoadTask = new PreferencesLoadTask(this, "customer.communications") {
                @Override
                public void onSuccess(List<Preference> preferences) {
                    // An empty list leaves preference null, so the content stays hidden behind the
                    // loading spinner.
                    if (preferences.size() > 0){
                        preference = preferences.get(0);
                        populateViews();
                    }
                }
            };
        }
    }

    public final void populateViews() {
        
        if (preference != null && customer != null) {
            findViewById(AppResources.id.content).setVisibility(View.VISIBLE);
            findViewById(AppResources.id.loadingSpinner).setVisibility(View.GONE);

            boolean hasEmail = false;

            // Only a verified identity of type "Email" enables the email option. Unverified or
            // other identity types are skipped.
            for (Identity identity : customer.getCustomerContact().getIdentities()){
                if (identity.getIdentityType().equals("Email") && identity.isVerified()) {
                    hasEmail = true;
                    break;
                }
            }

            // A missing contactMethod falls back to push.
            String contactMethod = preference.getPreferenceOrDefault("contactMethod", "push");
            // Email can't stay selected without an email identity
            if (!hasEmail && contactMethod.equals("email")) {
                contactMethod = "push";
            }

            // At most one button is selected. A stored value that matches none of the three, such
            // as "mail", selects nothing, which leaves selectedContactButton null, so
            // savePreferences saves nothing.
            addContactButton(ContactPreferenceButton.ContactType.push, contactMethod.equals("push"), true);
            addContactButton(ContactPreferenceButton.ContactType.sms, contactMethod.equals("sms"), true);
            // Without a verified email, the email button is added faded and has no click listener.
            addContactButton(ContactPreferenceButton.ContactType.email, contactMethod.equals("email"), hasEmail);

            // The container must be found before addToggle, which inflates each checkbox into it.
            preferenceToggleContainer = (LinearLayout)findViewById(AppResources.id.preferenceToggleContainer);

            // These calls must stay in NotificationPreferenceType order, because savePreferences
            // reads each checkbox by its enum ordinal.
            addToggle(AppResources.string.settingsResponsesLabel, preference, NotificationPreferenceType.notifyResponsesToEventsAndPolls, "ResponsesToMyEvents&Rallies");
            addToggle(AppResources.string.settingsCommentsLabel, preference, NotificationPreferenceType.notifyCommentsOnEventsAndPolls, "MessagesOnMyEvents&Rallies");
            addToggle(AppResources.string.settingsTidbitsLabel, preference, NotificationPreferenceType.notifyTidbitsAndTrivia, "Tidbits&Trivia");
            addToggle(AppResources.string.settingsFriendJoinLabel, preference, NotificationPreferenceType.notifyFriendJoined, "FriendJoinedAtom");
            addToggle(AppResources.string.settingsOffersLabel, preference, NotificationPreferenceType.notifyOffersJustForMe, "SpecialDeals&ConcessionsOffers");
            addToggle(AppResources.string.settingsEmailFinalReceiptLabel, preference, NotificationPreferenceType.notifyFinalOrderReceipt, "FinalReceiptEmailOnly");
        }
    }

    public final void addContactButton(ContactPreferenceButton.ContactType contactType, boolean isSelected, boolean canBeTapped) {
        final LinearLayout contactButtonContainer = (LinearLayout) findViewById(AppResources.id.contactButtonContainer);
        // Inflating with attach set to true returns the parent, so the new button is then fetched
        // as the container's last child.
        getLayoutInflater().inflate(AppResources.layout.settings_contact_preference_button, contactButtonContainer, true);
        final ContactPreferenceButton contactPreferenceButton = (ContactPreferenceButton) contactButtonContainer.getChildAt(contactButtonContainer.getChildCount() - 1);
        contactPreferenceButton.setContactType(contactType);

        if (canBeTapped) {
            contactPreferenceButton.setOnClickListener(this);
        } else {
            contactPreferenceButton.setAlpha(.5f);
        }

        if (isSelected) {
            contactPreferenceButton.setSelected(true);
            // If several calls pass isSelected, the last one becomes the tracked selection.
            selectedContactButton = contactPreferenceButton;
        }
    }

    public final void addToggle(int labelRes, Preference preference, NotificationPreferenceType preferenceType, final String trackingName) {
        getLayoutInflater().inflate(AppResources.layout.settings_preference_toggle, preferenceToggleContainer, true);
        final CheckBox checkBox = (CheckBox) preferenceToggleContainer.getChildAt(preferenceToggleContainer.getChildCount() - 1);
        checkBox.setText(getString(labelRes));
        // A missing key defaults to "true", and any stored value other than exactly "true" leaves
        // the box unchecked.
        checkBox.setChecked(preference.getPreferenceOrDefault(preferenceType.toString(), "true").equals("true"));
        // The listener is attached after setChecked, so setting the initial state sends no
        // analytics event.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> trackToggle(trackingName, buttonView, isChecked));
    }

    public static void trackToggle(final String toggleName, CompoundButton buttonView, boolean isChecked) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel(toggleName)
                .setStringValue((isChecked) ? "On" : "Off")
                .toMap());
    }

    @Override
    public void onClick(View v) {
        final ContactPreferenceButton contactPreferenceButton = (ContactPreferenceButton) v;

        // Types are compared by string, ignoring case. Tapping the already-selected type does
        // nothing and sends no event.
        if (selectedContactButton == null || !contactPreferenceButton.getContactType().toString().equalsIgnoreCase(selectedContactButton.getContactType().toString())) { // Only change if the tapped type differs from current type
            // Untap the currently selected type
            if (selectedContactButton != null) {
                selectedContactButton.setSelected(false);
            }

            selectedContactButton = contactPreferenceButton;

            selectedContactButton.setSelected(true);
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                    .setClickLabel(selectedContactButton.getMetric())
                    .toMap());
        }
    }

    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new PageInfo("CommPrefs");
    }

    /**
     * The constant names serve as preference keys, and the ordinals serve as checkbox indices in
     * preferenceToggleContainer.
     */
    public enum NotificationPreferenceType {
        notifyResponsesToEventsAndPolls,
        notifyCommentsOnEventsAndPolls,
        notifyTidbitsAndTrivia,
        notifyFriendJoined,
        notifyOffersJustForMe,
        notifyFinalOrderReceipt
    }
}
