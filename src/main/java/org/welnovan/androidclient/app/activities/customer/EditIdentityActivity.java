/*
 * Abstract screen for editing one identity value, which subclasses validate through
 * isIdentityValid. onCreate reads the Identity passed as the "identity" extra, prefills the field
 * with its value, and enables submit only while the field is non-empty and valid. A result for
 * request code 1 finishes the screen with RESULT_OK and currentIdentity as the "identity" extra.
 */
package org.welnovan.androidclient.app.activities.customer;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;


import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

public abstract class EditIdentityActivity extends BaseCustomerActivity
{
    public Identity originalIdentity;
    public Identity currentIdentity;

    public RoundedEditText identityField;
    public TextView updateMessageView;

    @Override
    public int getLayoutResId() { return R.layout.customer_edit_identity; }

    public abstract boolean isIdentityValid();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        originalIdentity = (Identity)getIntent().getParcelableExtra("identity");

        identityField = (RoundedEditText)findViewById(R.id.identity);
        updateMessageView = (TextView)findViewById(R.id.identityUpdateMessage);

        // The text is set before the watcher is added, so a prefilled value does not enable submit
        // until the user edits the field.
        if (originalIdentity != null)
            identityField.setText(originalIdentity.getIdentityValue());

        identityField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                boolean isEmpty = identityField.getText().length() == 0;
                submitButton.setEnabled(!isEmpty && isIdentityValid());
            }
        });
    }

    @Override
    public void closeWithResult()
    {
        // Unlike the base version, this sets no 1235 result and no slide-down animation, so only
        // this screen closes.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                        .setAction("Close")
                        .toMap()
        );

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result code for request 1 is treated as success and returns whatever currentIdentity
        // holds at that moment.
        if (requestCode == 1)
        {
            final Intent result = new Intent();
            result.putExtra("identity", currentIdentity);
            setResult(Activity.RESULT_OK, result);

            finish();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPermissionDeclined()
    {
    }
}
