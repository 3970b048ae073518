/*
 * Lets the user link or unlink a distributor reward program, which arrives as a parcelable extra,
 * and returns the updated program to the caller with setResult. onCreate shows only one action:
 * remove when the account is already linked, submit otherwise. Submitting opens an external page
 * with a VIEW intent. When a deep link with the matching scheme comes back through onNewIntent,
 * its token goes to linkAccount, and success marks the program linked. Removing first shows a
 * confirmation dialog with request code 1, and an OK result in onActivityResult runs
 * deleteRewardProgram. Both network paths share one non-cancelable progress dialog.
 */
package org.welnovan.androidclient.app.activities.rewardprograms;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import loyalty.DistributorProgramRequest;
import loyalty.DistributorProgramTokenRequest;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.rewardprograms.DistributorRewardProgram;
import org.welnovan.androidclient.app.request.BaseRequest;

public class EditDistributorRewardProgramActivity extends AuthenticatedActivity {
    /**
     * Key for both the incoming program extra and the result extra, so the caller reads the
     * updated object back under the same name.
     */
    private static final String EXTRA_DMR_PROGRAM = "distributorRewardProgram";
    public TextView errorMessageView;
    public ProgressDialog progressDialog;
    /**
     * Set in onCreate from the intent; when the extra is missing, onCreate finishes before any
     * view or listener is set up.
     */
    public DistributorRewardProgram program;
    public TextView programMessageView;
    public View removeButton;
    public View submitButton;

