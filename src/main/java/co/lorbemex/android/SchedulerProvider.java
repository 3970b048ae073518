package co.lorbemex.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Where the SDK's smart-action work runs: its screens' updates on the main thread. */
public final class SchedulerProvider {
    public static final SchedulerProvider instance = new SchedulerProvider();

    private final Handler main = new Handler(Looper.getMainLooper());

    /** Runs at once on the main thread, else posts there. */
    public final Executor mainThread = command -> {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run(); else main.post(command);
    };

    private SchedulerProvider() {
    }
}
