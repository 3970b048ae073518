package org.welnovan.androidclient.app.models.metacritic;

/**
 * Marker type selecting the parcel constructor of {@link MCScore}.
 */
public final class MCScoreMarker {
}
