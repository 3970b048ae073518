/*
 * Screen that only shows the maintenance layout; it keeps no state and reads nothing from its
 * intent.
 */
package org.welnovan.androidclient.app.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.welnovan.androidclient.app.R;

public final class AppMaintenanceActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_maintenance_activity);
    }
}
