package org.welnovan.androidclient.app.application;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.raltetia.roktsdk.Rokt;

import java.io.IOException;
import java.io.UncheckedIOException;

import messagingbackend.MessagingBackend;
import org.robolectric.Shadows;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import placementsserver.PlacementsServer;
import zendesk.android.Zendesk;

/**
 * Robolectric uses this class in place of the manifest's WelnoVan in tests. On a device the host
 * runs the libraries' init providers before Application.onCreate; Robolectric creates them only
 * after it, so this does the Firebase and Facebook providers' steps first. Robolectric also keeps
 * static fields from one test to the next, where a device starts each process afresh: the app's
 * singletons that hold the previous test's application are let go first. The SDKs that onCreate
 * starts are pointed, through their own settings, at their servers' stand-ins on this machine
 * (stubs/placementsserver, stubs/messagingbackend), which run until the application ends.
 */
public class TestWelnoVan extends WelnoVan {
    public static PlacementsServer placements;
    public static MessagingBackend messaging;
    /** The messaging instance of an earlier start, which Zendesk keeps until this start's initialize succeeds. */
    private static Zendesk earlierMessaging;

    @Override
    public void onCreate() {
        CustomerSession.instance = null;
        DeviceLocation.instance = null;
        ContactRepository.instance = null;
        FirebaseApp.initializeApp(this);
        // This host has no Play services: its ad-identifier service can't be bound, as on a device without it
        // (Robolectric would accept the binding and never connect, and the Facebook SDK's start-up tasks would wait
        // for it forever, each test's holding more of the shared AsyncTask pool).
        Shadows.shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        FacebookSdk.sdkInitialize(this);
        try {
            placements = new PlacementsServer().start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Rokt.setEnvironment(new Rokt.Environment.Custom(placements.baseUrl()));
        messaging = new MessagingBackend(getString(R.string.zendesk_channel_part_1) + getString(R.string.zendesk_channel_part_2), 500);
        Zendesk.settingsUrl = messaging.getUrl();
        earlierMessaging = Zendesk.getInstance();
        super.onCreate();
    }

    /** Whether the messaging SDK that this start initialized is ready. */
    public static boolean messagingStarted() {
        return Zendesk.getInstance() != earlierMessaging;
    }

    @Override
    public void onTerminate() {
        placements.stop();
        messaging.close();
        super.onTerminate();
    }
}
