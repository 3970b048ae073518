package requests;

import android.util.JsonReader;

import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * POST items/{itemId}/reviews/{reviewId}/feedback with {"helpful", "notHelpful", "report"}: a
 * reader's vote on another customer's review, or a report of it. The reply body is ignored.
 */
public abstract class FeedbackRequest extends BaseRequest<Void> {

    public FeedbackRequest(String itemId, String reviewId, Options options) {
        post(String.format("/items/%s/reviews/%s/feedback", itemId, reviewId), String.format(
                "{\"helpful\":%b,\"notHelpful\":%b,\"report\":%b}", options.helpful, options.notHelpful, options.report));
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }

    public static class Options {
        public final boolean helpful;
        public final boolean notHelpful;
        public final boolean report;

        public Options(boolean helpful, boolean notHelpful, boolean report) {
            this.helpful = helpful;
            this.notHelpful = notHelpful;
            this.report = report;
        }
    }
}
