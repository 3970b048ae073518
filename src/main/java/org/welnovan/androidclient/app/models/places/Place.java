/*
 * Holds one place as string fields (id, description, name, country, coordinates, city, state,
 * postal code) plus an update time, and moves it between several forms. toPipeString and the
 * String constructor make a pipe-delimited round trip in one field order, and writeToParcel and
 * the Parcel constructor make a second round trip in the same order. parsePlaceList builds places
 * from a JSON array of predictions, derives address parts by splitting each description on commas,
 * then filters by country. readPlaceDetails fills coordinates and postal code into an existing
 * place from a details object.
 */
package org.welnovan.androidclient.app.models.places;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Place implements Parcelable {

    public static final String[] US_NAMES = {"United States","USA","US"};
    /**
     * Lookups in these sets are exact and case-sensitive, so "usa" does not match "USA".
     */
    public static final Set<String> US_NAMES_SET = new HashSet<>(Arrays.asList(US_NAMES));

    public static final String[] CANADA_NAMES = {"Canada", "CAN", "CA"};
    public static final Set<String> CANADA_NAMES_SET = new HashSet<>(Arrays.asList(CANADA_NAMES));


    /**
     * Covers the United States, Canada and three territories, each by full name plus a three- and
     * a two-letter code.
     */
    public static final String[] NORTH_AMERICA_NAMES = {
            "United States","USA","US",
            "Canada", "CAN", "CA",
            "Northern Mariana Islands", "MNP", "MP",
            "Guam", "GUM", "GU",
            "American Samoa", "ASM", "AS"};
    public static final Set<String> NORTH_AMERICA_NAMES_SET = new HashSet<>(Arrays.asList(NORTH_AMERICA_NAMES));

    public String placeId;
    public String description;
    public String latitude;
    public String longitude;
    public String name;
    public String city;
    public String country;
    public String postalCode;
    public String state;
    /**
     * Zero means no update time is known.
     */
    public long updatedTime;

    public Place() {
        //For JsonReader
    }

    /**
     * Expects at least nine pipe-separated fields in toPipeString's order. A field equal to "null"
     * in any case becomes null, undoing the way string concatenation prints null fields. Example:
     * "p1|Austin, TX, USA|Austin|USA|30.2|-97.7|null|TX|null|1700" gives a null city and postal
     * code and updatedTime 1700.
     */
    public Place(String placeString) {
        String[] fields = placeString.split("\\|");

        placeId = ("null".equalsIgnoreCase(fields[0])) ? null : fields[0];
        description = ("null".equalsIgnoreCase(fields[1])) ? null : fields[1];
        name = ("null".equalsIgnoreCase(fields[2])) ? null : fields[2];
        country = ("null".equalsIgnoreCase(fields[3])) ? null : fields[3];
        latitude = ("null".equalsIgnoreCase(fields[4])) ? null : fields[4];
        longitude = ("null".equalsIgnoreCase(fields[5])) ? null : fields[5];
        city = ("null".equalsIgnoreCase(fields[6])) ? null : fields[6];
        state = ("null".equalsIgnoreCase(fields[7])) ? null : fields[7];
        postalCode = ("null".equalsIgnoreCase(fields[8])) ? null : fields[8];


        if(fields.length >= 10) {
            // A tenth field that is not "null" must parse as a long, or Long.parseLong throws
            // NumberFormatException.
            updatedTime = ("null".equalsIgnoreCase(fields[9])) ? 0 : Long.parseLong(fields[9]);
        } else {
            //strings without an updated time default it to 0.
            updatedTime = 0;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every later
     * field.
     */
    public Place(Parcel in) {
        placeId = in.readString();
        description = in.readString();
        name = in.readString();
        country = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        city = in.readString();
        state = in.readString();
        postalCode = in.readString();
        updatedTime = in.readLong();
    }

    /**
     * With two or more space-separated words it joins the first letters of the first two, so "new
     * york" gives "NY". With one word it takes the first two letters, so "Texas" gives "TE" and
     * "TX" stays "TX"; a one-word name needs at least two characters.
     */
    public static String initials(String cityName) {
        String name = cityName;
        String initials;
        String[] cityNames = name.split(" ");
        if(cityNames.length >= 2){
            initials = String.valueOf(cityNames[0].charAt(0)) + cityNames[1].substring(0,1);
            name = initials.toUpperCase();
        }
        else if(cityNames.length == 1){
            initials = cityNames[0].substring(0,2).toUpperCase();
            name = initials;
        }
       return name;
    }

    /**
     * The first comma part becomes the name and the last the country; with three or more parts the
     * second-to-last becomes state initials, and with four or more the third-to-last becomes the
     * city. Example: "Austin, TX, USA" sets name "Austin", country "USA" and state "TX", and
     * leaves city as it was.
     */
    public static void fillAddressParts(Place place) {
        if(place == null || place.getDescription() == null){
            return;
        }
        String[] descriptionParts = place.getDescription().split(",");

        place.setName(descriptionParts[0].trim());
        place.setCountry(descriptionParts[descriptionParts.length - 1].trim());

        if(descriptionParts.length - 2 > 0) {
            place.setState(initials(descriptionParts[descriptionParts.length - 2].trim()));
        }

        if(descriptionParts.length - 3 > 0) {
            place.setCity(descriptionParts[descriptionParts.length - 3].trim());
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * The "geometry" key leads through readGeometry and readLocation to the coordinates, and
     * "formatted_address" goes to parsePostalCode; other keys are skipped.
     */
    public static void readPlaceDetails(JsonReader reader, Place details) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            switch (nextName) {
                case "geometry":
                    readGeometry(reader, details);
                break;
                case "formatted_address":
                    parsePostalCode(details, reader.nextString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public static void readGeometry(JsonReader reader, Place details) throws IOException{

        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            switch (nextName) {
                case "location":
                    readLocation(reader, details);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
    }

    /**
     * nextString also returns numeric tokens in their string form, so the coordinates are stored
     * as decimal text.
     */
    public static void readLocation(JsonReader reader, Place details) throws IOException{
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            switch (nextName) {
                case "lat":
                    details.setLatitude(reader.nextString());
                    break;
                case "lng":
                    details.setLongitude(reader.nextString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
    }

    /**
     * Takes the second-to-last comma part, removes its spaces and drops its first two characters.
     * Example: "1 Main St, Austin, TX 78701, USA" picks " TX 78701", which becomes "TX78701" and
     * then "78701". With fewer than three parts postalCode is unchanged.
     */
    public static void parsePostalCode(Place place, String formattedAddress) {
        if(place == null || formattedAddress == null){
            return;
        }
        String[] descriptionParts = formattedAddress.split(",");
        if(descriptionParts.length - 2 > 0) {
            place.setPostalCode(descriptionParts[descriptionParts.length - 2].replace(" ", "").substring(2));
        }
    }

    /**
     * In postal-code mode a place is kept only when shortCountryCode equals "United States" or
     * "Canada" ignoring case and the derived country is in the matching set. Otherwise a place is
     * kept when its types include locality, neighborhood, sublocality, postal_code or
     * colloquial_area and its country is in NORTH_AMERICA_NAMES_SET.
     */
    public static List parsePlaceList(JsonReader reader, boolean filterForPostalCodeEntry, String shortCountryCode) throws IOException{
        List<Place> places = new LinkedList<>();
        List<String> types = new ArrayList<>();

        reader.beginArray();
        while (reader.hasNext()) {
            Place dst = new Place();
            // A fresh list for each entry keeps one prediction's types from carrying over; an
            // entry without "types" fails the non-postal filter.
            types = new ArrayList<>();
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "place_id":
                        dst.setPlaceId(reader.nextString());
                        break;
                    case "description":
                        dst.setDescription(reader.nextString());
                        break;
                    case "types":
                        types = readStringList(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            fillAddressParts(dst);

            if(filterForPostalCodeEntry) {
                if (shortCountryCode != null && dst.getCountry() != null) {
                    // Compared against full names, so a value such as "US" matches neither branch
                    // and the entry is dropped.
                    if ("United States".equalsIgnoreCase(shortCountryCode) && US_NAMES_SET.contains(dst.getCountry())) {
                        places.add(dst);
                    } else if ("Canada".equalsIgnoreCase(shortCountryCode) && CANADA_NAMES_SET.contains(dst.getCountry())) {
                        places.add(dst);
                    }
                }
            }
            else {
                if ((types.contains("locality")||(types.contains("neighborhood")||types.contains("sublocality")||types.contains("postal_code")||types.contains("colloquial_area"))) && dst.getCountry() != null
                        && NORTH_AMERICA_NAMES_SET.contains(dst.getCountry())) {
                    places.add(dst);
                }
            }
        }
        reader.endArray();
        return places;
    }

    public static List<String> readStringList(JsonReader reader) throws IOException {
        List<String> strings = new ArrayList<>();

        reader.beginArray();
        while (reader.hasNext()) {
            strings.add(reader.nextString());
        }
        reader.endArray();
        return strings;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * Computes meters through Location.distanceBetween. When the other place is null or any
     * coordinate is empty it returns Float.MAX_VALUE, which exceeds any real distance.
     */
    public float distanceTo(Place otherPlace) {
        float[] results = new float[1];
        if(otherPlace != null &&
                !TextUtils.isEmpty(latitude) &&
                !TextUtils.isEmpty(longitude) &&
                !TextUtils.isEmpty(otherPlace.getLatitude()) &&
                !TextUtils.isEmpty(otherPlace.getLongitude())
                ) {
            Location.distanceBetween(
                    Double.parseDouble(latitude),
                    Double.parseDouble(longitude),
                    Double.parseDouble(otherPlace.getLatitude()),
                    Double.parseDouble(otherPlace.getLongitude()),
                    results);
        } else {
            results[0] = Float.MAX_VALUE;
        }
        return results[0];
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Fields must not contain a pipe, since the String constructor splits on it.
     */
    public String toPipeString() {
        return placeId + "|" + description + "|" + name + "|" + country + "|" + latitude + "|" + longitude + "|" + city + "|" + state + "|" + postalCode + "|" + updatedTime;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    /**
     * A null id counts as located. "default_location" is always unlocated, and any other id is
     * unlocated when latitude or longitude is null; empty strings count as present here.
     */
    public boolean isUnlocated() {
        return (placeId == null) ? false
                : placeId.equals("default_location") ||
                latitude == null || longitude == null;
    }

    public boolean isDefaultLocation() {
        return "default_location".equals(placeId);
    }

    public boolean isCurrentLocation(){
        return (placeId != null && placeId.equals("current_location"));
    }

    /**
     * Example: id "abc" with both coordinates gives true, and id "current_location" gives false
     * even with coordinates.
     */
    public boolean isSpecificPlace() {
        return !isUnlocated() && !isCurrentLocation();
    }

    /**
     * Unlike isUnlocated, this treats empty strings as missing.
     */
    public boolean hasCoordinates() {
        return (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude));
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(placeId);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeString(country);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(postalCode);
        dest.writeLong(updatedTime);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
