/*
 * Static factory that wraps the given KitEventFactory in a new CreativeKitShareEventBuilder on
 * each call.
 */
package app.share.kit;

import app.kit.events.KitEventFactory;

public abstract class CreativeKitShareEventFactory implements dagger.internal.c_2 {
    public static CreativeKitShareEventBuilder create(KitEventFactory kitEventFactory) {
        return new CreativeKitShareEventBuilder(kitEventFactory);
    }
}
