package org.welnovan.androidclient.app.helpers;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import app.request.stats.MovieStatsRequest;

import org.welnovan.androidclient.app.models.movie_stats.MovieStatsResponse;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * Static cache for movie stats responses and the requests still loading them.
 */
public class MovieStatsCache {
    /**
     * Only the two pending maps are ever cleared here. A cached response stays for the life of the
     * process.
     */
    public static final Map<String, MovieStatsResponse> responseCache = new HashMap<>();
    /**
     * Only the presence of a key matters; the value is always true.
     */
    public static final Map<String, Boolean> pendingFlags = new HashMap<>();
    public static final Map<String, BaseRequest> pendingRequests = new HashMap<>();

    public static Map<String, MovieStatsResponse> getResponseCache() {
        return responseCache;
    }

    public static void evict(String movieId) {
        removeEntry(movieId);
    }

    public static void cancelRequest(String movieId) {
        pendingFlags.remove(movieId);
        BaseRequest request = pendingRequests.remove(movieId);
        if (request != null)
            request.cancel();
    }

    /**
     * Clears the pending state only. It does not cancel the request or drop a cached response.
     */
    public static void removeEntry(String movieId) {
        pendingFlags.remove(movieId);
        pendingRequests.remove(movieId);
    }

    public interface StatsCallback {
        void onStatsLoaded(MovieStatsResponse response);
    }

    /**
     * Fetch movie stats for the given production. A cached response is handed to the callback right away; while a
     * request for the same id is still running the callback gets null. Otherwise the stats are requested and the
     * callback is posted to the main thread once they arrive.
     */
    public static void fetchMovieStats(String movieId, StatsCallback callback) {
        // A cache hit calls back synchronously on the caller's thread.
        MovieStatsResponse cached = responseCache.get(movieId);
        if (cached != null) {
            callback.onStatsLoaded(cached);
            return;
        }

        // A caller arriving while a request is in flight gets null and is never called again. Only
        // the first caller's callback receives the result.
        if (pendingFlags.containsKey(movieId)) {
            callback.onStatsLoaded(null);
            return;
        }

        // The flag is set before the request is built, so a repeated call during setup sees the id
        // as pending.
        pendingFlags.put(movieId, true);

        MovieStatsRequest request = new MovieStatsRequest(null, movieId) {
            @Override
            public void onSuccess(MovieStatsResponse created) {
                // Pending state is cleared before the response is cached, so any later fetch hits
                // the cache.
                evict(movieId);
                getResponseCache().put(movieId, created);
                // Delivery is posted to the main thread, and any exception thrown by the callback
                // is swallowed.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        callback.onStatsLoaded(created);
                    } catch (Exception ignored) {
                    }
                });
            }

            @Override
            public boolean handleError(RequestError error) {
                // On error or no network nothing is cached and the callback is never called. The
                // next fetch retries.
                evict(movieId);
                return true;
            }

            @Override
            public void onNoNetwork(String noNetwork) {
                evict(movieId);
            }
        };

        // The request is registered before loading starts, so cancelRequest can find and cancel
        // it.
        pendingRequests.put(movieId, request);
        request.loadStats();
    }
}
