/*
 * Fetches statistics for one movie through the inherited get call and parses the reply with
 * MovieStatsResponse.fromJson. The movie id is stored at construction and read when loadStats
 * runs.
 */
package app.request.stats;

import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.movie_stats.MovieStatsResponse;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class MovieStatsRequest extends BaseRequest<MovieStatsResponse> {

    public String movieId;

    public MovieStatsRequest(BaseActivity activity, String movieId){
        // A null activity is simply not registered, and the request is still built.
        if(activity != null)
            setActivity(activity);

        this.movieId = movieId;
    }

    /**
     * Overrides the inherited API version with v1 for this request.
     */
    @Override
    public String getApiVersion(){
        return "v1";
    }

    public void loadStats() {
        // The id goes into the first path segment, so movieId "42" gives "/42/stats".
        String url = String.format("/%s/stats", movieId);
        get(url);
    }

    @Override
    public MovieStatsResponse parseResponse(JsonReader reader) throws IOException {
        return MovieStatsResponse.fromJson(reader);
    }
}
