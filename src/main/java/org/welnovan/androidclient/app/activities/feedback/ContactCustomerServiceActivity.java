package org.welnovan.androidclient.app.activities.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;

import zendesk.android.Zendesk;

/**
 * Screen with no visible content of its own; it passes itself to the Zendesk call in onCreate,
 * then closes, so it leaves nothing behind the messaging screen.
 */
public class ContactCustomerServiceActivity extends BaseActivity {
    //region Static Methods
    public static Intent createIntent(Context context) {
        return new Intent(context, ContactCustomerServiceActivity.class);
    }

    //endregion

    public PageInfo getPageInfo() {
        return new PageInfo("ContactCustomerService");
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // No enter animation and a transparent layout, so only what the Zendesk call shows is
        // visible.
        this.overridePendingTransition(0, 0);
        this.setContentView(AppResources.layout.transparent);
        Zendesk.getInstance().getMessaging().showMessaging(this);
        finish();
    }

    public void onNetworkDialogDismissed() {
    }

}
