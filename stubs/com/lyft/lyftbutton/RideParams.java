/*
 * The builder gathers the values, and build copies them into final fields; an unset value stays
 * null.
 */
package com.lyft.lyftbutton;

import com.lyft.deeplink.RideTypeEnum;

/** Stand-in for the Lyft SDK's ride parameters: pickup, drop-off and ride type. */
public class RideParams {
    public final Double pickupLat, pickupLng, dropoffLat, dropoffLng;
    public final RideTypeEnum rideType;

    RideParams(Builder b) {
        pickupLat = b.pickupLat;
        pickupLng = b.pickupLng;
        dropoffLat = b.dropoffLat;
        dropoffLng = b.dropoffLng;
        rideType = b.rideType;
    }

    public static class Builder {
        Double pickupLat, pickupLng, dropoffLat, dropoffLng;
        RideTypeEnum rideType;

        public Builder setPickupLocation(double lat, double lng) {
            pickupLat = lat;
            pickupLng = lng;
            return this;
        }

        public Builder setDropoffLocation(double lat, double lng) {
            dropoffLat = lat;
            dropoffLng = lng;
            return this;
        }

        public Builder setRideTypeEnum(RideTypeEnum rideType) {
            this.rideType = rideType;
            return this;
        }

        public RideParams build() {
            return new RideParams(this);
        }
    }
}
