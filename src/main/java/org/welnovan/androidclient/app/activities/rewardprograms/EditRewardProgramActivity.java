/*
 * Edits a vendor reward program passed in as a parcelable extra. The user can enter or change the
 * card number (or an email or phone, depending on the program's input type), toggle whether the
 * reward balance is used, or delete the card. onCreate fills the screen from the program's balance
 * info, and both the text watcher and the checkbox listener call updateSubmitState, so Save is
 * enabled only when something changed. submit saves the card number first and, if the toggle also
 * differs, chains the preference save from the card request's success; otherwise it saves just the
 * preference. Every successful path returns the program with RESULT_OK, and all requests share one
 * non-cancelable progress dialog.
 */
package org.welnovan.androidclient.app.activities.rewardprograms;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.RoundingMode;

import loyalty.VendorLoyaltyCardRequest;
import loyalty.VendorProgramRequest;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram;
import org.welnovan.androidclient.app.models.rewardprograms.RewardSpendInfo;
import org.welnovan.androidclient.app.models.settings.Preference;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.RoundedEditText;
import preferences.ContactUpdateRequest;

public class EditRewardProgramActivity extends AuthenticatedActivity {
    /**
     * Key for both the incoming extra and the result extra, so the list screen reads the updated
     * program back under the same name.
     */
    private static final String EXTRA_REWARD_PROGRAM = "rewardProgram";
    public TextView errorMessageView;
    public RoundedEditText inputField;
    public ProgressDialog progressDialog;
    /**
     * Replaced by the server's response after a card-number save, so later toggle comparisons use
     * the returned spend flag rather than the one the screen opened with.
     */
    public RewardProgram rewardProgram;
    public Button submitButton;
    public CheckBox useBalanceCheckBox;

    /**
     * Only onTextChanged does anything: it recomputes the Save button state on every edit.
     */
    public class InputTextWatcher implements TextWatcher {
        private InputTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EditRewardProgramActivity.this.updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Casts ctx to Activity for startActivityForResult; a non-Activity context throws
     * ClassCastException.
     */
    public static void start(Context ctx, RewardProgram rewardProgram, int requestCode) {
        Intent intent = new Intent(ctx, EditRewardProgramActivity.class);
        intent.putExtra(EXTRA_REWARD_PROGRAM, rewardProgram);
        ((Activity)ctx).startActivityForResult(intent, requestCode);
    }

    private void onSubmitClicked(View v) {
        this.submit();
    }

    private void showDeleteConfirmation() {
        // Request code 1 routes the OK answer back to onActivityResult, which runs the delete.
        DialogActivity.startDialogWithActions(this, "", EditRewardProgramActivity.this.getString(AppResources.string.rewardProgramsDeleteConfirmation), EditRewardProgramActivity.this.getString(AppResources.string.ok), EditRewardProgramActivity.this.getString(AppResources.string.cancel), 1);
    }

