/*
 * Holds one referral entry, a contact and a status string, built either from a JSON array by
 * parseList or rebuilt from an Android Parcel. The Parcel constructor reads contact first and then
 * status, the same order writeToParcel writes them, so the two methods must change together.
 */
package org.welnovan.androidclient.app.models.referral;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.contacts.Contact;

public class ReferralDetail
    implements Parcelable
{
    public Contact   contact;
    public String    status;

    /**
     * Factory the platform uses to unmarshal instances; each call forwards to the Parcel
     * constructor.
     */
    public static final Creator<ReferralDetail> CREATOR = new Creator<ReferralDetail>() {
        @Override
        public ReferralDetail createFromParcel(Parcel in) { return new ReferralDetail(in); }
        @Override
        public ReferralDetail[] newArray(int size) { return new ReferralDetail[size]; }
    };

    public ReferralDetail(Parcel parcel) {
        // Passes Contact's class loader so the nested parcelable's class can be resolved while it
        // is read back.
        this.contact = parcel.readParcelable(Contact.class.getClassLoader());
        this.status = parcel.readString();
    }

    public ReferralDetail() {

    }

    /**
     * Reads a JSON array of objects into a raw List of ReferralDetail. Each object becomes one
     * entry even when it has neither key, leaving those fields null. Unknown keys are skipped, and
     * an empty array yields an empty list.
     */
    public static List parseList(JsonReader reader) throws IOException {
        List referrals = new LinkedList();
        reader.beginArray();
        while (reader.hasNext()) {
            ReferralDetail referral = new ReferralDetail();

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "status":
                        referral.setStatus(reader.nextString());
                        break;
                    case "contact":
                        referral.setContact(Contact.readContact(reader));
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            referrals.add(referral);
        }
        reader.endArray();

        return referrals;
    }

    public Contact getContact() {
        return contact;
    }

    public String getStatus() {
        return status;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.contact, flags);
        dest.writeString(this.status);
    }
}
