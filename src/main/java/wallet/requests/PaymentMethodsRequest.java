/*
 * Fetches all wallet payment methods with a GET issued in the constructor and flattens the reply's
 * four per-kind arrays into one list. Each array is parsed by PaymentMethod.readListFromJson, and
 * unknown keys are skipped.
 */
package wallet.requests;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * Get a list of all the existing payment methods in the wallet.
 */
public abstract class PaymentMethodsRequest extends BaseRequest<List<PaymentMethod>>
{
    public PaymentMethodsRequest(BaseActivity activity)
    {
        setActivity(activity);
        get("/customer/wallet/payment-methods");
    }

    @Override
    public List parseResponse(JsonReader reader) throws IOException
    {
        List paymentMethods = new ArrayList<>();
        // Each kind starts empty, so a missing key adds nothing; a key that appears twice keeps
        // only its last list.
        List creditCards = new ArrayList<>();
        List paypalAccounts = new ArrayList<>();
        List venmoAccounts = new ArrayList<>();
        List amazonAccounts = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext())
        {
            switch (reader.nextName())
            {
                case "creditCards":
                    creditCards = PaymentMethod.readListFromJson(reader);
                    break;

                case "payPalAccounts":
                    paypalAccounts = PaymentMethod.readListFromJson(reader);
                    break;

                case "venmoAccounts":
                    venmoAccounts = PaymentMethod.readListFromJson(reader);
                    break;

                case "amazonPayAccounts":
                    amazonAccounts = PaymentMethod.readListFromJson(reader);
                    break;

                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        // Kinds whose parsed list is null are skipped, and the merge order is fixed whatever the
        // key order in the reply: Amazon Pay, then credit cards, PayPal and Venmo, so
        // {"creditCards":[A],"amazonPayAccounts":[B]} yields [B, A].
        if (amazonAccounts != null)
        {
            paymentMethods.addAll(amazonAccounts);
        }
        if (creditCards != null)
        {
            paymentMethods.addAll(creditCards);
        }
        if (paypalAccounts != null)
        {
            paymentMethods.addAll(paypalAccounts);
        }
        if (venmoAccounts != null)
        {
            paymentMethods.addAll(venmoAccounts);
        }

        return paymentMethods;
    }
}
