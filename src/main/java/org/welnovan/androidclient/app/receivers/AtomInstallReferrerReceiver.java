/*
 * Hands every broadcast it receives, with the same context and intent, straight to a new
 * SingularInstallReceiver instance.
 */
package org.welnovan.androidclient.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.singular.sdk.SingularInstallReceiver;

public class AtomInstallReferrerReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        new SingularInstallReceiver().onReceive(context, intent);
    }
}
