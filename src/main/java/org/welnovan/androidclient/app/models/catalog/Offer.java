/*
 * Models a priced offer: an id, a currency code, list, base, discounted and promo prices, a
 * schedule of prices, a per-key price override map and an alternate display string. parse walks
 * one JSON object and hands each price-bearing key to a helper. Each price arrives as an object
 * with a value field, and the base price object also supplies the offer's currency code. Amounts
 * are kept as BigDecimal and cross the Parcel as decimal strings, while the override map travels
 * as a serialized HashMap.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Offer implements Parcelable
{
    public Offer(){
    }
    
    /**
     * Must read in exactly the order writeToParcel writes: id, currency, list price, base price,
     * schedule, discounted price, override map, alternate display price, promo id, promo price.
     */
    private Offer(Parcel in)
    {
        offerId = in.readString();
        currencyCode = in.readString();
        // Amounts are unparcelled from the strings BigDecimal.toString produced, so scale
        // survives: 12.50 goes out as "12.50" and comes back with scale 2, not as 12.5.
        listPrice = new BigDecimal(in.readString());
        basePrice = new BigDecimal(in.readString());

        List<String> schedule = new LinkedList<>();
        // readStringList fills the list it is given with the written strings, which are then
        // turned back into BigDecimal values in the same order.
        in.readStringList(schedule);
        this.priceSchedule = new LinkedList<>();
        for(String item : schedule){
            this.priceSchedule.add(new BigDecimal(item));
        }

        // A null discountedPrice is written as a null string and comes back as null.
        String discounted = in.readString();
        discountedPrice = (discounted != null) ? new BigDecimal(discounted) : null;

        // The map was written with writeSerializable, so it comes back through Java serialization;
        // the raw HashMap cast restores the field's declared type.
        this.priceOverrideMap = (HashMap)in.readSerializable();

        altDisplayPrice = in.readString();

        promoId = in.readString();
        String promo = in.readString();
        // Handles null the same way as discountedPrice: formatDecimal turns a null promo price
        // into a null string on write.
        promoPrice = (promo != null) ? new BigDecimal(promo) : null;
    }

    public static final Creator<Offer> CREATOR = new Creator<Offer>()
    {
        public Offer createFromParcel(Parcel in)
        {
            return new Offer(in);
        }

        public Offer[] newArray(int size)
        {
            return new Offer[size];
        }

    };
    
    public static BigDecimal parseDecimal(String in)
    {
        return (in != null) ? new BigDecimal(in) : BigDecimal.ZERO;
    }

    public static String formatDecimal(BigDecimal in)
    {
        return (in != null) ? in.toString() : null;
    }

    public static Offer parse(JsonReader reader) throws IOException {
        Offer offer = new Offer();
        reader.beginObject();
        while(reader.hasNext()){
            String name = reader.nextName();
            switch(name){
                case "offerId":
                    offer.setOfferId(reader.nextString());
                    break;
                case "basePrice":
                    // parseBasePrice also sets the offer's currency code as a side effect, so
                    // currencyCode is only filled when the base price object carries one.
                    offer.setBasePrice(parseBasePrice(reader, offer));
                    break;
                case "listPrice":
                    // Each price key holds an object rather than a bare number; if it has no value
                    // field, the setter receives null.
                    offer.setListPrice(parsePrice(reader));
                    break;
                case "discountedPrice":
                    offer.setDiscountedPrice(parsePrice(reader));
                    break;
                case "priceOverrideMap":
                    offer.setPriceOverrideMap(parsePriceOverrideMap(reader));
                    break;
                case "priceSchedule":
                    offer.setPriceSchedule(parsePriceSchedule(reader));
                    break;
                case "altDisplayPrice":
                    offer.setAltDisplayPrice(reader.nextString());
                    break;
                case "promoId":
                    offer.setPromoId(reader.nextString());
                    break;
                case "promoPrice":
                    offer.setPromoPrice(parsePrice(reader));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return offer;
    }

    public static BigDecimal parseBasePrice(JsonReader reader, Offer offer) throws IOException
    {
        // For {"currencyCode": "EUR", "value": "12.50"} this sets the offer's currency to EUR and
        // returns 12.50; the two keys may come in either order.
        BigDecimal price = null;
        reader.beginObject();
        while(reader.hasNext()){
            String name = reader.nextName();
            switch (name) {
                case "currencyCode":
                    offer.setCurrencyCode(reader.nextString());
                    break;
                case "value":
                    // nextString also accepts a JSON number and returns its literal text, so an
                    // unquoted 12.50 still becomes BigDecimal 12.50 without passing through a
                    // double. Text that is not a decimal makes the BigDecimal constructor throw
                    // NumberFormatException.
                    price = new BigDecimal(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return price;
    }

    public static BigDecimal parsePrice(JsonReader reader) throws IOException
    {
        // Starts at null, so a price object without a value key yields null rather than zero.
        BigDecimal price = null;
        reader.beginObject();
        while(reader.hasNext()){
            String name = reader.nextName();
            switch (name) {
                case "value":
                    price = new BigDecimal(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return price;
    }

    public static List<BigDecimal> parsePriceSchedule(JsonReader reader) throws IOException
    {
        // Each array element is a price object, so [{"value":"5"},{"value":"3.5"}] becomes [5,
        // 3.5], in array order.
        List<BigDecimal> priceSchedule = new LinkedList<>();
        reader.beginArray();
        while (reader.hasNext())
        {
            priceSchedule.add(parsePrice(reader));
        }
        reader.endArray();
        return priceSchedule;
    }

    public static HashMap<String, BigDecimal> parsePriceOverrideMap(JsonReader reader) throws IOException
    {
        HashMap<String, BigDecimal> priceOverrideMap = new HashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            // Every key of the object maps to the price parsed from its value object; if a key
            // repeats, the later price replaces the earlier one in the map.
            String key = reader.nextName();
            BigDecimal price = parsePrice(reader);
            priceOverrideMap.put(key, price);
        }
        reader.endObject();
        return priceOverrideMap;
    }

    public String offerId;
    public String getOfferId() { return offerId; }
    public void setOfferId(String value) { offerId = value; }

    public String currencyCode;
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String value) { currencyCode = value; }

    public BigDecimal listPrice;
    public BigDecimal getListPrice() { return listPrice; }
    public void setListPrice(BigDecimal value) { listPrice = value; }

    public BigDecimal basePrice;
    public BigDecimal getBasePrice() { return basePrice; }
    public void setBasePrice(BigDecimal value) { basePrice = value; }

    public List<BigDecimal> priceSchedule;
    public List<BigDecimal> getPriceSchedule() { return priceSchedule; }
    public void setPriceSchedule(List<BigDecimal> value) { priceSchedule = value; }

    public BigDecimal discountedPrice;
    public BigDecimal getDiscountedPrice() { return discountedPrice; }
    public void setDiscountedPrice(BigDecimal value) { discountedPrice = value; }

    public HashMap<String, BigDecimal> priceOverrideMap;
    public HashMap<String, BigDecimal> getPriceOverrideMap() { return priceOverrideMap; }
    public void setPriceOverrideMap(HashMap<String, BigDecimal> value) { priceOverrideMap = value; }

    public String altDisplayPrice;
    public String getAltDisplayPrice() { return altDisplayPrice; }
    public void setAltDisplayPrice(String value) { altDisplayPrice = value; }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(offerId);
        dest.writeString(currencyCode);
        dest.writeString(listPrice.toString());
        dest.writeString(basePrice.toString());

        // The schedule is flattened to strings so it can use writeStringList; the constructor
        // rebuilds BigDecimal values from them in the same order.
        List<String> schedule = new LinkedList<>();
        for(BigDecimal item : this.priceSchedule){
            schedule.add(item.toString());
        }
        dest.writeStringList(schedule);

        dest.writeString(formatDecimal(discountedPrice));

        dest.writeSerializable(priceOverrideMap);

        dest.writeString(altDisplayPrice);

        dest.writeString(promoId);
        dest.writeString(formatDecimal(promoPrice));
    }

    public String promoId;
    public String getPromoId() { return promoId; }
    public void setPromoId(String value) { promoId = value; }

    public BigDecimal promoPrice;
    public BigDecimal getPromoPrice() { return promoPrice; }
    public void setPromoPrice(BigDecimal value) { promoPrice = value; }

    /**
     * The smallest amount of the price schedule, which must be non-empty.
     */
    public BigDecimal getLowestPrice() { return Collections.min(priceSchedule); }
}
