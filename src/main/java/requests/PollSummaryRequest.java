/*
 * Fetches one poll by id; the constructor issues the GET, and parseResponse leaves all reading of
 * the reply to PollSummary.parsePollSummary.
 */
package requests;

import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.plan.PollSummary;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * GET customer/polls/{id}: one poll with its invitations and votes.
 */
public abstract class PollSummaryRequest extends BaseRequest<PollSummary> {

    /**
     * pollId is placed into the path as given, without escaping.
     */
    public PollSummaryRequest(BaseActivity activity, String pollId) {
        setActivity(activity);
        get(String.format("/customer/polls/%s", pollId));
    }

    @Override
    public PollSummary parseResponse(JsonReader reader) throws IOException {
        return PollSummary.parsePollSummary(reader);
    }
}
