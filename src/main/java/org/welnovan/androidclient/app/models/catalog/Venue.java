/*
 * Models a venue read from JSON with android.util.JsonReader and passed between Android components
 * as a Parcelable. readVenueList and readVenue walk the JSON and fill fields through setters.
 * readSupportedFeatures and readVendorInfo handle the nested values, and setVendorInfo then
 * flattens the fee and pricing entries into fields with defaults. Showtimes, preorders and
 * attributes are each held twice, once as a list or map and once as a lookup index, and the add
 * and set methods keep the two in step. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order. updateFavorite is the one setter that notifies observers.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Optional;
import java.util.Set;

/**
 * Extends Observable, but only updateFavorite calls setChanged and notifyObservers, so only
 * favorite changes made through it reach observers.
 */
public class Venue extends Observable implements Parcelable {
    /**
     * Reads a JSON array of strings into a HashSet. Duplicates collapse, array order is not kept,
     * and an empty array gives an empty set.
     */
    public static Set readSupportedFeatures(JsonReader jsonReader) throws IOException {
        Set features = new HashSet();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            features.add(jsonReader.nextString());
        }
        jsonReader.endArray();
        return features;
    }
    /**
     * Keeps only the entries of the nested misc object and skips every other top-level key. Keys
     * are renamed for setVendorInfo: FoodServiceFee becomes foodServiceFee and deceptivePricing
     * becomes isDeceptivePricing. Unknown keys inside misc are skipped.
     */
    public static Map readVendorInfo(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        Map arrayMap = new HashMap();
        while (jsonReader.hasNext()) {
            // nextName is consumed here whether or not it matches, so the else branch only has to
            // skip the value.
            if ("misc".equals(jsonReader.nextName())) {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    switch (nextName) {
                        case "serviceFee":
                            arrayMap.put("serviceFee", jsonReader.nextString());
                            break;
                        case "deceptivePricing":
                            // The flag arrives as text, and only the exact string "true" gives
                            // Boolean.TRUE, so "TRUE" or "yes" give false.
                            arrayMap.put("isDeceptivePricing", Objects.equals(jsonReader.nextString(), "true"));
                            break;
                        case "deceptivePricingMessage":
                            arrayMap.put("deceptivePricingMessage", jsonReader.nextString());
                            break;
                        case "FoodServiceFee":
                            arrayMap.put("foodServiceFee", jsonReader.nextString());
                            break;
                        case "FoodDeliveryFee":
                            arrayMap.put("foodDeliveryFee", jsonReader.nextString());
                            break;
                        case "subTotalText":
                            arrayMap.put("subTotalText", jsonReader.nextString());
                            break;
                        default:
                            // skipValue consumes a whole value, including any nested object or
                            // array, which leaves the reader at the next name.
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return arrayMap;
    }

    /**
     * Parses one venue object field by field. The reader must be at the object's opening brace.
     * Keys absent from the JSON leave their defaults (null, false or 0), and unknown keys are
     * skipped.
     */
    public static Venue readVenue(JsonReader jsonReader) throws IOException {
        Venue venue = new Venue();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "vendorId":
                    venue.setVendorId(jsonReader.nextString());
                    break;
                case "ticketScanningSupported":
                    venue.setTicketScanningSupported(jsonReader.nextBoolean());
                    break;
                case "concessionsSupported":
                    venue.setConcessionsSupported(jsonReader.nextBoolean());
                    break;
                case "expressPickupSupported":
                    venue.setExpressPickupSupported(jsonReader.nextBoolean());
                    break;
                case "mapImageUrl":
                    venue.setMapImageUrl(jsonReader.nextString());
                    break;
                case "address":
                    venue.setAddress(jsonReader.nextString());
                    break;
                case "postal":
                    venue.setPostal(jsonReader.nextString());
                    break;
                case "radius":
                    // The JSON number is read as a double and narrowed to float, so any precision
                    // beyond float is lost.
                    venue.setRadius((float)jsonReader.nextDouble());
                    break;
                case "monitoringEnabled":
                    venue.setMonitoringEnabled(jsonReader.nextBoolean());
                    break;
                case "distanceUnits":
                    venue.setDistanceUnits(jsonReader.nextString());
                    break;
                case "lat":
                    venue.setLatitude(jsonReader.nextDouble());
                    break;
                case "lon":
                    venue.setLongitude(jsonReader.nextDouble());
                    break;
                case "name":
                    venue.setName(jsonReader.nextString());
                    break;
                case "supportedFeatures":
                    // Nested readers consume the entire nested value, leaving the reader at the
                    // next key as the loop expects.
                    venue.setSupportedFeatures(Venue.readSupportedFeatures(jsonReader));
                    break;
                case "isFavorite":
                    venue.setFavorite(jsonReader.nextBoolean());
                    break;
                case "distance":
                    venue.setDistance(jsonReader.nextDouble());
                    break;
                case "venueId":
                    venue.setVenueId(jsonReader.nextString());
                    break;
                case "vendorInfo":
                    // setVendorInfo does not keep the map; it copies the pricing, fee and subtotal
                    // values into fields.
                    venue.setVendorInfo(Venue.readVendorInfo(jsonReader));
                    break;
                case "circuit":
                    venue.setCircuit(Circuit.readFromJson(jsonReader));
                    break;
                case "seatDeliverySupported":
                    venue.setSeatDeliverySupported(jsonReader.nextBoolean());
                    break;
                case "isSupported":
                    venue.setSupported(jsonReader.nextBoolean());
                    break;
                case "maintenanceInfo":
                    venue.setMaintenanceInfo(MaintenanceInfo.parse(jsonReader));
                    break;
                case "isRequested":
                    venue.setRequested(jsonReader.nextBoolean());
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return venue;
    }

    /**
     * Reads a JSON array of venue objects in array order; an empty array gives an empty list.
     */
    public static List<Venue> readVenueList(JsonReader jsonReader) throws IOException {
        List<Venue> venues = new LinkedList<>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            venues.add(readVenue(jsonReader));
        }
        jsonReader.endArray();
        return venues;
    }

    /**
     * Lets Parcel rebuild venues through the Parcel constructor below.
     */
    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel parcel) {
            return new Venue(parcel);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };

    public String venueId;
    public String name;
    public double distance;
    public String distanceUnits;
    public String address;
    public String postal;
    public boolean supported;
    public boolean deceptivePricing;
    public String deceptivePricingMessage;
    public boolean favorite;
    public boolean requested;
    public double latitude;
    public double longitude;
    public float radius;
    public boolean monitoringEnabled;
    public String subTotalText;
    public String serviceFee;
    public String foodServiceFee;
    public String foodDeliveryFee;
    public boolean concessionsSupported;
    public boolean ticketScanningSupported;
    public boolean expressPickupSupported;
    public boolean seatDeliverySupported;
    public MaintenanceInfo maintenanceInfo;
    public String vendorId;
    public String mapImageUrl;
    public Circuit circuit;
    /**
     * All showtimes in insertion order. showtimesByKey groups the same objects by production id,
     * and addShowtime keeps the two in step.
     */
    public List<Showtime> showtimes = new LinkedList();
    public Map<String, List<Showtime>> showtimesByKey = new HashMap();
    /**
     * Every added preorder stays in this list, while preorderMap holds one preorder per production
     * id.
     */
    public List<Preorder> preorders = new LinkedList();
    public Map<String, Preorder> preorderMap = new HashMap();
    /**
     * Attributes by key. attributeIndex maps each tag to the keys whose attribute carries that
     * tag, and buildAttributeIndex rebuilds it whenever setAttributes runs.
     */
    public HashMap<String, ShowtimeAttribute> attributes = new HashMap();
    public HashMap<String, List<String>> attributeIndex = new HashMap();
    public Set supportedFeatures  = new HashSet();

    /**
     * A later preorder with the same production id replaces the earlier one in the map.
     */
    public final void indexPreorder(Preorder preorder) {
        this.preorderMap.put(preorder.getProductionId(), preorder);
    }

    /**
     * Appends to the list for the showtime's production id and creates that list on first use, so
     * one id can hold many showtimes.
     */
    public final void indexShowtime(Showtime showtime) {
        List<Showtime> list = this.showtimesByKey.get(showtime.getProductionId());
        if (list == null) {
            list = new LinkedList<>();
            this.showtimesByKey.put(showtime.getProductionId(), list);
        }
        list.add(showtime);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCircuit(Circuit circuit) {
        this.circuit = circuit;
    }

    public void setConcessionsSupported(boolean concessionsSupported) {
        this.concessionsSupported = concessionsSupported;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceUnits(String distanceUnits) {
        this.distanceUnits = distanceUnits;
    }

    public void setExpressPickupSupported(boolean expressPickupSupported) {
        this.expressPickupSupported = expressPickupSupported;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMaintenanceInfo(MaintenanceInfo maintenanceInfo) {
        this.maintenanceInfo = maintenanceInfo;
    }

    public void setMapImageUrl(String mapImageUrl) {
        this.mapImageUrl = mapImageUrl;
    }

    public void setMonitoringEnabled(boolean monitoringEnabled) {
        this.monitoringEnabled = monitoringEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Indexes before appending so the list and map agree. A preorder added straight to the list
     * would not be found by getPreorder.
     */
    public void addPreorder(Preorder preorder) {
        indexPreorder(preorder);
        this.preorders.add(preorder);
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    /**
     * Goes through indexShowtime so that getShowtimesFor sees the new showtime as well as the full
     * list.
     */
    public void addShowtime(Showtime showtime) {
        indexShowtime(showtime);
        this.showtimes.add(showtime);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    // Maps each attribute tag to the keys of the attributes carrying it
    public final void buildAttributeIndex() {

        // make sure the attribute index is empty first
        this.attributeIndex = new HashMap();

        // A null attributes map leaves the fresh index empty instead of failing.
        if (this.attributes != null) {
            // Example: IMAX tagged [premium, large] and 3D tagged [premium] give premium -> [IMAX,
            // 3D] and large -> [IMAX]. The order of keys within each list follows HashMap
            // iteration.
            for (String key : this.attributes.keySet()) {
                ShowtimeAttribute a = this.attributes.get(key);

                if (a != null) {
                    List<String> tags = a.getTags();

                    for (String t : tags) {
                        List<String> keys;
                        // The first sighting of a tag creates its list and later sightings append
                        // to it. A key is listed once for each time the tag appears in its
                        // attribute.
                        if (!this.attributeIndex.containsKey(t)) {
                            keys = new LinkedList<String>();
                            this.attributeIndex.put(t, keys);
                        } else {
                            keys = this.attributeIndex.get(t);
                        }

                        keys.add(key);
                    }
                }
            }
        }
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return this.address;
    }

    public double getDistance() {
        return this.distance;
    }

    public void setSeatDeliverySupported(boolean seatDeliverySupported) {
        this.seatDeliverySupported = seatDeliverySupported;
    }

    /**
     * Replaces the attributes and rebuilds attributeIndex at once. Changes made to the map
     * afterwards are not reflected in the index.
     */
    public void setAttributes(HashMap hashMap) {
        this.attributes = hashMap;
        buildAttributeIndex();
    }

    public String getDistanceUnits() {
        return this.distanceUnits;
    }

    public void setSupported(boolean isSupported) {
        this.supported = isSupported;
    }

    public String getFoodDeliveryFee() {
        return this.foodDeliveryFee;
    }

    public void setSupportedFeatures(Set set) {
        this.supportedFeatures = set;
    }

    public String getFoodServiceFee() {
        return this.foodServiceFee;
    }

    public void setTicketScanningSupported(boolean ticketScanningSupported) {
        this.ticketScanningSupported = ticketScanningSupported;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public double getLongitude() {
        return this.longitude;
    }

    /**
     * Flattens the map from readVendorInfo with defaults: a missing flag becomes false, a missing
     * message or subtotal becomes "", and a missing fee becomes "0.0". The food fees lose every
     * dollar sign, so "$2.50" becomes "2.50", while serviceFee keeps its text unchanged.
     */
    public void setVendorInfo(Map map) {
        // The map values are plain Objects, so Optional with orElse supplies false when the key is
        // absent.
        this.deceptivePricing = (Boolean) Optional.ofNullable(map.get("isDeceptivePricing")).orElse(Boolean.FALSE);
        this.deceptivePricingMessage = map.get("deceptivePricingMessage") != null ? (String)map.get("deceptivePricingMessage") : "";
        this.serviceFee = map.get("serviceFee") != null ? (String)map.get("serviceFee") : "0.0";
        this.foodServiceFee = map.get("foodServiceFee") != null ? ((String)map.get("foodServiceFee")).replace("$", "") : "0.0";
        this.foodDeliveryFee = map.get("foodDeliveryFee") != null ? ((String)map.get("foodDeliveryFee")).replace("$", "") : "0.0";
        this.subTotalText = map.get("subTotalText") != null ? (String)map.get("subTotalText") : "";
    }

    public MaintenanceInfo getMaintenanceInfo() {
        return this.maintenanceInfo;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Unlike setFavorite, this marks the object changed and notifies observers. notifyObservers
     * does nothing unless setChanged was called first.
     */
    public void updateFavorite(boolean newValue) {
        this.favorite = newValue;
        setChanged();
        notifyObservers();
    }

    public String getPostal() {
        return this.postal;
    }

    /**
     * Returns null when no preorder has that production id.
     */
    public Preorder getPreorder(String productionId) {
        return this.preorderMap.get(productionId);
    }

    public Map<String, List<Showtime>> getShowtimesByKey() {
        return showtimesByKey;
    }

    /**
     * Parses the stored text on each call, so "3.75" gives 3.75 and null gives 0.0. Text that is
     * not a number makes Double.valueOf throw NumberFormatException.
     */
    public Double getServiceFee() {
        return this.serviceFee != null ? Double.valueOf(this.serviceFee) : 0.0;
    }

    public HashMap getAttributes() {
        return this.attributes;
    }

    public List<Showtime> getShowtimes() {
        return this.showtimes;
    }

    /**
     * An unknown id gives a new empty list that is never stored, so adding to it does not change
     * the venue.
     */
    public List<Showtime> getShowtimesFor(String productionId) {
        List<Showtime> list = this.showtimesByKey.get(productionId);
        if (list == null)
            list = new LinkedList<>();
        return list;
    }

    public boolean isExpressPickupSupported() {
        return this.expressPickupSupported;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public boolean isMonitoringEnabled() {
        return this.monitoringEnabled;
    }

    public boolean isRequested() {
        return this.requested;
    }

    public boolean isSeatDeliverySupported() {
        return this.seatDeliverySupported;
    }

    public boolean isSupported() {
        return this.supported;
    }

    public boolean isTicketScanningSupported() {
        return this.ticketScanningSupported;
    }

    public HashMap<String, List<String>> getAttributeIndex() {
        return attributeIndex;
    }

    public String getSubTotalText() {
        return subTotalText;
    }

    public Set getSupportedFeatures() {
        return this.supportedFeatures;
    }

    public String getVendorId() {
        return this.vendorId;
    }

    public String getVenueId() {
        return this.venueId;
    }

    public boolean isConcessionsSupported() {
        return this.concessionsSupported;
    }

    public boolean isDeceptivePricing() {
        return this.deceptivePricing;
    }

    public Venue() {
    }

    /**
     * Copies only the fields listed below. maintenanceInfo, circuit and the attributes map are
     * shared with copyFrom, not duplicated, and setAttributes builds this copy's own
     * attributeIndex. Unlisted fields, such as showtimes, keep their initial values.
     */
    public Venue(Venue copyFrom) {

        this.venueId = copyFrom.venueId;
        this.name = copyFrom.name;
        this.distance = copyFrom.distance;
        this.distanceUnits = copyFrom.distanceUnits;
        this.address = copyFrom.address;
        this.supported = copyFrom.supported;
        this.favorite = copyFrom.favorite;
        this.latitude = copyFrom.latitude;
        this.longitude = copyFrom.longitude;
        this.radius = copyFrom.radius;
        this.monitoringEnabled = copyFrom.monitoringEnabled;
        this.concessionsSupported = copyFrom.concessionsSupported;
        this.ticketScanningSupported = copyFrom.ticketScanningSupported;
        this.expressPickupSupported = copyFrom.expressPickupSupported;
        this.seatDeliverySupported = copyFrom.seatDeliverySupported;
        this.maintenanceInfo = copyFrom.maintenanceInfo;
        this.vendorId = copyFrom.vendorId;
        this.mapImageUrl = copyFrom.mapImageUrl;
        this.circuit = copyFrom.circuit;
        this.setAttributes(copyFrom.attributes);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.venueId);
        parcel.writeString(this.name);
        parcel.writeDouble(this.distance);
        parcel.writeString(this.distanceUnits);
        parcel.writeString(this.address);
        parcel.writeString(this.postal);
        parcel.writeInt(this.supported ? 1 : 0);
        parcel.writeInt(this.favorite ? 1 : 0);
        parcel.writeInt(this.requested ? 1 : 0);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeFloat(this.radius);
        parcel.writeInt(this.monitoringEnabled ? 1 : 0);
        // Only the showtime and preorder lists are written; their lookup maps are rebuilt when the
        // parcel is read.
        parcel.writeTypedList(this.showtimes);
        parcel.writeTypedList(this.preorders);
        parcel.writeInt(this.concessionsSupported ? 1 : 0);
        parcel.writeInt(this.ticketScanningSupported ? 1 : 0);
        parcel.writeInt(this.expressPickupSupported ? 1 : 0);
        parcel.writeInt(this.seatDeliverySupported ? 1 : 0);
        parcel.writeParcelable(this.maintenanceInfo, flags);
        parcel.writeString(this.vendorId);
        parcel.writeString(this.mapImageUrl);
        // The attributes map is written as a list of its values only, and on read each attribute
        // is keyed again by its name.
        parcel.writeTypedList(new LinkedList(this.attributes.values()));
        parcel.writeParcelable(this.circuit, flags);
        // The set is written as a string list, in set iteration order.
        parcel.writeStringList(new LinkedList(this.supportedFeatures));

    }

    /**
     * Reads the fields in the order writeToParcel wrote them and rebuilds each lookup index
     * afterwards.
     */
    public Venue(Parcel parcel) {
        // Any stored value other than 1 reads as false.
        int trueValue = 1;
        this.venueId = parcel.readString();
        this.name = parcel.readString();
        this.distance = parcel.readDouble();
        this.distanceUnits = parcel.readString();
        this.address = parcel.readString();
        this.postal = parcel.readString();
        this.supported = parcel.readInt() == trueValue;
        this.favorite = parcel.readInt() == trueValue;
        this.requested = parcel.readInt() == trueValue;
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.radius = parcel.readFloat();
        this.monitoringEnabled = parcel.readInt() == trueValue;
        this.showtimes = new LinkedList();
        parcel.readTypedList(this.showtimes, Showtime.CREATOR);

        // Rebuilt from the list, since only the list was written to the parcel.
        this.showtimesByKey = new HashMap<String, List<Showtime>>();
        for (Showtime st : this.showtimes) {
            this.indexShowtime(st);
        }

        this.preorders = new LinkedList();
        parcel.readTypedList(this.preorders, Preorder.CREATOR);

        this.preorderMap = new HashMap<String, Preorder>();
        for (Preorder p : this.preorders) {
            this.indexPreorder(p);
        }

        this.concessionsSupported = parcel.readInt() == trueValue;
        this.ticketScanningSupported = parcel.readInt() == trueValue;
        this.expressPickupSupported = parcel.readInt() == trueValue;
        this.seatDeliverySupported = parcel.readInt() == 1;
        this.maintenanceInfo = parcel.readParcelable(MaintenanceInfo.class.getClassLoader());
        this.vendorId = parcel.readString();
        this.mapImageUrl = parcel.readString();
        this.attributes = new HashMap<String, ShowtimeAttribute>();

        // Attributes are re-keyed by getName, so the keys of the rebuilt map are the attribute
        // names.
        LinkedList tmpAttributes = new LinkedList<ShowtimeAttribute>();
        parcel.readTypedList(tmpAttributes, ShowtimeAttribute.CREATOR);
        for (ShowtimeAttribute ta : (LinkedList<ShowtimeAttribute>)tmpAttributes) {
            this.attributes.put(ta.getName(), ta);
        }

        // Runs after the attributes are filled so that the index covers all of them.
        this.buildAttributeIndex();
        this.circuit = parcel.readParcelable(Circuit.class.getClassLoader());

        LinkedList features = new LinkedList();
        parcel.readStringList(features);
        // Duplicate strings collapse when copied into the set.
        this.supportedFeatures = new HashSet(features);

    }

}