    /**
     * Casts ctx to Activity so the result comes back to the caller's onActivityResult; a
     * non-Activity context throws ClassCastException.
     */
    public static void start(Context ctx, DistributorRewardProgram program, int requestCode) {
        Intent intent = new Intent(ctx, EditDistributorRewardProgramActivity.class);
        intent.putExtra(EXTRA_DMR_PROGRAM, program);
        ((Activity)ctx).startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the progress dialog, then builds the remove request for the program's id. On success
     * the program is flagged unlinked and returned with RESULT_OK. On error or no network only the
     * dialog is dismissed and handling passes to the base request. The Remove analytics hit is
     * dispatched as soon as the request object is built, before any response arrives.
     */
    public final void deleteRewardProgram() {
        this.progressDialog.setMessage(this.getString(AppResources.string.distributorRewardProgramDeletingRewardCard));
        this.progressDialog.show();
        new DistributorProgramRequest(this, EditDistributorRewardProgramActivity.this.program.getDistributorProgramId()) {
            @Override
            public void onSuccess(Void data) {
                EditDistributorRewardProgramActivity.this.program.setAccountLinked(false);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DMR_PROGRAM, EditDistributorRewardProgramActivity.this.program);
                EditDistributorRewardProgramActivity.this.setResult(Activity.RESULT_OK, intent);
                EditDistributorRewardProgramActivity.this.finish();
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                EditDistributorRewardProgramActivity.this.progressDialog.dismiss();
                // Returning the base result leaves error display to the shared request handling.
                return super.handleError(error);
            }

            @Override
            public void onNoNetwork(String message) {
                EditDistributorRewardProgramActivity.this.progressDialog.dismiss();
                super.onNoNetwork(message);
            }
        };
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setClickLabel("Remove").setStringValue(this.program.getDistributorProgramName()).toMap());
    }

    private void onRemoveClicked(View v) {
        this.showDeleteConfirmation();
    }

    /**
     * Attached to the submit button only when the program is not yet linked.
     */
    public final void onSubmitClicked(View v) {
        this.openAccountLinkPage();
    }

    // Opens the partner's account-link page in the browser
    public final void openAccountLinkPage() {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The program id is appended as the reference parameter, and the success URL carries
            // the app's own custom scheme, which onNewIntent matches to resume the flow.
            intent.setData(Uri.parse("https://www.disneymovieinsiders.com/link-from-partner?partnerId=YOUR_PARTNER_ID&successUrl=exampledmr%3A%2F%2Fapp.example%2FDMRAccountLink&reference=" + this.program.getDistributorProgramId()));
            EditDistributorRewardProgramActivity.this.startActivity(intent);
        } catch (Exception e) {
            this.errorMessageView.setText(this.getString(AppResources.string.distributorRewardProgramsLinkError));
            this.errorMessageView.setVisibility(View.VISIBLE);
        }
    }

    public final void showDeleteConfirmation() {
        // Request code 1 is the value onActivityResult checks before running the delete; the empty
        // title and the OK and Cancel labels are passed through to the dialog activity.
        DialogActivity.startDialogWithActions(this, "", EditDistributorRewardProgramActivity.this.getString(AppResources.string.distributorRewardProgramsDeleteConfirmation), EditDistributorRewardProgramActivity.this.getString(AppResources.string.ok), EditDistributorRewardProgramActivity.this.getString(AppResources.string.cancel), 1);
    }

    /**
     * Hides any earlier error, then sends the program id with the token taken from the deep link;
     * success goes to markConnectedAndFinish.
     */
    public final void linkAccount(String token) {
        this.errorMessageView.setVisibility(View.GONE);
        this.progressDialog.setMessage(this.getString(AppResources.string.rewardProgramSavingRewardCard));
        this.progressDialog.show();
        new DistributorProgramTokenRequest(this, this.program.getDistributorProgramId(), token) {
            @Override
            public void onSuccess(Void data) {
                EditDistributorRewardProgramActivity.this.markConnectedAndFinish();
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                EditDistributorRewardProgramActivity.this.progressDialog.dismiss();
                // Only the DMR-ERROR code is handled here. It shows the link error in place and
                // logs an analytics error hit with the code and description; any other code
                // returns false.
                boolean handled = false;
                String code = error.getCode();
                switch(code) {
                    case "DMR-ERROR":
                        EditDistributorRewardProgramActivity.this.errorMessageView.setText(EditDistributorRewardProgramActivity.this.getString(AppResources.string.distributorRewardProgramsLinkError));
                        EditDistributorRewardProgramActivity.this.errorMessageView.setVisibility(View.VISIBLE);
                        handled = true;
                        break;
                }

                if (handled) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setAction("Error").setLabel("DistributorRewardProgram").setStringValue(error.getCode()).putStringValue("value2", error.getDescription()).toMap());
                }

                return handled;
            }

            @Override
            public void onNoNetwork(String message) {
                EditDistributorRewardProgramActivity.this.progressDialog.dismiss();
                super.onNoNetwork(message);
            }
        };
    }

    /**
     * Mirrors the delete success path with the flag set to true, returning the program under the
     * same extra key.
     */
    public final void markConnectedAndFinish() {
        this.program.setAccountLinked(true);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DMR_PROGRAM, this.program);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new BaseActivity.PageInfo("DistributorLoyaltyDetail");
    }

    @Override
    public String getScreenTitle() {
        // Uppercases the program name for the title, so it depends on program having been read in
        // onCreate.
        return this.program.getDistributorProgramName().toUpperCase();
    }

    @Override
    public void onNetworkDialogDismissed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the confirmation dialog's code 1 answered with OK starts the delete; Cancel and
        // other codes go straight to the base class.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            this.deleteRewardProgram();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view setup; a missing extra finishes the activity immediately.
        this.program = (DistributorRewardProgram)this.getIntent().getParcelableExtra(EXTRA_DMR_PROGRAM);
        this.setContentView(AppResources.layout.distributor_reward_program_edit);
        if (this.program == null) {
            this.finish();
        } else {
            this.errorMessageView = (TextView)this.findViewById(AppResources.id.errorMessage);
            this.programMessageView = (TextView)this.findViewById(AppResources.id.programMessage);
            this.removeButton = this.findViewById(AppResources.id.removeButton);
            this.submitButton = this.findViewById(AppResources.id.submitButton);
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            // The linked flag decides which single button is shown and wired; the hidden button
            // gets no listener.
            if (this.program.isAccountLinked()) {
                this.submitButton.setVisibility(View.GONE);
                this.removeButton.setOnClickListener(this::onRemoveClicked);
            } else {
                this.removeButton.setVisibility(View.GONE);
                this.submitButton.setOnClickListener(this::onSubmitClicked);
            }

            // The message shown matches the action offered: a disconnect message when linked, a
            // connect message otherwise.
            this.programMessageView.setText(this.program.isAccountLinked() ? AppResources.string.distributorRewardProgramDisconnectMessage : AppResources.string.distributorRewardProgramConnectMessage);
        }
    }

    // Handles the deep link returned by the account-link page
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The null checks skip intents without data; the scheme comparison ignores case and has to
        // match the scheme embedded in the link page's success URL.
        if (intent != null && intent.getData() != null && "exampledmr".equalsIgnoreCase(intent.getData().getScheme())) {
            // The token query parameter is passed on as-is, so an absent parameter reaches
            // linkAccount as null.
            this.linkAccount(intent.getData().getQueryParameter("identificationToken"));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is still null when onCreate finished early for a missing program, hence the
        // check.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }
}
