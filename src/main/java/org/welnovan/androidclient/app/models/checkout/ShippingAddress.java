/*
 * Holds a shipping address as seven strings: name, two address lines, city, region, postal code
 * and country. readFromJson fills it from a JSON object, and writeToJson writes it back with null
 * fields left out. The Parcel constructor and writeToParcel copy the seven fields in one fixed
 * order.
 */
package org.welnovan.androidclient.app.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;

public class ShippingAddress implements Parcelable {
    public static final Parcelable.Creator<ShippingAddress> CREATOR = new Parcelable.Creator<ShippingAddress>() {
        public ShippingAddress createFromParcel(Parcel source) {
            return new ShippingAddress(source);
        }

        public ShippingAddress[] newArray(int size) {
            return new ShippingAddress[size];
        }
    };
    public String fullName;
    public String addressLine1;
    public String addressLine2;
    public String city;
    public String region;
    public String postalCode;
    public String country;

    public ShippingAddress() {
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them: name, both lines, city,
     * region, postal code, country.
     */
    public ShippingAddress(Parcel source) {
        this.fullName = source.readString();
        this.addressLine1 = source.readString();
        this.addressLine2 = source.readString();
        this.city = source.readString();
        this.region = source.readString();
        this.postalCode = source.readString();
        this.country = source.readString();
    }

    /**
     * Expects the reader at the start of an object. Keys not listed are skipped, and keys that are
     * absent leave their field null. Listed keys must hold string or number values, since
     * nextString rejects a JSON null.
     */
    public static ShippingAddress readFromJson(JsonReader reader) throws IOException {
        ShippingAddress address = new ShippingAddress();
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "fullName":
                    address.setFullName(reader.nextString());
                    break;
                case "addressLine1":
                    address.setAddressLine1(reader.nextString());
                    break;
                case "addressLine2":
                    address.setAddressLine2(reader.nextString());
                    break;
                case "city":
                    address.setCity(reader.nextString());
                    break;
                case "region":
                    address.setRegion(reader.nextString());
                    break;
                case "postalCode":
                    address.setPostalCode(reader.nextString());
                    break;
                case "country":
                    address.setCountry(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }

        reader.endObject();
        return address;
    }

    public String getAddressLine1() {
        return this.addressLine1;
    }

    public String getAddressLine2() {
        return this.addressLine2;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountry() {
        return this.country;
    }

    public int describeContents() {
        return 0;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public String getRegion() {
        return this.region;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Writes a single JSON object with only the non-null fields, so an address with every field
     * null becomes an empty object, and readFromJson on this output leaves those fields null
     * again. The key order differs from the parcel order, which JSON readers do not depend on.
     */
    public void writeToJson(JsonWriter writer) throws IOException {
        writer.beginObject();
        if (this.fullName != null) {
            writer.name("fullName").value(this.fullName);
        }

        if (this.addressLine1 != null) {
            writer.name("addressLine1").value(this.addressLine1);
        }

        if (this.addressLine2 != null) {
            writer.name("addressLine2").value(this.addressLine2);
        }

        if (this.country != null) {
            writer.name("country").value(this.country);
        }

        if (this.region != null) {
            writer.name("region").value(this.region);
        }

        if (this.city != null) {
            writer.name("city").value(this.city);
        }

        if (this.postalCode != null) {
            writer.name("postalCode").value(this.postalCode);
        }

        writer.endObject();
    }

    /**
     * Must match the constructor's read order; null strings come back as null after the round
     * trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fullName);
        dest.writeString(this.addressLine1);
        dest.writeString(this.addressLine2);
        dest.writeString(this.city);
        dest.writeString(this.region);
        dest.writeString(this.postalCode);
        dest.writeString(this.country);
    }
}
