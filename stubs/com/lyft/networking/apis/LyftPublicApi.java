package com.lyft.networking.apis;

import com.lyft.networking.apiObjects.RideTypesResponse;

import retrofit2.Call;

/** Stand-in for the Lyft SDK's public API calls that the app makes. */
public interface LyftPublicApi {
    Call<RideTypesResponse> getRidetypes(double lat, double lng, String rideType);
}
