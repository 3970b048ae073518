package app.factory

import android.content.Context
import app.serialization.StorageSerializer
import app.settings.MessagingSettings
import app.storage.ProactiveMessaging
import app.storage.StorageFactory
import app.storage.StorageType
import retrofit2.Retrofit
import zendesk.android.internal.proactivemessaging.e_2

/**
 * This module produces instances of [ProactiveMessaging].
 */
internal class MessagingModule {

    /**
     * Provides an instance of [e_2].
     */
    fun createProactiveMessagingService(retrofit: Retrofit): e_2 {
        // Retrofit builds a new proxy from the e_2 interface on every call.
        return retrofit.create(e_2::class.java)
    }

    /**
     * Provides an instance of [ProactiveMessaging].
     *
     * @param context used to instantiate the storage, see [Context].
     * @param messagingSettings which provides needed context to instantiate the storage.
     */
    fun createMessagingKit(
        context: Context,
        messagingSettings: MessagingSettings
    ): ProactiveMessaging {
        // Encryption of the stored data follows messagingSettings.encryptionEnabled.
        return StorageFactory.create(
            id = "zendesk.android.internal.proactivemessaging",
            context = context,
            storageType = StorageType.Serialized(StorageSerializer()),
            encryptionEnabled = messagingSettings.encryptionEnabled
        )
    }

    /**
     * Provides a function which returns the current time in milliseconds.
     */
    fun getClock(): () -> Long {
        // Each call reads wall-clock time, which can jump when the device clock changes. It is not
        // suited to measuring durations.
        return { System.currentTimeMillis() }
    }
}
