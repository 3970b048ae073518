/*
 * Describes promotions shown to the user, read from a JSON array by parsePromotions and passed
 * between Android components as a Parcel. parsePromotions fills each promotion through its setters
 * and hands nested parts to the other static parsers. displayValues goes to parseDisplayValues,
 * which writes into the same promotion, and allTargets goes to parseTargets, which uses
 * parseTargetValues for each target's strings. properties goes to parseProperties. Each target is
 * a nested PromotionTarget that parcels itself, so Promotion's Parcel constructor must stay in
 * step with writeToParcel and with PromotionTarget's own read and write order.
 */
package org.welnovan.androidclient.app.models.promotions;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Promotion implements Parcelable {
    public String promotionId;
    public String promotionName;
    public String userFriendlyName;
    public String userFriendlyShortName;
    public String targetType;
    public String targetValue;
    public String endDate;
    public String sponsorFriendlyName;
    public String backgroundColor;
    public String textColor;
    public String leftImage;
    public String rightImage;
    public String promoImage;
    /**
     * Filled from the allTargets key. The empty constructor starts it as an empty list, so a
     * promotion without that key has no targets rather than null.
     */
    public List<PromotionTarget> targets;
    public String promoDescription;
    public String promoDeepLinkUrl;
    /**
     * A raw map from key to value for the properties object; parseProperties puts only String keys
     * and String values in it.
     */
    public HashMap properties;

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    /**
     * Both collections start empty, so code reading a parsed promotion can iterate them even when
     * the JSON lacked allTargets or properties.
     */
    public Promotion() {
        targets = new LinkedList<>();
        properties = new HashMap();
    }

    private Promotion(Parcel in) {
        promotionId = in.readString();
        promotionName = in.readString();
        userFriendlyName = in.readString();
        userFriendlyShortName = in.readString();
        targetType = in.readString();
        targetValue = in.readString();
        endDate = in.readString();
        sponsorFriendlyName = in.readString();
        backgroundColor = in.readString();
        textColor = in.readString();
        leftImage = in.readString();
        rightImage = in.readString();
        promoImage = in.readString();

        // readTypedList fills the list passed in, so the list must exist first. Each element is
        // rebuilt with PromotionTarget.CREATOR, matching writeTypedList in writeToParcel.
        targets = new LinkedList<>();
        in.readTypedList(targets, PromotionTarget.CREATOR);

        promoDescription = in.readString();
        promoDeepLinkUrl = in.readString();
        // The map travels through Java serialization as the last item written, so it must also be
        // read last. A null map written here comes back as null.
        properties = (HashMap) in.readSerializable();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(promotionId);
        out.writeString(promotionName);
        out.writeString(userFriendlyName);
        out.writeString(userFriendlyShortName);
        out.writeString(targetType);
        out.writeString(targetValue);
        out.writeString(endDate);
        out.writeString(sponsorFriendlyName);
        out.writeString(backgroundColor);
        out.writeString(textColor);
        out.writeString(leftImage);
        out.writeString(rightImage);
        out.writeString(promoImage);
        out.writeTypedList(targets);
        out.writeString(promoDescription);
        out.writeString(promoDeepLinkUrl);
        // HashMap is Serializable, which is why the whole map can go in at once rather than entry
        // by entry.
        out.writeSerializable(properties);
    }

    public void setProperties(HashMap properties) {
        this.properties = properties;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    public void setUserFriendlyShortName(String userFriendlyShortName) {
        this.userFriendlyShortName = userFriendlyShortName;
    }

    public void setSponsorFriendlyName(String sponsorFriendlyName) {
        this.sponsorFriendlyName = sponsorFriendlyName;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public List<PromotionTarget> getTargets() {
        return targets;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getLeftImage() {
        return leftImage;
    }

    public String getUserFriendlyName() {
        return userFriendlyName;
    }

    public String getPromoDeepLinkUrl() {
        return promoDeepLinkUrl;
    }

    public String getPromoDescription() {
        return promoDescription;
    }

    public String getPromoImage() {
        return promoImage;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public HashMap getProperties() {
        return properties;
    }

    public String getRightImage() {
        return rightImage;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTargets(List<PromotionTarget> targets) {
        this.targets = targets;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setLeftImage(String leftImage) {
        this.leftImage = leftImage;
    }

    public void setUserFriendlyName(String userFriendlyName) {
        this.userFriendlyName = userFriendlyName;
    }

    public void setPromoDeepLinkUrl(String promoDeepLinkUrl) {
        this.promoDeepLinkUrl = promoDeepLinkUrl;
    }

    public void setPromoDescription(String promoDescription) {
        this.promoDescription = promoDescription;
    }

    public void setPromoImage(String promoImage) {
        this.promoImage = promoImage;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * Reads a nested object into an existing promotion instead of returning a new one, so it can
     * be called partway through parsePromotions while the outer object is still open. On return
     * the reader is just past the nested object, and the outer loop continues with the next key.
     */
    public static void parseDisplayValues(JsonReader reader, Promotion promotion) throws IOException {
        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "leftImage":
                    promotion.setLeftImage(reader.nextString());
                    break;
                case "rightImage":
                    promotion.setRightImage(reader.nextString());
                    break;
                case "backgroundColor":
                    promotion.setBackgroundColor(reader.nextString());
                    break;
                case "textColor":
                    promotion.setTextColor(reader.nextString());
                    break;
                case "promoImage":
                    promotion.setPromoImage(reader.nextString());
                    break;
                case "promoDescription":
                    promotion.setPromoDescription(reader.nextString());
                    break;
                case "promoDeepLinkUrl":
                    promotion.setPromoDeepLinkUrl(reader.nextString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
    }

    /**
     * The reader must start at an array of promotion objects, and the result keeps array order for
     * the promotions it keeps. startDate and endDate are consumed but not stored, so endDate stays
     * null on parsed promotions.
     */
    public static List<Promotion> parsePromotions(JsonReader reader) throws IOException {
        List<Promotion> promotions = new LinkedList<>();

        reader.beginArray();

        while (reader.hasNext()) {
            reader.beginObject();

            Promotion promotion = new Promotion();

            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "properties":
                        promotion.setProperties(parseProperties(reader));
                        break;
                    case "startDate":
                        reader.skipValue();
                        break;
                    case "endDate":
                        reader.skipValue();
                        break;
                    case "promotionId":
                        promotion.setPromotionId(reader.nextString());
                        break;
                    case "promotionName":
                        promotion.setPromotionName(reader.nextString());
                        break;
                    case "userFriendlyName":
                        promotion.setUserFriendlyName(reader.nextString());
                        break;
                    case "userFriendlyShortName":
                        promotion.setUserFriendlyShortName(reader.nextString());
                        break;
                    case "targetType":
                        promotion.setTargetType(reader.nextString());
                        break;
                    case "targetValue":
                        promotion.setTargetValue(reader.nextString());
                        break;
                    case "sponsorFriendlyName":
                        promotion.setSponsorFriendlyName(reader.nextString());
                        break;
                    case "displayValues":
                        parseDisplayValues(reader, promotion);
                        break;
                    // Each element becomes a PromotionTarget, and the whole list replaces the
                    // empty one made by the constructor.
                    case "allTargets":
                        promotion.setTargets(parseTargets(reader));
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // The object is closed before the id check, so a promotion that is left out is still
            // fully consumed and the next pass starts at the next element. A promotion with no
            // promotionId has a null id and is kept.
            reader.endObject();

            // Promotions with id "0" are left out of the result
            if ("0".equals(promotion.getPromotionId())) {
                continue;
            }

            promotions.add(promotion);
        }

        reader.endArray();

        return promotions;
    }

    /**
     * Reads an array of target objects, each with a targetType string and a targetValues string
     * array; a target without targetValues keeps the empty list from its constructor. For example,
     * [{"targetType":"X","targetValues":["a","b"]}] gives one target of type X with values a and
     * b.
     */
    public static List<PromotionTarget> parseTargets(JsonReader reader) throws IOException {
        List<PromotionTarget> targets = new LinkedList<>();

        reader.beginArray();

        while (reader.hasNext()) {
            PromotionTarget target = new PromotionTarget();

            reader.beginObject();

            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "targetType":
                        target.setTargetType(reader.nextString());
                        break;
                    case "targetValues":
                        target.setTargetValues(parseTargetValues(reader));
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();

            targets.add(target);
        }

        reader.endArray();

        return targets;
    }

    /**
     * Each value is read with nextString, so values must be JSON strings or numbers; a number such
     * as 5 is stored as the text 5. A nested object or array here makes the reader throw, and a
     * repeated key keeps its last value.
     */
    public static HashMap parseProperties(JsonReader reader) throws IOException {
        HashMap properties = new HashMap();

        reader.beginObject();

        while (reader.hasNext()) {
            properties.put(reader.nextName(), reader.nextString());
        }

        reader.endObject();

        return properties;
    }

    /**
     * Collects a JSON array of strings in order; an empty array gives an empty list.
     */
    public static List<String> parseTargetValues(JsonReader reader) throws IOException {
        List<String> values = new LinkedList<>();

        reader.beginArray();

        while (reader.hasNext()) {
            values.add(reader.nextString());
        }

        reader.endArray();

        return values;
    }

    /**
     * One targeting rule of a promotion: a type plus the string values it applies to. It parcels
     * as the type followed by the value list, and Promotion's Parcel constructor uses its CREATOR
     * to rebuild each element.
     */
    public static class PromotionTarget implements Parcelable {
        public String targetType;
        public List<String> targetValues;

        public static final Creator<PromotionTarget> CREATOR = new Creator<PromotionTarget>() {
            @Override
            public PromotionTarget createFromParcel(Parcel parcel) {
                return new PromotionTarget(parcel);
            }

            @Override
            public PromotionTarget[] newArray(int size) {
                return new PromotionTarget[size];
            }
        };

        public PromotionTarget() {
            targetValues = new LinkedList<>();
        }

        /**
         * Creates its own list before readStringList because that call fills the given list rather
         * than returning a new one.
         */
        public PromotionTarget(Parcel in) {
            targetType = in.readString();
            targetValues = new LinkedList<>();
            in.readStringList(targetValues);
        }

        public String getTargetType() {
            return targetType;
        }

        public List<String> getTargetValues() {
            return targetValues;
        }

        public void setTargetType(String targetType) {
            this.targetType = targetType;
        }

        public void setTargetValues(List<String> targetValues) {
            this.targetValues = targetValues;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(targetType);
            out.writeStringList(targetValues);
        }
    }
}
