/*
 * Runs one voice call session as an Android service. onCreate builds the call manager, push
 * receiver, VoIP manager, audio focus and routing, notification, chat and upload helpers, and
 * wires each one to a listener object held in a field. onStartCommand hands a call id or a menu id
 * to the call manager. Call-manager, push and VoIP callbacks all feed into handleCallStatus, which
 * turns the call status and the voicemail step counter into actions and then reports the state to
 * the UI listener through updateCallStatusUi. Mute and speaker settings live in muteState and are
 * applied by updateMute and updateSpeaker, and onDestroy detaches and releases every component.
 */
package co.lorbemex.android.service

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.SystemClock
import android.text.TextUtils
import broadcast.LocalBroadcaster
import co.lorbemex.android.AbandonAudioFocusTask
import co.lorbemex.android.AgentRegistry
import co.lorbemex.android.AppConfig
import co.lorbemex.android.AudibleMessageCompletion
import co.lorbemex.android.AudibleMessageQueue
import co.lorbemex.android.AudioFocusController
import co.lorbemex.android.AudioRouter
import co.lorbemex.android.Call
import co.lorbemex.android.CallCreator
import co.lorbemex.android.CallEndReason
import co.lorbemex.android.CallListener
import co.lorbemex.android.CallManager
import co.lorbemex.android.CallNotification
import co.lorbemex.android.CallStatus
import co.lorbemex.android.ChatSession
import co.lorbemex.android.ChatSync
import co.lorbemex.android.CommunicationService
import co.lorbemex.android.ConnectivityMonitor
import co.lorbemex.android.DisconnectedCallCallback
import co.lorbemex.android.EventSource
import co.lorbemex.android.InCallState
import co.lorbemex.android.Logger
import co.lorbemex.android.MediaUploader
import co.lorbemex.android.NotificationUtils
import co.lorbemex.android.PushReceiver
import co.lorbemex.android.R
import co.lorbemex.android.ResponseCallbackHolder
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.SessionCache
import co.lorbemex.android.SmartActionReporter
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.SmartActionsRegistry
import co.lorbemex.android.UjetErrorCode
import co.lorbemex.android.UjetEvent
import co.lorbemex.android.UjetEventType
import co.lorbemex.android.VoipManager
import co.lorbemex.android.VoipProvider
import co.lorbemex.android.app.call.incall.UjetCallActivity
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.AttachmentModel
import co.lorbemex.android.internal.UjetInternal
import compat.ServiceLauncher
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * onDisconnectRequested and onInterrupted below override CommunicationService hooks, and both end
 * the call through endCall with the EndUserCanceled reason.
 */
class UjetCallService : CommunicationService() {
    /**
     * These component fields are filled in onCreate and, except mediaUploader, set back to null in
     * onDestroy, so every use goes through a null-safe call.
     */
    var networkMonitor: ConnectivityMonitor? = null
    var callManager: CallManager? = null
    var pushReceiver: PushReceiver? = null
    var voipManager: VoipManager? = null
    var callNotification: CallNotification? = null
    var chatSync: ChatSync? = null
    var mediaUploader: MediaUploader? = null
    var transferHandler: ChatSession? = null
    var audioManager: AudioManager? = null
    var audioRouter: AudioRouter? = null
    var audioFocusController: AudioFocusController? = null
    var audibleMessageQueue: AudibleMessageQueue? = null

    /**
     * Id of the newest voicemail call seen. onCallCreated only raises it, and handleCallStatus
     * resets it to 0 once a voicemail disconnect has been handled; voipListener.onDisconnected
     * compares against it.
     */
    var voicemailCallId = 0

    // 0: none, 1: created, 2: connecting, 3: recording, 4: recorded
    var voicemailState = 0
    /**
     * Set by a voicemail push for the current call; the next handleCallStatus for that id marks
     * the call as transferred and puts this back to 0.
     */
    var pendingCallId = 0
    /**
     * Recomputed on every handleCallStatus pass and read right afterwards by updateCallStatusUi to
     * decide whether to report a transfer.
     */
    var transferred = false
    var voicemailReason: String? = null
    /**
     * UI callbacks. When this is null, a call failure opens UjetCallActivity with the error extras
     * instead, and updateCallStatusUi reports nothing.
     */
    var callListener: CallListener? = null

    /**
     * Agents are keyed as "user-<agent id>", both when handleCallStatus rebuilds the map and when
     * pushes and transfers touch an entry.
     */
    val identityStore = AgentRegistry()
    val muteState = InCallState(identityStore)

