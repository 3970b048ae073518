/*
 * Extends the venue model with detail fields read from a differently shaped JSON object. That
 * object holds the address parts under address, the coordinates as strings under latitude and
 * longitude, the distance under navigation, and a list of program ids. readVenueDetails sends each
 * key either to a setter or to readAddress or readNavigation, which consume their nested objects.
 * readAddress also builds the inherited single-line address from the parts. Parcel support comes
 * from Venue, so only the fields Venue writes survive a parcel round trip.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class VenueDetails extends Venue {
    /**
     * Lets Parcel create VenueDetails instead of plain Venue objects from the layout that Venue
     * writes.
     */
    public static final Creator<VenueDetails> CREATOR = new Creator<VenueDetails>() {
        @Override
        public VenueDetails createFromParcel(Parcel parcel) {
            return new VenueDetails(parcel);
        }

        @Override
        public VenueDetails[] newArray(int size) {
            return new VenueDetails[size];
        }
    };

    public String address1;
    public String address2;
    public String city;
    public String state;
    /**
     * Coordinate text exactly as received; readVenueDetails also parses it into the inherited
     * latitude.
     */
    public String latitudeText;

    public String getLatitudeText() {
        return this.latitudeText;
    }

    public String getLongitudeText() {
        return this.longitudeText;
    }

    public String getAddress1() {
        return this.address1;
    }

    public String getCity() {
        return this.city;
    }

    public String getState() {
        return this.state;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitudeText(String latitudeText) {
        this.latitudeText = latitudeText;
    }

    public void setLongitudeText(String longitudeText) {
        this.longitudeText = longitudeText;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String longitudeText;
    public String phone;
    // Ids of the subscription programs the venue takes part in; null when the JSON has none
    public List<String> programIds;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    // Reads the address object and builds the single-line address from its parts
    public static void readAddress(VenueDetails venueDetails, JsonReader jsonReader) throws IOException {
        // Postal goes to the inherited field. address2 is stored but not used in the single-line
        // address.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "address1":
                    venueDetails.setAddress1(jsonReader.nextString());
                    break;
                case "address2":
                    venueDetails.setAddress2(jsonReader.nextString());
                    break;
                case "postal":
                    venueDetails.setPostal(jsonReader.nextString());
                    break;
                case "city":
                    venueDetails.setCity(jsonReader.nextString());
                    break;
                case "state":
                    venueDetails.setState(jsonReader.nextString());
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // Example: address1 "12 Main St", city "Springfield" and state "IL" give "12 Main St
        // Springfield, IL"; with no city the result is "12 Main St, IL". trim drops the leading
        // space when address1 is empty.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(venueDetails.getAddress1())) {
            sb.append(venueDetails.getAddress1());
        }
        if (!TextUtils.isEmpty(venueDetails.getCity())) {
            sb.append(" ");
            sb.append(venueDetails.getCity());
        }
        if (!TextUtils.isEmpty(venueDetails.getState())) {
            sb.append(", ");
            sb.append(venueDetails.getState());
        }
        venueDetails.setAddress(sb.toString().trim());
    }

    /**
     * Reads the navigation object into the inherited distanceUnits and distance, skipping any
     * other key.
     */
    public static void readNavigation(VenueDetails venueDetails, JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            if (nextName.equals("units")) {
                venueDetails.setDistanceUnits(jsonReader.nextString());
            } else if (nextName.equals("distance")) {
                venueDetails.setDistance(jsonReader.nextDouble());
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    /**
     * Parses a venue-details object whose keys differ from readVenue's, such as latitude and
     * longitude here against lat and lon there. Unknown keys are skipped.
     */
    public static VenueDetails readVenueDetails(JsonReader jsonReader) throws IOException {
        VenueDetails venueDetails = new VenueDetails();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "vendorId":
                    venueDetails.setVendorId(jsonReader.nextString());
                    break;
                case "ticketScanningSupported":
                    venueDetails.setTicketScanningSupported(jsonReader.nextBoolean());
                    break;
                case "concessionsSupported":
                    venueDetails.setConcessionsSupported(jsonReader.nextBoolean());
                    break;
                case "expressPickupSupported":
                    venueDetails.setExpressPickupSupported(jsonReader.nextBoolean());
                    break;
                case "latitude":
                    venueDetails.setLatitudeText(jsonReader.nextString());
                    // nextString returns a JSON number in its text form, so both a string and a
                    // number are accepted here. Text that is not numeric makes Double.parseDouble
                    // throw NumberFormatException.
                    venueDetails.setLatitude(Double.parseDouble(venueDetails.getLatitudeText()));
                    break;
                case "address":
                    readAddress(venueDetails, jsonReader);
                    break;
                case "name":
                    venueDetails.setName(jsonReader.nextString());
                    break;
                case "supportedFeatures":
                    venueDetails.setSupportedFeatures(Venue.readSupportedFeatures(jsonReader));
                    break;
                case "phone":
                    venueDetails.setPhone(jsonReader.nextString());
                    break;
                case "longitude":
                    venueDetails.setLongitudeText(jsonReader.nextString());
                    venueDetails.setLongitude(Double.parseDouble(venueDetails.getLongitudeText()));
                    break;
                case "isFavorite":
                    venueDetails.setFavorite(jsonReader.nextBoolean());
                    break;
                case "venueId":
                    venueDetails.setVenueId(jsonReader.nextString());
                    break;
                case "circuit":
                    venueDetails.setCircuit(Circuit.readFromJson(jsonReader));
                    break;
                case "seatDeliverySupported":
                    venueDetails.setSeatDeliverySupported(jsonReader.nextBoolean());
                    break;
                case "isSupported":
                    venueDetails.setSupported(jsonReader.nextBoolean());
                    break;
                case "maintenanceInfo":
                    venueDetails.setMaintenanceInfo(MaintenanceInfo.parse(jsonReader));
                    break;
                case "navigation":
                    readNavigation(venueDetails, jsonReader);
                    break;
                case "isRequested":
                    venueDetails.setRequested(jsonReader.nextBoolean());
                    break;
                case "programIds":
                    // Each programIds key starts a new list, so a repeated key replaces the
                    // earlier list.
                    venueDetails.programIds = new LinkedList<>();
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        venueDetails.programIds.add(jsonReader.nextString());
                    }
                    jsonReader.endArray();
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return venueDetails;
    }

    /**
     * Reads only the Venue fields. address1, address2, city, state, the coordinate text, phone and
     * programIds are not in the parcel and stay null.
     */
    private VenueDetails(Parcel p) {
        super(p);
    }

    /**
     * Starts the address as empty so that an object without an address key still gives a non-null
     * address.
     */
    public VenueDetails() {
        setAddress("");
    }

    /**
     * Reads a JSON array of venue-details objects in array order; an empty array gives an empty
     * list.
     */
    public static List<VenueDetails> readVenueDetailsList(JsonReader jsonReader) throws IOException {
        LinkedList<VenueDetails> linkedList = new LinkedList<>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            linkedList.add(readVenueDetails(jsonReader));
        }
        jsonReader.endArray();
        return linkedList;
    }
}
