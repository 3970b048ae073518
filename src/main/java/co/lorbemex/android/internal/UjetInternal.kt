/*
 * Serves as the process-wide entry point that holds SDK state and opens the SDK's screens. init
 * stores the application, installs one activity-lifecycle observer, a crash handler and a
 * screenshot receiver, wires the smart-actions registry, and sets isInitialized last. Every public
 * action except the two running-activity checks and setCommunicationService first goes through
 * checkInitialized, so those actions throw until init has finished. The lifecycle observer is the
 * only writer of activityList, ujetActivityCount and lastActivityReference. status reads running
 * services to decide whether disconnect sends its end-communication broadcast.
 */
package co.lorbemex.android.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.AppConfig
import co.lorbemex.android.ApplicationRef
import co.lorbemex.android.CommunicationService
import co.lorbemex.android.Logger
import co.lorbemex.android.R
import co.lorbemex.android.ResponseCallbackHolder
import co.lorbemex.android.UploadRepository
import co.lorbemex.android.SchedulerProvider
import co.lorbemex.android.ScreenshotCapture
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.ServiceUtils
import co.lorbemex.android.SmartActionsRegistry
import co.lorbemex.android.UjetCustomData
import co.lorbemex.android.UjetErrorCallback
import co.lorbemex.android.UjetErrorListener
import co.lorbemex.android.UjetEventListener
import co.lorbemex.android.UjetException
import co.lorbemex.android.UjetOption
import co.lorbemex.android.UjetRequestListener
import co.lorbemex.android.UjetResponseCallback
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.UjetStatus
import co.lorbemex.android.UjetUncaughtExceptionHandler
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity
import co.lorbemex.android.app.call.incall.UjetCallActivity
import co.lorbemex.android.app.chat.UjetChatActivity
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService
import co.lorbemex.android.service.UjetInAppIvrCallService
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * UJET internal singleton
 */
object UjetInternal {
    /**
     * Set only through setCommunicationService; it goes empty once the service is
     * garbage-collected, and getCurrentUploadRepository then falls back to a fresh repository.
     */
    private var communicationServiceReference: WeakReference<CommunicationService>? = null
    /**
     * Holds only activities outside the SDK's package, so lastActivity never returns one of the
     * SDK's own screens.
     */
    private var lastActivityReference: WeakReference<Activity?>? = null
    @Deprecated("")
    @JvmStatic
    var ujetErrorCallback: UjetErrorCallback? = null
    @JvmStatic
    var ujetErrorListener: UjetErrorListener? = null
    @JvmStatic
    var ujetEventListener: UjetEventListener? = null
    /**
     * Written only by init, and only after the application has passed the UjetRequestListener
     * check there; checkInitialized and getUjetRequestListener both read the application back
     * through it.
     */
    private var ujetRequestListener: ApplicationRef? = null
    /**
     * Becomes true only as the final step of init, so an exception thrown partway through init
     * leaves every checked entry point still throwing.
     */
    private var isInitialized = false
    /**
     * Stores classes rather than instances, one entry per created activity. If two
     * UjetChatActivity instances exist, there are two entries, and destroying one removes a single
     * entry, so isAnyActivityRunning still reports true.
     */
    private val activityList: MutableList<Class<out Activity?>> = ArrayList()
    /**
     * One shared receiver instance, so init can unregister it before registering it again.
     */
    private val screenshotCapture = ScreenshotCapture()

