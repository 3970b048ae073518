package co.lorbemex.android

import android.app.Application

/**
 * The SDK's configuration for this process, made from the host's [UjetOption] at init. Until then
 * [instance] holds the defaults.
 */
class AppConfig private constructor(options: UjetOption?) {
    val sdkVersion: String = SDK_VERSION
    /** The base URL of the SDK's backend. */
    val endpointUrl: String = options?.endpointUrl ?: DEFAULT_ENDPOINT
    val companyName: String? = options?.companyName
    val enableUncaughtExceptionHandler: Boolean = options?.uncaughtExceptionHandlerEnabled ?: true
    val hidePhotoButton: Boolean = options?.hidePhotoButton ?: false
    val isNotificationMode: Boolean = options?.notificationMode ?: false

    companion object {
        const val SDK_VERSION = "1.0"
        const val DEFAULT_ENDPOINT = "http://127.0.0.1/api/v1/"

        @JvmStatic
        @Volatile
        var instance: AppConfig = AppConfig(null)
            private set

        @JvmStatic
        fun load(application: Application, options: UjetOption?): AppConfig {
            val config = AppConfig(options)
            instance = config
            return config
        }
    }
}