    /**
     * Receives call lifecycle events from callManager; it is assigned in onCreate and detached in
     * onDestroy.
     */
    val callEventListener = object : CallManager.CallEventListener {
        // Stays -1 until onCallCreated stores the creation time that onCallEnded uses to compute
        // the duration.
        private var startTime = -1L

        override fun onCallEnded(call: Call?, endReason: CallEndReason?, endMessage: String?) {
            callListener?.onCallEnded()

            call?.also {
                // Example: created at 1,000,000 ms and ended at 1,065,000 ms gives 65,000 ms,
                // which is formatted as "65 seconds"; 5,000 ms becomes "05 seconds" because of the
                // %02d padding.
                val duration = System.currentTimeMillis() - startTime
                // Only the three end-user reasons count as ended by the user; every other reason,
                // including null, is reported as "agent".
                val isUserEnded = endReason == CallEndReason.EndUserAbandoned
                        || endReason == CallEndReason.EndUserCanceled
                        || endReason == CallEndReason.EndUserRejected
                ServiceProvider.provideEventBus().post(
                        buildCallEvent(
                                UjetEventType.SessionEnded,
                                it,
                                String.format(
                                        Locale.US,
                                        "%02d seconds",
                                        TimeUnit.MILLISECONDS.toSeconds(duration)
                                ),
                                if (isUserEnded) "end_user" else "agent"))
            }

            // The stored call is cleared before deciding whether the service should stop.
            localRepository.setCall(null)

            Logger.info("Next call doesn't exist and stop the call service")
            // An end message containing "VOICEMAIL" returns early, so the service keeps running
            // and stopSelf is skipped.
            if (!TextUtils.isEmpty(endMessage) && endMessage?.contains("VOICEMAIL") == true) {
                return
            }
            stopSelf()
        }

        override fun onCallCreated(call: Call) {
            startTime = System.currentTimeMillis()
            ServiceProvider.provideEventBus().postCreated(buildCallEvent(UjetEventType.SessionCreated, call, null, null))

            // Each new call starts with fresh mute state and the speaker off, and the rating data
            // from an earlier call is reset.
            muteState.setMuted(0L)
            muteState.setSpeaker(false)

            localRepository.setCall(call)
            localRepository.rateRepository.reset()

            // Only a newer voicemail id moves the step counter back to 1. Example: voicemailCallId
            // 40 and call 42 store 42 with step 1, while a later event for call 40 changes
            // nothing.
            if (call.isVoicemail && voicemailCallId < call.id) {
                voicemailCallId = call.id
                voicemailState = 1
            }

            val notificationContent = if (call.isVoicemail)
                getString(R.string.ujet_call_notification_recording_voicemail)
            else
                getString(R.string.ujet_call_notification_ongoing_call)

            // A non-sticky notification is updated in place. A sticky one is posted again through
            // NotificationManager under id 100012, which onDestroy cancels.
            callNotification?.also {
                if (!it.isSticky) {
                    it.update(notificationContent)
                } else {
                    (it.context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                        ?.notify(100012, it.build(notificationContent))
                }
            }
            // The created call goes through the same status handling as later updates, so its
            // first status already triggers a waiting message or a VoIP connection.
            handleCallStatus(call)
        }

        override fun onCallFailed(reason: String, code: Int, message: String?) {
            // Without a UI listener, the failure is shown by starting the call activity.
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service context, and
            // REORDER_TO_FRONT brings an existing instance forward.
            if (callListener != null) {
                callListener?.onCallFailed(reason, code, message)
            } else {
                startActivity(Intent(this@UjetCallService, UjetCallActivity::class.java).apply {
                    putExtra("error_reason", reason)
                    putExtra("error_code", code)
                    putExtra("error_message", message)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                })
            }
            Logger.error("Call failed with reason: [%s]", reason)

            // Both branches stop the service and clear the pending response callbacks.
            stopSelf()
            ResponseCallbackHolder.clear()
        }

        override fun onVoipLibraryNotFound() {
            ServiceProvider.provideErrorHandler(this@UjetCallService).onError(UjetErrorCode.VOIP_LIBRARY_NOT_FOUND.errorCode)
            stopSelf()
            ResponseCallbackHolder.clear()
        }

        override fun onCallUpdated(call: Call) {
            handleCallStatus(call)
        }
    }

    /**
     * Receives parsed call pushes from the local broadcast registered in onCreate; each handler
     * first checks the pushed id against the call that callManager currently holds.
     */
    val pushListener = object : PushReceiver.Callback {
        // Only the cancel step depends on the id matching; the notification below is shown for any
        // push that carries a message.
        override fun onPushReceived(id: Int, message: String?) {
            val call = callManager?.call
            if (call != null && call.id == id) {
                callManager?.cancel()
            }

            // Show a push notification for the call events if the service is under the background.
            if (!NotificationUtils.isActivityVisible(this@UjetCallService)
                    || !UjetInternal.isAnyActivityRunning(UjetCallActivity::class.java)) {
                if (message != null) {
                    callNotification?.show(100011, message)
                }
            }
        }

        override fun onAgentJoined(id: Int, status: CallStatus) {
            val call = callManager?.call
            if (call != null && call.id == id) {
                callManager?.cancel()
            }
        }

        override fun onVoicemailReceived(id: Int) {
            val call = callManager?.call
            if (call != null && call.id == id) {
                // Remembering the id lets the next handleCallStatus for this call set transferred
                // and register the agent.
                pendingCallId = id
                callManager?.cancel()
            }
        }

        override fun onIdentityChanged(id: Int, accountId: Int) {
            val call = callManager?.call
            if (call != null && call.id == id) {
                // The agent's entry is marked STALE and the UI is told about the new account
                // before the call manager is cancelled.
                identityStore.states["user-$accountId"] = AgentRegistry.STALE
                callListener?.onAgentChanged(accountId)
                callManager?.cancel()
            }
        }

        // Only one smart action can be in progress. It is stored in the repository and reported as
        // "received", and mediaUploadListener.onUploadFinished clears it, which lets the next
        // action through.
        override fun onSmartAction(id: Int, accountId: Int, action: SmartActionType, message: String?) {
            val call = callManager?.call
            if (call == null || call.id != id) {
                return
            }

            Logger.info("Received the smart action %s", action)

            val otherAction = localRepository.ongoingSmartAction
            if (otherAction != null) {
                Logger.info("Skip %s because %s is in progress", action, otherAction)
                return
            }

            localRepository.setOngoingSmartAction(accountId, action, true)

            val apiManager = ServiceProvider.provideApiManager(applicationContext)
            SmartActionReporter.report(apiManager, "calls", id, accountId, "received")

            // Apps handle the smart action themselves when the listener consumes it
            if (callListener?.onSmartAction(action) == true) {
                return
            }

            // Otherwise, show a push notification for the smart action if
            // the service is under the background
            if (!NotificationUtils.isActivityVisible(this@UjetCallService)
                    || !UjetInternal.isAnyActivityRunning(UjetCallActivity::class.java)) {
                if (message != null) {
                    callNotification?.show(100011, message)
                }
            }
        }

        // With no current call, the id is handed to the manager. A matching call is cancelled. Any
        // other id is fetched from the API and handled by DisconnectedCallCallback.
        override fun onDisconnectRequested(id: Int) {
            val manager = callManager
            val ongoingCall = manager?.call
            if (ongoingCall == null) {
                manager?.handleCallId(id)
            } else if (ongoingCall.id == id) {
                manager.cancel()
            } else {
                apiManager.getCall(id, DisconnectedCallCallback(this@UjetCallService, id))
            }
        }
    }

    /**
     * VoIP events for any id other than the current call's id are ignored.
     */
    val voipListener = object : VoipManager.Listener {
        override fun onError(id: Int, errorCode: Int) {
            val call = callManager?.call
            if (call == null || call.id != id) {
                return
            }

            // Only the listed error codes get a specific message; every other code maps to the
            // unknown-error string. Example: 31009 gives the insufficient-connectivity text.
            callListener?.onVoipError(when (errorCode) {
                31005 -> getString(R.string.ujet_error_call_connection)
                31009 -> getString(R.string.ujet_error_insufficient_data_connectivity)
                31000, 31001, 31002, 31003 -> getString(R.string.ujet_error_call_twilio)
                else -> getString(R.string.ujet_error_call_unknown)
            })

            // After the UI is told, the call is ended with an end reason chosen by the call's VoIP
            // provider.
            if (call.provider() == VoipProvider.Tokbox) {
                endCall(CallEndReason.VoipTokboxError, "Tokbox is not integrated")
            } else {
                endCall(CallEndReason.VoipTwilioError, "Twilio connection error")
            }
        }

        override fun onConnected(id: Int) {
            val call = callManager?.call
            if (call == null || call.id != id) {
                return
            }

            // Once the audio path is up, any waiting message still playing is stopped.
            audibleMessageQueue?.stop()

            // For voicemail, handleCallStatus runs again so the step counter can move from
            // connecting to recording once voipManager reports status 2.
            if (call.isVoicemail) {
                Logger.info("Connected voip for voicemail %d", call.id)

                handleCallStatus(call)
            } else {
                callManager?.cancel()
                Logger.info("Connected voip")
            }
        }

        override fun onReconnected(id: Int) {
            val call = callManager?.call
            if (call == null || call.id != id) {
                return
            }

            if (call.isVoicemail) {
                Logger.info("Reconnected voip for voicemail %d", call.id)

                handleCallStatus(call)
            } else {
                callManager?.cancel()
                Logger.info("Reconnected voip")
            }
        }

        override fun onDisconnected(id: Int) {
            val call = callManager?.call
            if (call == null || call.id != id) {
                return
            }

            // Disconnecting the tracked voicemail call sets step 4, so handleCallStatus
            // disconnects the provider and finishes the voicemail call.
            if (voicemailCallId == id) {
                Logger.info("Disconnected voip for voicemail %d", voicemailCallId)

                voicemailState = 4
                handleCallStatus(call)
            } else {
                callManager?.cancel()
                Logger.info("Disconnected voip")
            }
        }
    }

    /**
     * Mute and speaker are reapplied only when focus comes back after a loss, not on the first
     * gain.
     */
    val audioFocusListener = object : AudioFocusController.Listener {
        private var wasFocusLost = false

        override fun onFocusLost() {
            wasFocusLost = true
        }

        override fun onFocusGained() {
            if (wasFocusLost) {
                updateMute()
                updateSpeaker()
            }

            wasFocusLost = false
        }
    }

    /**
     * Any route change or loss of the current route reapplies mute and speaker, so the new output
     * matches muteState.
     */
    val audioRouteListener = object : AudioRouter.Listener {
        override fun onRouteChanged() {
            updateMute()
            updateSpeaker()
        }

        override fun onRouteTargetChanged(routeTarget: AudioRouter.Target) {
            Logger.debug("Audio is routed to %s", routeTarget.name)
        }

        override fun onRouteUnavailable() {
            updateMute()
            updateSpeaker()
        }
    }

    val mediaUploadListener = object : MediaUploader.Listener {
        override fun onUploadStarted(mediaFiles: Array<AttachmentModel>) {
            Logger.debug("Start uploading %d media files", mediaFiles.size)
        }

        // Finishing an upload clears the ongoing smart action, which allows onSmartAction to
        // accept another one.
        override fun onUploadFinished(successMediaFiles: Array<AttachmentModel>, failedMediaFiles: Array<AttachmentModel>) {
            localRepository.clearOngoingSmartAction()
            Logger.debug("%d files uploaded, %d files failed", successMediaFiles.size, failedMediaFiles.size)
        }
    }

    /**
     * Ended events carry the agent name and who ended the call. Other events pass null for both,
     * and onCallCreated also passes a null duration.
     */
    private fun buildCallEvent(type: UjetEventType, call: Call, duration: String?, endedBy: String?): UjetEvent {
        return if (type == UjetEventType.SessionEnded) {
            UjetEvent(EventSource(call.menuId.toString(), call.menuKey, call.menuName, ujetContext.language),
                    "call", call.id.toString(), call.timestamps.createdAt,
                    0, 0, call.agent?.name, endedBy, duration)
        } else {
            UjetEvent(EventSource(call.menuId.toString(), call.menuKey, call.menuName, ujetContext.language),
                    "call", call.id.toString(), call.timestamps.createdAt,
                    0, 0, null, null, duration)
        }
    }

    /**
     * Mute is applied in this order: system microphone, VoIP provider, then the UI listener.
     */
    fun updateMute() {
        val isMuted = muteState.isMuted
        Logger.verbose("Mute: %s", isMuted)

        audioManager?.isMicrophoneMute = isMuted

        voipManager?.provider?.setMuted(isMuted)

        callListener?.onMuteChanged(isMuted)
    }

    /**
     * Returns false when the queue cannot play this call, has already played it, or is already on
     * it, and handleCall then connects VoIP. Otherwise it returns true, which makes handleCall
     * skip connecting for now.
     */
    fun tryPlayAudibleMessage(call: Call): Boolean {
        val queue = audibleMessageQueue
        if (queue != null && !queue.canPlay(call)) {
            return false
        }
        if (audibleMessageQueue?.playedCalls?.get(call.id, false) == true) {
            return false
        }
        if (audibleMessageQueue?.currentCallId == call.id) {
            return false
        }

        audibleMessageQueue?.also { messageQueue ->
            val onPlayed: () -> Unit = {
                val current = callManager?.call
                if (current != null) {
                    handleCall(current)
                } else {
                    Logger.error("No call after played connecting message")
                }
            }

            if (messageQueue.canPlay(call)
                    && call.id != messageQueue.currentCallId
                    && !messageQueue.playedCalls.get(call.id, false)) {
                val callId = call.id
                val currentCallId = messageQueue.currentCallId
                // Messages for an older call are skipped. Example: with currentCallId 57, call 55
                // is skipped, while with currentCallId 0 any call plays.
                if (currentCallId != 0 && callId < currentCallId) {
                    Logger.debug("Skipped playing audible messages for call %d", callId)
                } else {
                    messageQueue.currentCallId = callId
                    messageQueue.onPlayed = onPlayed

                    // Stop the message that is still playing
                    val player = messageQueue.player
                    // The player is stopped, released and its reference dropped, so the holder
                    // never keeps a released MediaPlayer.
                    val holder = player.mediaPlayerHolder
                    if (holder?.mediaPlayer?.isPlaying == true) {
                        holder.mediaPlayer?.also { mediaPlayer ->
                            mediaPlayer.stop()
                            mediaPlayer.release()
                            holder.mediaPlayer = null
                        }
                    }
                    // The player is set to state 1 so the check below passes. It then gets the
                    // scheduled flag, a completion listener bound to this call id, and state 2
                    // before play() starts.
                    player.state = 1

                    val nextPlayer = messageQueue.player
                    if (nextPlayer.state == 1) {
                        nextPlayer.isScheduledCall = call.isScheduled
                        nextPlayer.completionListener = AudibleMessageCompletion(messageQueue, callId)
                        nextPlayer.state = 2
                        nextPlayer.play()
                    }
                }
            }
        }
        return true
    }

    private fun handleCallStatus(call: Call) {
        // The agent map is rebuilt only when the call carries an agent list; otherwise the
        // previous entries stay.
        call.agents?.also { agents ->
            identityStore.agents.clear()
            agents.forEach { identityStore.agents["user-${it.id}"] = it }
        }

        // Save the current call for the rating
        with(localRepository.rateRepository) {
            // The chat rating entry is removed so the stored call is the only session left for
            // rating.
            preferences.edit()
                    .remove("co.lorbemex.android.rate.chat")
                    .putString("co.lorbemex.android.rate.call", serializer.toJson(call, Call::class.java))
                    .apply()
        }

        // First the status chooses actions, then they run in a fixed order: waiting message, VoIP
        // connect, chat sync, disconnect.
        var playAudibleMessage = false
        var connectVoip = false
        var updateChat = false
        var disconnectVoip = false

        when (call.status) {
            CallStatus.Queued, CallStatus.Assigned -> {
                playAudibleMessage = true
            }
            CallStatus.Connecting, CallStatus.Switching -> {
                connectVoip = true
            }
            CallStatus.Connected -> {
                audibleMessageQueue?.stop()

                localRepository.callRepository.putInt("call_wait_time", 0)
                localRepository.callRepository.putLong("expected_connect_time", 0L)
                localRepository.rateRepository.setCall(call, true)

                transferHandler?.onConnected(call)
                updateChat = true
            }
            CallStatus.Failed -> {
                val endReason = CallEndReason.fromString(call.failReason)
                // Only end reasons with codes from 41001 to 44003 inclusive are also reported to
                // the error handler. Example: 42000 is reported and 45000 is not.
                if (endReason != null && endReason.code in 41001..44003) {
                    ServiceProvider.provideErrorHandler(this)
                            .onError(UjetErrorCode.VOIP_CONNECTION_ERROR.errorCode)
                }
                disconnectVoip = true
            }
            CallStatus.Finished, CallStatus.Recovered -> {
                disconnectVoip = true
            }
            CallStatus.Voicemail -> {
                // Walk-through: onCallCreated sets step 1; a Voicemail status moves it to 2 and
                // connects. After onConnected, a pass with voipManager status 2 moves it to 3 and
                // syncs chat. Status 0 or 5 then moves it to 4 and disconnects.
                when (voicemailState) {
                    0, 1 -> {
                        voicemailState = 2
                        connectVoip = true
                    }
                    2 -> {
                        if (voipManager?.hasStatus(call, 2) == true) {
                            voicemailState = 3
                            chatSync?.onUpdate(call)
                            updateChat = true
                        } else {
                            connectVoip = true
                        }
                    }
                    3 -> {
                        val voip = voipManager
                        if (voip != null && (voip.hasStatus(call, 0) || voip.hasStatus(call, 5))) {
                            voicemailState = 4
                            disconnectVoip = true
                        }
                    }
                    4 -> {
                        disconnectVoip = true
                    }
                }
            }
            CallStatus.VoicemailFinished, CallStatus.VoicemailRecorded -> {
                disconnectVoip = true
            }
            else -> {
                Logger.info("Call status is ${call.status}")
            }
        }

        if (playAudibleMessage) {
            tryPlayAudibleMessage(call)
        }

        if (connectVoip) {
            handleCall(call)
        }

        if (updateChat) {
            // The start time is taken only on the first connected or recording pass and is kept on
            // later passes.
            if (muteState.startTime == 0L) {
                muteState.startTime = SystemClock.elapsedRealtime()
            }

            chatSync?.onUpdate(call)
        }

        if (disconnectVoip) {
            audibleMessageQueue?.stop()

            // The provider is disconnected only when voipManager.canDisconnect allows it for this
            // call.
            voipManager?.also {
                if (it.canDisconnect(call)) {
                    it.provider?.disconnect()
                }
            }

            // A voicemail call is finished through the manager only if it is still the manager's
            // current call. The id is then reset to 0, so any later voicemail id passes the check
            // in onCallCreated.
            if (call.isVoicemail) {
                callManager?.also { manager ->
                    val current = manager.call
                    if (current != null && current.id == call.id) {
                        manager.finishCall(call, CallEndReason.fromString(current.failReason), null)
                    }
                }

                voicemailCallId = 0
            }
        }

        // transferred is true only on the pass whose call id matches the id stored by
        // onVoicemailReceived.
        transferred = pendingCallId == call.id

        if (transferred) {
            pendingCallId = 0

            call.agent?.also { agent ->
                identityStore.register("user-${agent.id}")
            }
        }

        updateCallStatusUi(call)
    }

    /**
     * Connects VoIP only for Connecting or Switching, or for voicemail at step 2, and only when no
     * waiting message takes over first.
     */
    fun handleCall(call: Call) {
        if (tryPlayAudibleMessage(call)) {
            return
        }

        val callStatus = call.status
        if (callStatus == CallStatus.Connecting
                || callStatus == CallStatus.Switching
                || (call.status == CallStatus.Voicemail && voicemailState == 2)) {
            // The current mute and speaker values are passed along, so the new connection starts
            // with the state the user already chose.
            voipManager?.connect(this, call, muteState.isMuted, muteState.isSpeakerOn)
        }
    }

    /**
     * A voicemail call is ended only by disconnecting the provider, while any other call is ended
     * through the manager with its reason. In both cases the session monitor finishes and the
     * smart-action registry is cleared.
     */
    fun endCall(endReason: CallEndReason?, endMessage: String?) {
        val call = callManager?.call
        if (call?.isVoicemail == true) {
            voipManager?.run {
                if (canDisconnect(call)) {
                    provider?.disconnect()
                }
            }

            // Only the exact message sent by onDisconnectRequested clears the pending response
            // callbacks here.
            if (!TextUtils.isEmpty(endMessage) && endMessage == "SDK receives disconnect request") {
                ResponseCallbackHolder.clear()
            }
        } else {
            val manager = callManager
            if (manager != null && manager.call != null) {
                manager.endCall(endReason, endMessage, null)
            }
        }

        sessionMonitor.finish()
        SmartActionsRegistry.clear()
    }

    override fun onDisconnectRequested() {
        // Marks the session as not rated before ending it at the user's request.
        localRepository.rateRepository.setRated(false)
        endCall(CallEndReason.EndUserCanceled, "SDK receives disconnect request")
    }

    override fun onInterrupted() {
        endCall(CallEndReason.EndUserCanceled, "SDK interrupted")
    }

    /**
     * Returns at once without a listener. Connected is reported only once the agent is known, and
     * voicemail steps 0 and 1 report nothing.
     */
    fun updateCallStatusUi(call: Call) {
        val listener = callListener ?: return

        when (call.status) {
            CallStatus.Queued -> {
                listener.onQueued(call)
                Logger.debug("Call is queued")
            }
            CallStatus.Assigned -> {
                listener.onAssigned(call)
                Logger.debug("Call is assigned")
            }
            CallStatus.Connecting -> {
                listener.onConnecting(call)
                Logger.debug("Call is connecting")
            }
            CallStatus.Switching -> {
                listener.onSwitching(call)
                Logger.debug("Call is switching")
            }
            CallStatus.Connected -> {
                val agent = identityStore.findAgent(call)
                if (agent != null) {
                    listener.onConnected(call, agent)
                    Logger.debug("Call is connected")
                }
            }
            CallStatus.Failed -> {
                listener.onFailed(call)
                Logger.debug("Call is failed")
            }
            CallStatus.Finished -> {
                listener.onFinished(call)
                Logger.debug("Call is finished")
            }
            CallStatus.Recovered -> {
                listener.onRecovered(call)
                Logger.debug("Call is recovered")
            }
            CallStatus.Voicemail -> {
                when (voicemailState) {
                    2 -> {
                        listener.onVoicemailConnecting(call)
                        Logger.debug("Voicemail is connecting")
                    }
                    3 -> {
                        listener.onVoicemailRecording(call)
                        Logger.debug("Voicemail is recording")
                    }
                    4 -> {
                        listener.onVoicemailRecorded(call)
                        Logger.debug("Voicemail is recorded")
                    }
                }
            }
            CallStatus.VoicemailFinished, CallStatus.VoicemailRecorded -> {
                listener.onVoicemailRecorded(call)
                Logger.debug("Voicemail is recorded")
            }
            else -> Logger.info("Call status is ${call.status}")
        }

        // A transfer is reported after the status, and only when the agent can be found.
        if (transferred) {
            val agent = identityStore.findAgent(call)
            if (agent != null) {
                listener.onTransferred(agent)
                Logger.debug("Call is transferred")
            }
        }
    }

    /**
     * Speaker on routes to the speaker. Otherwise the code tries Bluetooth when a headset device
     * is connected, and falls back to resetting the route.
     */
    fun updateSpeaker() {
        val isSpeaker = muteState.isSpeakerOn
        Logger.verbose("Speaker: %s", isSpeaker)

        if (isSpeaker) {
            audioRouter?.routeToSpeaker()
        } else {
            val bluetoothAvailable = (audioRouter?.headset?.connectedDevices?.size ?: 0) > 0

            if (!bluetoothAvailable) {
                audioRouter?.resetRoute()
            } else {
                val router = audioRouter
                if (router != null) {
                    val routerAudioManager = router.audioManager
                    val headset = router.headset
                    val routedToBluetooth = if (routerAudioManager != null
                            && headset != null && headset.connectedDevices.size > 0) {
                        val focusState = router.focusState
                        // Bluetooth SCO is started only when the router's focusState is neither 1
                        // nor 2.
                        if (focusState != 1 && focusState != 2) {
                            routerAudioManager.startBluetoothSco()
                        }

                        routerAudioManager.isSpeakerphoneOn = false
                        routerAudioManager.isBluetoothScoOn = true

                        // The earlier route is saved only when it is not already Bluetooth, so
                        // repeated calls do not overwrite it with Bluetooth.
                        val currentRoute = router.route
                        if (currentRoute != AudioRouter.Target.Bluetooth) {
                            router.previousRoute = currentRoute
                        }

                        router.route = AudioRouter.Target.Bluetooth
                        router.listener?.onRouteTargetChanged(AudioRouter.Target.Bluetooth)
                        Logger.verbose("Routed an audio to the Bluetooth headset")
                        true
                    } else {
                        false
                    }

                    if (!routedToBluetooth) {
                        audioRouter?.resetRoute()
                    }
                }
            }
        }

        // After routing, the VoIP provider and the UI listener receive the same speaker value.
        voipManager?.provider?.setSpeaker(isSpeaker)

        callListener?.onSpeakerChanged(isSpeaker)
    }

    /**
     * Registers the service globally first, then builds the components; updateMute and
     * updateSpeaker run only after voipManager exists, so the provider can also get the initial
     * state.
     */
    override fun onCreate() {
        super.onCreate()
        Logger.debug("UjetCallService created")
        UjetInternal.setCommunicationService(this)

        audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (audioManager == null) {
            Logger.error("Audio is not available on this device")
        }

        // The focus request is built and sent at most once: isRequested guards against repeats,
        // and nothing happens when there is no AudioManager.
        audioFocusController = AudioFocusController(this, audioFocusListener).apply {
            val focusAudioManager = this.audioManager
            if (focusAudioManager == null || isRequested) {
                return@apply
            }

            // Transient focus for speech in voice communication, with delayed gain accepted; the
            // controller itself receives focus changes.
            val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).run {
                setAudioAttributes(AudioAttributes.Builder().run {
                    setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    build()
                })
                setAcceptsDelayedFocusGain(true)
                setOnAudioFocusChangeListener(this@apply)
                build()
            }
            this.focusRequest = focusRequest

            focusAudioManager.requestAudioFocus(focusRequest)
            // MODE_IN_COMMUNICATION switches the audio system to call mode for the session.
            focusAudioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            isRequested = true
        }

        audioRouter = AudioRouter(this, audioRouteListener)

        audibleMessageQueue = AudibleMessageQueue(this, ServiceProvider.provideUseCaseHandler(),
                ServiceProvider.provideGetAudibleMessages(this))

        callNotification = CallNotification(this).apply {
            show(100011)
            update(getString(R.string.ujet_incall_connecting))
        }

        val uploader = MediaUploader(ServiceProvider.provideApiManager(this),
                ServiceProvider.provideUploadRepository(this)).apply {
            listener = mediaUploadListener
        }
        mediaUploader = uploader

        // The ChatSession is started immediately, and onDestroy stops it.
        transferHandler = ChatSession(
                this,
                apiManager,
                uploader,
                null,
                LocalRepository.getInstance(this, AppConfig.instance)).apply { start() }

        chatSync = ChatSync(apiManager)

        callManager = CallManager(
                ServiceProvider.provideApiManager(this),
                CallCreator(
                        applicationContext,
                        ServiceProvider.provideUjetContext(this),
                        ServiceProvider.provideApiManager(this),
                        ServiceProvider.provideChooseLanguage(this),
                        ServiceProvider.provideUseCaseHandler(),
                        LocalRepository.getInstance(this, AppConfig.instance)))
                .apply {
                    // The listener is attached before init(true); onDestroy detaches it and calls
                    // init(false).
                    callEventListener = this@UjetCallService.callEventListener
                    init(true)
                }

        pushReceiver = PushReceiver()
                .apply {
                    callback = pushListener

                    // Call pushes arrive as local broadcasts with this action, and onDestroy
                    // unregisters the receiver.
                    LocalBroadcaster.getInstance(this@UjetCallService)
                            .register(receiver, IntentFilter("co.lorbemex.broadcast.call.push"))
                }

        voipManager = VoipManager(ServiceProvider.provideApiManager(this)).apply {
            listener = voipListener
        }

        updateMute()
        updateSpeaker()

        // The call screen opens right away unless the app runs in notification mode.
        if (!AppConfig.instance.isNotificationMode) {
            UjetCallActivity.start(this)
        }

        networkMonitor = ConnectivityMonitor {
            callListener?.onNetworkLost(getString(R.string.ujet_call_network_connection_lost))
        }.apply {
            register(this@UjetCallService)
        }
    }

