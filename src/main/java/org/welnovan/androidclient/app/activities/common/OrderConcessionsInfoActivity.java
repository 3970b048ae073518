/*
 * Shows a fixed concessions info dialog that closes with a fade-out either from its close button,
 * which logs a "Dismiss" click, or from back.
 */
package org.welnovan.androidclient.app.activities.common;

import android.os.Bundle;
import android.view.View;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;

public class OrderConcessionsInfoActivity extends BaseActivity {

    private void onCloseClicked(View v) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("Dismiss").toMap());

        finish();

        // An enter animation of 0 means the screen underneath appears with no animation while this
        // one fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new BaseActivity.PageInfo("OrderConcessionsInfo");
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the override only adds the same fade-out as the close
        // button.
        super.onBackPressed();

        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.layout.order_concessions_info_dialog);

        findViewById(AppResources.id.closeButton).setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onNetworkDialogDismissed() {

    }
}
