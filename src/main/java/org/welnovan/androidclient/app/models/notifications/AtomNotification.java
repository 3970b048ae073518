/*
 * Holds one notification as a mutable set of public string, flag and date fields that callers fill
 * through setters or direct access, and carries it between Android components through the
 * Parcelable contract. writeToParcel flattens the fields into a Parcel, and the private Parcel
 * constructor, reached through CREATOR, reads them back in the same sequence, so the two lists
 * must change together. getTypeKey derives an int key from type plus the poll or event id. A
 * second set of getters exposes several fields under other names, so one field can serve two
 * meanings.
 */
package org.welnovan.androidclient.app.models.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Class to represent a single notification
 */
public class AtomNotification implements Parcelable{

    /**
     * Android calls createFromParcel to rebuild an instance from the bytes writeToParcel produced.
     * It calls newArray when it needs a typed array of a given size, whose slots start out null.
     */
    public static final Creator<AtomNotification> CREATOR = new Creator() {
        public AtomNotification createFromParcel(Parcel source) {
            return new AtomNotification(source);
        }

        public AtomNotification[] newArray(int size) {
            return new AtomNotification[size];
        }
    };

    public long notificationId;
    public String type;
    public String category;
    public String header;
    public String body;
    public String link;
    public String eventId;
    public String summary;
    public String imageUrl;
    public String pollId;
    public String thumbnailUrl;
    public String actionUrl;
    public String sender;
    public String groupName;
    /**
     * Starts false for a newly built notification. In a parcel it travels as an int, 1 for true
     * and 0 for false, as pinned and actionable do.
     */
    public boolean read = false;
    public boolean pinned;
    /**
     * Defaults to the moment the object is constructed, and the Parcel constructor replaces it
     * with the timestamp read back. writeToParcel needs it non-null because it calls getTime on
     * it.
     */
    public Date date = new Date();
    public String detail;
    public String secondaryText;
    public String tertiaryText;
    public boolean actionable;
    public String payload;
    public String concessionsReviewItemId;

    /**
     * Constructor
     */
    public AtomNotification() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later value. link travels last in the
     * parcel.
     */
    private AtomNotification(Parcel in) {
        notificationId = in.readLong();
        header = in.readString();
        type = in.readString();
        body = in.readString();
        eventId = in.readString();
        summary = in.readString();
        imageUrl = in.readString();
        pollId = in.readString();
        thumbnailUrl = in.readString();
        actionUrl = in.readString();
        category = in.readString();
        groupName = in.readString();
        sender = in.readString();
        // Only the exact value 1 becomes true, which matches the 1 or 0 that writeToParcel writes.
        read = in.readInt() == 1;
        long tmpDate = in.readLong();
        // Rebuilt from epoch milliseconds, so the instant survives the round trip but the Date is
        // a new object.
        date = new Date(tmpDate);
        pinned = in.readInt() == 1;
        detail = in.readString();
        secondaryText = in.readString();
        tertiaryText = in.readString();
        actionable = in.readInt() == 1;
        payload = in.readString();
        concessionsReviewItemId = in.readString();
        link = in.readString();
    }

    /**
     * Gets the type of notification
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * Gets a key that can represent uniqueness for various types
     * @return key
     */
    public int getTypeKey() {
        // type must be non-null, because switching on a null String throws NullPointerException,
        // and the poll or event id must be non-null for the matching cases. Each type adds its own
        // offset to the id's hash, so one id gives different keys under different types. For
        // example, pollId "abc" hashes to 96354, so ViewPoll yields 96355 and ViewPollBoard yields
        // 96357. The int addition wraps on overflow rather than failing.
        switch (type) {
            case "ViewPoll":
                return pollId.hashCode() + 1;
            case "ViewPollInvitation":
                return pollId.hashCode() + 2;
            case "ViewPollBoard":
                return pollId.hashCode() + 3;
            case "ViewEvent":
                return eventId.hashCode() + 4;
            case "ViewEventInvitation":
                return eventId.hashCode() + 5;
            case "ViewEventBoard":
                return eventId.hashCode() + 6;
            // ViewOrder keys on eventId, not on a separate order id.
            case "ViewOrder":
                return eventId.hashCode() + 7;
        }
        // default fall back to something non-duplicatable
        return (int) System.currentTimeMillis();
    }

