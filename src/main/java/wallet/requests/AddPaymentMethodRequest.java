/*
 * Sends a new payment method to the wallet and reads back its identifier. The constructor
 * serialises the body to JSON and posts it straight away, and parseResponse later turns the reply
 * object into an AddPaymentMethodResponse; PaymentMethodRequestBody decides which fields go out.
 */
package wallet.requests;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * Add a new payment method to the wallet.
 * Returns the unique identifier for the new payment method.
 */
public abstract class AddPaymentMethodRequest extends BaseRequest<AddPaymentMethodRequest.AddPaymentMethodResponse>
{
    public AddPaymentMethodRequest(BaseActivity activity, PaymentMethodRequestBody body)
    {
        setActivity(activity);
        try
        {
            // toJson runs before post, so if it throws IOException no request is posted and the
            // constructor still returns normally.
            post("/customer/wallet", body.toJson());
        }
        catch (IOException ignored)
        {
        }
    }

    @Override
    public AddPaymentMethodResponse parseResponse(JsonReader reader) throws IOException
    {
        // A reply without paymentMethodId leaves the identifier null; if the key repeats, the last
        // value wins, and every other key's value is skipped so the reader stays in step with the
        // object.
        AddPaymentMethodResponse paymentMethodResponse = new AddPaymentMethodResponse();
        reader.beginObject();
        while (reader.hasNext())
        {
            switch (reader.nextName())
            {
                case "paymentMethodId":
                    paymentMethodResponse.setPaymentMethodId(reader.nextString());
                    break;

                default:
                    reader.skipValue();

            }
        }
        reader.endObject();
        return paymentMethodResponse;
    }

    /**
     * Response object for add payment method requests.
     */
    public static class AddPaymentMethodResponse
    {
        public String paymentMethodId;

        public String getPaymentMethodId()
        {
            return paymentMethodId;
        }

        public void setPaymentMethodId(String paymentMethodId)
        {
            this.paymentMethodId = paymentMethodId;
        }
    }

    /**
     * Request object for payment method requests.
     */
    public static class PaymentMethodRequestBody
    {
        public String nonce;
        public boolean useAsDefault;
        public String countryCode;
        public String deviceData;
        public String paymentMethodType;

        /**
         * The use argument becomes useAsDefault; no value is checked here.
         */
        public PaymentMethodRequestBody(String nonce, boolean use, String countryCode, String deviceData, String paymentMethodType)
        {
            this.nonce = nonce;
            useAsDefault = use;
            this.countryCode = countryCode;
            this.deviceData = deviceData;
            this.paymentMethodType = paymentMethodType;
        }

        public String toJson() throws IOException
        {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            // nonce and useAsDefault are always written, and JsonWriter writes a null nonce as
            // JSON null.
            writer.name("nonce").value(nonce);
            writer.name("useAsDefault").value(useAsDefault);
            // The remaining fields are left out when null or empty: nonce "n", true, countryCode
            // "" and the rest null gives {"nonce":"n","useAsDefault":true}.
            if (!TextUtils.isEmpty(countryCode))
            {
                writer.name("countryCode").value(countryCode);
            }
            if (!TextUtils.isEmpty(deviceData))
            {
                writer.name("deviceData").value(deviceData);
            }
            if (!TextUtils.isEmpty(paymentMethodType))
            {
                writer.name("paymentMethodType").value(paymentMethodType);
            }
            writer.endObject();
            return stringWriter.toString();
        }
    }
}
