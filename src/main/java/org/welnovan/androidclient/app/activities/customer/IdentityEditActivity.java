/*
 * Form screen for editing one identity value. onCreate reads an Identity parcelable from the
 * "identity" extra, prefills the identity field with its value, and adds its own watcher that
 * enables submit only when the field is non-empty and the subclass's isIdentityValid() agrees.
 * close() finishes without a result code or animation. When the activity started with request code
 * 1 returns, originalIdentity is sent back with RESULT_OK and this screen finishes.
 */
package org.welnovan.androidclient.app.activities.customer;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

abstract public class IdentityEditActivity extends FormActivity
{
    /**
     * This is null when the extra is absent, and the field then starts empty.
     */
    public Identity identity;
    public RoundedEditText identityField;
    public TextView identityUpdateMessageView;

    /**
     * Returned to the caller under "identity" when request 1 completes.
     */
    public Identity originalIdentity;

    /**
     * Checked on every edit of the identity field, together with the non-empty test.
     */
    public abstract boolean isIdentityValid();

    /**
     * Unlike FormActivity.close(), no 1235 result is set, so parent FormActivity screens do not
     * finish in a cascade.
     */
    @Override
    public void close()
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit()
                        .setPageName("Close")
                        .toMap());
        finish();
    }

    // region View Events

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        identity = getIntent().getParcelableExtra("identity");

        identityField = findViewById(R.id.identity);
        identityUpdateMessageView = findViewById(R.id.identityUpdateMessage);

        if (identity != null)
        {
            identityField.setText(identity.getIdentityValue());
        }

        identityField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {
                // empty
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                // empty
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Text that is present but fails isIdentityValid() still leaves the button
                // disabled.
                boolean someFieldIsEmpty = identityField.getText().length() == 0;

                submitButton.setEnabled(!someFieldIsEmpty && isIdentityValid());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 1 is handled here whatever its result code, so even a 1235 close from that child
        // ends in RESULT_OK. Other requests fall through to FormActivity.
        if (requestCode == 1)
        {
            // Request 1 done: hand the identity back to the caller and close.
            Intent result = new Intent();
            result.putExtra("identity", originalIdentity);
            setResult(RESULT_OK, result);
            finish();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onNetworkDialogDismissed()
    {

    }

    // endregion

    @Override
    public int getLayoutId()
    {
        // Supplies FormActivity.onCreate with a layout that must also contain R.id.identity,
        // because onCreate here uses that field without a null check.
        return R.layout.customer_edit_identity;
    }
}
