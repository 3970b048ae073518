/*
 * Base screen for forms: a subclass supplies the layout and the submit action, and onCreate
 * inflates that layout, finds the error view and submit button, and starts the button disabled.
 * The button is enabled only after watchTextFields has registered the fields and each of them has
 * text; a click hides the keyboard and then calls submit(). Server error codes, whether from a
 * request or from the "error_code_extra" intent extra read in onResume, are turned into localized
 * messages by handleAccountError, shown in the error view and reported to analytics. close() sets
 * result 1235, and onActivityResult finishes this screen whenever a child returns that code, so a
 * stack of forms unwinds together.
 */
package org.welnovan.androidclient.app.activities.customer;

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

import java.util.Arrays;
import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.viewhelpers.ViewHelper;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

abstract public class FormActivity extends BaseActivity implements TextWatcher
{
    public Button submitButton;
    /**
     * Each showProgressDialog call creates a new dialog here, and onStop dismisses whichever one
     * was created last.
     */
    public ProgressDialog progressDialog;
    public TextView errorMessageView;
    /**
     * Only watchTextFields sets this list. It must have been called before any text change reaches
     * afterTextChanged, which iterates it.
     */
    public List<RoundedEditText> textFields;

    /**
     * This layout is passed to setContentView in onCreate before the error view and submit button
     * are looked up in it.
     */
    public abstract int getLayoutId();
    /**
     * Runs after the keyboard has been hidden by a submit-button click.
     */
    public abstract void submit();

    /**
     * Result 1235 is the code that onActivityResult below treats as a signal to close as well, so
     * every FormActivity below this one in the stack finishes too.
     */
    public void close()
    {
        setResult(1235);
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit()
                        .setPageName("Close")
                        .toMap());
        finish();
        // The override follows finish() so that the slide-down animation replaces the default exit
        // transition.
        overridePendingTransition(0, R.anim.animate_down);
    }

    public void showErrorMessage(String errorMessage)
    {
        errorMessageView.setText(errorMessage);
        errorMessageView.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is indeterminate and not cancelable, so it stays until code dismisses it. A
     * second call overwrites the reference to the first dialog.
     */
    public void showProgressDialog(String text)
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Maps a server error code to a message, shows it and logs an Error/Account event with the
     * code and raw message. It returns true only for the codes listed, so a caller can run its own
     * handling when it gets false. Several codes share one message: CODE-EXPIRED and
     * IdentityVerifyTokenExpired both show accountInvalidValidationCode.
     */
    public boolean handleAccountError(BaseRequest.RequestError requestError)
    {
        String errorMessage = null;

        switch (requestError.getCode())
        {
            case "InvalidResetCode":
            case "CODE-EXPIRED":
            case "IdentityVerifyTokenIncorrect":
            case "IdentityVerifyTokenExpired":
                errorMessage = getString(R.string.accountInvalidValidationCode);
                break;
            case "InvalidPassword":
                errorMessage = getString(R.string.accountInvalidPassword);
                break;
            case "InvalidCredentials":
            case "TOKEN_FAILURE_BAD_CREDENTIALS":
                errorMessage = getString(R.string.accountBadCredentials);
                break;
            case "IdentityAlreadyExists":
            case "IDENTITY-EXISTS":
            case "CUST_ALREADY_EXISTS":
            case "IDENTITY_IN_USE":
                errorMessage = getString(R.string.accountIdentityAlreadyExists);
                break;
            case "IdentityNotFound":
                errorMessage = getString(R.string.accountIdentityNotFound);
                break;
            case "IdentityValueTypeAmbiguous":
            case "IdentityValueTypeUnexpected":
                errorMessage = getString(R.string.accountInvalidIdentity);
                break;
            case "ACCOUNT_LOCKED":
                errorMessage = getString(R.string.accountLockedError);
                break;
            case "AUTH-REQUIRED":
                errorMessage = getString(R.string.account_sing_in_to_link_account);
                break;
            case "UnsupportedPhoneType":
                errorMessage = getString(R.string.accountUnsupportedPhoneType);
                break;
            case "PASSWORD_FORMAT_INVALID":
                // Only this code shows the server's own text. If that message is null, the method
                // returns false, just as it does for an unknown code.
                errorMessage = requestError.getMessage();
                break;
        }

        if (errorMessage != null)
        {
            showErrorMessage(errorMessage);

            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    new AnalyticsEvents.EventHit()
                            .setCategory("Error")
                            .setAction("Account")
                            .setLabel(requestError.getCode())
                            .setCustomParam("value2", requestError.getMessage())
                            .toMap());

            return true;
        }

        return false;
    }

    public void hideErrorMessage()
    {
        // The null check lets onResume call this even when the layout has no errorMessage view.
        if (errorMessageView != null)
        {
            errorMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier list and adds this activity as the watcher of each field. It then runs
     * afterTextChanged once so the button matches the current text; fields that are already filled
     * enable it at once.
     */
    public void watchTextFields(RoundedEditText... fields)
    {
        textFields = Arrays.asList(fields);

        for (RoundedEditText field : textFields)
        {
            field.addTextChangedListener(this);
        }

        afterTextChanged(null);
    }

    // region View Events

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        errorMessageView = findViewById(R.id.errorMessage);
        submitButton = findViewById(R.id.submitButton);

        // The button starts disabled until afterTextChanged finds every watched field non-empty.
        if (submitButton != null)
        {
            submitButton.setEnabled(false);
            submitButton.setOnClickListener(this::onSubmitClicked);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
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
            close();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A child form closed with 1235, so the same code is passed up and this screen finishes,
        // continuing the cascade toward the first form.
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

    private void onSubmitClicked(View view)
    {
        ViewHelper.hideKeyboard(this, view);
        submit();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // An error code can arrive as an extra. It is handled once and then removed, so a later
        // resume does not show it again; an unknown code shows nothing but is still removed.
        String errorCode = getIntent().getStringExtra("error_code_extra");

        if (!TextUtils.isEmpty(errorCode))
        {
            handleAccountError(new BaseRequest.RequestError(errorCode));
            getIntent().removeExtra("error_code_extra");
        }
        else
        {
            // With no pending code, any message left from earlier is hidden on every resume.
            hideErrorMessage();
        }
    }

    // endregion

    // region Text Watcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // empty
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // empty
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The Editable argument is ignored and every field is checked, which is why
        // watchTextFields can pass null.
        boolean someFieldIsEmpty = false;

        for (RoundedEditText field : textFields)
        {
            // Null or zero-length text counts as empty. For example, with fields "abc" and "", the
            // button is disabled.
            if (field.getText() == null || field.getText().toString().length() == 0)
            {
                someFieldIsEmpty = true;
            }
        }

        submitButton.setEnabled(!someFieldIsEmpty);
    }

    // endregion
}
