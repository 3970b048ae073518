/*
 * Defines a request with no response value: the constructor binds the activity and hands a
 * distributor-program path to the inherited delete(), and parseResponse ignores the reader and
 * returns null.
 */
package loyalty;

import android.util.JsonReader;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class DistributorProgramRequest extends BaseRequest<Void> {

    public DistributorProgramRequest(BaseActivity activity, String distributorProgramId) {
        setActivity(activity);
        delete(String.format("/customer/loyalty/distributorProgram/%s", distributorProgramId));
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