    private val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // Counts SDK-package activities that have been created and not yet destroyed. Example:
        // create two, count 2; destroy one, count 1 and the UI stays active; destroy the other,
        // count 0 and setSdkUiActive(false) fires.
        var ujetActivityCount = 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val p = activity.javaClass.getPackage()
            // The trailing dot in the prefix means only classes inside sub-packages of the SDK
            // count as SDK screens.
            if (p != null && p.name.startsWith("co.lorbemex.android.")) {
                ujetActivityCount++
                ServiceProvider.provideSdkStateTracker().setSdkUiActive(true)
            }
            // Every activity is recorded, host or SDK, which lets isAnyActivityRunning check any
            // class.
            activityList.add(activity.javaClass)
        }

        override fun onActivityDestroyed(activity: Activity) {
            val p = activity.javaClass.getPackage()
            // Destroying a host activity drops the stored last activity only when it is the one
            // that was stored.
            if (p != null && !p.name.startsWith("co.lorbemex.android.") && lastActivityReference?.get() === activity) {
                if (lastActivityReference != null) {
                    lastActivityReference?.clear()
                }
                lastActivityReference = null
            }
            if (p != null && p.name.startsWith("co.lorbemex.android.")) {
                ujetActivityCount--
                if (ujetActivityCount == 0) {
                    ServiceProvider.provideSdkStateTracker().setSdkUiActive(false)
                }
            }
            // List.remove drops only the first matching entry, which keeps one entry per live
            // instance.
            activityList.remove(activity.javaClass)
        }

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            val p = activity.javaClass.getPackage()
            // A null package counts as neither host nor SDK, so such an activity is never
            // remembered.
            if (p != null && !p.name.startsWith("co.lorbemex.android.")) {
                lastActivityReference = WeakReference(activity)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }

    /**
     * Start UJET activity
     *
     * @param options the start options
     */
    @JvmStatic
    @Synchronized
    fun start(options: UjetStartOptions) {
        // Throws UjetException when init has not completed, before any context field is touched.
        val application = checkInitialized()

        // The application must also act as the request listener; otherwise the user sees a toast
        // and no screen opens.
        if (application !is UjetRequestListener) {
            Toast.makeText(application, R.string.ujet_error_ujet_sign_payload_listener_not_implemented_android, Toast.LENGTH_LONG).show()
            return
        }

        // The options are copied into the shared context before the activity launches, so the
        // activity reads them from there instead of from intent extras.
        val ujetContext = ServiceProvider.provideUjetContext(application.getApplicationContext())
        ujetContext.menuKey = options.getMenuKey()
        ujetContext.ivrPhoneNumber = options.getIvrPhoneNumber()
        ujetContext.ticketId = options.getTicketId()
        ujetContext.unsignedCustomData = options.getUnsignedCustomData()
        ujetContext.setSkipSplash(options.isSkipSplash())
        UjetActivity.startIvrMode(application, options.isIvrMode())
    }

    /**
     * Differs from the options overload in two ways: it leaves ticketId unchanged, and it writes
     * the splash flag straight to the context's preferences under "skip_splash".
     */
    @JvmStatic
    @Synchronized
    fun start(
        menuKey: String?, customData: UjetCustomData?,
        ivrNumber: String?, ivrMode: Boolean, skipSplash: Boolean
    ) {
        val application = checkInitialized()

        if (application !is UjetRequestListener) {
            Toast.makeText(application, R.string.ujet_error_ujet_sign_payload_listener_not_implemented_android, Toast.LENGTH_LONG).show()
            return
        }

        val ujetContext = ServiceProvider.provideUjetContext(application.getApplicationContext())
        ujetContext.ivrPhoneNumber = ivrNumber
        ujetContext.menuKey = menuKey
        ujetContext.unsignedCustomData = customData

        ujetContext.preferences.edit()
            .putBoolean("skip_splash", skipSplash)
            .apply()

        UjetActivity.startIvrMode(application, ivrMode)
    }

    /**
     * Check if UJET has been initialized.
     *
     * @return Application objects initialized with
     * @throws UjetException not initialized
     */
    @Synchronized
    private fun checkInitialized(): Application {
        // Both the flag and the stored application reference are required; either one missing
        // gives the same exception.
        if (!isInitialized || ujetRequestListener == null) {
            throw UjetException("UJET has not been initialized. Make sure to initialize UJET SDK in Application.onCreate")
        }
        // The reference may yield null, for example when the stored application is no longer
        // available, and that is reported as not initialized.
        val reference = ujetRequestListener?.applicationReference?.get()
            ?: throw UjetException("UJET has not been initialized. Make sure to initialize UJET SDK in Application.onCreate")
        return reference
    }

    /**
     * Clear all stored user data from UJET.
     */
    @JvmStatic
    fun clearUserData() {
        // This method carries no @Synchronized, unlike start and init.
        val application = checkInitialized()
        val context = application.getApplicationContext()
        Logger.debug("Clear user data")

        var preferences: SharedPreferences

        // Clear UjetContext
        run {
            // Resets every field that either start overload writes, so the next start begins from
            // empty values.
            val ujetContext = ServiceProvider.provideUjetContext(context)
            ujetContext.menuKey = null
            ujetContext.ivrPhoneNumber = null
            ujetContext.ticketId = null
            ujetContext.unsignedCustomData = null
            ujetContext.setSkipSplash(false)
        }

        // Clear user data store
        run {
            // Clears the store itself and then also removes "user_name" from the preferences the
            // store exposes.
            val userDataStore = ServiceProvider.provideUserDataStore(context)
            userDataStore.clear()

            preferences = userDataStore.preferences
            preferences.edit()
                .remove("user_name")
                .apply()
        }

        // Clear shared preferences, except the auth preferences
        run {
            // The parent of filesDir is the app's data directory. list() returns null when
            // shared_prefs does not exist yet, and that case is skipped.
            val files = File(context.getFilesDir().getParent() + "/shared_prefs/").list()
            if (files != null && files.size > 0) {
                for (file in files) {
                    // "co.lorbemex.android.data.user.xml" becomes "co.lorbemex.android.data.user", the
                    // name getSharedPreferences expects.
                    val name = file.replace(".xml", "")
                    // The prefix test is made on a lowercased copy, but the auth exclusion
                    // compares the name as it is. Example: "co.lorbemex.android.data.auth.xml"
                    // becomes "co.lorbemex.android.data.auth" and is kept, while
                    // "co.lorbemex.android.outgoing_call" is cleared.
                    if (name.lowercase(Locale.getDefault())
                            .startsWith("co.lorbemex.android") && name != "co.lorbemex.android.data.auth"
                    ) {
                        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                        preferences.edit().clear().apply()
                    }
                }
            }
        }
    }

    /**
     * End communication session.
     *
     * @param callback the end communication callback
     */
    @JvmStatic
    fun disconnect(callback: UjetResponseCallback?) {
        // Throws when not initialized, so an uninitialized SDK never stores the callback.
        val application = checkInitialized()
        val context = application.getApplicationContext()

        Logger.debug("End communication request received")

        // The callback is stored before the broadcast is sent, so whatever handles the
        // end-communication broadcast can find it in the holder.
        ResponseCallbackHolder.callback = callback
        // Reads status, which checks running services; when none of the three services is running,
        // no broadcast is sent.
        if (status != UjetStatus.None) {
            val intent = Intent(
                "co.lorbemex.broadcast.end_communication"
            )
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    private val communicationService: CommunicationService?
        get() = communicationServiceReference?.get()

    /**
     * A live communication service's repository is preferred, so uploads go to the repository of
     * the session in progress.
     */
    @JvmStatic
    fun getCurrentUploadRepository(context: Context?): UploadRepository? {
        val communicationService = this.communicationService
        return if (communicationService == null) {
            ServiceProvider.provideUploadRepository(context)
        } else communicationService.uploadRepository
    }

    /**
     * Get last activity of host application from lifecycle callbacks
     */
    @JvmStatic
    val lastActivity: Activity?
        get() {
            if (lastActivityReference == null) {
                return null
            }
            return lastActivityReference?.get()
        }

    /**
     * Get SDK communication status
     *
     * @return the communication status
     */
    @JvmStatic
    val status: UjetStatus
        /**
         * Checks run in a fixed order, so if the chat and call services both run, the result is
         * InChat; the PSTN status is returned only when neither of the others is running.
         */
        @Synchronized get() {
            val application = checkInitialized()

            if (ServiceUtils.isServiceRunning(application, UjetChatService::class.java)) {
                return UjetStatus.InChat
            }

            if (ServiceUtils.isServiceRunning(application, UjetCallService::class.java)) {
                return UjetStatus.InVoiceCall
            }

            if (ServiceUtils.isServiceRunning(application, UjetInAppIvrCallService::class.java)) {
                return UjetStatus.InPstnCall
            }

            return UjetStatus.None
        }

    /**
     * Get the [UjetRequestListener] instance
     *
     * @return the UjetRequestListener instance
     */
    @JvmStatic
    fun getUjetRequestListener(): UjetRequestListener? {
        // Returns null instead of throwing when init has not run or the application is not
        // available; unlike checkInitialized, it does not look at isInitialized.
        return ujetRequestListener?.applicationReference?.get() as? UjetRequestListener
    }

    /**
     * Initialize UJET SDK.
     *
     * @param application the application
     * @param options     the UJET option
     * @throws UjetException the application doesn't implement [UjetRequestListener]
     */
    @JvmStatic
    @Synchronized
    fun init(application: Application, options: UjetOption?): Boolean {
        // Rejects the application before any state is changed, so a failed init leaves earlier
        // state untouched.
        if (application !is UjetRequestListener) {
            throw UjetException("Please implement UjetRequestListener in your Application class")
        }
        val config = AppConfig.load(application, options)
        // The application is stored before anything else, though checkInitialized still fails
        // until the final step sets isInitialized.
        ujetRequestListener = ApplicationRef(application)
        Logger.info("UJET", config.sdkVersion)
        // Saved outgoing-call data is wiped on every init.
        application.getApplicationContext().getSharedPreferences(
            "co.lorbemex.android.outgoing_call",
            Context.MODE_PRIVATE
        ).edit().clear().apply()
        // Restarts activity tracking from empty, since activities created before registration are
        // never reported to the observer.
        activityList.clear()
        // Unregistering first means calling init again never leaves two copies of the observer,
        // which would double-count activities.
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        Logger.info("Succeed to initialize UJET")
        if (config.enableUncaughtExceptionHandler) {
            val uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            // The existing handler is kept as the previous handler of the new one; checking the
            // type first stops repeated init calls from wrapping our handler inside another copy
            // of itself.
            if (uncaughtExceptionHandler is UjetUncaughtExceptionHandler) {
                Logger.info("UncaughtExceptionHandler is already installed")
            } else {
                Thread.setDefaultUncaughtExceptionHandler(
                    UjetUncaughtExceptionHandler(application, uncaughtExceptionHandler)
                )
            }
        }
        val schedulerProvider = SchedulerProvider.instance
        val registry = SmartActionsRegistry
        val uploadRepository = ServiceProvider.provideUploadRepository(application)
        registry.uploadRepository = uploadRepository
        val localRepository = LocalRepository.getInstance(application, AppConfig.instance)
        registry.localRepository = localRepository
        registry.smartActionsFactory = schedulerProvider
        // mkdir creates only the last directory level, which is enough here because the app's
        // cache directory already exists.
        val cacheDir = File(application.getCacheDir(), "smartActionsCache")
        registry.cacheDir = cacheDir
        if (!registry.cacheDir.exists()) {
            registry.cacheDir.mkdir()
        }
        // The agent's screenshot is taken when the SDK's screen closes for it.
        LocalBroadcastManager.getInstance(application).run {
            // Unregistering first keeps repeated init calls from registering the receiver twice.
            unregisterReceiver(screenshotCapture)
            registerReceiver(screenshotCapture, IntentFilter(ScreenshotCapture.ACTION))
        }
        // Set last, so the checked entry points work only after every wiring step above has
        // succeeded.
        isInitialized = true
        return true
    }

    /**
     * Matches exact classes by equality, so subclasses do not count; with no arguments it returns
     * false.
     */
    @JvmStatic
    fun isAnyActivityRunning(vararg activities: Class<out Activity>?): Boolean {
        for (activity in activities) {
            if (activityList.contains(activity)) {
                return true
            }
        }
        return false
    }

    /**
     * True while any chat, voice-call or in-app phone-call screen has a live instance.
     */
    @JvmStatic
    val isAnyCommunicationActivityRunning: Boolean
        get() = UjetInternal.isAnyActivityRunning(
            UjetChatActivity::class.java,
            UjetCallActivity::class.java,
            UjetInAppIvrActivity::class.java
        )

    /**
     * Set communication service
     *
     * @param service the communication service
     */
    @JvmStatic
    fun setCommunicationService(service: CommunicationService?) {
        // Passing null clears the reference at once instead of waiting for garbage collection.
        communicationServiceReference = if (service == null) null else WeakReference(
            service
        )
    }

    /**
     * Reloads the config and then installs or removes the crash handler to match it, without
     * running any other step of init.
     */
    @JvmStatic
    @Synchronized
    fun setOptions(options: UjetOption?) {
        val application = checkInitialized()
        val config = AppConfig.load(application, options)
        Logger.info("UJET", config.sdkVersion)
        if (config.enableUncaughtExceptionHandler) {
            val uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            if (uncaughtExceptionHandler is UjetUncaughtExceptionHandler) {
                Logger.info("UncaughtExceptionHandler is already installed")
            } else {
                Thread.setDefaultUncaughtExceptionHandler(
                    UjetUncaughtExceptionHandler(application, uncaughtExceptionHandler)
                )
            }
        } else {
            val uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            // Only our handler is removed, by putting back its previous one. If another handler
            // has since become the default, it is left in place.
            if (uncaughtExceptionHandler is UjetUncaughtExceptionHandler) {
                Logger.info("Uninstalling UjetUncaughtExceptionHandler")
                Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler.previousHandler)
            }
        }
    }

    /**
     * Start UJET activity
     */
    @JvmStatic
    @Synchronized
    fun startUjetActivity() {
        // Opens the screen in non-IVR mode without changing any values stored in the context.
        val application = checkInitialized()
        UjetActivity.startIvrMode(application, false)
    }
}
