/*
 * Fetches one page of referrals for a referral program. The constructor sets up a GET to a path
 * that carries the program id, and parseResponse turns the JSON object in the reply into a
 * ReferralPage holding a cursor and a list of ReferralDetail.
 */
package referral.request;

import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.referral.ReferralDetail;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class PaginatedReferralsRequest extends BaseRequest<PaginatedReferralsRequest.ReferralPage> {
	
	public PaginatedReferralsRequest(BaseActivity activity, String referralProgramId) {
		setActivity(activity);
		// For id "42" the path is /customer/program/referral/paginated/42; the id is inserted as
		// given, with no escaping.
		String url = String.format("/customer/program/referral/paginated/%s", referralProgramId);
		get(url);
	}
	
	public static class ReferralPage {
		
		public String cursor;
		public List<ReferralDetail> referrals;
		
		public String getCursor() {
			return cursor;
		}
		public List<ReferralDetail> getReferrals() {
			return referrals;
		}
		public void setCursor(String cursor) {
			this.cursor = cursor;
		}
		public void setReferrals(List<ReferralDetail> referrals) {
			this.referrals = referrals;
		}
		
	}

	@Override
	public ReferralPage parseResponse(JsonReader reader) throws IOException {
		ReferralPage page = new ReferralPage();
		
		reader.beginObject();
		while (reader.hasNext()) {
			String varName = reader.nextName();
			// Unknown keys are skipped, so extra fields in the reply don't break parsing. A key
			// that is absent leaves its field null, and a repeated key overwrites the earlier
			// value.
			switch (varName) {
				case "cursor":
					page.setCursor(reader.nextString());
					break;
				case "referrals":
					page.setReferrals(ReferralDetail.parseList(reader));
					break;
				default:
					reader.skipValue();
			}
		}
		reader.endObject();

		return page;
	}

}
