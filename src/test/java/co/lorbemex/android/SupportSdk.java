package co.lorbemex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import co.lorbemex.android.data.LocalRepository;
import supportbackend.SupportBackend;

/**
 * The support SDK as its host started it, for tests that run on SupportHostApp
 * (@Config(application = SupportHostApp.class), @Rule public SupportSdk sdk = new SupportSdk()):
 * the host, its backend, the screens the SDK starts, and a clean slate after each test (the SDK's
 * singletons outlive Robolectric's application from one test to the next).
 */
public class SupportSdk extends ExternalResource {
    public SupportHostApp host;
    public SupportBackend backend;

    @Override
    protected void before() {
        host = (SupportHostApp) RuntimeEnvironment.getApplication();
        backend = host.backend;
    }

    @Override
    protected void after() {
        backend.stop();
        // The host's start installed the crash handler over the process's; a new process has neither.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler instanceof UjetUncaughtExceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(((UjetUncaughtExceptionHandler) handler).getPreviousHandler());
        }
        LocalRepository.getInstance(host, AppConfig.instance).getPreferences().edit().clear().commit();
    }

    /** Builds and shows the screen the SDK asked the system to start last (of the given class). */
    public <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, was " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    public void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in 20 s");
    }
}
