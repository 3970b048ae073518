package com.lyft.deeplink;

/** Stand-in for the Lyft SDK's ride types (ride share is a service that is not rebuilt here). */
public enum RideTypeEnum {
    STANDARD("lyft");

    private final String rideTypeKey;

    RideTypeEnum(String rideTypeKey) {
        this.rideTypeKey = rideTypeKey;
    }

    public String getRideTypeKey() {
        return rideTypeKey;
    }
}
