package requests;

import android.util.JsonReader;

import java.io.StringWriter;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * OtpRequest with a body that the caller has written ({"identityValue", "identityValueType",
 * "accountId"} and, unless resending, "code"), to the same two paths.
 */
public abstract class OtpJsonRequest extends BaseRequest<Void> {

    public OtpJsonRequest(BaseActivity activity, StringWriter body, boolean resend) {
        setActivity(activity);
        post(resend ? "/customer/account/otp/resend" : "/customer/account/otp/verify", body.toString());
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