    /**
     * Leaves the dialog alone if saveCardNumber already showed it, so the chained save keeps one
     * continuous dialog. Builds a preference from the group and key in the program's spend info
     * plus a "true" or "false" string from the checkbox, then sends it; success finishes with the
     * result. Balance info and spend info are read without checks, so callers must first confirm
     * both exist, as isBalanceToggleChanged does.
     */
    public final void saveUseBalancePreference() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.setMessage(this.getString(AppResources.string.rewardProgramSavingRewardCard));
            this.progressDialog.show();
        }
        Preference p = new Preference();
        RewardSpendInfo rs = this.rewardProgram.getBalanceInfo().getRewardSpendInfo();
        p.setPreferenceGroup(rs.getUseRewardBalancePreferenceGroup());
        p.putPreference(rs.getUseRewardBalancePreferenceKey(), this.useBalanceCheckBox.isChecked() ? "true" : "false");
        new ContactUpdateRequest(this, p) {
            @Override
            public void onSuccess(Void data) {
                EditRewardProgramActivity.this.finishWithResult();
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                EditRewardProgramActivity.this.progressDialog.dismiss();
                return super.handleError(error);
            }

            @Override
            public void onNoNetwork(String message) {
                EditRewardProgramActivity.this.progressDialog.dismiss();
                super.onNoNetwork(message);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the delete confirmation (code 1) answered with OK starts the delete.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            this.deleteRewardProgram();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedBundleState) {
        super.onCreate(savedBundleState);
        // The caller must supply this extra, because everything below reads it without a null
        // check.
        this.rewardProgram = (RewardProgram)this.getIntent().getParcelableExtra(EXTRA_REWARD_PROGRAM);
        this.setContentView(AppResources.layout.reward_program_edit);
        this.errorMessageView = (TextView)this.findViewById(AppResources.id.errorMessage);
        this.submitButton = (Button)this.findViewById(AppResources.id.submitButton);
        this.submitButton.setOnClickListener(this::onSubmitClicked);
        this.inputField = (RoundedEditText)this.findViewById(AppResources.id.inputField);
        this.useBalanceCheckBox = (CheckBox)this.findViewById(AppResources.id.useBalanceToggle);
        // The checkbox is made visible only when both balance info and spend info exist; later
        // methods treat its visibility as the sign that the toggle is editable.
        if (this.rewardProgram.getBalanceInfo() != null && this.rewardProgram.getBalanceInfo().getRewardSpendInfo() != null) {
            this.useBalanceCheckBox.setChecked(this.rewardProgram.getBalanceInfo().getRewardSpendInfo().isUseRewardBalance());
            this.useBalanceCheckBox.setVisibility(View.VISIBLE);
            // Each change logs an analytics hit with the new state and the program name, then
            // refreshes the Save button.
            this.useBalanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setClickLabel("UseBalance").setStringValue(isChecked ? "true" : "false").putStringValue("value2", EditRewardProgramActivity.this.rewardProgram.getProgramName()).toMap());
                    EditRewardProgramActivity.this.updateSubmitState();
                }
            });
        }

        TextView yourCardNumber = (TextView)this.findViewById(AppResources.id.yourCardNumberOrEmail);
        TextView enterCardNumber = (TextView)this.findViewById(AppResources.id.enterYourCardOrEmailMessage);
        String type = this.rewardProgram.getInputType();
        byte typeIndex = -1;
        // Maps the input type string to an index. Each case rechecks with equals, so only the
        // three exact strings select 0, 1 or 2, and anything else leaves -1.
        switch(type.hashCode()) {
            case 96619420:
                if (type.equals("email")) {
                    typeIndex = 0;
                }
                break;
            case 114715:
                if (type.equals("tel")) {
                    typeIndex = 1;
                }
                break;
            case -1034364087:
                if (type.equals("number")) {
                    typeIndex = 2;
                }
        }

        // Index -1 falls to the default branch together with 2, so an unknown input type gets the
        // card-number labels. Phone and number both use the numeric keyboard; email uses the
        // email-address text variation.
        switch(typeIndex) {
            case 0:
                yourCardNumber.setText(AppResources.string.reward_program_your_email);
                enterCardNumber.setText(AppResources.string.reward_program_enter_email_message);
                this.inputField.setHint(AppResources.string.reward_program_enter_email_hint);
                this.inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 1:
                yourCardNumber.setText(AppResources.string.reward_program_your_phone);
                enterCardNumber.setText(AppResources.string.reward_program_enter_phone_number_message);
                this.inputField.setHint(AppResources.string.reward_program_enter_phone_number_hint);
                this.inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
            default:
                yourCardNumber.setText(AppResources.string.reward_program_your_card_number);
                enterCardNumber.setText(AppResources.string.reward_program_enter_number_message);
                this.inputField.setHint(AppResources.string.reward_program_enter_number_hint);
                this.inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Added before an existing card number is set below, so that setText fires the watcher.
        // Example: a stored card 1234 is placed in the field, isCardNumberChanged compares 1234
        // with 1234 and returns false, the toggle is unchanged, and Save ends up disabled.
        this.inputField.addTextChangedListener(new InputTextWatcher());
        // The layout's removeButton acts as the delete control and is shown only when a card
        // number is already stored.
        View clearButton = this.findViewById(AppResources.id.removeButton);
        if (!TextUtils.isEmpty(this.rewardProgram.getCardNumber())) {
            this.inputField.setText(this.rewardProgram.getCardNumber());
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditRewardProgramActivity.this.showDeleteConfirmation();
                }
            });
        }

        if (this.rewardProgram.getBalanceInfo() != null && !TextUtils.isEmpty(this.rewardProgram.getBalanceInfo().getLoyaltyQRCodeUrl())) {
            // The QR image is loaded as a square 60% of the screen width; on a 1080-pixel-wide
            // display that is (int)(1080 * 0.6) = 648 pixels per side.
            int qrCodeWidth = (int)(this.getResources().getDisplayMetrics().widthPixels * 0.6);
            ImageView qrImageView = (ImageView)this.findViewById(AppResources.id.rewardProgramQRCode);
            GlideManagers.getRequestManager(this).load(this.rewardProgram.getBalanceInfo().getLoyaltyQRCodeUrl()).override(qrCodeWidth, qrCodeWidth).into(qrImageView);
            qrImageView.setVisibility(View.VISIBLE);
        }

        if (this.rewardProgram.getBalanceInfo() != null && this.rewardProgram.getBalanceInfo().getBalance() != null) {
            TextView balanceTextView = (TextView)this.findViewById(AppResources.id.rewardProgramBalance);
            // The balance is rounded to two decimals with HALF_UP before formatting, so 12.345
            // shows as 12.35 and 12.344 as 12.34.
            balanceTextView.setText(this.getString(AppResources.string.rewardProgramCurrentBalance, this.rewardProgram.getBalanceInfo().getBalance().setScale(2, RoundingMode.HALF_UP)));
            balanceTextView.setVisibility(View.VISIBLE);
        }

        if (this.rewardProgram.getBalanceInfo() != null && this.rewardProgram.getBalanceInfo().getSpendToNextReward() != null) {
            TextView nextRewardTextView = (TextView)this.findViewById(AppResources.id.rewardProgramToNextReward);
            // Same two-decimal HALF_UP rounding for the amount still needed for the next reward.
            nextRewardTextView.setText(this.getString(AppResources.string.rewardProgramToNextReward, this.rewardProgram.getBalanceInfo().getSpendToNextReward().setScale(2, RoundingMode.HALF_UP)));
            nextRewardTextView.setVisibility(View.VISIBLE);
        }

        // Programs whose lowercased name starts with this prefix get an extra sentence appended to
        // the instruction text.
        if (this.rewardProgram.getProgramName().toLowerCase().startsWith("amc")) {
            enterCardNumber.append(" " + this.getString(AppResources.string.reward_program_amc_message));
        }

        // Indeterminate and not cancelable by the user, so only the request callbacks and onStop
        // close it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
    }

    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new BaseActivity.PageInfo("LoyaltyDetail");
    }

    @Override
    public void onNetworkDialogDismissed() {
    }

    /**
     * Logs the Save hit, then takes one path. A changed card number goes through saveCardNumber,
     * which may chain the preference save; otherwise a changed toggle saves only the preference.
     * If neither changed, nothing is sent.
     */
    public final void submit() {
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setClickLabel("Save").setStringValue(this.rewardProgram.getProgramName()).toMap());
        if (this.isCardNumberChanged()) {
            this.saveCardNumber();
        } else if (this.isBalanceToggleChanged()) {
            this.saveUseBalancePreference();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * On success, clears the card number and account type locally and returns the program with
     * RESULT_OK; errors only dismiss the dialog and defer to base handling. The Remove hit is sent
     * as soon as the request is built.
     */
    private void deleteRewardProgram() {
        this.progressDialog.setMessage(this.getString(AppResources.string.rewardProgramDeletingRewardCard));
        this.progressDialog.show();
        new VendorProgramRequest(this, this.rewardProgram.getVendorId()) {
            @Override
            public void onSuccess(Void data) {
                EditRewardProgramActivity.this.rewardProgram.setCardNumber(null);
                EditRewardProgramActivity.this.rewardProgram.setAccountType(null);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_REWARD_PROGRAM, EditRewardProgramActivity.this.rewardProgram);
                EditRewardProgramActivity.this.setResult(Activity.RESULT_OK, intent);
                EditRewardProgramActivity.this.finish();
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                EditRewardProgramActivity.this.progressDialog.dismiss();
                return super.handleError(error);
            }

            @Override
            public void onNoNetwork(String message) {
                EditRewardProgramActivity.this.progressDialog.dismiss();
                super.onNoNetwork(message);
            }
        };
        AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setClickLabel("Remove").setStringValue(this.rewardProgram.getProgramName()).toMap());
    }

    private void finishWithResult() {
        // Visibility 0 is View.VISIBLE, so the local spend flag is copied from the checkbox only
        // when the toggle was shown.
        if (this.useBalanceCheckBox.getVisibility() == 0) {
            this.rewardProgram.getBalanceInfo().getRewardSpendInfo().setUseRewardBalance(this.useBalanceCheckBox.isChecked());
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_REWARD_PROGRAM, this.rewardProgram);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    public final boolean isBalanceToggleChanged() {
        // True only when the checkbox is shown, the program still has spend info, and the checked
        // state differs from the stored flag. Example: stored flag false and the box is checked
        // gives true; unchecking it again gives false.
        return this.useBalanceCheckBox.getVisibility() == 0 && this.rewardProgram.getBalanceInfo() != null && this.rewardProgram.getBalanceInfo().getRewardSpendInfo() != null && this.useBalanceCheckBox.isChecked() != this.rewardProgram.getBalanceInfo().getRewardSpendInfo().isUseRewardBalance();
    }

    public final boolean isCardNumberChanged() {
        // Compares ignoring case, so changing only the letter case of an email counts as no
        // change; an empty field never counts as a change.
        String inputCardNumber = this.inputField.getText().toString();
        return !TextUtils.isEmpty(inputCardNumber) && !inputCardNumber.equalsIgnoreCase(this.rewardProgram.getCardNumber());
    }

    public final void saveCardNumber() {
        // An empty field sends nothing and leaves the dialog and the error view untouched.
        String cardNumber = this.inputField.getText().toString();
        if (!TextUtils.isEmpty(cardNumber)) {
            this.errorMessageView.setVisibility(View.GONE);
            this.progressDialog.setMessage(this.getString(AppResources.string.rewardProgramSavingRewardCard));
            this.progressDialog.show();
            new VendorLoyaltyCardRequest(this, this.rewardProgram.getVendorId(), cardNumber) {
                @Override
                public void onSuccess(RewardProgram data) {
                    // The returned program replaces the local one before the toggle check, so the
                    // comparison uses the server's current spend flag.
                    EditRewardProgramActivity.this.rewardProgram = data;
                    if (EditRewardProgramActivity.this.isBalanceToggleChanged()) {
                        EditRewardProgramActivity.this.saveUseBalancePreference();
                    } else {
                        EditRewardProgramActivity.this.finishWithResult();
                    }
                }

                @Override
                public boolean handleError(BaseRequest.RequestError error) {
                    EditRewardProgramActivity.this.progressDialog.dismiss();
                    // Starts as handled and turns false only in the default branch. The two known
                    // codes show a specific message in place and log an analytics error hit; any
                    // other code returns false.
                    boolean handled = true;
                    String code = error.getCode();
                    switch(code) {
                        case "InvalidVendorId":
                            EditRewardProgramActivity.this.errorMessageView.setText(EditRewardProgramActivity.this.getString(AppResources.string.rewardProgramsUnsupportedTheater));
                            EditRewardProgramActivity.this.errorMessageView.setVisibility(View.VISIBLE);
                            break;
                        case "INVALID_LOYALTY_CARD_NUMBER":
                            EditRewardProgramActivity.this.errorMessageView.setText(EditRewardProgramActivity.this.getString(AppResources.string.rewardProgramsInvalidCard));
                            EditRewardProgramActivity.this.errorMessageView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            handled = false;
                    }

                    if (handled) {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setAction("Error").setLabel("RewardProgram").setStringValue(error.getCode()).putStringValue("value2", error.getDescription()).toMap());
                    }

                    return handled;
                }

                @Override
                public void onNoNetwork(String message) {
                    EditRewardProgramActivity.this.progressDialog.dismiss();
                    super.onNoNetwork(message);
                }
            };
        }
    }

    public final void updateSubmitState() {
        // Save is enabled when the card number changed, or when the field is non-empty and the
        // toggle changed. Example: with the unchanged number 1234 in the field and the box
        // flipped, the card is unchanged, the field is non-empty and the toggle changed, so Save
        // is enabled; with an empty field the toggle alone leaves it disabled.
        if (!this.isCardNumberChanged() && (TextUtils.isEmpty(this.inputField.getText().toString()) || !this.isBalanceToggleChanged())) {
            this.submitButton.setEnabled(false);
        } else {
            this.submitButton.setEnabled(true);
        }

    }

    @Override
    public String getScreenTitle() {
        // The uppercased program name serves as the title.
        return this.rewardProgram.getProgramName().toUpperCase();
    }
}
