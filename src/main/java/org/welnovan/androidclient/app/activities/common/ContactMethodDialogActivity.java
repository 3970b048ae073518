/*
 * Shows a dialog-style list of one contact's phone numbers and email addresses and returns the one
 * the user taps to the calling activity. onCreate reads the contactId extra, looks the contact up
 * in ContactRepository and inflates one clickable row per phone number, then one per email
 * address, each tagged with its raw value. onClick sends that tag back as contactMethod with
 * RESULT_OK, while back sends only contactId with RESULT_CANCELED. Both results carry contactId,
 * so the caller can tell which contact they concern.
 */
package org.welnovan.androidclient.app.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.contacts.EmailAddress;
import org.welnovan.androidclient.app.models.contacts.PhoneNumber;
import org.welnovan.androidclient.app.views.common.contacts.Avatar;

public class ContactMethodDialogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate from the launching intent and echoed back in every result this activity
     * sends.
     */
    public String contactId;

    @Override
    public PageInfo getPageInfo() {
        return new PageInfo("Contact");
    }

    @Override
    public void onNetworkDialogDismissed() {

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("contactId", contactId);
        setResult(RESULT_CANCELED, intent);
        // Only after the result is set: the superclass finishes the activity, which sends it.
        super.onBackPressed();

        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("contactId", contactId);
        // The tag is the raw, unformatted number or address set in onCreate, not the text shown in
        // the row.
        intent.putExtra("contactMethod", (String)v.getTag());
        setResult(RESULT_OK, intent);

        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fades in on open, matching the fade_out used on every exit path.
        overridePendingTransition(android.R.anim.fade_in, 0);

        contactId = getIntent().getStringExtra("contactId");
        // The lines below use contact without a null check, so the contactId extra must match a
        // contact in the repository.
        Contact contact = ContactRepository.getInstance().getContactByKey(contactId);

        this.setContentView(AppResources.layout.common_contact_method_dialog);

        ((Avatar)findViewById(AppResources.id.avatar)).setContact(contact);
        ((TextView)findViewById(AppResources.id.name)).setText(contact.getFullName());

        LinearLayout container = findViewById(AppResources.id.contentContainer);

        for(PhoneNumber phoneNumber : contact.getPhoneNumbers()) {
            getLayoutInflater().inflate(AppResources.layout.common_contact_method_item, container, true);
            // With attachToRoot true, inflate returns the container rather than the new row, so
            // the row is fetched as the container's last child.
            RelativeLayout item = (RelativeLayout)container.getChildAt(container.getChildCount() - 1);
            item.setTag(phoneNumber.getNumber());

            TextView value = item.findViewById(AppResources.id.contactMethod);
            // Formatting with US numbering rules applies to the displayed text only; the tag keeps
            // the original string.
            value.setText(PhoneNumberUtils.formatNumber(phoneNumber.getNumber(), "US"));

            TextView label = item.findViewById(AppResources.id.label);
            label.setText(phoneNumber.getLabel().toUpperCase());

            item.setOnClickListener(this);
        }

        // Emails are appended after all phone numbers, so the list always shows phones first.
        for(EmailAddress emailAddress : contact.getEmailAddresses()) {
            getLayoutInflater().inflate(AppResources.layout.common_contact_method_item, container, true);
            RelativeLayout item = (RelativeLayout)container.getChildAt(container.getChildCount() - 1);
            item.setTag(emailAddress.getAddress());

            TextView value = item.findViewById(AppResources.id.contactMethod);
            value.setText(emailAddress.getAddress());

            TextView label = item.findViewById(AppResources.id.label);
            label.setText(emailAddress.getLabel().toUpperCase());

            item.setOnClickListener(this);
        }
    }
}
