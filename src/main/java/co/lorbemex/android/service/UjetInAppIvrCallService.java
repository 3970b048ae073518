/*
 * Keeps the app running as a foreground service for the length of an in-app IVR call and ends the
 * call when any of several signals says it is over. onCreate shows the sticky call notification,
 * registers a phone-state listener and a local broadcast receiver, then loads the stored call
 * arguments asynchronously and hands the call id to beginCall. beginCall stores the id, fetches
 * the call and starts a five-second status poller. The call ends through endCall when telephony
 * goes idle without call audio, when a call_finished broadcast arrives, when polling reports a
 * finished status, or through onCallFinished/onCallFailed. endCall calls stopSelf, and onDestroy
 * then releases the timers, stored arguments, receivers and notification that the earlier steps
 * created.
 */
package co.lorbemex.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.lorbemex.android.ApiCallback;
import co.lorbemex.android.ApiRequest;
import co.lorbemex.android.ApiResponse;
import co.lorbemex.android.Call;
import co.lorbemex.android.CallFetchCallback;
import co.lorbemex.android.CallNotifier;
import co.lorbemex.android.CallSession;
import co.lorbemex.android.CallSessionImpl;
import co.lorbemex.android.ClearInAppIvrCallArgs;
import co.lorbemex.android.CommunicationService;
import co.lorbemex.android.ContextUtils;
import co.lorbemex.android.GetInAppIvrCallArgs;
import co.lorbemex.android.Logger;
import co.lorbemex.android.MediaUploader;
import co.lorbemex.android.ResponseCallbackHolder;
import co.lorbemex.android.ReturnToUjetTask;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.SmartActionReporter;
import co.lorbemex.android.SmartActionType;
import co.lorbemex.android.UseCase;
import co.lorbemex.android.UseCaseHandler;
import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs;
import co.lorbemex.android.data.model.AttachmentModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Service for keeping app alive while in-app ivr call.
 */
public class UjetInAppIvrCallService extends CommunicationService {
    /**
     * Sentinel meaning no call id is known yet; beginCall rejects it and CallStatusPoller skips
     * its request while callId still holds it.
     */
    public static final int UNSET_CALL_ID = 0;

    /**
     * Created and registered only when the TelephonyManager is available; onDestroy unregisters it
     * with LISTEN_NONE.
     */
    public CallStateListener phoneStateListener;
    public SmartActionReceiver actionReceiver;
    public MediaUploader mediaUploader;
    public UseCaseHandler requestExecutor;
    /**
     * Use case run from onDestroy to clear the stored in-app IVR call arguments that onCreate
     * reads back.
     */
    public ClearInAppIvrCallArgs ivrCallRequest;
    /**
     * When non-null, ended and nulled by both endCall and onDestroy, so the null check keeps the
     * session from being ended twice.
     */
    public CallSession ivrSession;

    /**
     * Stays at UNSET_CALL_ID until beginCall succeeds; the poller and the smart-action report both
     * read it.
     */
    public int callId;
    /**
     * Created once by beginCall; the null check there stops repeated call_connected broadcasts
     * from stacking several pollers.
     */
    public Timer pollTimer;
    /**
     * Holds the one-second delayed return task, replaced each time a delayed-return broadcast
     * arrives.
     */
    public Timer returnTimer;
    public CallNotifier callNotifier;

    @Override
    public void onCallFinished() {
        // Rating is disabled only on a normal finish; the failure path below skips this step.
        localRepository.getRateRepository().setRateEnabled(false);
        endCall();
    }

    @Override
    public void onCallFailed() {
        endCall();
    }

    /**
     * Can be reached several times, from the poller, the phone-state listener, the call_finished
     * broadcast and the callbacks above. stopSelf only asks the system to stop, so onDestroy runs
     * later. The session null check keeps repeated calls from ending it again.
     */
    public final void endCall() {
        Logger.info("Ended in-app ivr call");
        ResponseCallbackHolder.notifyCallEnded();
        stopSelf();

        if (ivrSession != null) {
            ((CallSessionImpl) ivrSession).end();
            ivrSession = null;
        }
    }

