/*
 * Lists the user's vendor and distributor reward programs and opens the matching edit screen when
 * an entry is tapped. Each authenticated resume hides the empty message, clears the list and
 * reloads through onNetworkDialogDismissed, so changes made on the edit screens appear after
 * returning, without reading their result intent. A load with no programs of either kind shows the
 * empty-content message; otherwise vendor programs are added before distributor programs.
 */
package org.welnovan.androidclient.app.activities.rewardprograms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import loyalty.LoyaltyRequest;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.rewardprograms.DistributorRewardProgram;
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram;
import org.welnovan.androidclient.app.views.settings.RewardProgramView;

public class ManageRewardProgramsActivity extends AuthenticatedActivity {
    public ProgressBar loadingSpinner;
    public LinearLayout programList;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, ManageRewardProgramsActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResources.layout.reward_programs_manage);
        this.loadingSpinner = (ProgressBar)this.findViewById(AppResources.id.loadingSpinner);
        this.programList = (LinearLayout)this.findViewById(AppResources.id.rewardProgramsList);
    }

    @Override
    public AuthenticatedActivity.UnrecognizedAction getUnrecognizedAction() {
        return AuthenticatedActivity.UnrecognizedAction.AUTHENTICATE;
    }

    @Override
    public void onAuthenticatedResume() {
        super.onAuthenticatedResume();
        this.findViewById(AppResources.id.emptyContentMessage).setVisibility(View.GONE);
        // Clearing before the reload keeps repeated resumes from appending duplicate rows.
        this.programList.removeAllViews();
        this.onNetworkDialogDismissed();
    }

    @Override
    public String getScreenTitle() {
        return this.getString(AppResources.string.theaterLoyalty);
    }

    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new BaseActivity.PageInfo("ManageRewards");
    }

    @Override
    public void onNetworkDialogDismissed() {
        this.loadingSpinner.setVisibility(View.VISIBLE);
        new LoyaltyRequest(this) {
            @Override
            public void onSuccess(LoyaltyRequest.LoyaltyResult data) {
                ManageRewardProgramsActivity.this.loadingSpinner.setVisibility(View.GONE);
                // A null result or two empty lists shows the empty message; the spinner is hidden
                // either way.
                if (data != null && (!data.getRewardPrograms().isEmpty() || !data.getDistributorPrograms().isEmpty())) {
                    for (RewardProgram rp : data.getRewardPrograms()) {
                        ManageRewardProgramsActivity.this.addRewardProgramView(rp);
                    }

                    for (DistributorRewardProgram drp : data.getDistributorPrograms()) {
                        ManageRewardProgramsActivity.this.addDistributorProgramView(drp);
                    }
                } else {
                    ManageRewardProgramsActivity.this.findViewById(AppResources.id.emptyContentMessage).setVisibility(View.VISIBLE);
                }

            }
        };
    }

    public final void addDistributorProgramView(DistributorRewardProgram program) {
        // Inflating with attachToRoot set to true adds the row to programList and returns the list
        // itself, so the new row is fetched as the last child.
        this.getLayoutInflater().inflate(AppResources.layout.reward_programs_list_item, this.programList, true);
        RewardProgramView programView = (RewardProgramView)this.programList.getChildAt(this.programList.getChildCount() - 1);
        programView.setModelData(program);
        programView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 0; this class does not override onActivityResult and refreshes
                // the list on resume instead.
                EditDistributorRewardProgramActivity.start(ManageRewardProgramsActivity.this, program, 0);
            }
        });
    }

    public final void addRewardProgramView(RewardProgram rp) {
        this.getLayoutInflater().inflate(AppResources.layout.reward_programs_list_item, this.programList, true);
        // Same last-child lookup as for distributor rows, since the inflate call returns the list
        // rather than the row.
        RewardProgramView programView = (RewardProgramView)this.programList.getChildAt(this.programList.getChildCount() - 1);
        programView.setModelData(rp);
        programView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditRewardProgramActivity.start(ManageRewardProgramsActivity.this, rp, 0);
            }
        });
    }
}
