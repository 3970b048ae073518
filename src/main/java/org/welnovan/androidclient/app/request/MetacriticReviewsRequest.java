/*
 * Sends a GET to the critic reviews endpoint, with a path segment added by withPath, and parses
 * the reviews list and the total into a MetacriticReviewsResult. withPath must run before
 * startRequest because startRequest builds the URL from urlBuilder when it is called.
 */
package org.welnovan.androidclient.app.request;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.metacritic.CriticReview;

public abstract class MetacriticReviewsRequest extends BaseRequest<MetacriticReviewsRequest.MetacriticReviewsResult> {
    public Uri.Builder urlBuilder;

    /**
     * No activity is set here, unlike the constructors that take a BaseActivity.
     */
    public MetacriticReviewsRequest() {
        urlBuilder = new Uri.Builder();
        urlBuilder.appendEncodedPath("discovery/metacritic/reviews");
    }

    public void startRequest() {
        get(urlBuilder.build().toString());
    }

    @Override
    public MetacriticReviewsResult parseResponse(JsonReader reader) throws IOException {
        MetacriticReviewsResult result = new MetacriticReviewsResult();

        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();

            switch (name) {
                case "reviews":
                    result.setReviews(CriticReview.parseReviews(reader));
                    break;
                case "reviewTotal":
                    result.setReviewTotal(reader.nextInt());
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        return result;
    }

    /**
     * appendPath encodes the segment, so "a b" becomes a%20b. Each call adds another segment after
     * the last one.
     */
    public MetacriticReviewsRequest withPath(String gid) {
        urlBuilder.appendPath(gid);
        return this;
    }

    public static class MetacriticReviewsResult {
        /**
         * Starts empty, so a reply without a reviews key keeps an empty list.
         */
        public List<CriticReview> reviews = new LinkedList<>();
        /**
         * Stays 0 when the reply has no reviewTotal key. It is read only through the public field,
         * because there is no getter.
         */
        public int reviewTotal;

        public List<CriticReview> getReviews() {
            return reviews;
        }

        public void setReviews(List<CriticReview> reviews) {
            this.reviews = reviews;
        }

        public void setReviewTotal(int reviewTotal) {
            this.reviewTotal = reviewTotal;
        }
    }
}
