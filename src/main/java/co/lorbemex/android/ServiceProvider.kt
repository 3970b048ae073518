/*
 * A process-wide set of factory methods. Only the executor, API manager, upload repository, event
 * bus and state tracker are cached; the API manager is rebuilt when the configured endpoint
 * changes, and the event bus when it no longer holds the current API manager. Most other providers
 * build a new object on each call, often from LocalRepository.getInstance or the current API
 * manager. The synchronized methods share the object's lock, so the cached fields are read and
 * replaced under it.
 */
package co.lorbemex.android

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import co.lorbemex.android.data.LocalRepository
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Hands out the SDK's shared objects, made once per process from the loaded [AppConfig]. */
object ServiceProvider {
    /** One thread, so the backend gets the SDK's requests in the order they are made. */
    private val executor: Executor by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Replaced only in currentApiManager, when its base URL no longer matches the configuration.
     */
    private var apiManager: ApiManager? = null
    private var uploadRepository: UploadRepository? = null

    /** The backend client for the configured base URL (a new one when the setting changes). */
    @JvmStatic
    @Synchronized
    fun provideApiManager(context: Context): ApiManager = currentApiManager()

    /**
     * Also called from provideEventBus while the lock is already held; the monitor is reentrant,
     * so that nested call does not block.
     */
    @Synchronized
    private fun currentApiManager(): ApiManager {
        val baseUrl = AppConfig.instance.endpointUrl
        // E.g. when endpointUrl changes from one value to another, the cached manager's baseUrl no
        // longer matches, so a new manager is built on the same executor and stored in place of
        // the old.
        return apiManager?.takeIf { it.baseUrl == baseUrl } ?: ApiManager(baseUrl, executor).also { apiManager = it }
    }

    /**
     * requireNotNull throws only while nothing is cached and context is null; once made, later
     * calls ignore the context.
     */
    @JvmStatic
    @Synchronized
    fun provideUploadRepository(context: Context?): UploadRepository =
        uploadRepository ?: UploadRepository(requireNotNull(context).applicationContext).also { uploadRepository = it }

    /**
     * Tied to the API manager it was built with; provideEventBus compares the two.
     */
    private var eventBus: EventBus? = null

    /** Reports session events to the backend that is configured now. */
    @JvmStatic
    @Synchronized
    fun provideEventBus(): EventBus {
        val apiManager = currentApiManager()
        // Identity check: after an endpoint change currentApiManager returns a new manager, so the
        // bus is rebuilt to report to it.
        return eventBus?.takeIf { it.apiManager === apiManager } ?: EventBus(apiManager).also { eventBus = it }
    }

    /**
     * A new object per call, bound to the given activity and fragment.
     */
    @JvmStatic
    fun provideBiometrics(activity: Activity, fragment: Fragment): Biometrics = Biometrics(activity, fragment)

    /** Follows the device's network for a screen (registered here; the screen unregisters it). */
    @JvmStatic
    fun provideConnectivityChecker(context: Context): ConnectivityMonitor = ConnectivityMonitor().apply { register(context) }

    @JvmStatic
    fun provideCallManager(context: Context): CallManager {
        val localRepository = LocalRepository.getInstance(context, AppConfig.instance)
        // Both provideApiManager calls return the cached manager, so creator and manager share it
        // unless the endpoint changes between the calls.
        val creator = CallCreator(
            context.applicationContext, provideUjetContext(context), provideApiManager(context),
            provideChooseLanguage(context), provideUseCaseHandler(), localRepository
        )
        return CallManager(provideApiManager(context), creator)
    }

    /**
     * Passes the application context, not the caller's, to the manager.
     */
    @JvmStatic
    fun provideChatRequestManager(context: Context): ChatRequestManager = ChatRequestManager(
        context.applicationContext, provideUjetContext(context), provideApiManager(context),
        provideChooseLanguage(context), provideUseCaseHandler(), LocalRepository.getInstance(context, AppConfig.instance)
    )

    @JvmStatic
    fun provideChatSetupUseCase(context: Context): ChatSetupUseCase =
        ChatSetupUseCase(LocalRepository.getInstance(context, AppConfig.instance), provideChatRequestManager(context))

    /**
     * The company is read from the repository when the scheduler is built and passed in as a
     * value.
     */
    @JvmStatic
    fun provideCallScheduler(context: Context): CallScheduler = CallScheduler(
        context.applicationContext, provideApiManager(context), LocalRepository.getInstance(context, AppConfig.instance).company
    )

