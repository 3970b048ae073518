/*
 * Holds one named group of string key/value settings. readFromJson sets the group name and passes
 * the nested preferences object to readPreferencesInto, which adds each entry to this instance's
 * map through putPreference; readListFromJson repeats readFromJson over an array. The map is the
 * shared state read by getPreference, getPreferenceOrDefault and toString. It crosses a Parcel as
 * one object through Java serialization.
 */
package org.welnovan.androidclient.app.models.settings;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Preference implements Parcelable {
    public String preferenceGroup;
    /**
     * A raw HashMap: the puts in this class store String keys and String values, and the getters
     * and toString cast them back to String.
     */
    public HashMap preferences = new HashMap();

    /**
     * Reads the group first and the serialized map second, which is the order writeToParcel uses.
     */
    private Preference(final Parcel input) {
        this.preferenceGroup = input.readString();
        this.preferences = (HashMap) input.readSerializable();
    }

    public Preference() {}

    public Preference(final String group) {
        this.preferenceGroup = group;
    }

    /**
     * If the preferences key appears twice, both objects are merged into the same map, and later
     * values replace earlier ones for the same key.
     */
    public static Preference readFromJson(final JsonReader input) throws IOException {
        Preference preference = new Preference();

        input.beginObject();
        while (input.hasNext()) {
            switch (input.nextName()) {
                case "preferenceGroup":
                    preference.setPreferenceGroup(input.nextString());
                    break;
                case "preferences":
                    readPreferencesInto(input, preference);
                    break;
                default:
                    input.skipValue();
                    break;
            }
        }
        input.endObject();

        return preference;
    }

    public static List readListFromJson(final JsonReader input) throws IOException {
        List list = new LinkedList();
        input.beginArray();
        while (input.hasNext()) {
            Preference preference = readFromJson(input);
            list.add(preference);
        }
        input.endArray();

        return list;
    }

    /**
     * Adds to the existing map without clearing it, and a repeated key overwrites the earlier
     * value. Each value is read with nextString.
     */
    public static void readPreferencesInto(final JsonReader input, final Preference preference) throws IOException {
        input.beginObject();
        while (input.hasNext()) {
            preference.putPreference(input.nextName(), input.nextString());
        }
        input.endObject();
    }

    public String getPreferenceGroup() {
        return this.preferenceGroup;
    }

    public String getPreference(final String key) {
        return (String) this.preferences.get(key);
    }

    /**
     * Uses containsKey rather than a null check, so a key stored with a null value returns null,
     * not the default.
     */
    public String getPreferenceOrDefault(final String key, final String defaultValue) {
        return this.preferences.containsKey(key) ? (String) this.preferences.get(key) : defaultValue;
    }

    public Map getPreferences() {
        return this.preferences;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void putPreference(final String key, final String value) {
        this.preferences.put(key, value);
    }

    public void setPreferenceGroup(final String group) {
        this.preferenceGroup = group;
    }

    @Override
    public String toString() {
        // Example: group g with entries a=1 and b=2 gives "g: {a: 1, b: 2}", with entry order
        // following HashMap iteration, which is unspecified. With no group and no entries the
        // result is "{}".
        StringBuilder builder = new StringBuilder();

        if (this.preferenceGroup != null) {
            builder.append(this.preferenceGroup);
            builder.append(": ");
        }
        builder.append("{");

        for (Object entryObject : this.preferences.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObject;
            builder.append((String) entry.getKey());
            builder.append(": ");
            builder.append((String) entry.getValue());
            builder.append(", ");
        }
        // drop the trailing ", " after the last entry
        if (!this.preferences.isEmpty()) {
            builder.delete(builder.length() - 2, builder.length());
        }
        builder.append("}");

        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        output.writeString(this.preferenceGroup);
        output.writeSerializable(this.preferences);
    }

    public static final Creator<Preference> CREATOR =
            new Creator<Preference>() {
                @Override
                public Preference createFromParcel(final Parcel input) {
                    return new Preference(input);
                }

                @Override
                public Preference[] newArray(int size) {
                    return new Preference[size];
                }
            };
}
