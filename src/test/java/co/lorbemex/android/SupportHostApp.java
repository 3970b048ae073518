package co.lorbemex.android;

import java.io.IOException;

import org.welnovan.androidclient.app.application.TestWelnoVan;

import co.lorbemex.android.internal.UjetInternal;
import supportbackend.SupportBackend;

/**
 * A host application as the support SDK asks for one: the app's test application, which implements
 * UjetRequestListener and starts the SDK in its onCreate, the way a host does, against a support
 * backend of its own (tests use it through @Config(application = SupportHostApp.class) and SupportSdk).
 */
public class SupportHostApp extends TestWelnoVan implements UjetRequestListener {
    public SupportBackend backend;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            backend = new SupportBackend().start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        UjetInternal.init(this, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
    }
}
