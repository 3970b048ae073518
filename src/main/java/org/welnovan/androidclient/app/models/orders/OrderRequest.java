/*
 * Gathers everything needed to place an order and writes it as a single JSON object. Callers fill
 * the public fields through the setters, then call writeJson once. writeJson writes the line items
 * through LineItem.writeJson and the active stored value cards through StoredValueCard.writeJson.
 * It passes the shipping address, vendor data and billing fields to their own writers. Optional
 * sections are written only when present, while the two exclude flags are always written.
 */
package org.welnovan.androidclient.app.models.orders;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.welnovan.androidclient.app.models.checkout.ShippingAddress;
import org.welnovan.androidclient.app.models.checkout.VendorData;
import org.welnovan.androidclient.app.request.orders.PaymentInfo;

public class OrderRequest
{
    public List<LineItem> lineItems;
    public String channel;
    public String clientVersion;
    public String clientRequestId;
    public List<String> promotionCodes;
    public List<StoredValueCard> storedValueCards;
    public List<String> redemptionCodes;
    public ShippingAddress shippingAddress;
    public VendorData vendorData;
    /**
     * This is a Boolean rather than a boolean so that null can mean "not set": in that case the
     * vendorBenefits block is left out entirely.
     */
    public Boolean vendorBenefits;
    /**
     * Created with the object, so writeJson can test it for emptiness without a null check.
     * Callers add tags through getAssociateTags, which returns this same map rather than a copy.
     */
    public HashMap<String, String> associateTags = new HashMap<>();
    /**
     * These flags default to false and are written on every request, so the server always receives
     * an explicit value.
     */
    public boolean excludeAtomGiftCard = false;
    public boolean excludeAtomCredit = false;

    public String billingFirstName;
    public String billingLastName;
    public String billingEmail;
    public String billingPhone;
    public String billingCity;
    public String billingState;
    public String billingPostalCode;

    public OrderRequest()
    {

    }

    /**
     * Writes the keys in this order: lineItems, channel, clientVersion, clientRequestId, then the
     * optional sections. The stored value cards and exclude flags come after the payment
     * information, and redemptionCodes comes last.
     */
    public static void writeJson(JsonWriter writer, OrderRequest orderRequest) throws IOException
    {
        writer.beginObject();

        //Line items
        writer.name("lineItems");
        writer.beginArray();
        // lineItems is iterated without a null check, so it must be set before writeJson is
        // called. An empty list produces "lineItems": [].
        for (LineItem lineItem : orderRequest.lineItems)
        {
            LineItem.writeJson(writer, lineItem);
        }
        writer.endArray();

        // These three keys are always written, and a null field becomes a JSON null.
        writer.name("channel").value(orderRequest.channel);
        writer.name("clientVersion").value(orderRequest.clientVersion);
        writer.name("clientRequestId").value(orderRequest.clientRequestId);

        //Promotion codes
        if (orderRequest.promotionCodes != null && !orderRequest.promotionCodes.isEmpty())
        {
            writer.name("promotionCodes");
            writer.beginArray();
            for (String promotionCode : orderRequest.promotionCodes)
            {
                writer.value(promotionCode);
            }
            writer.endArray();
        }

        //Shipping address
        if (orderRequest.shippingAddress != null)
        {
            writer.name("shippingAddress");
            orderRequest.shippingAddress.writeToJson(writer);
        }

        //Vendor data
        if (orderRequest.vendorData != null)
        {
            writer.name("vendorData");
            orderRequest.vendorData.toJson(writer);
        }

        //Waive subscription discounts
        if (orderRequest.vendorBenefits != null)
        {
            // Wraps the flag in a nested object. For example, true gives "vendorBenefits":
            // {"waiveSubscriptionDiscounts": true}.
            writer.name("vendorBenefits");
            writer.beginObject();
            writer.name("waiveSubscriptionDiscounts").value(orderRequest.vendorBenefits.booleanValue());
            writer.endObject();
        }

        //Associate tags
        if (!orderRequest.associateTags.isEmpty())
        {
            writer.name("associateTags");
            writer.beginObject();
            // HashMap iteration order is unspecified, so the tags can come out in any order, not
            // the order they were added.
            for (String key : orderRequest.associateTags.keySet())
            {
                writer.name(key).value(orderRequest.associateTags.get(key));
            }
            writer.endObject();
        }

        //Payment information
        PaymentInfo paymentInfo = new PaymentInfo(orderRequest.billingFirstName,orderRequest.billingLastName,orderRequest.billingEmail,orderRequest.billingPhone,orderRequest.billingCity,orderRequest.billingState,orderRequest.billingPostalCode);
        // The billing fields are passed to PaymentInfo when the request is serialized, and that
        // class writes its own keys into the open object. Setting billing fields after writeJson
        // has run has no effect on JSON already written.
        paymentInfo.writePaymentInfo(writer);

        //Stored value cards; only active ones are written
        if (orderRequest.storedValueCards != null && !orderRequest.storedValueCards.isEmpty())
        {
            // The array is written whenever the list is non-empty, but inactive cards are skipped
            // inside it. With two cards and only the second active, the array holds one object.
            // With no active cards, it is written as an empty array.
            writer.name("storedValueCards");
            writer.beginArray();
            for (StoredValueCard storedValueCard : orderRequest.storedValueCards)
            {
                if (storedValueCard.getActive())
                    StoredValueCard.writeJson(writer, storedValueCard);
            }
            writer.endArray();
        }

        writer.name("excludeAtomGiftCard").value(orderRequest.excludeAtomGiftCard);
        writer.name("excludeAtomCredit").value(orderRequest.excludeAtomCredit);

        //Redemption codes
        if (orderRequest.redemptionCodes != null && !orderRequest.redemptionCodes.isEmpty())
        {
            writer.name("redemptionCodes");
            writer.beginArray();
            for (String redemptionCode : orderRequest.redemptionCodes)
            {
                writer.value(redemptionCode);
            }
            writer.endArray();
        }

        writer.endObject();
    }

