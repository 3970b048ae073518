/*
 * Fetches the wallet's gift cards with a GET issued in the constructor and parses the reply's
 * giftCards value into WalletBalance entries through WalletBalance.readListFromJson.
 */
package wallet.requests;

import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.wallet.WalletBalance;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * Get the gift cards in the wallet.
 */
public abstract class GiftCardsRequest extends BaseRequest<List<WalletBalance>>
{
    public GiftCardsRequest(BaseActivity activity)
    {
        setActivity(activity);
        get("/customer/wallet/gift-cards");
    }

    @Override
    public List<WalletBalance> parseResponse(JsonReader reader) throws IOException
    {
        // Starting from an empty list means a reply without giftCards yields an empty list rather
        // than null; when the key is present, its parsed list replaces this one.
        List<WalletBalance> walletBalanceList = new LinkedList<>();
        reader.beginObject();
        while (reader.hasNext())
        {
            switch (reader.nextName())
            {
                case "giftCards":
                    walletBalanceList = WalletBalance.readListFromJson(reader);
                    break;

                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return walletBalanceList;
    }
}
