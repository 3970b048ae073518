/*
 * Builds the server event that marks the start of a Creative Kit share, nesting a kit event base
 * from KitEventFactory through the CreativeKit, share-start and event-data builders.
 */
package app.share.kit;

import com.snap.corekit.metrics.models.CreativeKitEventBase;
import com.snap.corekit.metrics.models.CreativeKitShareStart;
import com.snap.corekit.metrics.models.KitType;
import com.snap.corekit.metrics.models.ServerEvent;
import com.snap.corekit.metrics.models.ServerEventData;

import app.kit.events.KitEventFactory;

public final class CreativeKitShareEventBuilder {

    public final KitEventFactory kitEventFactory;

    public CreativeKitShareEventBuilder(KitEventFactory kitEventFactory) {
        this.kitEventFactory = kitEventFactory;
    }

    public final ServerEvent createShareStartEvent() {
        // Uses the dotted version "2.1.0" for the event base, while CreativeKitMetrics formats the
        // same version with underscores.
        return new ServerEvent.Builder().event_data(new ServerEventData.Builder().creative_kit_share_start(new CreativeKitShareStart.Builder().creative_kit_event_base(new CreativeKitEventBase.Builder().kit_event_base(this.kitEventFactory.buildEvent(KitType.CREATIVE_KIT, "2.1.0")).build()).build()).build()).build();
    }
}
