package org.welnovan.androidclient.app.application;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

/**
 * Robolectric uses this class in place of the manifest's WelnoVan in tests. On a device the host
 * runs the libraries' init providers before Application.onCreate; Robolectric creates them only
 * after it, so this does the Firebase and Facebook providers' steps first.
 */
public class TestWelnoVan extends WelnoVan {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        super.onCreate();
    }
}