    public String getEventId() {
        return eventId;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getTertiaryText() {
        return tertiaryText;
    }

    /**
     * Gets the action URL
     * @return action URL
     */
    public String getActionUrl() {
        return actionUrl;
    }

    public String getSender() {
        return sender;
    }

    public String getDetail() {
        return detail;
    }

    public String getThumbnailUrl() {return thumbnailUrl;}

    public String getPayload() {
        return payload;
    }


    /**
     * Gets the category for type of notification
     * @return category
     */
    public String getCategory() {
        return category;
    }

    /**
     * Gets the link
     * @return link
     */
    public String getLink() {
        return link;
    }

    public String getPollId() {return pollId;}

    public String getSummary() {return summary;}

    public String getBody() {return body;}

    public String getGroupName() {return groupName;}

    public String getImageUrl() {return imageUrl;}

    public boolean getActionable() {
        return actionable;
    }

    public boolean getPinned() {return pinned;}

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setActionable(boolean actionable) {
        this.actionable = actionable;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setPollId(String pollId) {this.pollId = pollId;}

    public void setSummary(String summary) {this.summary = summary;}

    public void setRead(boolean read) {this.read = read;}

    public void setPinned(boolean pinned) {this.pinned = pinned;}

    public void setConcessionsReviewItemId(String concessionsReviewItemId) {
        this.concessionsReviewItemId = concessionsReviewItemId;
    }

    // The push keys below are read from the fields that AtomFCMService stores them in.

    public long getNotificationId() {return notificationId;}

    /**
     * These getters return fields declared for other purposes: getProductionId returns summary and
     * getShowProductPopup returns pinned, for example. Setting such a field therefore changes both
     * readings, and the parcel round trip carries these values with no extra fields.
     */
    public String getAction() {return type;}

    public String getProductionId() {return summary;}

    public String getVenueId() {return imageUrl;}

    public String getLandingPageId() {return actionUrl;}

    public String getUrl() {return groupName;}

    public String getOrderId() {return thumbnailUrl;}

    public String getConcessionsReviewItemId() {return concessionsReviewItemId;}

    public String getTicketId() {return body;}

    public boolean getShowProductPopup() {return pinned;}

    public String getOnSuccess() {return detail;}

    public String getExistingAccountMessage() {return secondaryText;}

    public String getFormat() {return tertiaryText;}

    public boolean getPlayTrailer() {return actionable;}

    public String getPlayVideo() {return payload;}

    public void setBody(String body) {this.body = body;}

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setGroupName(String groupName) {this.groupName = groupName;}

    public void setImageUrl(String imageUrl) {this.imageUrl = imageUrl;}

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are written; writeToParcel writes only longs, ints
        // and strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not consulted. writeString accepts null and readString returns it as null, so
        // unset strings survive the round trip.
        dest.writeLong(notificationId);
        dest.writeString(header);
        dest.writeString(type);
        dest.writeString(body);
        dest.writeString(eventId);
        dest.writeString(summary);
        dest.writeString(imageUrl);
        dest.writeString(pollId);
        dest.writeString(thumbnailUrl);
        dest.writeString(actionUrl);
        dest.writeString(category);
        dest.writeString(groupName);
        dest.writeString(sender);
        dest.writeInt(read? 1 : 0);
        dest.writeLong(date.getTime());
        dest.writeInt(pinned? 1 : 0);
        dest.writeString(detail);
        dest.writeString(secondaryText);
        dest.writeString(tertiaryText);
        dest.writeInt(actionable ? 1 : 0);
        dest.writeString(payload);
        dest.writeString(concessionsReviewItemId);
        dest.writeString(link);
    }
}
