/*
 * Renders one loyalty program row, with a logo, a label and a prompt, from either a RewardProgram
 * or a DistributorRewardProgram. Child views and the gap size are looked up once in
 * onFinishInflate, so both setModelData overloads and the divider methods rely on the view having
 * been inflated first. The RewardProgram overload picks its text from whether a card number is
 * present and from the input type. The distributor overload picks it from the linked flag. The
 * divider methods each rewrite one constraint and can be called in any order to move the divider.
 */
package org.welnovan.androidclient.app.views.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.rewardprograms.DistributorRewardProgram;
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram;

/**
 * Shows branding information for a reward program or distributor reward loyalty program.
 * The label will change based on whether or not the account exists yet.  The prompt will
 * adjust based on the {@link RewardProgram#getInputType()}.
 *
 */

public class RewardProgramView extends ConstraintLayout
{
    public ImageView logoView;
    public TextView label;
    public TextView prompt;
    public View divider;

    /**
     * Pixel size of the standardGap dimension, used as the divider's start margin; it stays 0
     * until onFinishInflate runs.
     */
    public int standardGap;

    public RewardProgramView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Clones the current constraints, ties the divider's start side to the parent's start
     * (ConstraintSet START is 6 and the parent id is 0) with a standardGap margin, and applies the
     * set back, so other constraints are kept. It does nothing before inflation has found a
     * divider.
     */
    public void constrainDividerToParent() {
        if (divider != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            constraintSet.connect(AppResources.id.divider, 6, 0, 6, standardGap);
            constraintSet.applyTo(this);
        }
    }

    /**
     * Same steps as constrainDividerToParent, but ties the divider's start to the image view's end
     * side (7), so the divider begins standardGap after the logo.
     */
    public void constrainDividerToImage() {
        if (divider != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            constraintSet.connect(AppResources.id.divider, 6, AppResources.id.image, 7, standardGap);
            constraintSet.applyTo(this);
        }
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        logoView = ((ImageView)findViewById(AppResources.id.image));
        label = ((TextView)findViewById(AppResources.id.label));
        prompt = ((TextView)findViewById(AppResources.id.prompt));
        divider = findViewById(AppResources.id.divider);

        standardGap = getResources().getDimensionPixelSize(AppResources.dimen.standardGap);
    }

    public void setModelData(RewardProgram program)
    {
        // Without a URL the logo view keeps whatever image it already had, including one from an
        // earlier call.
        if (logoView != null && !TextUtils.isEmpty(program.getImageUrl()))
        {
            GlideManagers.getRequestManager(getContext()).load(program.getImageUrl()).into(logoView);
        }

        // A non-empty card number means the account exists, so the prompt shows the stored value
        // instead of asking for one.
        if (!TextUtils.isEmpty(program.getCardNumber()))
        {
            String text;

            String inputType = program.getInputType();
            // inputType must be non-null, since a switch on a null String throws. Only "email" is
            // shown bare; every other value gets a '#' prefix, so "12345" becomes "#12345".
            switch (inputType) {
                case "email":
                    text = String.format("%s", program.getCardNumber());
                    break;
                case "tel":
                case "number":
                default:
                    text = String.format("#%s", program.getCardNumber());
                    break;
            }

            label.setText(getResources().getString(AppResources.string.reward_program_existing_account_label, program.getProgramName().toUpperCase()));
            prompt.setText(text);
        }
        else
        {
            label.setText(getResources().getString(AppResources.string.reward_program_create_account_label, program.getProgramName().toUpperCase()));

            String inputType = program.getInputType();
            int resourceId;
            // Unknown input types fall through to the card-number prompt, the same as "number".
            switch (inputType) {
                case "email":
                    resourceId = AppResources.string.reward_program_add_your_email;
                    break;
                case "tel":
                    resourceId = AppResources.string.reward_program_add_your_phone;
                    break;
                case "number":
                default:
                    resourceId = AppResources.string.reward_program_add_your_card_number;
                    break;
            }

            prompt.setText(getResources().getString(resourceId));
        }
    }

    public void setModelData(DistributorRewardProgram program) {

        if (logoView != null && !TextUtils.isEmpty(program.getDistributorProgramImageUrl()))
        {
            GlideManagers.getRequestManager(getContext()).load(program.getDistributorProgramImageUrl()).into(logoView);
        }

        // The linked flag alone decides the text: a linked account is offered disconnect, and an
        // unlinked one connect.
        if (program.isAccountLinked())
        {
            label.setText(getResources().getString(AppResources.string.reward_program_existing_account_label, program.getDistributorProgramName().toUpperCase()));
            prompt.setText(getResources().getString(AppResources.string.distributorRewardProgramDisconnect));
        }
        else
        {
            label.setText(getResources().getString(AppResources.string.reward_program_create_account_label, program.getDistributorProgramName().toUpperCase()));
            prompt.setText(getResources().getString(AppResources.string.distributorRewardProgramConnect));
        }
    }

}
