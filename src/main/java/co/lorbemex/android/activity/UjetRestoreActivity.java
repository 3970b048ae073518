/*
 * Recovers the app after an error by starting whichever screen a restore type selects, then
 * closing itself at once. Callers use startRestoreActivity, which packs the type, a message and a
 * throwable into the intent. onStart shows an error toast, logs the throwable with its message
 * when both are present, and then dispatches on the type: 1 restores the call, 2 the chat, 3 the
 * in-app IVR, 4 only logs, 5 stops the three session services, and any other value opens the entry
 * activity. The activity calls finish on every path, so it never stays on screen.
 */
package co.lorbemex.android.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import co.lorbemex.android.Logger;
import co.lorbemex.android.R;
import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity;
import co.lorbemex.android.app.call.incall.UjetCallActivity;
import co.lorbemex.android.app.chat.UjetChatActivity;
import co.lorbemex.android.internal.UjetInternal;
import co.lorbemex.android.service.UjetCallService;
import co.lorbemex.android.service.UjetChatService;
import co.lorbemex.android.service.UjetInAppIvrCallService;

public class UjetRestoreActivity extends Activity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as a service; the
     * throwable travels as a Serializable extra.
     */
    public static void startRestoreActivity(Context context,
                                            String message,
                                            Throwable throwable,
                                            int restoreType) {
        Intent intent = new Intent(context, UjetRestoreActivity.class);
        intent.putExtra("restore_type", restoreType);
        intent.putExtra("restore_message", message);
        intent.putExtra("restore_throwable", throwable);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Exceptions from stopService are swallowed, so in type 5 a failure stopping one service does
     * not prevent the later ones from being stopped.
     */
    public final void stopServiceOfType(Class<? extends Service> clazz) {
        Logger.info("Kill the service " + clazz.getSimpleName());
        try {
            stopService(new Intent(this, clazz));
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Intent intent = getIntent();
        // With no intent there is no restore type, so it falls back to the entry activity.
        if (intent == null) {
            Logger.warn("No intent in UjetRestoreActivity");
            UjetInternal.startUjetActivity();
            finish();
            return;
        }

        Toast.makeText(this, R.string.ujet_error_call_unknown, Toast.LENGTH_LONG)
                .show();

        String message = intent.getStringExtra("restore_message");
        Throwable throwable
                = (Throwable) intent.getSerializableExtra("restore_throwable");
        // The exception is logged and flushed only when both extras are present; a message without
        // a throwable is dropped.
        if (message != null && throwable != null) {
            Logger.logException(throwable, message);
            Logger.flush();
        }

        // A missing extra reads as 0, which matches no branch and ends in the entry fallback.
        int restoreType = intent.getIntExtra("restore_type", 0);
        if (restoreType == 1) {
            Logger.info("Restore the call");

            UjetCallActivity.Launcher.start(this);
        } else if (restoreType == 2) {
            Logger.info("Restore the chat");

            UjetChatActivity.Launcher.start(this);
        } else if (restoreType == 3) {
            Logger.info("Restore the in-app ivr");

            UjetInAppIvrActivity.Companion.start(this);
        } else if (restoreType == 4) {
            // Type 4 starts nothing; finishing this activity simply uncovers whatever was
            // underneath.
            Logger.info("Restore the host app");
        } else if (restoreType == 5) {
            Logger.info("Restore the host app after stop all services");

            stopServiceOfType(UjetCallService.class);
            stopServiceOfType(UjetChatService.class);
            stopServiceOfType(UjetInAppIvrCallService.class);
        } else {
            Logger.info("Restore the entry");

            UjetInternal.startUjetActivity();
        }

        // Reached on every branch except the no-intent path, which finishes itself earlier.
        finish();
    }
}
