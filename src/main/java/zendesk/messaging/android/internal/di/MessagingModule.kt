/*
 * Supplies the parts of messaging storage: the channel id read from the settings, a Serialized
 * storage type wrapping the given serializer, and the storage that StorageFactory builds from that
 * type and an optional channel id.
 */
package zendesk.messaging.android.internal.di

import android.content.Context
import settings.MessagingSettings
import storage.ProactiveMessaging
import storage.StorageFactory
import storage.StorageType
import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorageSerializer

class MessagingModule {

    private companion object {
        /**
         * Fixed name passed to StorageFactory for every storage this module creates.
         */
        const val STORAGE_NAME = "zendesk.messaging.android"
    }

    fun getChannelId(messagingSettings: MessagingSettings): String {
        return messagingSettings.channelId
    }

    fun createStorage(context: Context, storageType: StorageType, channelId: String?): ProactiveMessaging {
        return StorageFactory.create(STORAGE_NAME, context, storageType, channelId)
    }

    fun createStorageType(messagingStorageSerializer: MessagingStorageSerializer): StorageType {
        return StorageType.Serialized(messagingStorageSerializer)
    }
}
