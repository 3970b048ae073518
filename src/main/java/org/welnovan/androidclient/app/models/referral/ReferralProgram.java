/*
 * Describes one referral program: its id and name, several display texts, an image URL, metric and
 * action names, and a terms link. parse builds it from a JSON object and hands the terms value to
 * SupportLink.parseFromJson. The Parcel constructor and writeToParcel carry it between Android
 * components. The parcel is positional: fields are written and read in the same sequence, with
 * terms as a nested parcelable between actionName and checkBackDescription. Adding a field
 * therefore means changing both methods at the same position.
 */
package org.welnovan.androidclient.app.models.referral;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.models.customer.service.SupportLink;

public class ReferralProgram
    implements Parcelable
{
    public String  actionName;
    public String  checkBackDescription;
    public String  description;
    public String  imageUrl;
    public String  metricName;
    public String  name;
    public String  referralProgramId;
    public String  shortDescription;
    /**
     * Nested parcelable, written with writeParcelable so its class is recorded, and read back
     * using SupportLink's class loader.
     */
    public SupportLink terms;

    /**
     * Factory the platform calls to unmarshal instances; it forwards to the Parcel constructor.
     */
    public static final Creator<ReferralProgram> CREATOR = new Creator<ReferralProgram>() {
        @Override
        public ReferralProgram createFromParcel(Parcel in) { return new ReferralProgram(in); }
        @Override
        public ReferralProgram[] newArray(int size) { return new ReferralProgram[size]; }
    };

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch would shift every later value
     * into the wrong field.
     */
    public ReferralProgram(Parcel parcel) {
        this.referralProgramId = parcel.readString();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.shortDescription = parcel.readString();
        this.imageUrl = parcel.readString();
        this.metricName = parcel.readString();
        this.actionName = parcel.readString();
        this.terms = parcel.readParcelable(SupportLink.class.getClassLoader());
        this.checkBackDescription = parcel.readString();
    }

    /**
     * Used by parse, which then fills the fields through the setters.
     */
    public ReferralProgram() {

    }

    /**
     * Consumes exactly one JSON object and leaves the reader after its closing brace, so a caller
     * can continue with sibling values. Unknown keys are skipped and missing ones stay null.
     */
    public static ReferralProgram parse(JsonReader reader) throws IOException {
        ReferralProgram referralProgram = new ReferralProgram();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "referralProgramId":
                    referralProgram.setReferralProgramId(reader.nextString());
                    break;
                case "name":
                    referralProgram.setName(reader.nextString());
                    break;
                case "description":
                    referralProgram.setDescription(reader.nextString());
                    break;
                case "shortDescription":
                    referralProgram.setShortDescription(reader.nextString());
                    break;
                case "imageUrl":
                    referralProgram.setImageUrl(reader.nextString());
                    break;
                case "metricName":
                    referralProgram.setMetricName(reader.nextString());
                    break;
                case "actionName":
                    referralProgram.setActionName(reader.nextString());
                    break;
                case "terms":
                    // The terms value is parsed by SupportLink itself, so the reader must be
                    // positioned on that value when the call is made.
                    referralProgram.setTerms(SupportLink.parseFromJson(reader));
                    break;
                case "checkBackDescription":
                    referralProgram.setCheckBackDescription(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        return referralProgram;
    }

    public String getActionName() {
        return actionName;
    }

    public String getCheckBackDescription() {
        return checkBackDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMetricName() {
        return metricName;
    }

    public String getName() {
        return name;
    }

    public String getReferralProgramId() {
        return referralProgramId;
    }

    public SupportLink getTerms() {
        return terms;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setCheckBackDescription(String checkBackDescription) {
        this.checkBackDescription = checkBackDescription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReferralProgramId(String referralProgramId) {
        this.referralProgramId = referralProgramId;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setTerms(SupportLink terms) {
        this.terms = terms;
    }

    /**
     * The order of these writes defines the parcel layout that the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.referralProgramId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.shortDescription);
        dest.writeString(this.imageUrl);
        dest.writeString(this.metricName);
        dest.writeString(this.actionName);
        dest.writeParcelable(this.terms, flags);
        dest.writeString(this.checkBackDescription);
    }
}
