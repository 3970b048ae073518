package org.welnovan.androidclient.app.application;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;

/**
 * Robolectric uses this class in place of the manifest's WelnoVan in tests. On a device the host
 * runs the libraries' init providers before Application.onCreate; Robolectric creates them only
 * after it, so this does the Firebase and Facebook providers' steps first. Robolectric also keeps
 * static fields from one test to the next, where a device starts each process afresh: the app's
 * singletons that hold the previous test's application are let go first.
 */
public class TestWelnoVan extends WelnoVan {

    @Override
    public void onCreate() {
        CustomerSession.instance = null;
        DeviceLocation.instance = null;
        ContactRepository.instance = null;
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        super.onCreate();
    }
}
