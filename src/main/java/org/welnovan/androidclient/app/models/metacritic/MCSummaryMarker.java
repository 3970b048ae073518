package org.welnovan.androidclient.app.models.metacritic;

/**
 * Marker type selecting the parcel constructor of {@link MCSummary}.
 */
public final class MCSummaryMarker {
}