    public HashMap<String, String> getAssociateTags()
    {
        return associateTags;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public void setClientRequestId(String clientRequestId)
    {
        this.clientRequestId = clientRequestId;
    }

    public void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }

    public void setExcludeAtomCredit(boolean excludeAtomCredit)
    {
        this.excludeAtomCredit = excludeAtomCredit;
    }

    public void setExcludeAtomGiftCard(boolean excludeAtomGiftCard)
    {
        this.excludeAtomGiftCard = excludeAtomGiftCard;
    }

    public void setBillingPhone(String billingPhone)
    {
        this.billingPhone = billingPhone;
    }

    public void setBillingCity(String billingCity)
    {
        this.billingCity = billingCity;
    }

    public void setLineItems(List<LineItem> lineItems)
    {
        this.lineItems = lineItems;
    }

    public void setBillingState(String billingState)
    {
        this.billingState = billingState;
    }

    public void setBillingPostalCode(String billingPostalCode)
    {
        this.billingPostalCode = billingPostalCode;
    }

    public void setBillingEmail(String billingEmail)
    {
        this.billingEmail = billingEmail;
    }

    public void setBillingFirstName(String billingFirstName)
    {
        this.billingFirstName = billingFirstName;
    }

    public void setBillingLastName(String billingLastName)
    {
        this.billingLastName = billingLastName;
    }

    public void setPromotionCodes(List<String> promotionCodes)
    {
        this.promotionCodes = promotionCodes;
    }

    public void setRedemptionCodes(List<String> redemptionCodes)
    {
        this.redemptionCodes = redemptionCodes;
    }

    public void setShippingAddress(ShippingAddress shippingAddress)
    {
        this.shippingAddress = shippingAddress;
    }

    public void setStoredValueCards(List<StoredValueCard> storedValueCards)
    {
        this.storedValueCards = storedValueCards;
    }

    public void setVendorData(VendorData vendorData)
    {
        this.vendorData = vendorData;
    }

    public void setVendorBenefits(Boolean vendorBenefits)
    {
        this.vendorBenefits = vendorBenefits;
    }
}