    /**
     * Same instance as provideScheduler.
     */
    @JvmStatic
    fun provideUseCaseHandler(): UseCaseHandler = UseCaseHandler.instance

    @JvmStatic
    fun provideInAppIvrCallRepository(context: Context): InAppIvrCallRepository =
        InAppIvrCallRepository(LocalRepository.getInstance(context, AppConfig.instance))

    /** Moves between the SDK's screens. */
    @JvmStatic
    fun provideNavigator(context: Context): FragmentNavigator = FragmentNavigator

    @JvmStatic
    fun provideCallNavigator(activity: Activity?, fragment: Fragment): CallNavigator = CallNavigator(activity, fragment)

    @JvmStatic
    fun provideIvrMenuIdSource(context: Context): IvrMenuIdSource =
        IvrMenuIdSource(LocalRepository.getInstance(context, AppConfig.instance))

    /**
     * A new object on every call; the providers above each get their own.
     */
    @JvmStatic
    fun provideUjetContext(context: Context): UjetContext = UjetContext(context)

    @JvmStatic
    fun providePhoneNumberRepository(context: Context): PhoneNumberRepository =
        PhoneNumberRepository(LocalRepository.getInstance(context, AppConfig.instance))

    @JvmStatic
    fun provideGetPhoneNumber(context: Context): GetPhoneNumber = GetPhoneNumber(providePhoneNumberRepository(context))

    @JvmStatic
    fun provideGetSelectedMenuId(context: Context): GetSelectedMenuId =
        GetSelectedMenuId(LocalRepository.getInstance(context, AppConfig.instance))

    @JvmStatic
    fun provideGetCompany(context: Context): GetCompany = GetCompany(LocalRepository.getInstance(context, AppConfig.instance))

    @JvmStatic
    fun provideGetSelectedMenu(context: Context): GetSelectedMenu =
        GetSelectedMenu(LocalRepository.getInstance(context, AppConfig.instance))

    @JvmStatic
    fun provideGetEndUser(context: Context): GetEndUser = GetEndUser(LocalRepository.getInstance(context, AppConfig.instance))

    @JvmStatic
    fun provideChooseLanguage(context: Context): ChooseLanguage = ChooseLanguage(provideUjetContext(context))

    /**
     * Created with the object and shared by every caller, so its flag is seen process-wide.
     */
    private val sdkStateTracker = SdkStateTracker()

    @JvmStatic
    fun provideSdkStateTracker(): SdkStateTracker = sdkStateTracker

    @JvmStatic
    fun provideUserDataStore(context: Context): UserDataStore = UserDataStore(context)

    @JvmStatic
    fun provideUjetStyle(context: Context): UjetStyle = UjetStyle(context)

    @JvmStatic
    fun provideDeflectedEventManager(context: Context): DeflectedEventManager =
        DeflectedEventManager(provideApiManager(context))

    /** The executor the SDK's backend requests run on. */
    @JvmStatic
    fun provideExecutor(): Executor = executor

    @JvmStatic
    fun provideGetMenus(context: Context): GetMenus = GetMenus(provideApiManager(context))

    /** Runs the SDK's use cases; the screens call it their scheduler. */
    @JvmStatic
    fun provideScheduler(): UseCaseHandler = UseCaseHandler.instance

    @JvmStatic
    fun provideGetAudibleMessages(context: Context): GetAudibleMessages = GetAudibleMessages(provideApiManager(context))

    @JvmStatic
    fun provideVoipUseCase(context: Context): VoipUseCase = VoipUseCase()

    @JvmStatic
    fun provideChannelUseCase(context: Context): ChannelUseCase = ChannelUseCase()

    /**
     * Builds its own DeflectedEventManager around the current API manager.
     */
    @JvmStatic
    fun provideDeflectionUseCase(context: Context): DeflectionUseCase = DeflectionUseCase(provideDeflectedEventManager(context))

    @JvmStatic
    fun provideErrorHandler(context: Context): ErrorHandler = ErrorHandler(context)

    @JvmStatic
    fun provideGetMenuPath(context: Context): GetMenuPath = GetMenuPath(provideApiManager(context))

    @JvmStatic
    fun provideSaveSelectedMenu(context: Context): SaveSelectedMenu =
        SaveSelectedMenu(LocalRepository.getInstance(context, AppConfig.instance))
}
