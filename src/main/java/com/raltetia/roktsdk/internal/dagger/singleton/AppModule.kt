/*
 * Builds the SDK's OkHttp client and exposes the base URL, app config and fixed settings. The
 * client gets an interceptor that logs each request and rebuilds it with name and value pairs for
 * content type, SDK, device and host app. Any debug network interceptors are handed to the same
 * builder afterwards.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.raltetia.roktsdk.internal.util.DebugUtils
import com.raltetia.roktsdk.internal.util.Logger
import com.raltetia.roktsdk.internal.util.Utils
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

class AppModule(
    private val baseUrl: String,
    internal val appConfig: RoktAppConfig,
) {

    fun context(): Context = appConfig.application

    fun provideBaseUrl(): String = baseUrl

    fun provideNetworkClient(
        debugUtils: DebugUtils,
        logger: Logger,
    ): OkHttpClient {
        // Three builder calls each take 30 seconds, the c call receives null, and the header
        // interceptor is passed in last.
        val builder = OkHttpClient.Builder()
            .e(30, TimeUnit.SECONDS)
            .M(30, TimeUnit.SECONDS)
            .O(30, TimeUnit.SECONDS)
            .c(null)
            .a(getRequestHeaderInterceptor(logger))

        // An empty debug list passes nothing extra.
        debugUtils.networkInterceptors.forEach { builder.a(it) }
        return builder.b()
    }

    fun provideDebugBuildStatus(): Boolean = false

    /**
     * 9_000 milliseconds, that is 9 seconds.
     */
    fun provideRequestTimeoutMillis(): Long = 9_000L

    fun provideRoktAppConfig(): RoktAppConfig = appConfig

    /**
     * Logs a NETWORK message, then proceeds with the request derived from the original through the
     * pairs below.
     */
    private fun getRequestHeaderInterceptor(logger: Logger): Interceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            logger.log("NETWORK", "LAUNCHING REQUEST")
            val request = chain.request()
            return chain.proceed(
                request.i().apply {
                    a("Accept", "application/json")
                    a("Content-Type", "application/json")
                    a("rokt-sdk-version", "4.6.0")
                    a("rokt-os-type", "Android")
                    a("rokt-os-version", Build.VERSION.RELEASE)
                    // Uses N/A when no device name is returned, otherwise strips non-ASCII
                    // characters, as done for the app version.
                    a("rokt-device-model", Utils.getDeviceName()?.let { Utils.stripNonAscii(it) } ?: "N/A")
                    a("rokt-package-name", appConfig.clientPackageName)
                    a("rokt-package-version", Utils.stripNonAscii(appConfig.appVersion))
                    a("rokt-tag-id", appConfig.roktTagId)
                    a("rokt-sdk-framework-type", getFrameworkType(appConfig.frameworkType))
                    // First locale of the app's current resource configuration, in Locale.toString
                    // form such as en_US.
                    a(
                        "rokt-ui-locale",
                        appConfig
                            .application
                            .resources
                            .configuration
                            .locales[0]
                            .toString(),
                    )
                }.b(),
            )
        }
    }

    companion object {
        /**
         * One Gson instance shared by every user of AppModule.
         */
        val gson: Gson = Gson()
    }
}
