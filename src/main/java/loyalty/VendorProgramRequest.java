/*
 * Removes a vendor loyalty program. The constructor binds the activity and hands the vendor path,
 * which the card-number put also uses, to the inherited delete(), and the response is ignored.
 */
package loyalty;

import android.util.JsonReader;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class VendorProgramRequest extends BaseRequest<Void> {

    public VendorProgramRequest(BaseActivity activity, String vendorId) {
        setActivity(activity);
        delete(String.format("/customer/loyalty/vendor/%s", vendorId));
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
