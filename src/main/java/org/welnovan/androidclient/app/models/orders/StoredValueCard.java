/*
 * Holds one stored value card: its type, number, optional pin and an active flag. It can be
 * written as JSON for an order or passed through an Android Parcel. OrderRequest writes only the
 * cards whose flag is set, and the flag itself never appears in the JSON. The Parcel constructor
 * reads fields in the same order that writeToParcel writes them.
 */
package org.welnovan.androidclient.app.models.orders;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonWriter;

import java.io.IOException;

public class StoredValueCard implements Parcelable
{
    public String cardType;
    public String number;
    public String pin;

    public boolean active = false;

    public StoredValueCard() { }

    private StoredValueCard(Parcel in)
    {
        // Must read the values in the exact order writeToParcel writes them: cardType, number,
        // pin, then active. Reordering either side would mix up the values.
        cardType = in.readString();
        number = in.readString();
        pin = in.readString();

        // The flag travels as an int. Only the value 1 becomes true, and any other value gives
        // false.
        active = in.readInt() == 1;
    }

    public static void writeJson(JsonWriter writer, StoredValueCard storedValueCard) throws IOException
    {
        writer.beginObject();

        writer.name("cardType").value(storedValueCard.cardType);
        writer.name("number").value(storedValueCard.number);
        // The pin key is left out when pin is null, unlike cardType and number, which are written
        // as JSON null.
        if (storedValueCard.pin != null)
            writer.name("pin").value(storedValueCard.pin);

        // The card number is written a second time, inside a metadata object under giftCardNumber.
        writer.name("metadata");
        writer.beginObject();
        writer.name("giftCardNumber").value(storedValueCard.number);
        writer.endObject();

        writer.endObject();
    }

    public String getCardType()
    {
        return cardType;
    }

    public String getNumber()
    {
        return number;
    }

    public boolean getActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setNumber(String number) {
        this.number = number;
    }
    public void setPin(String pin) {
        this.pin = pin;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(cardType);
        out.writeString(number);
        out.writeString(pin);
        out.writeInt(active ? 1 : 0);
    }

    public static final Parcelable.Creator<StoredValueCard> CREATOR = new Parcelable.Creator<StoredValueCard>()
    {
        @Override
        public StoredValueCard createFromParcel(Parcel in)
        {
            return new StoredValueCard(in);
        }

        @Override
        public StoredValueCard[] newArray(int size)
        {
            return new StoredValueCard[size];
        }
    };
}
