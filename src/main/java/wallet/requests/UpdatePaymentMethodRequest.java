/*
 * Sends a PUT that replaces a wallet payment method's nonce and default flag, with the path built
 * from the method's id and the body serialised from UpdatePaymentMethodBody.
 */
package wallet.requests;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * Updates a payment method's nonce and default flag.
 */
public abstract class UpdatePaymentMethodRequest extends BaseRequest<Void>
{
    public UpdatePaymentMethodRequest(BaseActivity activity, String paymentMethodId, UpdatePaymentMethodBody body)
    {
        setActivity(activity);
        try
        {
            // The id goes through %s, so a null id becomes the text null in the path; if toJson
            // throws, the exception is recorded with Crashlytics and no PUT is made.
            put(String.format("/customer/wallet/payment-methods/%s", paymentMethodId), body.toJson());
        }
        catch (IOException e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The response body is not used.
     */
    @Override
    public Void parseResponse(JsonReader reader)
    {
        return null;
    }

    /**
     * Object to represent the posted body for updates.
     */
    public static class UpdatePaymentMethodBody
    {
        public String nonce;
        public boolean useAsDefault;

        public void setNonce(String nonce)
        {
            this.nonce = nonce;
        }

        public void setUseAsDefault(boolean use)
        {
            useAsDefault = use;
        }

        public boolean isUseAsDefault()
        {
            return useAsDefault;
        }

        public String toJson() throws IOException
        {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            // Unlike in AddPaymentMethodRequest, only a null nonce is left out; an empty string is
            // still sent.
            if (nonce != null)
            {
                writer.name("nonce").value(nonce);
            }
            // useAsDefault is always sent and stays false unless set, so a body with only
            // setUseAsDefault(true) becomes {"useAsDefault":true}.
            writer.name("useAsDefault").value(useAsDefault);
            writer.endObject();
            return stringWriter.toString();
        }
    }
}
