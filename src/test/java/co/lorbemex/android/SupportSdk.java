package co.lorbemex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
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
    private ChatSession uploads;

    @Override
    protected void before() {
        host = (SupportHostApp) RuntimeEnvironment.getApplication();
        backend = host.backend;
    }

    @Override
    protected void after() {
        if (uploads != null) uploads.stop();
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

    /** Tells the system the service runs: the SDK asks for the running services before it binds or reopens a screen. */
    public ComponentName markRunning(Class<? extends Service> type) {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(host, type);
        shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        return running.service;
    }

    /** Runs the service of the given class that the SDK asked the system to start, marked running and bindable by its screens; returns its controller. */
    public <T extends Service> ServiceController<T> runStartedService(Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedService();
        while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(host).getNextStartedService();
        }
        ServiceController<T> controller = Robolectric.buildService(type, intent);
        shadowOf(host).setComponentNameAndServiceForBindServiceForIntent(new Intent(host, type), markRunning(type),
                controller.get().onBind(intent));
        return controller.create().startCommand(0, 1);
    }

    /**
     * A call on the backend whose agent asked for a smart action, with the session that sends the end
     * user's files for it as the call service does (stopped after the test); returns the action's path.
     */
    public String callAskingFor(int smartActionId, SmartActionType type) {
        LocalRepository repository = LocalRepository.getInstance(host, AppConfig.instance);
        int callId = backend.createCall(7, "voice");
        repository.setCall(new Call(callId, null, 7, null));
        repository.setOngoingSmartAction(smartActionId, type, true);
        ApiManager apiManager = ServiceProvider.provideApiManager(host);
        uploads = new ChatSession(host, apiManager,
                new MediaUploader(apiManager, ServiceProvider.provideUploadRepository(host)), null, repository);
        uploads.start();
        return "calls/" + callId + "/smart_actions/" + smartActionId;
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
