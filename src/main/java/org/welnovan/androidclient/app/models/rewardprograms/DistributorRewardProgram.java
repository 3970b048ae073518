/*
 * Describes one distributor reward program: an id, a name, an image URL and whether the user's
 * account is linked. Instances come from JSON, either singly through readFromJson or as an array
 * through readListFromJson, which calls readFromJson once per element. They move between Android
 * components as Parcelables through writeToParcel and CREATOR, and both sides use the same field
 * order.
 */
package org.welnovan.androidclient.app.models.rewardprograms;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class DistributorRewardProgram implements Parcelable {
    /**
     * Defaults to false when the JSON object has no accountLinked key.
     */
    public boolean accountLinked;
    public String distributorProgramId;
    public String distributorProgramImageUrl;
    public String distributorProgramName;

    public DistributorRewardProgram() {}

    /**
     * Called by CREATOR. It reads the id, the name, the image URL and then the linked flag, in the
     * same order writeToParcel writes them; any change to one side has to be mirrored in the
     * other.
     */
    public DistributorRewardProgram(final Parcel input) {
        this.distributorProgramId = input.readString();
        this.distributorProgramName = input.readString();
        this.distributorProgramImageUrl = input.readString();
        // Any non-zero byte counts as linked, and writeToParcel only ever writes 1 or 0.
        this.accountLinked = input.readByte() != 0;
    }

    /**
     * Expects the reader to be at the start of an object and leaves it just past the end. Unknown
     * keys are skipped, so extra keys do not break parsing. Missing keys leave the strings null
     * and the flag false.
     */
    public static DistributorRewardProgram readFromJson(final JsonReader input) throws IOException {
        DistributorRewardProgram program = new DistributorRewardProgram();
        input.beginObject();
        while (input.hasNext()) {
            String name = input.nextName();
            switch (name) {
                case "distributorProgramId":
                    program.setDistributorProgramId(input.nextString());
                    break;
                case "distributorProgramName":
                    program.setDistributorProgramName(input.nextString());
                    break;
                case "distributorProgramImageUrl":
                    program.setDistributorProgramImageUrl(input.nextString());
                    break;
                case "accountLinked":
                    program.setAccountLinked(input.nextBoolean());
                    break;
                default:
                    input.skipValue();
                    break;
            }
        }
        input.endObject();

        return program;
    }

    /**
     * Expects an array of program objects and keeps them in JSON order. An empty array gives an
     * empty list, never null. An element that is not an object makes beginObject inside
     * readFromJson throw.
     */
    public static List<DistributorRewardProgram> readListFromJson(final JsonReader input) throws IOException {
        List<DistributorRewardProgram> list = new LinkedList<>();
        input.beginArray();
        while (input.hasNext()) {
            DistributorRewardProgram program = readFromJson(input);
            list.add(program);
        }
        input.endArray();

        return list;
    }

    public String getDistributorProgramId() {
        return this.distributorProgramId;
    }

    public String getDistributorProgramImageUrl() {
        return this.distributorProgramImageUrl;
    }

    public String getDistributorProgramName() {
        return this.distributorProgramName;
    }

    public boolean isAccountLinked() {
        return this.accountLinked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAccountLinked(boolean accountLinked) {
        this.accountLinked = accountLinked;
    }

    public void setDistributorProgramId(String distributorProgramId) {
        this.distributorProgramId = distributorProgramId;
    }

    public void setDistributorProgramImageUrl(String distributorProgramImageUrl) {
        this.distributorProgramImageUrl = distributorProgramImageUrl;
    }

    public void setDistributorProgramName(String distributorProgramName) {
        this.distributorProgramName = distributorProgramName;
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        output.writeString(this.distributorProgramId);
        output.writeString(this.distributorProgramName);
        output.writeString(this.distributorProgramImageUrl);
        // The boolean goes out as a single byte: 1 when linked and 0 otherwise.
        output.writeByte(this.accountLinked ? (byte) 1 : 0);
    }

    public static final Creator<DistributorRewardProgram> CREATOR =
            new Creator<DistributorRewardProgram>() {
                @Override
                public DistributorRewardProgram createFromParcel(final Parcel input) {
                    return new DistributorRewardProgram(input);
                }

                @Override
                public DistributorRewardProgram[] newArray(int size) {
                    return new DistributorRewardProgram[size];
                }
            };
}
