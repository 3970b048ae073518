/*
 * Fetches an item's reviews sorted by quality and parses the reply into a ReviewsResponse. That
 * response holds a summary, the review list, the tag list and the customer's own review. The
 * constructor issues the GET. parseResponse walks the top-level object, hands each known field to
 * its matching parser and skips the rest.
 */
package app.reviews;

import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.reviews.Review;
import org.welnovan.androidclient.app.request.BaseRequest;

import summary.ReviewSummary;

public abstract class ReviewsRequest extends BaseRequest<ReviewsRequest.ReviewsResponse> {

    /**
     * Summary and lists start as empty objects, so a reply that omits them leaves empty defaults
     * rather than null; customerReview stays null when absent.
     */
    public static class ReviewsResponse {
        public ReviewSummary summary = new ReviewSummary();
        public List<Review> reviews = new LinkedList<>();
        public List<String> tags = new LinkedList<>();
        public Review customerReview;

        public Review getCustomerReview() {
            return customerReview;
        }

        public List<Review> getReviews() {
            return reviews;
        }

        public ReviewSummary getSummary() {
            return summary;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setCustomerReview(Review customerReview) {
            this.customerReview = customerReview;
        }

        public void setReviews(List<Review> reviews) {
            this.reviews = reviews;
        }

        public void setSummary(ReviewSummary summary) {
            this.summary = summary;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

    /**
     * Reads a JSON array of strings in order; an empty array gives an empty list, and an element
     * that is not a string makes nextString throw.
     */
    private List parseStringList(JsonReader reader) throws IOException {
        List list = new LinkedList();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(reader.nextString());
        }
        reader.endArray();

        return list;
    }

    /**
     * For example, itemId "42" requests /items/42/reviews?sortType=Quality.
     */
    public ReviewsRequest(BaseActivity activity, String itemId) {
        setActivity(activity);
        get(String.format("/items/%s/reviews", itemId) + "?sortType=Quality");
    }

    @Override
    public ReviewsResponse parseResponse(JsonReader reader) throws IOException {

        ReviewsResponse response = new ReviewsResponse();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "reviewSummary":
                    // Each nested parser must consume exactly its own value so that the next
                    // nextName call lines up with the following field.
                    response.setSummary(ReviewSummary.parse(reader));
                    break;
                case "tags":
                    response.setTags(parseStringList(reader));
                    break;
                case "reviews":
                    response.setReviews(Review.parseList(reader));
                    break;
                case "customerReview":
                    response.setCustomerReview(Review.parse(reader));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        // Runs only after every field has been read or skipped, closing the top-level object.
        reader.endObject();

        return response;
    }
}
