/*
 * Holds a promotion applied to an order as four strings, read from JSON by parsePromotion or
 * parsePromotionList and carried between Android components as a Parcel. parsePromotionList only
 * opens the array and hands each element to parsePromotion, so both accept the same object keys.
 * The Parcel constructor must read the fields in the exact order writeToParcel writes them.
 */
package org.welnovan.androidclient.app.models.promotions;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class OrderPromotion implements Parcelable {
    public String promotionId;
    public String promotionName;
    public String userFriendlyName;
    public String promotionCode;

    public static final Creator<OrderPromotion> CREATOR = new Creator<OrderPromotion>() {
        @Override
        public OrderPromotion createFromParcel(Parcel in) {
            return new OrderPromotion(in);
        }

        @Override
        public OrderPromotion[] newArray(int size) {
            return new OrderPromotion[size];
        }
    };

    public OrderPromotion() {
    }

    /**
     * The order here mirrors writeToParcel: id, name, friendly name, code. Because all four are
     * strings, swapping two lines would silently put one value in the other's field.
     */
    private OrderPromotion(Parcel in) {
        promotionId = in.readString();
        promotionName = in.readString();
        userFriendlyName = in.readString();
        promotionCode = in.readString();
    }

    public String getUserFriendlyName() {
        return this.userFriendlyName;
    }

    public String getPromotionCode() {
        return this.promotionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(promotionId);
        out.writeString(promotionName);
        out.writeString(userFriendlyName);
        out.writeString(promotionCode);
    }

    public void setUserFriendlyName(String userFriendlyName) {
        this.userFriendlyName = userFriendlyName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * The reader must be positioned at the start of an object and ends just past it, so the caller
     * can go on to the next array element or key. Keys not listed are skipped, and absent ones
     * leave their field null.
     */
    public static OrderPromotion parsePromotion(JsonReader reader) throws IOException {
        OrderPromotion promotion = new OrderPromotion();

        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "promotionId":
                    promotion.setPromotionId(reader.nextString());
                    break;
                case "promotionName":
                    promotion.setPromotionName(reader.nextString());
                    break;
                case "userFriendlyName":
                    promotion.setUserFriendlyName(reader.nextString());
                    break;
                case "promotionCode":
                    promotion.setPromotionCode(reader.nextString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        return promotion;
    }

    /**
     * An empty array yields an empty list. Each element must be an object, since parsePromotion
     * begins with beginObject.
     */
    public static List<OrderPromotion> parsePromotionList(JsonReader reader) throws IOException {
        List<OrderPromotion> promotions = new LinkedList<>();

        reader.beginArray();

        while (reader.hasNext()) {
            promotions.add(parsePromotion(reader));
        }

        reader.endArray();

        return promotions;
    }
}
