/*
 * Identity holds an identity's type, either its plain value or its hash, and flags for whether it
 * is hashed and verified. It is read from JSON through a JsonReader, written back to JSON as type
 * and value only, and passed between Android components as a Parcelable. readIdentities reads an
 * array by calling readIdentity for each element. The Parcel constructor and writeToParcel must
 * use the same field order: type, value, hash, hashed, verified.
 */
package org.welnovan.androidclient.app.models.customer;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

public class Identity implements Parcelable {
    public String identityType;
    public String identityValue;
    public String identityHash;
    public boolean hashed;

    public boolean verified;

    public Identity() {
    }

    public Identity(String identityType, String identityValue) {
        this.identityType = identityType;
        this.identityValue = identityValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIdentityHash() {
        return identityHash;
    }

    public String getIdentityType() {
        return identityType;
    }

    public String getIdentityValue() {
        return identityValue;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * The reader must be positioned at the start of a JSON array. The result is a raw list of
     * Identity objects, and an empty array gives an empty list.
     */
    public static List readIdentities(JsonReader reader) throws IOException {
        List localIdentities = new LinkedList();

        reader.beginArray();

        while(reader.hasNext()) {
            localIdentities.add(readIdentity(reader));
        }

        reader.endArray();

        return localIdentities;
    }

    public static Identity readIdentity(JsonReader reader) throws IOException {
        Identity localIdentity = new Identity();

        reader.beginObject();

        // Keys are handled in whatever order they appear. If an object has both identityHash and
        // identityValue, the hashed flag follows whichever key comes last. For example, value then
        // hash leaves hashed true.
        while(reader.hasNext()) {
            switch(reader.nextName()) {
                case "identityType": {
                    localIdentity.setIdentityType(reader.nextString());
                    break;
                }
                case "identityHash": {
                    localIdentity.setIdentityHash(reader.nextString());
                    localIdentity.setHashed(true);

                    break;
                }
                case "identityValue": {
                    localIdentity.setIdentityValue(reader.nextString());
                    localIdentity.setHashed(false);

                    break;
                }
                case "verified": {
                    // The key's boolean value is used.
                    localIdentity.setVerified(reader.nextBoolean());

                    break;
                }
                default: {
                    // Unknown keys are skipped rather than read, so the reader stays aligned for
                    // the next name or for endObject.
                    reader.skipValue();
                    break;
                }
            }
        }

        reader.endObject();

        return localIdentity;
    }

    /**
     * Each boolean travels as an int. Only 1 reads back as true, and any other value gives false.
     */
    private Identity(Parcel in) {
        identityType = in.readString();
        identityValue = in.readString();
        identityHash = in.readString();
        hashed = (in.readInt() == 1);
        verified = (in.readInt() == 1);
    }

    public void setHashed(boolean hashed) {
        this.hashed = hashed;
    }

    public void setIdentityHash(String identityHash) {
        this.identityHash = identityHash;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setIdentityValue(String identityValue) {
        this.identityValue = identityValue;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Only identityType and identityValue are written. For an identity read with only a hash,
     * identityValue is null and is written as a JSON null.
     */
    public String toJson() throws IOException {
        StringWriter identityWriterString = new StringWriter();
        JsonWriter identityWriter = new JsonWriter(identityWriterString);

        identityWriter.beginObject();
        identityWriter.name("identityType").value(identityType);
        identityWriter.name("identityValue").value(identityValue);
        identityWriter.endObject();

        return identityWriterString.toString();
    }

    public static final Creator<Identity> CREATOR = new Creator<Identity>() {
        @Override
        public Identity createFromParcel(Parcel in) {
            return new Identity(in);
        }

        @Override
        public Identity[] newArray(int size) {
            return new Identity[size];
        }
    };

    /**
     * This order must match the private Parcel constructor exactly, or the fields are read into
     * the wrong members.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identityType);
        dest.writeString(identityValue);
        dest.writeString(identityHash);
        dest.writeInt(hashed ? 1 : 0);
        dest.writeInt(verified ? 1 : 0);
    }
}
