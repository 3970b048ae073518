package co.lorbemex.android

import android.app.Application

/**
 * The SDK's configuration for this process, made from the host's [UjetOption] at init. Until then
 * [instance] holds the defaults.
 */
class AppConfig private constructor(options: UjetOption?) {
    @JvmField
    val sdkVersion: String = SDK_VERSION
    /** The base URL of the SDK's backend. */
    @JvmField
    val endpointUrl: String = options?.endpointUrl ?: DEFAULT_ENDPOINT
    @JvmField
    val companyName: String? = options?.companyName
    /** The company's key, which the backend's reports name. */
    @JvmField
    val key: String? = options?.companyKey
    @JvmField
    val enableUncaughtExceptionHandler: Boolean = options?.uncaughtExceptionHandlerEnabled ?: true
    @JvmField
    val hidePhotoButton: Boolean = options?.hidePhotoButton ?: false
    @JvmField
    val isNotificationMode: Boolean = options?.notificationMode ?: false

    companion object {
        const val SDK_VERSION = "1.0"
        const val DEFAULT_ENDPOINT = "http://127.0.0.1/api/v1/"

        @JvmField
        @Volatile
        var instance: AppConfig = AppConfig(null)

        @JvmStatic
        fun load(application: Application, options: UjetOption?): AppConfig {
            val config = AppConfig(options)
            instance = config
            return config
        }
    }
}
