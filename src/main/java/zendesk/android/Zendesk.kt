/*
 * Starts messaging for a channel. initialize runs a blocking settings fetch on the shared
 * executor, builds a ConversationKit from the channel's base URL and app id, stores the new
 * instance and reports back on the main thread. Until that succeeds, getInstance returns a
 * placeholder whose messaging has no kit. The companion's JSON parser, HTTP client, executor and
 * main-thread handler are also used by the conversation, realtime and screen classes.
 */
package zendesk.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.serializer.AnySerializer
import app.serializer.LocalDateTimeSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import messaging.ZendeskSettings
import okhttp3.OkHttpClient
import okhttp3.Request
import zendesk.conversationkit.android.ConversationKit
import zendesk.settings.model.AppDto
import zendesk.settings.model.BaseUrlDto
import java.io.IOException
import java.time.LocalDateTime
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Front of the messaging SDK. initialize fetches the settings of the channel that the key names
 * and makes the instance that getInstance returns; its messaging shows the conversation screen.
 */
class Zendesk internal constructor(val messaging: Messaging) {

    companion object {
        private const val TAG = "Zendesk"

        /** Where the channel settings are fetched; the start and the tests point it at a server. */
        @JvmField
        @Volatile
        var settingsUrl: String = "https://messaging.example/"

        /**
         * Unknown keys are ignored so extra fields in server replies don't fail decoding. The
         * contextual serializers let models hold LocalDateTime and Any fields.
         */
        internal val json = Json {
            ignoreUnknownKeys = true
            serializersModule = SerializersModule {
                contextual(LocalDateTime::class, LocalDateTimeSerializer)
                contextual(Any::class, AnySerializer)
            }
        }
        internal val httpClient = OkHttpClient()
        internal val executor: ExecutorService = Executors.newCachedThreadPool()
        internal val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Volatile so an instance written on the executor thread in initialize is seen by
         * getInstance on any thread.
         */
        @Volatile
        private var instance: Zendesk? = null

        /** Before initialize succeeds, showing messaging does nothing. */
        private val notInitialized = Zendesk(Messaging(null))

        @JvmStatic
        fun getInstance(): Zendesk = instance ?: notInitialized

        @JvmStatic
        fun initialize(
            context: Context,
            channelKey: String,
            successCallback: SuccessCallback<Zendesk>,
            failureCallback: FailureCallback<Throwable>,
            settings: ZendeskSettings
        ) {
            // Only the application context is passed on, so the caller's activity is not held by
            // the background work or by the ConversationKit it builds.
            val appContext = context.applicationContext
            // Any exception from fetching or decoding goes to failureCallback and leaves the
            // earlier instance in place. Both callbacks are posted to the main looper.
            executor.execute {
                try {
                    val zendesk = Zendesk(Messaging(fetchConversationKit(appContext, channelKey)))
                    instance = zendesk
                    mainHandler.post { successCallback.onSuccess(zendesk) }
                } catch (e: Exception) {
                    Log.w(TAG, "Messaging could not start", e)
                    mainHandler.post { failureCallback.onFailure(e) }
                }
            }
        }

        private fun fetchConversationKit(context: Context, channelKey: String): ConversationKit {
            val url = settingsUrl.trimEnd('/') + "/sdk/v2/integrations/" + channelKey + "/config"
            httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Channel settings: HTTP " + response.code)
                val config = json.parseToJsonElement(response.body!!.string()).jsonObject
                val app = json.decodeFromJsonElement(AppDto.serializer(), config.getValue("app"))
                val baseUrl = json.decodeFromJsonElement(BaseUrlDto.serializer(), config.getValue("baseUrl"))
                // An app whose status is anything but "active" counts as a failure, so no instance
                // is stored for it.
                if (app.status != "active") throw IOException("Messaging app " + app.id + " is " + app.status)
                return ConversationKit(context, baseUrl.android, app.id)
            }
        }
    }
}
