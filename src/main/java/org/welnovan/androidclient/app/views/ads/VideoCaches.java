package org.welnovan.androidclient.app.views.ads;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The one disk cache of the placement videos, in the app's cache folder: a folder may be held by one
 * cache only, so every player shares this one. The least recently played videos go first past the limit.
 */
public final class VideoCaches {

    public static final long MAX_BYTES = 100L * 1024 * 1024;

    private static Cache cache;

    private VideoCaches() {
    }

    public static synchronized Cache getCache(Context context) {
        if (cache == null) {
            Context app = context.getApplicationContext();
            cache = new SimpleCache(new File(app.getCacheDir(), "placement_videos"),
                    new LeastRecentlyUsedCacheEvictor(MAX_BYTES), new StandaloneDatabaseProvider(app));
        }
        return cache;
    }
}
