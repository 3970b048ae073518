/*
 * Holds one block of seats as a list of seat rows, with its declared rowsCount and maxColumnCount,
 * and parses them from JSON. parseList reads an array of section objects, parse reads one object,
 * and parseRows reads the nested arrays of seats through Seat.parseList. The counts come straight
 * from JSON and are not checked against rows. SeatRow and SeatMap rely on them to size and place
 * the block.
 */
package org.welnovan.androidclient.app.models.reservedseating;

import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class SeatSection {
    public int     maxColumnCount;
    public int     rowsCount;
    public List<List<Seat>>    rows = new LinkedList<>();

    /**
     * Each inner array becomes one seat row, and rows may differ in length. An empty outer array
     * gives an empty list.
     */
    public static List<List<Seat>> parseRows(JsonReader reader) throws IOException {
        List<List<Seat>> rows = new LinkedList<>();

        reader.beginArray();
        while (reader.hasNext()) {
            rows.add(Seat.parseList(reader));
        }
        reader.endArray();

        return rows;
    }

    /**
     * Keys may arrive in any order. A missing count stays 0, and missing rows leave the initial
     * empty list.
     */
    public static SeatSection parse(JsonReader reader) throws IOException {
        SeatSection seatSection = new SeatSection();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "rows":
                    seatSection.setRows(parseRows(reader));
                    break;
                case "rowsCount":
                    seatSection.setRowsCount(reader.nextInt());
                    break;
                case "maxColumnCount":
                    seatSection.setMaxColumnCount(reader.nextInt());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        return seatSection;
    }

    public static List<SeatSection> parseList(JsonReader reader) throws IOException {
        List<SeatSection> seatSections = new LinkedList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            seatSections.add(parse(reader));
        }
        reader.endArray();

        return seatSections;
    }

    public int getMaxColumnCount() {
        return maxColumnCount;
    }

    public int getRowsCount() {
        return rowsCount;
    }

    public List<List<Seat>> getRows() {
        return rows;
    }

    public void setMaxColumnCount(int maxColumnCount) {
        this.maxColumnCount = maxColumnCount;
    }

    public void setRowsCount(int rowsCount) {
        this.rowsCount = rowsCount;
    }

    public void setRows(List<List<Seat>> rows) {
        this.rows = rows;
    }
}