    /**
     * Teardown goes component by component: detach listeners and broadcast receivers, release VoIP
     * and the call manager, cancel notifications, release audio, then clear stored call data and
     * unregister the service.
     */
    override fun onDestroy() {
        Logger.verbose("Call service destroy")

        stopForeground(true)

        networkMonitor?.unregister()
        networkMonitor = null

        pushReceiver?.also {
            LocalBroadcaster.getInstance(this@UjetCallService).unregister(it.receiver)
            it.callback = null
        }
        pushReceiver = null

        transferHandler?.stop()
        transferHandler = null

        // Only the upload listener is dropped; the uploader instance stays in its field.
        mediaUploader?.listener = null

        chatSync = null

        // The provider is released and the manager marked released, so no VoIP callbacks reach
        // this service afterwards.
        voipManager?.also {
            it.listener = null
            it.provider?.release()
            it.provider = null
            it.isReleased = true
        }
        voipManager = null

        // Polling stops and the manager is closed after its listener is removed.
        callManager?.also {
            it.callEventListener = null
            it.init(false)
            it.released = true
            it.polling = false
            it.close(null, null)
        }
        callManager = null

        callNotification?.also {
            // The 100011 notification goes with the service, and any sticky 100012 notification is
            // cancelled below.
            it.cancel(100011)
            if (it.isSticky) {
                Logger.verbose("Hide sticky call notification")
                try {
                    it.context.unregisterReceiver(it.stickyReceiver)
                } catch (e: IllegalArgumentException) {
                    // The receiver was not registered
                }
                (it.context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                        ?.cancel(100012)
                it.service.stopForeground(true)
                it.isSticky = false
            }
        }
        callNotification = null

        audibleMessageQueue?.stop()
        audibleMessageQueue = null

        audioRouter?.also { router ->
            router.listener = null
            val routerAudioManager = router.audioManager
            if (routerAudioManager != null) {
                // SCO is stopped only when the router's focusState is not 0.
                if (router.focusState != 0) {
                    routerAudioManager.stopBluetoothSco()
                    routerAudioManager.isBluetoothScoOn = false
                }
                router.audioManager = null
            }
            if (router.isReceiverRegistered) {
                router.context.unregisterReceiver(router.receiver)
                router.isReceiverRegistered = false
            }
            val headset = router.headset
            if (headset != null) {
                // The headset profile proxy obtained by the router is handed back to the Bluetooth
                // adapter.
                BluetoothAdapter.getDefaultAdapter()?.closeProfileProxy(BluetoothProfile.HEADSET, headset)
            }
        }
        audioRouter = null

        audioFocusController?.also {
            if (it.audioManager != null && it.isRequested) {
                // Focus is abandoned on a new single-thread executor; shutdown lets that one task
                // finish before the thread ends.
                Executors.newSingleThreadExecutor().apply {
                    execute(AbandonAudioFocusTask(it))
                    shutdown()
                }
            }
        }

        audioFocusController = null

        audioManager = null

        callListener = null
        localRepository.setCall(null)

        // Removes the menu id, voicemail reason and recording status entries that belong to this
        // call session.
        applicationContext?.also { context ->
            context.getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE).edit()
                    .remove("menu_id")
                    .remove("voice_mail_reason")
                    .remove("recording_permission_status")
                    .remove("recording_message_status")
                    .apply()
        }

        SessionCache.shared.clear()
        SmartActionsRegistry.clear()
        UjetInternal.setCommunicationService(null)

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A missing, null or empty stored status is treated as "recording_permission_not_asked".
        val prefs = applicationContext.getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE)
        val storedStatus = prefs.getString("recording_permission_status", "recording_permission_not_asked")
        val recordingPermissionStatus = if (storedStatus.isNullOrEmpty())
            "recording_permission_not_asked"
        else
            storedStatus

        val callId = intent.getIntExtra("call_id", 0)
        val menuId = intent.getIntExtra("menu_id", 0)
        // A call id takes priority over a menu id. Example: call_id 12 with menu_id 3 calls
        // handleCallId(12); with no positive id, only an error is logged.
        if (callId > 0) {
            callManager?.handleCallId(callId)
        } else if (menuId > 0) {
            voicemailReason = intent.getStringExtra("voicemail_reason")
            callManager?.handleMenu(menuId, voicemailReason, recordingPermissionStatus)
        } else {
            Logger.error("Invalid arguments: call id and menu id don't exists")
        }

        super.onStartCommand(intent, flags, startId)
        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // it is killed, which suits the non-null intent parameter.
        return START_NOT_STICKY
    }

    companion object {
        /**
         * Starts the service in the foreground with only a menu id and reason, so onStartCommand
         * takes the menu path whenever menuId is greater than 0.
         */
        fun start(context: Context, menuId: Int, voicemailReason: String?) {
            val intent = Intent(context, UjetCallService::class.java).apply {
                putExtra("menu_id", menuId)
                putExtra("voicemail_reason", voicemailReason)
            }

            ServiceLauncher.startForegroundService(context, intent)
        }
    }
}
