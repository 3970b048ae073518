/*
 * enqueue calls onFailure at once on the caller's thread, unlike Retrofit's asynchronous delivery,
 * and a call may be executed again, where Retrofit throws IllegalStateException.
 */
package com.lyft.networking;

import com.lyft.networking.apiObjects.RideTypesResponse;
import com.lyft.networking.apis.LyftPublicApi;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-in for the Lyft SDK's API factory (ride share is a service that is not rebuilt here): the
 * ride-share server can't be reached, so each call fails with an IOException, as an unreachable
 * server does.
 */
public class LyftApiFactory {
    private final ApiConfig apiConfig;

    public LyftApiFactory(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
    }

    public LyftPublicApi getLyftApi() {
        return (lat, lng, rideType) -> new UnreachableCall<>();
    }

    static final class UnreachableCall<T> implements Call<T> {
        private boolean executed;
        private boolean canceled;

        @Override
        public Response<T> execute() throws IOException {
            executed = true;
            throw new IOException("ride-share service not reachable");
        }

        @Override
        public void enqueue(Callback<T> callback) {
            executed = true;
            callback.onFailure(this, new IOException("ride-share service not reachable"));
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new UnreachableCall<>();
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://ride-share.invalid/v1/ridetypes").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
