package com.lyft.networking.apiObjects;

import java.util.List;

/** Stand-in for the Lyft SDK's ride-types reply. */
public class RideTypesResponse {
    public List<Object> ride_types;
}
