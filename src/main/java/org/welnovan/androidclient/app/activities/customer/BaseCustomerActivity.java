/*
 * Shared base for customer account screens whose layout supplies an error text and a submit
 * button. onCreate inflates the subclass layout and wires the button to performSubmit, while
 * watchEditTexts and afterTextChanged keep the button enabled only while every watched field has
 * text. Server failures reach the user through handleError, which maps known codes to strings for
 * showError, and onResume replays an error code passed in as an intent extra. Closing finishes
 * with result 1235, and onActivityResult repeats that result, so a chain of these screens unwinds
 * together.
 */
package org.welnovan.androidclient.app.activities.customer;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.welnovan.androidclient.app.viewhelpers.ViewHelper;


import java.util.Arrays;
import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

public abstract class BaseCustomerActivity extends BaseActivity implements TextWatcher
{
    public Button submitButton;
    public TextView errorText;

    /**
     * Fields checked by afterTextChanged; it is null until watchEditTexts runs, so the
     * button-state check must not run before then.
     */
    public List<RoundedEditText> editTexts;

    public ProgressDialog progressDialog;

    abstract public void performSubmit();
    abstract public int getLayoutResId(); 

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        errorText = (TextView)findViewById(R.id.errorText);
        submitButton = (Button)findViewById(R.id.submitButton);
        // The button starts disabled until the fields are filled, and the null check lets layouts
        // without a submit button use this class.
        if (submitButton != null)
        {
            submitButton.setEnabled(false);
            submitButton.setOnClickListener(this::onSubmitClicked);
        }
    }

    private void onSubmitClicked(View view)
    {
        // Hides the keyboard first, then hands off to the subclass's performSubmit.
        ViewHelper.hideKeyboard(this, view);
        performSubmit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_close)
        {
            closeWithResult();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void closeWithResult()
    {
        // 1235 tells every customer screen below this one to close as well
        setResult(1235);
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setAction("Close")
                .toMap());

        // The slide-down animation is set right after finish so it replaces the default exit
        // transition.
        finish();
        overridePendingTransition(0, R.anim.animate_down);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A child screen that closed with 1235 makes this one set the same result and finish too,
        // so each level passes it on to its own caller; any other result goes to the superclass.
        if (resultCode == 1235)
        {
            setResult(1235);
            finish();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The extra is removed once shown so a later resume does not display the same error again;
        // with no code, any error left from before is hidden.
        String errorCode = getIntent().getStringExtra("error_code_extra");
        if (!TextUtils.isEmpty(errorCode))
        {
            handleError(new BaseRequest.RequestError(errorCode));
            getIntent().removeExtra("error_code_extra");
        }
        else
        {
            hideError();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Dismisses the dialog from showProgress, if one was shown, when the screen stops; the
        // field still holds the reference afterwards.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void hideError()
    {
        if (errorText != null)
        {
            errorText.setVisibility(View.GONE);
        }
    }

    public void showError(String error)
    {
        if (errorText != null)
        {
            errorText.setText(error);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    public void watchEditTexts(RoundedEditText... editTextList)
    {
        editTexts = Arrays.asList(editTextList);

        for (RoundedEditText editText : editTexts)
            editText.addTextChangedListener(this);

        // Runs the check once right away so the button state matches the fields before any typing;
        // the null argument is unused because every field is re-read.
        afterTextChanged(null);
    }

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
        boolean disabled = false;

        // Any single empty field disables the button; for example, with one field filled and
        // another empty, disabled becomes true and submit stays off.
        for (RoundedEditText editText : editTexts)
        {
            if (editText.getText() == null || editText.getText().toString().length() == 0)
            {
                disabled = true;
            }
        }

        submitButton.setEnabled(!disabled);
    }

    public boolean handleError(BaseRequest.RequestError error)
    {
        String errorMsg = null;

        // Several server spellings share one message, e.g. CODE-EXPIRED and InvalidResetCode both
        // show accountInvalidValidationCode, while PASSWORD_FORMAT_INVALID shows the server's own
        // message text.
        switch (error.getCode())
        {
            case "TOKEN_FAILURE_BAD_CREDENTIALS":
            case "InvalidCredentials":
                errorMsg = getString(R.string.accountBadCredentials);
                break;
            case "IdentityNotFound":
                errorMsg = getString(R.string.accountIdentityNotFound);
                break;
            case "InvalidResetCode":
            case "IdentityVerifyTokenIncorrect":
            case "CODE-EXPIRED":
            case "IdentityVerifyTokenExpired":
                errorMsg = getString(R.string.accountInvalidValidationCode);
                break;
            case "PASSWORD_FORMAT_INVALID":
                errorMsg = error.getMessage();
                break;
            case "InvalidPassword":
                errorMsg = getString(R.string.accountInvalidPassword);
                break;
            case "IdentityAlreadyExists":
            case "IDENTITY_IN_USE":
            case "CUST_ALREADY_EXISTS":
            case "IDENTITY-EXISTS":
                errorMsg = getString(R.string.accountIdentityAlreadyExists);
                break;
            case "IdentityValueTypeUnexpected":
            case "IdentityValueTypeAmbiguous":
                errorMsg = getString(R.string.accountInvalidIdentity);
                break;
            case "ACCOUNT_LOCKED":
                errorMsg = getString(R.string.accountLockedError);
                break;
            case "UnsupportedPhoneType":
                errorMsg = getString(R.string.accountUnsupportedPhoneType);
                break;
            case "AUTH-REQUIRED":
                errorMsg = getString(R.string.account_sing_in_to_link_account);
                break;
        }

        // Only mapped codes are shown and logged, with the code as the event label; unknown codes
        // return false so the caller can handle them itself.
        if (errorMsg != null)
        {
            showError(errorMsg);

            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                            .setCategory("Error")
                            .setAction("Account")
                            .setLabel(error.getCode())
                            .setCustomParam("value2", error.getMessage())
                            .toMap()
            );

            return true;
        }

        return false;
    }

    public void showProgress(String message)
    {
        // Each call makes a new dialog that cannot be cancelled and stores it in progressDialog,
        // which onStop dismisses.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
