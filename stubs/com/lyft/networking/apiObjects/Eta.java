package com.lyft.networking.apiObjects;

/** Stand-in for the Lyft SDK's pickup-time estimate. */
public class Eta {
    public String ride_type;
    public Integer eta_seconds;
}
