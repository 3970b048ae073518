/*
 * Carries a maintenance notice made of a reason code, its description and an estimated recovery
 * date, all kept as plain strings. The notice is parsed from a single JSON object and passed
 * between components as a Parcelable.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;

public class MaintenanceInfo
        implements Parcelable
{
    public MaintenanceInfo()
    {
    }

    public MaintenanceInfo(Parcel in)
    {
        reasonCode = in.readString();
        reasonDescription = in.readString();
        // The recovery date stays the string the server sent; nothing here parses or checks it as
        // a date.
        estimatedRecoveryDate = in.readString();
    }

    public static final Creator<MaintenanceInfo> CREATOR = new Creator<MaintenanceInfo>()
    {
        public MaintenanceInfo createFromParcel(Parcel in)
        {
            return new MaintenanceInfo(in);
        }

        public MaintenanceInfo[] newArray(int size)
        {
            return new MaintenanceInfo[size];
        }

    };

    public static MaintenanceInfo parse(JsonReader reader) throws IOException
    {
        MaintenanceInfo info = new MaintenanceInfo();
        reader.beginObject();
        // Any of the three keys may be absent, leaving its field null. Parcel.writeString accepts
        // null and readString returns it, so such an instance still parcels and unparcels intact.
        // Unknown keys are skipped.
        while (reader.hasNext())
        {
            String name = reader.nextName();
            switch (name)
            {
                case "reasonCode":
                    info.setReasonCode(reader.nextString());
                    break;
                case "reasonDescription":
                    info.setReasonDescription(reader.nextString());
                    break;
                case "estimatedRecoveryDate":
                    info.setEstimatedRecoveryDate(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return info;
    }

    public String reasonCode;
    public void setReasonCode(String value) { reasonCode = value; }

    public String reasonDescription;
    public String getReasonDescription() { return reasonDescription; }
    public void setReasonDescription(String value) { reasonDescription = value; }

    public String estimatedRecoveryDate;
    public void setEstimatedRecoveryDate(String value) { estimatedRecoveryDate = value; }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in the Parcel constructor: code,
        // description, date.
        dest.writeString(reasonCode);
        dest.writeString(reasonDescription);
        dest.writeString(estimatedRecoveryDate);
    }
}
