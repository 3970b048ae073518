/*
 * Models one order as returned by the server: ids, status, payment details, a receipt, preparation
 * info, flags and refund options, with conversion from JSON and to and from Android parcels. parse
 * walks one JSON object and fills fields through setters. It hands the receipt to
 * OrderSummary.readSummary, preparation data to PreparerInfo.parse and refund options to
 * RefundOption.parseList, and parseList repeats parse over an array. The Parcel constructor and
 * writeToParcel share one field order, which differs from the declaration order. PreparerInfo
 * follows the same pattern for its own three fields.
 */
package org.welnovan.androidclient.app.models.orders;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class OrderDetails implements Parcelable
{
    public String orderId;
    public String eventId;
    public String paymentInstrumentId;
    public String orderStatus;
    public String orderStatusReasonCode;
    public String externalPaymentProvider;
    public OrderSummary receipt;
    public boolean changeSeatsSupported;
    public PreparerInfo preparerInfo;
    public boolean hasAddress;
    public String cancelMerchMessage;
    /**
     * Filled from the JSON key cancelRefundOptions, not refundOptions.
     */
    public List<RefundOption> refundOptions;

    public OrderDetails()
    {
        // Starts empty so a parsed order without refund options still writes a valid typed list to
        // a parcel.
        refundOptions = new LinkedList<>();
    }

    private OrderDetails(Parcel in)
    {
        orderId = in.readString();
        eventId = in.readString();
        // orderStatus and orderStatusReasonCode are read before paymentInstrumentId, unlike the
        // field declarations, because that is the order writeToParcel uses; both sides must stay
        // in step.
        orderStatus = in.readString();
        orderStatusReasonCode = in.readString();
        paymentInstrumentId = in.readString();
        externalPaymentProvider = in.readString();
        receipt = in.readParcelable(OrderSummary.class.getClassLoader());
        // Booleans travel as ints: writeToParcel stores 1 for true and 0 for false, and any value
        // other than 1 reads back as false.
        changeSeatsSupported = in.readInt() == 1;
        // receipt and preparerInfo may be null; writeParcelable records a null marker and
        // readParcelable then returns null, so a missing receipt survives the round trip.
        preparerInfo = in.readParcelable(PreparerInfo.class.getClassLoader());
        hasAddress = in.readInt() == 1;
        cancelMerchMessage = in.readString();
        refundOptions = new LinkedList<>();
        in.readTypedList(refundOptions, RefundOption.CREATOR);
    }

    /**
     * Expects the reader to be at the start of an object and leaves it just past the matching end.
     * Keys are matched exactly and in any order, unknown keys are skipped, and absent ones keep
     * their defaults. An object with only orderId therefore yields null strings, false flags and
     * an empty refund list.
     */
    public static OrderDetails parse(JsonReader reader) throws IOException
    {
        OrderDetails result = new OrderDetails();
        reader.beginObject();
        while (reader.hasNext())
        {
            switch (reader.nextName())
            {
                case "orderId":
                    result.setOrderId(reader.nextString());
                    break;
                case "eventId":
                    result.setEventId(reader.nextString());
                    break;
                case "orderStatus":
                    result.setOrderStatus(reader.nextString());
                    break;
                case "orderStatusReasonCode":
                    result.setOrderStatusReasonCode(reader.nextString());
                    break;
                case "paymentInstrumentId":
                    result.setPaymentInstrumentId(reader.nextString());
                    break;
                case "externalPaymentProvider":
                    result.setExternalPaymentProvider(reader.nextString());
                    break;
                case "receipt":
                    // readSummary fills an OrderSummary created here rather than returning a new
                    // one, so the object is built first and then stored on the result.
                    OrderSummary recipt = new OrderSummary();
                    recipt.readSummary(reader);
                    result.setReceipt(recipt);
                    break;
                case "changeSeatsSupported":
                    result.setChangeSeatsSupported(reader.nextBoolean());
                    break;
                case "preparerInfo":
                    result.setPreparerInfo(PreparerInfo.parse(reader));
                    break;
                case "hasAddress":
                    result.setHasAddress(reader.nextBoolean());
                    break;
                case "cancelMerchMessage":
                    result.setCancelMerchMessage(reader.nextString());
                    break;
                // The JSON name differs from the field name; renaming either side of this mapping
                // breaks parsing silently, because the key would fall through to skipValue.
                case "cancelRefundOptions":
                    result.setRefundOptions(RefundOption.parseList(reader));
                    break;
                default:
                    // Skips unknown keys together with any nested value, so new server fields do
                    // not stop parsing.
                    reader.skipValue();
            }
        }
        reader.endObject();
        return result;
    }

    /**
     * Calls parse once per array element and returns the orders in array order; an empty array
     * gives an empty list.
     */
    public static List<OrderDetails> parseList(JsonReader reader) throws IOException
    {
        List<OrderDetails> result = new LinkedList<>();
        reader.beginArray();
        while (reader.hasNext())
        {
            result.add(parse(reader));
        }
        reader.endArray();
        return result;
    }

    public String getCancelMerchMessage()
    {
        return cancelMerchMessage;
    }

    public List<RefundOption> getRefundOptions()
    {
        return refundOptions;
    }

    public String getEventId()
    {
        return eventId;
    }

    public String getExternalPaymentProvider()
    {
        return externalPaymentProvider;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(orderId);
        dest.writeString(eventId);
        dest.writeString(orderStatus);
        dest.writeString(orderStatusReasonCode);
        dest.writeString(paymentInstrumentId);
        dest.writeString(externalPaymentProvider);
        dest.writeParcelable(receipt, flags);
        // Writes the flag as 1 or 0, which the Parcel constructor turns back into a boolean by
        // comparing with 1.
        dest.writeInt(changeSeatsSupported ? 1 : 0);
        dest.writeParcelable(preparerInfo, flags);
        dest.writeInt(hasAddress ? 1 : 0);
        dest.writeString(cancelMerchMessage);
        // Written last, so the constructor reads it last, with RefundOption.CREATOR, into a fresh
        // list.
        dest.writeTypedList(refundOptions);
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getOrderStatus()
    {
        return orderStatus;
    }

    public OrderSummary getReceipt()
    {
        return receipt;
    }

    public String getPaymentInstrumentId()
    {
        return paymentInstrumentId;
    }

    public PreparerInfo getPreparerInfo()
    {
        return preparerInfo;
    }

    public boolean isChangeSeatsSupported()
    {
        return changeSeatsSupported;
    }

    public boolean isHasAddress()
    {
        return hasAddress;
    }

    public void setCancelMerchMessage(String cancelMerchMessage)
    {
        this.cancelMerchMessage = cancelMerchMessage;
    }

    public void setRefundOptions(List<RefundOption> refundOptions)
    {
        this.refundOptions = refundOptions;
    }

    public void setChangeSeatsSupported(boolean changeSeatsSupported)
    {
        this.changeSeatsSupported = changeSeatsSupported;
    }

    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    public void setExternalPaymentProvider(String externalPaymentProvider)
    {
        this.externalPaymentProvider = externalPaymentProvider;
    }

    public void setHasAddress(boolean hasAddress)
    {
        this.hasAddress = hasAddress;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusReasonCode(String orderStatusReasonCode)
    {
        this.orderStatusReasonCode = orderStatusReasonCode;
    }

    public void setReceipt(OrderSummary receipt)
    {
        this.receipt = receipt;
    }

    public void setPaymentInstrumentId(String paymentInstrumentId)
    {
        this.paymentInstrumentId = paymentInstrumentId;
    }

    public void setPreparerInfo(PreparerInfo preparerInfo)
    {
        this.preparerInfo = preparerInfo;
    }

    public static final Parcelable.Creator<OrderDetails> CREATOR
            = new Parcelable.Creator<OrderDetails>()
    {
        public OrderDetails createFromParcel(Parcel in)
        {
            return new OrderDetails(in);
        }

        public OrderDetails[] newArray(int size)
        {
            return new OrderDetails[size];
        }
    };

    /**
     * Preparation state of an order: whether it was submitted, the pickup id and the post-purchase
     * flag. Its parcel order is submittedForPreparation, concessionPickupId,
     * isPostPurchaseSupported, with both booleans stored as 1 or 0.
     */
    public static class PreparerInfo implements Parcelable
    {
        public boolean submittedForPreparation;
        public String concessionPickupId;
        public boolean isPostPurchaseSupported;

        public PreparerInfo()
        {
            // Do nothing.
        }

        /**
         * Unlike the outer class's, this Parcel constructor is public, but it reads the same three
         * values in the same order writeToParcel writes them.
         */
        public PreparerInfo(Parcel in)
        {
            submittedForPreparation = in.readInt() == 1;
            concessionPickupId = in.readString();
            isPostPurchaseSupported = in.readInt() == 1;
        }

        public static PreparerInfo parse(JsonReader reader) throws IOException
        {
            PreparerInfo result = new PreparerInfo();
            reader.beginObject();
            while (reader.hasNext())
            {
                switch (reader.nextName())
                {
                    case "submittedForPreparation":
                        result.setSubmittedForPreparation(reader.nextBoolean());
                        break;
                    case "concessionPickupId":
                        result.setConcessionPickupId(reader.nextString());
                        break;
                    case "isPostPurchaseSupported":
                        // The JSON key keeps the is prefix while the setter drops it; both refer
                        // to isPostPurchaseSupported.
                        result.setPostPurchaseSupported(reader.nextBoolean());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            return result;
        }

        public String getConcessionPickupId()
        {
            return concessionPickupId;
        }

        public boolean isPostPurchaseSupported()
        {
            return isPostPurchaseSupported;
        }

        public boolean isSubmittedForPreparation()
        {
            return submittedForPreparation;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(submittedForPreparation ? 1 : 0);
            dest.writeString(concessionPickupId);
            dest.writeInt(isPostPurchaseSupported ? 1 : 0);
        }

        public void setConcessionPickupId(String concessionPickupId)
        {
            this.concessionPickupId = concessionPickupId;
        }

        public void setPostPurchaseSupported(boolean postPurchaseSupported)
        {
            isPostPurchaseSupported = postPurchaseSupported;
        }

        public void setSubmittedForPreparation(boolean submittedForPreparation)
        {
            this.submittedForPreparation = submittedForPreparation;
        }

        public static final Parcelable.Creator<PreparerInfo> CREATOR
                = new Parcelable.Creator<PreparerInfo>()
        {
            public PreparerInfo createFromParcel(Parcel in)
            {
                return new PreparerInfo(in);
            }

            public PreparerInfo[] newArray(int size)
            {
                return new PreparerInfo[size];
            }
        };
    }
}