    public final MediaUploader.Listener mediaUploadListener = new MediaUploader.Listener() {
        @Override
        public void onUploadStarted(AttachmentModel[] attachmentModels) {
            Logger.verbose("Start uploading %d media files",
                    attachmentModels.length);
        }

        @Override
        public void onUploadFinished(AttachmentModel[] uploaded, AttachmentModel[] failed) {
            // Clearing the ongoing smart action once uploads finish lets handleAgentRequest accept
            // the next agent request.
            localRepository.clearOngoingSmartAction();
            Logger.verbose("%d files uploaded, %d files failed",
                    uploaded.length,
                    failed.length);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        TelephonyManager manager = (TelephonyManager)
                getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            phoneStateListener = new CallStateListener();
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        callNotifier = new CallNotifier(this);
        // Removes any leftover agent-request notification (id 10003) before the call notification
        // (id 10004) is posted.
        callNotifier.cancel(10003);
        // Keep the service in the foreground with a sticky call notification
        if (!callNotifier.isForeground) {
            Notification notification = callNotifier.createBuilder("ujet_support_call_channel")
                    .setContentTitle(ContextUtils.getNotificationTitle(callNotifier.context))
                    .setContentText(callNotifier.context.getString(co.lorbemex.android.R.string.ujet_incall_connecting))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setOngoing(true)
                    .setSmallIcon(co.lorbemex.android.R.drawable.ujet_ic_call_white_img)
                    .setContentIntent(callNotifier.createContentIntent(10004))
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .build();
            // onDestroy cancels the same id 10004 and calls stopForeground, so the two ids must
            // stay in step.
            callNotifier.service.startForeground(10004, notification);
            Logger.debug("Start InAppIvrCallService as a foreground");
            // The flag makes onDestroy remove the notification only when this block actually
            // started foreground mode.
            callNotifier.isForeground = true;
        }

        mediaUploader = new MediaUploader(apiManager, uploadRepository);
        // The listener must be set before any upload starts, or the ongoing smart action is never
        // cleared.
        mediaUploader.listener = mediaUploadListener;
        // Register receiver
        IntentFilter filterReceiver = new IntentFilter();
        filterReceiver.addAction("agentRequest");
        filterReceiver.addAction("co.lorbemex.android.SMART_ACTION.UPLOAD_VIDEO");
        filterReceiver.addAction("co.lorbemex.android.SMART_ACTION.UPLOAD_PHOTO");
        filterReceiver.addAction("co.lorbemex.android.SMART_ACTION.UPLOAD_SCREENSHOT");
        filterReceiver.addAction("co.lorbemex.android.SMART_ACTION.DELAYED_RETURN_TO_UJET");
        filterReceiver.addAction("call_connected");
        filterReceiver.addAction("call_finished");
        actionReceiver = new SmartActionReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(actionReceiver, filterReceiver);

        requestExecutor = ServiceProvider.provideUseCaseHandler();

        ivrCallRequest = new ClearInAppIvrCallArgs(
                ServiceProvider.provideInAppIvrCallRepository(this));
        ServiceProvider.provideApiManager(this);

        Map<String, String> optionalParams = new HashMap<>();
        GetInAppIvrCallArgs request = new GetInAppIvrCallArgs(ServiceProvider.provideInAppIvrCallRepository(this));
        // The lookup runs asynchronously; a missing record, null arguments or a zero call id
        // notify listeners and stop the service, and only a real id reaches beginCall.
        requestExecutor.execute(request, new GetInAppIvrCallArgs.RequestValues(), new UseCase.Callback() {
            @Override
            public void onError() {
                Logger.error("In-app IVR call doesn't exist");
                ResponseCallbackHolder.notifyCallEnded();
                stopSelf();
            }

            @Override
            public void onSuccess(Object response) {
                InAppIvrCallArgs inAppIvrCallArgs = ((GetInAppIvrCallArgs.ResponseValue) response).args;

                if (inAppIvrCallArgs == null || inAppIvrCallArgs.getCallId() == 0) {
                    Logger.error("Call id not exists");
                    ResponseCallbackHolder.notifyCallEnded();
                    stopSelf();
                    return;
                }

                beginCall(UjetInAppIvrCallService.this, inAppIvrCallArgs.getCallId());
            }
        });
        Logger.info("Initialized in-app ivr call service");
    }

    /**
     * Static, with the service passed explicitly. Example: id 42 sets callId, fetches the call
     * through CallFetchCallback, and schedules the poller at once and then every 5000 ms. A later
     * call with 57 only swaps callId, which the existing poller picks up on its next tick.
     */
    public static void beginCall(UjetInAppIvrCallService service, int callId) {
        if (callId == UNSET_CALL_ID) {
            Logger.error("Call id should be not zero");
            return;
        }
        service.callId = callId;
        Logger.info("Set the call id to %d", callId);
        service.apiManager.getCall(callId, new CallFetchCallback(service));

        // Start polling to automatically finish ivr when call is closed
        if (service.pollTimer == null) {
            service.pollTimer = new Timer();
            service.pollTimer.schedule(service.new CallStatusPoller(), 0, 5000);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // START_NOT_STICKY: the system does not recreate the service after killing it; call state
        // is loaded in onCreate, not from the start intent.
        return START_NOT_STICKY;
    }

    /**
     * Idle telephony alone does not end the call, because in-app audio may still be active;
     * endCall runs only when isInCall is false. Other call states are ignored.
     */
    public class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch(state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (!isInCall(UjetInAppIvrCallService.this)) {
                        Logger.info("Call ended: No ongoing communications");
                        endCall();
                    }
                    break;
            }
        }

    }

