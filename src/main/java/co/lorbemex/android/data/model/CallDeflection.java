package co.lorbemex.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;

/** The ways out of a long wait that a call's menu offers (its over-capacity settings). */
public class CallDeflection implements Parcelable {
    @SerializedName("email")
    private String email;

    @SerializedName("scheduled_call")
    private boolean scheduledCall;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("voicemail")
    private boolean voicemail;

    @Keep
    public CallDeflection() {
    }

    public CallDeflection(String email, boolean scheduledCall, String phoneNumber, boolean voicemail) {
        this.email = email;
        this.scheduledCall = scheduledCall;
        this.phoneNumber = phoneNumber;
        this.voicemail = voicemail;
    }

    /** The address to write to, or null when mail is not offered. */
    public String getEmail() {
        return email;
    }

    public boolean isScheduledCall() {
        return scheduledCall;
    }

    /** The number to call, or null when none is offered. */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isVoicemail() {
        return voicemail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(email);
        out.writeInt(scheduledCall ? 1 : 0);
        out.writeString(phoneNumber);
        out.writeInt(voicemail ? 1 : 0);
    }

    public static final Creator<CallDeflection> CREATOR = new Creator<CallDeflection>() {
        @Override
        public CallDeflection createFromParcel(Parcel in) {
            return new CallDeflection(in.readString(), in.readInt() == 1, in.readString(), in.readInt() == 1);
        }

        @Override
        public CallDeflection[] newArray(int size) {
            return new CallDeflection[size];
        }
    };
}
