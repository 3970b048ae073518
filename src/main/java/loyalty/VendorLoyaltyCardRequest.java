/*
 * Registers a loyalty card number with a vendor by sending {"loyaltyCardNumber": number} to the
 * vendor's loyalty path through the inherited put(). It then reads the updated program from the
 * response.
 */
package loyalty;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class VendorLoyaltyCardRequest extends BaseRequest<RewardProgram> {

    public VendorLoyaltyCardRequest(BaseActivity activity, String vendorId, String cardNumber) {
        setActivity(activity);
        try {
            StringWriter stringWriter = new StringWriter();

            JsonWriter writer =  new JsonWriter(stringWriter);

            writer.beginObject();
            writer.name("loyaltyCardNumber").value(cardNumber);
            writer.endObject();

            put(String.format("/customer/loyalty/vendor/%s", vendorId), stringWriter.toString());
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public RewardProgram parseResponse(JsonReader reader) throws IOException {
        // Starting from an empty RewardProgram means a response without "loyaltyDetail" yields
        // that default object, never null. A repeated key keeps the last parsed value.
        RewardProgram program = new RewardProgram();
        reader.beginObject();
        while(reader.hasNext()){
            String name = reader.nextName();
            switch (name){
                case "loyaltyDetail":
                    program = RewardProgram.parse(reader);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return program;
    }
}