    /**
     * Timers are cancelled first so the poller or the return task cannot act on a service that is
     * being torn down. Then the stored arguments and call are cleared, listeners are unregistered,
     * and the foreground notification is removed.
     */
    @Override
    public void onDestroy() {
        Logger.info("Destroyed in-app ivr call service");
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (returnTimer != null) {
            returnTimer.cancel();
            returnTimer = null;
        }
        requestExecutor.execute(ivrCallRequest, new ClearInAppIvrCallArgs.RequestValues());
        localRepository.setCall(null);
        if (ivrSession != null) {
            ((CallSessionImpl) ivrSession).end();
            ivrSession = null;
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(actionReceiver);
        actionReceiver = null;
        TelephonyManager manager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if(manager != null) {
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = null;
        callNotifier.cancel(10003);
        if (callNotifier.isForeground) {
            Logger.info("Hide sticky call notification");
            NotificationManager notificationManager = (NotificationManager)
                    callNotifier.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(10004);
            }
            callNotifier.service.stopForeground(true);
            callNotifier.isForeground = false;
        }
        callNotifier = null;
        // Dropping the static callback keeps it from outliving this service instance.
        ResponseCallbackHolder.callback = null;
        super.onDestroy();
    }

    /**
     * True for MODE_IN_COMMUNICATION (VoIP audio) or MODE_IN_CALL (a cellular call); any other
     * mode counts as not in a call.
     */
    public static boolean isInCall(UjetInAppIvrCallService service) {
        AudioManager m = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        int audioMode = m.getMode();
        return audioMode == AudioManager.MODE_IN_COMMUNICATION
                || audioMode == AudioManager.MODE_IN_CALL;
    }

    /**
     * Only one smart action may be ongoing at a time; a new request is recorded only when none is
     * stored. Returns true only when the request was recorded and an active session exists. The
     * receiver shows a notification for any false result, so a skipped request also reaches the
     * user that way.
     */
    public static boolean handleAgentRequest(UjetInAppIvrCallService service,
                                             int smartActionId,
                                             SmartActionType smartAction) {
        Logger.debug("Received an agent request %s", smartAction);
        final boolean updated;
        final SmartActionType currentAction = service.localRepository.getOngoingSmartAction();
        if (currentAction == null) {
            service.localRepository.setOngoingSmartAction(smartActionId, smartAction, true);
            updated = true;
        } else {
            Logger.debug("Skip %s because %s is in progress", smartAction, currentAction);
            updated = false;
        }

        return updated
                && service.ivrSession != null
                && ((CallSessionImpl) service.ivrSession).isActive();
    }

    public class SmartActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("agentRequest".equals(action)) {
                SmartActionType smartAction = null;
                // A zero communication id leaves smartAction null, so the whole request is
                // dropped.
                if (intent.getIntExtra("communicationId", 0) == 0) {
                    Logger.info("Can't process notification for smart action because communication id is 0");
                } else {
                    smartAction = SmartActionType.fromValue(intent.getStringExtra("requestType"));
                }
                if (smartAction != null) {
                    // Defaults to 0 when the extra is absent; the id is stored with the action and
                    // used later for uploads and reports.
                    final int smartActionId = intent.getIntExtra(
                            "smartActionId", 0);
                    boolean updated =
                            handleAgentRequest(
                                    UjetInAppIvrCallService.this,
                                    smartActionId,
                                    smartAction);

                    // Requests not handled inside an active session are shown as notification
                    // 10003 and reported against "calls" with the current callId.
                    if (!updated) {
                        // Show a notification with the request message
                        callNotifier.showNotification(
                                10003,
                                intent.getStringExtra("message"));
                        SmartActionReporter.reportNotified(
                                ServiceProvider.provideApiManager(getApplicationContext()),
                                "calls",
                                callId,
                                smartActionId);
                    }
                }
            } else if ("co.lorbemex.android.SMART_ACTION.UPLOAD_PHOTO".equals(action)) {
                uploadSmartActionMedia(UjetInAppIvrCallService.this, AttachmentModel.Type.Photo);
            } else if ("co.lorbemex.android.SMART_ACTION.UPLOAD_VIDEO".equals(action)) {
                uploadSmartActionMedia(UjetInAppIvrCallService.this, AttachmentModel.Type.Video);
            } else if ("co.lorbemex.android.SMART_ACTION.UPLOAD_SCREENSHOT".equals(action)) {
                uploadSmartActionMedia(UjetInAppIvrCallService.this, AttachmentModel.Type.Screenshot);
            } else if ("co.lorbemex.android.SMART_ACTION.DELAYED_RETURN_TO_UJET".equals(action)) {
                // Cancelling the earlier timer means only the latest broadcast fires, one second
                // after it arrives.
                if (returnTimer != null) {
                    returnTimer.cancel();
                    returnTimer = null;
                }
                returnTimer = new Timer();
                returnTimer.schedule(new ReturnToUjetTask(
                                UjetInAppIvrCallService.this),
                        1000);
            } else if ("call_connected".equals(action)) {
                // A missing extra yields 0, which beginCall logs and ignores.
                final int callId = intent.getIntExtra("callId", 0);
                beginCall(UjetInAppIvrCallService.this, callId);
            } else if ("call_finished".equals(action)) {
                endCall();
            }
        }
    }

    /**
     * Does nothing without a stored call; the upload is tagged with the ongoing smart action id,
     * which the listener clears when the upload finishes.
     */
    public static void uploadSmartActionMedia(UjetInAppIvrCallService service,
                                              AttachmentModel.Type type) {
        final Call call = service.localRepository.getCall();
        if (call != null) {
            service.mediaUploader.upload(call, type,
                    service.localRepository.getOngoingSmartActionId());
        }
    }

    /**
     * Runs on the Timer's background thread every five seconds. It waits while no call id is set,
     * and ends the call once a 200 response carries a finished status.
     */
    public class CallStatusPoller extends TimerTask {
        @Override
        public void run() {
            if (callId == UNSET_CALL_ID) {
                return;
            }
            apiManager.getCall(callId, new ApiCallback<Call>() {
                @Override
                public void onResponse(ApiRequest request, ApiResponse<Call> response) {
                    // Non-200 responses and failures are ignored, so the next tick simply tries
                    // again.
                    switch (response.statusCode) {
                        case 200:
                            Call call = response.body;
                            if (call != null && call.getStatus().isFinished()) {
                                endCall();
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(ApiRequest request, Throwable t) {
                }
            });
        }
    }
}
