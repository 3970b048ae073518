package org.welnovan.androidclient.app.models.gateway;

/**
 * Marker type selecting the parcel constructor of {@link VenueData}.
 */
public final class ConstructorMarker
{
}
