/*
 * Declares one GET request under API_ROOT that sends a free-text address and returns a Call of
 * GoogleGeocodeResponse.
 */
package com.lyft.networking.apis.internal;

import http.GET;
import http.Query;

import com.lyft.networking.apiObjects.GoogleGeocodeResponse;

import retrofit2.Call;

public interface GoogleApi {

    public static final String API_ROOT = "https://maps.googleapis.com";

    @GET("/maps/api/geocode/json")
    public Call<GoogleGeocodeResponse> forwardGeocode(@Query("address") String address);

}
