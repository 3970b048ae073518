/*
 * Builds the networking stack from companion functions. A JSON parser tolerates unknown keys. An
 * OkHttp client has 30-second timeouts, no cache and a header-adding interceptor, followed by any
 * extra interceptors from the source. A Retrofit service is bound to a base URL and decodes bodies
 * with that parser. The parser and client must be created first and passed into provideRoktApi.
 * The private interceptor copies each outgoing request and adds fixed and config-derived headers
 * before it proceeds.
 */
package com.raltetia.network.di

import android.content.Context
import android.os.Build
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.raltetia.core.models.PartnerAppConfig
import com.raltetia.core.utilities.CoreUtils
import com.raltetia.network.EmptyNetworkInterceptors
import com.raltetia.network.NetworkInterceptorSource
import com.raltetia.network.api.RoktApi
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit

abstract class BaseNetworkModule {

    companion object {
        fun provideNetworkJson(): Json = Json {
            // Responses with fields the model classes lack still decode instead of throwing.
            this.ignoreUnknownKeys = true
        }

        fun provideOkHttpClient(
            appConfig: PartnerAppConfig,
            debugUtils: NetworkInterceptorSource,
            context: Context
        ): OkHttpClient {
            val builder = OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .cache(null) // no response cache
                .addInterceptor(provideHeadersInterceptor(appConfig, context))

            // Interceptors run in the order added; an empty list leaves only the headers
            // interceptor.
            debugUtils.networkInterceptors.forEach {
                builder.addInterceptor(it)
            }
            return builder.build()
        }

        fun provideRoktApi(
            json: Json,
            okHttpClient: OkHttpClient,
            baseUrl: String
        ): RoktApi {
            val retrofitClient = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(
                    json.asConverterFactory(
                        requireNotNull("application/json".toMediaTypeOrNull())
                    )
                )
                .build()

            return retrofitClient.create(RoktApi::class.java)
        }

        fun provideHeadersInterceptor(
            appConfig: PartnerAppConfig,
            context: Context
        ): Interceptor = HeadersInterceptor(appConfig, context)

        // Exposes the debug utilities as the source of extra network interceptors
        fun provideDebugUtils(
            debugUtils: EmptyNetworkInterceptors
        ): NetworkInterceptorSource {
            return debugUtils
        }

        private class HeadersInterceptor(
            private val appConfig: PartnerAppConfig,
            private val context: Context
        ) : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val requestWithHeaders = chain.request().newBuilder().apply {
                    // addHeader appends rather than replaces, so a header the caller already set
                    // is sent twice.
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("rokt-sdk-version", "4.6.0")
                    addHeader("rokt-layout-schema-version", "2.1")
                    addHeader("rokt-os-type", "Android")
                    addHeader("rokt-os-version", Build.VERSION.RELEASE)
                    // OkHttp's addHeader throws on non-ASCII or control characters in a value;
                    // only the device name and app version pass through filterAscii.
                    addHeader("rokt-device-model", with(CoreUtils) { getDeviceName().filterAscii() })
                    addHeader("rokt-package-name", appConfig.clientPackageName)
                    addHeader("rokt-package-version", with(CoreUtils) { appConfig.appVersion.filterAscii() })
                    addHeader("rokt-tag-id", appConfig.roktTagId)
                    addHeader("rokt-sdk-framework-type", appConfig.frameworkType)
                    addHeader(
                        "rokt-ui-locale",
                        context.resources.configuration.locales[0].toString()
                    )
                }.build()
                return chain.proceed(requestWithHeaders)
            }
        }
    }
}
