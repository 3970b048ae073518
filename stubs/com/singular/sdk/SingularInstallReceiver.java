package com.singular.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Stand-in for the Singular attribution SDK's install-referrer receiver: logs the referrer it is handed. */
public class SingularInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Singular", "install referrer " + (intent == null ? null : intent.getStringExtra("referrer")));
    }
}
