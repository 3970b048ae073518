/*
 * Represents one cell of a seating layout, parsed from JSON by parse and parseList and passed
 * between Android components as a Parcelable. Seats are compared by sortIndex, which parse never
 * reads. SeatMap.setLayout assigns it from the seat's row and column position, so ordering is
 * meaningful only after that call.
 */
package org.welnovan.androidclient.app.models.reservedseating;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class Seat
    implements Parcelable, Comparable<Seat> {
    public boolean available;
    /**
     * Ordering key of the form row * 1000 + column, set by SeatMap.setLayout. It is zero until
     * then, so seats that have not been laid out all compare equal.
     */
    public int     sortIndex;
    public String  seatId;
    public String  seatName;
    public String  seatType;

    public static final Creator<Seat> CREATOR = new Creator<Seat>() {
        @Override
        public Seat createFromParcel(Parcel in) {
            return new Seat(in);
        }

        @Override
        public Seat[] newArray(int size) {
            return new Seat[size];
        }
    };

    /**
     * Private, so instances come from a parcel only through CREATOR. The available flag is stored
     * as an int, 1 for true and 0 for false, matching writeToParcel.
     */
    private Seat(Parcel parcel) {
        this.seatId = parcel.readString();
        this.seatName = parcel.readString();
        this.seatType = parcel.readString();
        this.available = parcel.readInt() == 1;
    }

    public Seat() {
    }

    /**
     * Reads one seat object. Keys may come in any order and unknown ones are skipped. The flag
     * comes from the JSON key isAvailable.
     */
    public static Seat parse(JsonReader reader) throws IOException {
        Seat seat = new Seat();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "seatType":
                    seat.setSeatType(reader.nextString());
                    break;
                case "seatId":
                    seat.setSeatId(reader.nextString());
                    break;
                case "seatName":
                    seat.setSeatName(reader.nextString());
                    break;
                case "isAvailable":
                    seat.setAvailable(reader.nextBoolean());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        return seat;
    }

    /**
     * Reads a JSON array of seat objects into a list in array order; an empty array gives an empty
     * list.
     */
    public static List<Seat> parseList(JsonReader reader) throws IOException {
        List<Seat> seats = new LinkedList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            Seat seat = parse(reader);
            seats.add(seat);
        }
        reader.endArray();

        return seats;
    }

    @Override
    public int compareTo(Seat rhs) {
        return (getSortIndex() < rhs.getSortIndex()) ? -1 : ((this.getSortIndex() == rhs.getSortIndex()) ? 0 : 1);
    }

    public String getSeatId() {
        return seatId;
    }

    public String getSeatName() {
        return seatName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSeatType() {
        return seatType;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seatId);
        dest.writeString(this.seatName);
        dest.writeString(this.seatType);
        dest.writeInt(this.available ? 1 : 0);
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
