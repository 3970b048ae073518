/*
 * Holds a cart as a list of entries plus a total Amount, and moves it between JSON and Android
 * parcels. The static readers build CartEntry objects from a JSON array, filling each entry's ids,
 * prices and discounts through OrderSummary's readAmount and readDiscounts. total is not set by
 * them and has to be assigned through setTotal. For parcels, CartSummary writes its entry list and
 * then its total. Each CartEntry writes its own fields in a fixed order that its private Parcel
 * constructor reads back in the same order, so the two sides must be changed together.
 */
package org.welnovan.androidclient.app.models.orders;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.orders.OrderSummary.Amount;
import org.welnovan.androidclient.app.models.orders.OrderSummary.Discount;

public class CartSummary implements Parcelable
{
    public List<CartEntry> entries;
    public Amount total;

    public CartSummary()
    {
        // Starts with an empty list so entries can be added, or the summary written to a parcel,
        // without a null check; total stays null until set.
        entries = new LinkedList<>();
    }

    private CartSummary(Parcel in)
    {
        entries = new LinkedList<>();
        // Reads entries before total, matching the order writeToParcel uses; swapping either side
        // would read the total's bytes as list data.
        in.readTypedList(entries, CartEntry.CREATOR);
        total = (Amount) in.readParcelable(Amount.class.getClassLoader());
    }

    /**
     * Consumes one JSON array of entry objects and returns them in array order; an empty array
     * yields an empty list. Keys may appear in any order and unknown keys are skipped. An absent
     * key leaves the entry's default: an empty list for ids and discounts, and null for the
     * amounts and productId.
     */
    public static List readEntries(JsonReader reader) throws IOException
    {
        List result = new LinkedList();
        reader.beginArray();
        while (reader.hasNext())
        {
            CartEntry entry = new CartEntry();
            reader.beginObject();
            while (reader.hasNext())
            {
                switch (reader.nextName())
                {
                    case "productInstanceIds":
                        entry.setProductInstanceIds(readIds(reader));
                        break;
                    case "productId":
                        entry.setProductId(reader.nextString());
                        break;
                    case "listAmount":
                        entry.setListAmount(OrderSummary.readAmount(reader));
                        break;
                    case "discounts":
                        entry.setDiscounts(OrderSummary.readDiscounts(reader));
                        break;
                    case "netAmount":
                        entry.setNetAmount(OrderSummary.readAmount(reader));
                        break;
                    default:
                        // Skipping the whole value, nested or not, leaves the reader on the next
                        // name so the loop can go on.
                        reader.skipValue();
                }
            }
            reader.endObject();
            result.add(entry);
        }
        reader.endArray();
        return result;
    }

    /**
     * Reads each array element with nextString, which also accepts JSON numbers in their string
     * form, so ["a", 7] gives the list a, 7.
     */
    public static List readIds(JsonReader reader) throws IOException
    {
        List result = new LinkedList();
        reader.beginArray();
        while (reader.hasNext())
        {
            result.add(reader.nextString());
        }
        reader.endArray();
        return result;
    }

    public List<CartEntry> getEntries()
    {
        return entries;
    }

    public Amount getTotal()
    {
        return total;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(entries);
        dest.writeParcelable(total, flags);
    }

    public void setEntries(List<CartEntry> entries)
    {
        this.entries = entries;
    }

    public void setTotal(Amount total)
    {
        this.total = total;
    }

    public static final Parcelable.Creator<CartSummary> CREATOR
            = new Parcelable.Creator<CartSummary>()
    {
        public CartSummary createFromParcel(Parcel in)
        {
            return new CartSummary(in);
        }

        public CartSummary[] newArray(int size)
        {
            return new CartSummary[size];
        }
    };

    /**
     * One cart line: a product, the instance ids for it, its discounts, and its list and net
     * amounts. Parcel order is productId, instance ids, discounts, listAmount, netAmount, and it
     * is kept the same in the constructor and in writeToParcel.
     */
    public static class CartEntry implements Parcelable
    {
        public String productId;
        public List productInstanceIds;
        public List<Discount> discounts;
        public Amount listAmount;
        public Amount netAmount;

        public CartEntry()
        {
            productInstanceIds = new LinkedList();
            discounts = new LinkedList<>();
        }

        private CartEntry(Parcel in)
        {
            productId = in.readString();
            productInstanceIds = new LinkedList();
            in.readStringList(productInstanceIds);
            discounts = new LinkedList<>();
            in.readTypedList(discounts, Discount.CREATOR);
            listAmount = in.readParcelable(Amount.class.getClassLoader());
            netAmount = in.readParcelable(Amount.class.getClassLoader());
        }

        public List<Discount> getDiscounts()
        {
            return discounts;
        }

        public Amount getListAmount()
        {
            return listAmount;
        }

        public Amount getNetAmount()
        {
            return netAmount;
        }

        /**
         * Adds value to the current net amount in place and returns that same Amount object, so
         * anyone holding netAmount sees the change. netAmount must already be set, and value must
         * not be null because unboxing null throws. BigDecimal.valueOf goes through the double's
         * decimal string, so 0.1 is added as exactly 0.1 rather than as its binary expansion.
         */
        public Amount addToNetAmount(Double value)
        {
            netAmount.setValue(netAmount.getValue().add(BigDecimal.valueOf(value)));
            return netAmount;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(productId);
            dest.writeStringList(productInstanceIds);
            dest.writeTypedList(discounts);
            dest.writeParcelable(listAmount, flags);
            dest.writeParcelable(netAmount, flags);
        }

        public String getProductId()
        {
            return productId;
        }

        public List getProductInstanceIds()
        {
            return productInstanceIds;
        }

        public void setDiscounts(List discounts)
        {
            this.discounts = discounts;
        }

        public void setListAmount(Amount listAmount)
        {
            this.listAmount = listAmount;
        }

        public void setNetAmount(Amount netAmount)
        {
            this.netAmount = netAmount;
        }

        public void setProductId(String productId)
        {
            this.productId = productId;
        }

        public void setProductInstanceIds(List productInstanceIds)
        {
            this.productInstanceIds = productInstanceIds;
        }

        public static final Parcelable.Creator<CartEntry> CREATOR
                = new Parcelable.Creator<CartEntry>()
        {
            public CartEntry createFromParcel(Parcel in)
            {
                return new CartEntry(in);
            }

            public CartEntry[] newArray(int size)
            {
                return new CartEntry[size];
            }
        };
    }
}
