package co.lorbemex.android;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Where the SDK's smart-action work runs: its screens' updates on the main thread, files and uploads in the background. */
public final class SchedulerProvider {
    public static final SchedulerProvider instance = new SchedulerProvider();

    private final Handler main = new Handler(Looper.getMainLooper());

    /** Runs at once on the main thread, else posts there. */
    public final Executor mainThread = command -> {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run(); else main.post(command);
    };

    private final Map<Class<?>, Executor> background = new ConcurrentHashMap<>();

    private SchedulerProvider() {
    }

    /** The background thread of one kind of work (an upload, a file cache), made once. */
    public Executor get(Class<?> owner) {
        return background.computeIfAbsent(owner, key -> Executors.newSingleThreadExecutor());
    }
}
