/*
 * Declares four GET endpoints under /v1 for cost, driver, ETA and ride-type lookups, binding each
 * method argument to a named query parameter and wrapping each response type in l_2.
 */
package com.lyft.networking.apis;

import http.GET;
import http.Query;

import com.lyft.networking.apiObjects.CostEstimateResponse;
import com.lyft.networking.apiObjects.EtaEstimateResponse;
import com.lyft.networking.apiObjects.NearbyDriversResponse;
import com.lyft.networking.apiObjects.RideTypesResponse;

import io.reactivex.l_2;

public interface LyftApiRx {
    @GET("/v1/cost")
    l_2<CostEstimateResponse> getCosts(@Query("start_lat") Double startLat, @Query("start_lng") Double startLng, @Query("ride_type") String rideType, @Query("end_lat") Double endLat, @Query("end_lng") Double endLng);

    /**
     * Takes only a position, with no ride_type key, unlike the other three endpoints.
     */
    @GET("/v1/drivers")
    l_2<NearbyDriversResponse> getDrivers(@Query("lat") Double lat, @Query("lng") Double lng);

    @GET("/v1/eta")
    l_2<EtaEstimateResponse> getEtas(@Query("lat") Double lat, @Query("lng") Double lng, @Query("ride_type") String rideType);

    @GET("/v1/ridetypes")
    l_2<RideTypesResponse> getRidetypes(@Query("lat") Double lat, @Query("lng") Double lng, @Query("ride_type") String rideType);
}
