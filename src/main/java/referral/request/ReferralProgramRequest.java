/*
 * Fetches referral program data. The constructor sets up a GET to /customer/program/referral, and
 * parseResponse reads the JSON object in the reply into a ReferralProgramResult holding a
 * ReferralProgram and ReferralDetails.
 */
package referral.request;

import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.referral.ReferralDetails;
import org.welnovan.androidclient.app.models.referral.ReferralProgram;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class ReferralProgramRequest extends BaseRequest<ReferralProgramRequest.ReferralProgramResult> {
	
	public static class ReferralProgramResult {
		public ReferralProgram referralProgram;
		public ReferralDetails referralDetails;
		public ReferralDetails getReferralDetails() {
			return referralDetails;
		}
		public ReferralProgram getReferralProgram() {
			return referralProgram;
		}
		public void setReferralDetails(ReferralDetails referralDetails) {
			this.referralDetails = referralDetails;
		}
		public void setReferralProgram(ReferralProgram referralProgram) {
			this.referralProgram = referralProgram;
		}
	}
	
	public ReferralProgramRequest(BaseActivity activity) {
		setActivity(activity);
		get("/customer/program/referral");
	}

	@Override
	public ReferralProgramResult parseResponse(JsonReader reader) throws IOException {
		ReferralProgramResult result = new ReferralProgramResult();
		
		reader.beginObject();
		while (reader.hasNext()) {
			String varName = reader.nextName();
			// Each model's parse receives the reader right after the key and must consume that
			// whole value, or the loop's next nextName call will fail. Unknown keys are skipped,
			// and absent ones leave their field null.
			switch (varName) {
				case "referralDetails":
					result.setReferralDetails(ReferralDetails.parse(reader));
					break;
				case "referralProgram":
					result.setReferralProgram(ReferralProgram.parse(reader));
					break;
				default:
					reader.skipValue();
			}
		}
		reader.endObject();
		
		return result;
	}
	
}
