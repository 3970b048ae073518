/*
 * Fetches the customer's loyalty summary and parses it into a result holding two lists,
 * distributor programs and reward programs. The constructor hands the fixed path to the inherited
 * get(). parseResponse walks the top-level JSON object, passes each known field to its model's
 * list parser and skips the rest.
 */
package loyalty;

import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.rewardprograms.DistributorRewardProgram;
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class LoyaltyRequest extends BaseRequest<LoyaltyRequest.LoyaltyResult> {

    public LoyaltyRequest(BaseActivity activity) {
        get("/customer/loyalty");
    }

    @Override
    public LoyaltyRequest.LoyaltyResult parseResponse(JsonReader reader) throws IOException {
        LoyaltyRequest.LoyaltyResult loyaltyResult = new LoyaltyRequest.LoyaltyResult();
        reader.beginObject();
        // Each delegated parser must consume exactly its own value, or the next nextName() call
        // reads from the wrong position.
        while (reader.hasNext()){
            String name = reader.nextName();
            switch (name){
                case "distributorLoyaltyDetails":
                    loyaltyResult.setDistributorPrograms(DistributorRewardProgram.readListFromJson(reader));
                    break;
                // A key that appears twice overwrites the earlier list, and a missing key leaves
                // that field null rather than empty.
                case "loyaltyDetails":
                    loyaltyResult.setRewardPrograms(RewardProgram.parseList(reader));
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return loyaltyResult;
    }

    /**
     * Plain holder whose fields are public and also reachable through the accessors.
     */
    public static class LoyaltyResult {
        public List<RewardProgram> rewardPrograms;
        public List<DistributorRewardProgram> distributorPrograms;

        public List<DistributorRewardProgram> getDistributorPrograms() {
            return distributorPrograms;
        }

        public List<RewardProgram> getRewardPrograms() {
            return rewardPrograms;
        }

        public void setDistributorPrograms(List<DistributorRewardProgram> distributorPrograms) {
            this.distributorPrograms = distributorPrograms;
        }

        public void setRewardPrograms(List<RewardProgram> rewardPrograms) {
            this.rewardPrograms = rewardPrograms;
        }
    }
}
