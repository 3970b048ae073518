/*
 * Fetches loyalty details for one showtime and parses them into a result holding the distributor
 * programs and a single vendor program. The showtime id is formatted into the path passed to the
 * inherited get(), so a null id becomes the text "null". parseResponse reads one JSON object,
 * passes known keys to model parsers and skips any other value.
 */
package loyalty;

import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.rewardprograms.DistributorRewardProgram;
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class ShowtimeLoyaltyRequest extends BaseRequest<ShowtimeLoyaltyRequest.ShowtimeLoyaltyResult> {

    public ShowtimeLoyaltyRequest(BaseActivity activity, String showtimeId) {
        get(String.format("/customer/loyalty/showtime/%s", showtimeId));
    }

    @Override
    public ShowtimeLoyaltyRequest.ShowtimeLoyaltyResult parseResponse(JsonReader reader) throws IOException {
        ShowtimeLoyaltyRequest.ShowtimeLoyaltyResult loyaltyResult = new ShowtimeLoyaltyRequest.ShowtimeLoyaltyResult();
        reader.beginObject();
        while (reader.hasNext()){
            String name = reader.nextName();
            switch (name){
                case "distributorLoyaltyDetails":
                    loyaltyResult.setDistributorPrograms(DistributorRewardProgram.readListFromJson(reader));
                    break;
                // Unlike the customer-wide summary, this key is singular and holds one object, so
                // RewardProgram.parse is used instead of a list parser.
                case "vendorLoyaltyDetail":
                    loyaltyResult.setVendorProgram(RewardProgram.parse(reader));
                    break;
                // Skipping keeps the reader aligned past unknown fields. Known fields that are
                // absent leave the matching result field null.
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return loyaltyResult;
    }

    public static class ShowtimeLoyaltyResult {
        public RewardProgram vendorProgram;
        public List<DistributorRewardProgram> distributorPrograms;

        public List<DistributorRewardProgram> getDistributorPrograms() {
            return distributorPrograms;
        }

        public RewardProgram getVendorProgram() {
            return vendorProgram;
        }

        public void setDistributorPrograms(List<DistributorRewardProgram> distributorPrograms) {
            this.distributorPrograms = distributorPrograms;
        }

        public void setVendorProgram(RewardProgram vendorProgram) {
            this.vendorProgram = vendorProgram;
        }
    }
}
