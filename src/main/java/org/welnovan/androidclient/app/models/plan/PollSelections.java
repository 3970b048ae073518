/*
 * Collects a poll's choices: ticket count, votes required, start and end dates, invitation
 * parameters keyed by invitee id and production details keyed by production id. Both maps are
 * LinkedHashMaps, so iteration and the list views follow insertion order. Parceling writes each
 * map as a typed list of its values, and reading rebuilds each map from the ids of those values.
 */
package org.welnovan.androidclient.app.models.plan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.models.events.InvitationParameters;

public class PollSelections implements Parcelable {
    public int votesRequired;
    public int ticketCount;
    public Date startDate;
    public Date endDate;
    /**
     * Keys come from each value's getInviteeId, matching how the Parcel constructor rebuilds the
     * map.
     */
    public LinkedHashMap<String, InvitationParameters> invitationParameters;
    public LinkedHashMap<String, ProductionDetails> productions;

    /**
     * votesRequired stays 0 and both dates stay null until set.
     */
    public PollSelections() {
        ticketCount = 0;
        invitationParameters = new LinkedHashMap<>();
        productions = new LinkedHashMap<>();
    }

    /**
     * Reads must follow writeToParcel's order: ticket count, the two dates, votes required, then
     * the two typed lists.
     */
    private PollSelections(Parcel in) {
        ticketCount = in.readInt();
        startDate = (Date) in.readSerializable();
        endDate = (Date) in.readSerializable();
        votesRequired = in.readInt();

        // Invitation parameters
        List<InvitationParameters> tmpInvitationParameters = new LinkedList<>();
        in.readTypedList(tmpInvitationParameters, InvitationParameters.CREATOR);

        this.invitationParameters = new LinkedHashMap<>();
        for(InvitationParameters invitationParameter : tmpInvitationParameters) {
            // If two entries share an invitee id, the later value wins but keeps the earlier one's
            // position, as LinkedHashMap.put does for an existing key.
            invitationParameters.put(invitationParameter.getInviteeId(), invitationParameter);
        }

        // Productions
        List<ProductionDetails> tmpProductionDetails = new LinkedList<>();
        in.readTypedList(tmpProductionDetails, ProductionDetails.CREATOR);

        this.productions = new LinkedHashMap<>();
        for(ProductionDetails pHolder : tmpProductionDetails) {
            // Production entries with the same id collapse the same way.
            productions.put(pHolder.getProductionId(), pHolder);
        }
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Map<String, InvitationParameters> getInvitationParameters() {
        return invitationParameters;
    }

    /**
     * Returns a new list on each call, so adding or removing items leaves the map unchanged; the
     * entries themselves are shared.
     */
    public List<InvitationParameters> getInvitationParameterList() {
        return new LinkedList<>(invitationParameters.values());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ProductionDetails> getProductionList() {
        return new LinkedList<>(productions.values());
    }

    public Map<String, ProductionDetails> getProductions() {
        return productions;
    }

    public int getVotesRequired() {
        return votesRequired;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setVotesRequired(int votesRequired) {
        this.votesRequired = votesRequired;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ticket Count
        dest.writeInt(ticketCount);

        // Start/End Date
        dest.writeSerializable(startDate);
        dest.writeSerializable(endDate);

        // Votes
        dest.writeInt(votesRequired);

        // Invitation Parameters
        dest.writeTypedList(getInvitationParameterList());

        // Values are written in insertion order, so the rebuilt maps keep that order.
        dest.writeTypedList(getProductionList());
    }

    public static final Creator<PollSelections> CREATOR = new Creator<PollSelections>() {
        @Override
        public PollSelections createFromParcel(Parcel in) {
            return new PollSelections(in);
        }

        @Override
        public PollSelections[] newArray(int size) {
            return new PollSelections[size];
        }
    };
}
