/*
 * Holds one poll as the client sees it: ids, close and event dates, status flags, a message and
 * its count, invitations, productions, and an optional suggested showtime and venue.
 * parsePollSummary fills it from one JSON object and hands nested values to the parsers of the
 * invitation, production, showtime and venue types; parsePollSummaries repeats that over an array.
 * The counting helpers walk the invitations list and read each invitation's voted flag and
 * accepted production ids. writeToParcel and the private Parcel constructor share one field order.
 */
package org.welnovan.androidclient.app.models.plan;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.ShowtimeInfo;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public class PollSummary implements Parcelable {
    public String pollId;
    /**
     * getCurrentUserInvitation matches against the session's customer id, not this field.
     */
    public String currentCustomerId;
    public Date pollCloseDate;
    public boolean pollClosed;
    public boolean expired;
    public Date eventStartDate;
    public Date eventEndDate;
    public String message;
    public int messageCount;
    public List<PollInvitation> invitations;
    public List<Production> productions;
    public ShowtimeInfo suggestedSimpleShowtime;
    public Venue suggestedVenue;

    /**
     * Starts with empty lists so the counting helpers work when the JSON lacks "productions" or
     * "invitations".
     */
    public PollSummary() {
        productions = new LinkedList<>();
        invitations = new LinkedList<>();
    }

    /**
     * The read order must match writeToParcel. The three dates travel as serializable values and
     * are rebuilt as null when they were written as null.
     */
    private PollSummary(Parcel in) {
        pollId = in.readString();
        currentCustomerId = in.readString();
        message = in.readString();
        messageCount = in.readInt();
        eventStartDate = (Date) in.readSerializable();
        eventEndDate = (Date) in.readSerializable();
        pollCloseDate = (Date) in.readSerializable();
        // Booleans travel as ints, and only 1 reads back as true.
        pollClosed = in.readInt() == 1;

        productions = new LinkedList<>();
        in.readTypedList(productions, Production.CREATOR);

        invitations = new LinkedList<>();
        in.readTypedList(invitations, PollInvitation.CREATOR);

        suggestedSimpleShowtime = in.readParcelable(ShowtimeInfo.class.getClassLoader());
        suggestedVenue = in.readParcelable(Venue.class.getClassLoader());
        // Read last because writeToParcel writes it last, after the venue.
        expired = in.readInt() == 1;
    }

    /**
     * Expects the reader at the start of an object and leaves it just past the object's end.
     * Unknown keys are skipped, and absent keys keep their defaults: false flags, zero
     * messageCount, null dates and the constructor's empty lists.
     */
    public static PollSummary parsePollSummary(JsonReader reader) throws IOException {
        PollSummary pollSummary = new PollSummary();

        reader.beginObject();
        while(reader.hasNext()) {
            switch(reader.nextName()) {
                case "pollId":
                    pollSummary.setPollId(reader.nextString());
                    break;

                case "message":
                    pollSummary.setMessage(reader.nextString());
                    break;

                case "messageCount":
                    pollSummary.setMessageCount(reader.nextInt());
                    break;

                case "pollCloseDate":
                    pollSummary.setPollCloseDate(DateHelper.parseDate(reader.nextString()));
                    break;

                case "eventStartDate":
                    pollSummary.setEventStartDate(DateHelper.parseDate(reader.nextString()));
                    break;

                case "eventEndDate":
                    pollSummary.setEventEndDate(DateHelper.parseDate(reader.nextString()));
                    break;

                case "pollClosed":
                    pollSummary.setPollClosed(reader.nextBoolean());
                    break;

                case "productions":
                    pollSummary.setProductions(Production.readProductionList(reader));
                    break;

                case "invitations":
                    pollSummary.setInvitations(PollInvitation.parseInvitations(reader));
                    break;

                case "expired":
                    pollSummary.setExpired(reader.nextBoolean());
                    break;

                case "currentCustomerId":
                    pollSummary.setCurrentCustomerId(reader.nextString());
                    break;

                case "suggestedSimpleShowtime":
                    pollSummary.setSuggestedSimpleShowtime(ShowtimeInfo.parseShowtimeInfo(reader));
                    break;

                case "suggestedVenue":
                    pollSummary.setSuggestedVenue(Venue.readVenue(reader));
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        return pollSummary;
    }

    /**
     * Each element must be an object, since parsePollSummary starts with beginObject.
     */
    public static List<PollSummary> parsePollSummaries(JsonReader reader) throws IOException {
        List<PollSummary> pollSummaries = new LinkedList<>();

        reader.beginArray();
        while (reader.hasNext()) {
            pollSummaries.add(PollSummary.parsePollSummary(reader));
        }

        reader.endArray();

        return pollSummaries;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setPollCloseDate(Date pollCloseDate) {
        this.pollCloseDate = pollCloseDate;
    }

    public void setPollClosed(boolean pollClosed) {
        this.pollClosed = pollClosed;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public void setInvitations(List<PollInvitation> invitations) {
        this.invitations = invitations;
    }

    public void setProductions(List<Production> productions) {
        this.productions = productions;
    }

    public void setSuggestedSimpleShowtime(ShowtimeInfo suggestedSimpleShowtime) {
        this.suggestedSimpleShowtime = suggestedSimpleShowtime;
    }

    public void setSuggestedVenue(Venue suggestedVenue) {
        this.suggestedVenue = suggestedVenue;
    }

    public Date getEventEndDate() {
        return eventEndDate;
    }

    public Date getEventStartDate() {
        return eventStartDate;
    }

    /**
     * Returns a new list of the invitations whose voted flag equals the argument, in list order;
     * passing false gives those that have not voted.
     */
    public List<PollInvitation> getInvitationsByVoted(boolean voted) {
        List<PollInvitation> result = new LinkedList<>();

        for(PollInvitation pI : invitations) {
            if (pI.isVoted() == voted) {
                result.add(pI);
            }
        }

        return result;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMessageCount() {
        return messageCount;
    }

    /**
     * Returns the first invitation whose contact matches the logged-in customer's id. It returns
     * null when no one is logged in or nothing matches, and null invitations or contacts are
     * passed over.
     */
    public PollInvitation getCurrentUserInvitation() {
        if(CustomerSession.isLoggedIn()) {
            for (PollInvitation pI : invitations) {
                if (pI != null && pI.getContact() != null) {
                    Contact contact = pI.getContact();
                    CustomerSession.getInstance();
                    if (contact.matchesCustomerId(CustomerSession.getCustomerId())) {
                        return pI;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Example: voter A accepted [p1], voter B accepted [p2], and a third invitee has not voted.
     * countVotedExcluding("p1") is 1 and countVotedContaining("p1") is 1; for any id the two add
     * up to countVoted.
     */
    public int countVotedExcluding(String productionId) {
        int totalVotes = 0;

        for(PollInvitation pI : invitations) {
            if(pI.isVoted() && !pI.getAcceptedProductions().contains(productionId)) {
                totalVotes++;
            }
        }

        return totalVotes;
    }

    /**
     * Example: 5 invitations with 3 voted gives 2.
     */
    public int countNotVoted() {
        return invitations.size()-countVoted();
    }

    public int countVoted() {
        int voted = 0;
        for(PollInvitation i : invitations) {
           if(i.isVoted()) {
               voted++;
           }
        }
        return voted;
    }

    /**
     * Only voters count, so an invitee who has not voted is ignored even if their list holds the
     * id.
     */
    public int countVotedContaining(String productionId) {
        int totalVotes = 0;

        for(PollInvitation pI : invitations) {
            if(pI.isVoted() && pI.getAcceptedProductions().contains(productionId)) {
                totalVotes++;
            }
        }

        return totalVotes;
    }

    /**
     * Returns the first invitation flagged as organizer, or null if none is.
     */
    public PollInvitation getOrganizerInvitation() {
        for(PollInvitation pI : invitations) {
            if(pI.isOrganizer()) {
                return pI;
            }
        }

        return null;
    }

    public Date getPollCloseDate() {
        return pollCloseDate;
    }

    public String getPollId() {
        return pollId;
    }

    public List<PollInvitation> getInvitations() {
        return invitations;
    }

    public List<Production> getProductions() {
        return productions;
    }

    /**
     * Null when no showtime was suggested.
     */
    public Showtime getShowtime() {
        if (suggestedSimpleShowtime != null) {
            return suggestedSimpleShowtime.getShowtime();
        }

        return null;
    }

    public ShowtimeInfo getSuggestedSimpleShowtime() {
        return suggestedSimpleShowtime;
    }

    public Venue getSuggestedVenue() {
        return suggestedVenue;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isPollClosed() {
        return pollClosed;
    }

    /**
     * True for a closed poll with zero or one vote; an open poll gives false whatever the count.
     */
    public boolean isClosedWithAtMostOneVote() {
        return isPollClosed() && countVoted() <= 1;
    }

    /**
     * Write order must stay in step with the private Parcel constructor, with expired last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pollId);
        dest.writeString(currentCustomerId);
        dest.writeString(message);
        dest.writeInt(messageCount);
        // The three dates are written as serializable values, so any of them may be null.
        dest.writeSerializable(eventStartDate);
        dest.writeSerializable(eventEndDate);
        dest.writeSerializable(pollCloseDate);
        dest.writeInt(pollClosed ? 1 : 0);
        // Productions are written before invitations, and the constructor reads them back in that
        // order with each type's CREATOR.
        dest.writeTypedList(productions);
        dest.writeTypedList(invitations);
        dest.writeParcelable(suggestedSimpleShowtime, flags);
        dest.writeParcelable(suggestedVenue, flags);
        dest.writeInt(expired ? 1 : 0);
    }

    public void setCurrentCustomerId(String currentCustomerId) {
        this.currentCustomerId = currentCustomerId;
    }

    public void setEventEndDate(Date eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public void setEventStartDate(Date eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public static final Parcelable.Creator<PollSummary> CREATOR = new Creator<PollSummary>() {
        @Override
        public PollSummary createFromParcel(Parcel in) {
            return new PollSummary(in);
        }

        @Override
        public PollSummary[] newArray(int size) {
            return new PollSummary[size];
        }
    };
}
