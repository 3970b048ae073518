package requests;

import android.util.JsonReader;

import org.json.JSONObject;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * One-time code for a phone or e-mail identity: POST customer/account/otp/resend sends a new code,
 * POST customer/account/otp/verify checks the code that the customer typed. Body
 * {"identityValue", "code"}; the reply body is ignored.
 */
public abstract class OtpRequest extends BaseRequest<Void> {

    public OtpRequest(BaseActivity activity, String identityValue, boolean resend, String code) {
        setActivity(activity);
        post(resend ? "/customer/account/otp/resend" : "/customer/account/otp/verify",
                "{\"identityValue\":" + JSONObject.quote(identityValue) + ",\"code\":" + JSONObject.quote(code) + "}");
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
