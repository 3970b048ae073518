/*
 * Sets up storage for the conversations list. One call wraps a serializer as a serialized storage
 * type, and the other passes that type, a context and the settings' storage key to StorageFactory
 * under a fixed name.
 */
package app.conversations

import android.content.Context
import app.messaging.MessagingSettings
import app.messaging.storage.ProactiveMessaging
import app.messaging.storage.StorageFactory
import app.messaging.storage.StorageType
import zendesk.messaging.android.internal.conversationslistscreen.conversation.cache.ConversationsListLocalStorageSerializer

/**
 * Factory class for creating instances related to storage for the conversations list.
 */
class ConversationsListStorageFactory {
    fun createStorageType(conversationsListLocalStorageSerializer: ConversationsListLocalStorageSerializer): StorageType =
        StorageType.Serialized(conversationsListLocalStorageSerializer)

    /**
     * Because the name is constant, storages created here differ only by context, type and
     * storageKey.
     */
    fun createStorage(
        context: Context,
        storageType: StorageType,
        messagingSettings: MessagingSettings,
    ): ProactiveMessaging = StorageFactory.create(
        name = "zendesk.messaging.android.internal.conversationslistscreen",
        context = context,
        storageType = storageType,
        storageKey = messagingSettings.storageKey
    )
}
