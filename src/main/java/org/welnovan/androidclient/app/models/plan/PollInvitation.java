/*
 * Holds one invitee's standing in a poll: the poll and invitation ids, the invitee's contact,
 * whether they voted or organize, and the ids of productions they accepted. parseInvitations turns
 * a JSON array into these objects. writeToParcel and the private Parcel constructor carry them
 * between components in one shared field order.
 */
package org.welnovan.androidclient.app.models.plan;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.contacts.Contact;

public class PollInvitation implements Parcelable {
    public String pollInvitationId;
    public String pollId;
    public Contact contact;
    public boolean voted;
    public boolean organizer;
    /**
     * Production ids this invitee accepted; PollSummary counts votes by testing membership in this
     * list.
     */
    public List<String> acceptedProductions;

    /**
     * Starts empty so membership tests work when the JSON has no "acceptedProductions" key.
     */
    public PollInvitation() {
        acceptedProductions = new LinkedList<>();
    }

    /**
     * Reads in writeToParcel's order. Booleans arrive as ints where only 1 means true, and the
     * contact is rebuilt with Contact's class loader.
     */
    private PollInvitation(Parcel in) {
        pollInvitationId = in.readString();
        pollId = in.readString();
        contact = (Contact) in.readParcelable(Contact.class.getClassLoader());
        voted = in.readInt() == 1;
        organizer = in.readInt() == 1;
        acceptedProductions = new LinkedList<>();
        in.readStringList(acceptedProductions);
    }

    /**
     * Creates one invitation per object, in array order. Missing keys leave the defaults (false
     * flags, null ids, empty production list), and unknown keys are skipped, so the reader ends
     * after the array.
     */
    public static List<PollInvitation> parseInvitations(JsonReader reader) throws IOException {
        List<PollInvitation> invitations = new LinkedList<>();

        reader.beginArray();

        while(reader.hasNext()) {
            PollInvitation pInvite = new PollInvitation();

            reader.beginObject();
            while(reader.hasNext()) {
                switch(reader.nextName()) {
                    case "contact":
                        pInvite.setContact(Contact.readContact(reader));
                        break;

                    case "voted":
                        pInvite.setVoted(reader.nextBoolean());
                        break;

                    case "acceptedProductions":
                        // A fresh list replaces the constructor's list instead of being appended
                        // to it.
                        List<String> productionIds = new LinkedList<>();
                        reader.beginArray();
                        while (reader.hasNext()) {
                            productionIds.add(reader.nextString());
                        }
                        reader.endArray();
                        pInvite.setAcceptedProductions(productionIds);
                        break;

                    case "organizer":
                        pInvite.setOrganizer(reader.nextBoolean());
                        break;

                    case "pollInvitationId":
                        pInvite.setPollInvitationId(reader.nextString());
                        break;

                    case "pollId":
                        pInvite.setPollId(reader.nextString());
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            invitations.add(pInvite);
        }

        reader.endArray();

        return invitations;
    }

    public List<String> getAcceptedProductions() {
        return acceptedProductions;
    }

    public Contact getContact() {
        return contact;
    }

    public String getPollId() {
        return pollId;
    }

    public String getPollInvitationId() {
        return pollInvitationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isOrganizer() {
        return organizer;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setAcceptedProductions(List<String> acceptedProductions) {
        this.acceptedProductions = acceptedProductions;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setOrganizer(boolean isOrganizer) {
        this.organizer = isOrganizer;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public void setPollInvitationId(String pollInvitationId) {
        this.pollInvitationId = pollInvitationId;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    /**
     * Booleans go out as 1 or 0 and the accepted ids as a string list, step for step with the
     * constructor's reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pollInvitationId);
        dest.writeString(pollId);
        dest.writeParcelable(contact, flags);
        dest.writeInt(voted ? 1 : 0);
        dest.writeInt(organizer ? 1 : 0);
        dest.writeStringList(acceptedProductions);
    }

    public static final Creator<PollInvitation> CREATOR = new Creator<PollInvitation>() {
        @Override
        public PollInvitation createFromParcel(Parcel in) {
            return new PollInvitation(in);
        }

        @Override
        public PollInvitation[] newArray(int size) {
            return new PollInvitation[size];
        }
    };
}
