/*
 * Models one payment transaction on an order: ids, external provider data, a BigDecimal amount, a
 * status and optional metadata holding a gift card number. parse reads a transaction object from
 * JSON, using parseAmount for the amount and parseMetaData for the nested metadata object.
 * parseList applies parse to each element of an array. For parcels, the amount goes out through
 * formatAmount as a string and comes back through parseAmount, and the Parcel constructor reads
 * fields in the same order writeToParcel writes them.
 */
package org.welnovan.androidclient.app.models.orders;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class OrderTransaction implements Parcelable
{
    public long orderTransactionId;
    public String orderId;
    public String paymentInstrumentId;
    public String externalPaymentProvider;
    public String externalPaymentNonce;
    public String externalTransactionId;
    public String paymentProcessor;
    /**
     * Never null after the no-argument constructor or a parcel read, since both fall back to
     * BigDecimal.ZERO; only setAmount(null) can clear it.
     */
    public BigDecimal amount;
    public String transactionStatus;
    public MetaData metadata;

    public OrderTransaction()
    {
        amount = BigDecimal.ZERO;
    }

    public OrderTransaction(Parcel in)
    {
        orderTransactionId = in.readLong();
        orderId = in.readString();
        paymentInstrumentId = in.readString();
        externalPaymentProvider = in.readString();
        externalPaymentNonce = in.readString();
        externalTransactionId = in.readString();
        // The amount arrives as the string formatAmount wrote; a null string becomes
        // BigDecimal.ZERO, so a transaction whose amount was null comes back as zero.
        amount = parseAmount(in.readString());
        // transactionStatus and paymentProcessor are read in this order, which is the reverse of
        // their declaration order but matches writeToParcel.
        transactionStatus = in.readString();
        paymentProcessor = in.readString();
        metadata = in.readParcelable(MetaData.class.getClassLoader());
    }

    /**
     * Maps null to zero and otherwise parses the decimal text exactly, keeping its scale: "12.50"
     * gives 12.50 with scale 2, and text that is not a number throws NumberFormatException.
     */
    public static BigDecimal parseAmount(String amount)
    {
        return amount != null ? new BigDecimal(amount) : BigDecimal.ZERO;
    }

    /**
     * Inverse of parseAmount: toString output, including its exponent form such as 1E+3, parses
     * back to an equal BigDecimal with the same scale. null stays null, which parseAmount later
     * reads as zero.
     */
    public static String formatAmount(BigDecimal amount)
    {
        return amount != null ? amount.toString() : null;
    }

    /**
     * Reads the metadata object and keeps only giftCardNumber; any other key is skipped, and an
     * object without it gives a MetaData whose number is null.
     */
    public static MetaData parseMetaData(JsonReader reader) throws IOException
    {
        MetaData result = new MetaData();
        reader.beginObject();
        while (reader.hasNext())
        {
            switch (reader.nextName())
            {
                case "giftCardNumber":
                    result.setGiftCardNumber(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return result;
    }

    /**
     * Reads one object in any key order, skipping unknown keys; a missing amount leaves the
     * constructor's zero.
     */
    public static OrderTransaction parse(JsonReader reader) throws IOException
    {
        OrderTransaction transaction = new OrderTransaction();
        reader.beginObject();
        while (reader.hasNext())
        {
            switch (reader.nextName())
            {
                case "orderTransactionId":
                    transaction.setOrderTransactionId(reader.nextLong());
                    break;
                case "orderId":
                    transaction.setOrderId(reader.nextString());
                    break;
                case "paymentInstrumentId":
                    transaction.setPaymentInstrumentId(reader.nextString());
                    break;
                case "externalPaymentProvider":
                    transaction.setExternalPaymentProvider(reader.nextString());
                    break;
                case "externalPaymentNonce":
                    transaction.setExternalPaymentNonce(reader.nextString());
                    break;
                case "externalTransactionId":
                    transaction.setExternalTransactionId(reader.nextString());
                    break;
                case "amount":
                    // The amount is taken with nextString, so a JSON number such as 19.99 is kept
                    // as its text and turned into a BigDecimal without passing through a double.
                    transaction.setAmount(parseAmount(reader.nextString()));
                    break;
                case "transactionStatus":
                    transaction.setTransactionStatus(reader.nextString());
                    break;
                case "paymentProcessor":
                    transaction.setPaymentProcessor(reader.nextString());
                    break;
                case "metadata":
                    transaction.setMetadata(parseMetaData(reader));
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return transaction;
    }

    /**
     * Returns a raw List holding OrderTransaction objects in array order; callers must cast the
     * elements themselves.
     */
    public static List parseList(JsonReader reader) throws IOException
    {
        List result = new LinkedList();
        reader.beginArray();
        while (reader.hasNext())
        {
            result.add(parse(reader));
        }
        reader.endArray();
        return result;
    }

    public BigDecimal getAmount()
    {
        return amount;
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
        dest.writeLong(orderTransactionId);
        dest.writeString(orderId);
        dest.writeString(paymentInstrumentId);
        dest.writeString(externalPaymentProvider);
        dest.writeString(externalPaymentNonce);
        dest.writeString(externalTransactionId);
        // Stored as a string so the exact decimal value and scale survive; writeString accepts
        // null, which the constructor reads back as zero.
        dest.writeString(formatAmount(amount));
        dest.writeString(transactionStatus);
        dest.writeString(paymentProcessor);
        // metadata may be null; the null marker written here makes readParcelable return null on
        // the other side.
        dest.writeParcelable(metadata, flags);
    }

    public MetaData getMetadata()
    {
        return metadata;
    }

    public void setAmount(BigDecimal amount)
    {
        this.amount = amount;
    }

    public void setExternalPaymentNonce(String externalPaymentNonce)
    {
        this.externalPaymentNonce = externalPaymentNonce;
    }

    public void setExternalPaymentProvider(String externalPaymentProvider)
    {
        this.externalPaymentProvider = externalPaymentProvider;
    }

    public void setExternalTransactionId(String externalTransactionId)
    {
        this.externalTransactionId = externalTransactionId;
    }

    public void setMetadata(MetaData metadata)
    {
        this.metadata = metadata;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setOrderTransactionId(long orderTransactionId)
    {
        this.orderTransactionId = orderTransactionId;
    }

    public void setPaymentInstrumentId(String paymentInstrumentId)
    {
        this.paymentInstrumentId = paymentInstrumentId;
    }

    public void setPaymentProcessor(String paymentProcessor)
    {
        this.paymentProcessor = paymentProcessor;
    }

    public void setTransactionStatus(String transactionStatus)
    {
        this.transactionStatus = transactionStatus;
    }

    public static final Parcelable.Creator<OrderTransaction> CREATOR
            = new Parcelable.Creator<OrderTransaction>()
    {
        public OrderTransaction createFromParcel(Parcel in)
        {
            return new OrderTransaction(in);
        }

        public OrderTransaction[] newArray(int size)
        {
            return new OrderTransaction[size];
        }
    };

    /**
     * Holds the extra data a transaction may carry; only the gift card number is modelled, and it
     * is the single value in its parcel.
     */
    public static class MetaData implements Parcelable
    {
        public String giftCardNumber;

        public MetaData()
        {
            // Do nothing.
        }

        public MetaData(Parcel in)
        {
            giftCardNumber = in.readString();
        }

        public String getGiftCardNumber()
        {
            return giftCardNumber;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(giftCardNumber);
        }

        public void setGiftCardNumber(String giftCardNumber)
        {
            this.giftCardNumber = giftCardNumber;
        }

        public static final Parcelable.Creator<MetaData> CREATOR
                = new Parcelable.Creator<MetaData>()
        {
            public MetaData createFromParcel(Parcel in)
            {
                return new MetaData(in);
            }

            public MetaData[] newArray(int size)
            {
                return new MetaData[size];
            }
        };
    }
}
