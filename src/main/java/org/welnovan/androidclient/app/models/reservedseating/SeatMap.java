/*
 * Models a venue seating chart built from one JSON object by parse. The layout nests rows of
 * sections, and each section holds rows of seats. setLayout walks that tree once to index seats by
 * id, give each seat its sortIndex, and compute row, column and seat totals. setLegend indexes
 * seat categories by seat type for getCategory. These derived values are computed only inside the
 * setters, so assigning the public layout or legend fields directly leaves the indexes and counts
 * unchanged.
 */
package org.welnovan.androidclient.app.models.reservedseating;

import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.models.contacts.Contact;

public class SeatMap {
    /**
     * Lookup table rebuilt by setLegend, keyed by each category's seat type; with duplicate types,
     * the last category wins.
     */
    public Map<String, SeatCategory>   categoriesById  = new HashMap<>();
    public List<SeatRow>               layout          = new LinkedList<>();
    public List<SeatCategory>          legend          = new LinkedList<>();
    /**
     * Maps a seat id to the contact occupying it, as read by parseOccupiedSeats.
     */
    public Map<String, Contact>        occupiedSeats   = new HashMap<>();
    public List<String>                recommendedSeats= new LinkedList<>();
    public Map<String, Seat>           seatsById       = new HashMap<>();
    /**
     * Derived totals recomputed by setLayout; they stay zero until a layout is set.
     */
    public int                         maxColumnCount  = 0;
    public int                         rowCount        = 0;
    public int                         seatCount       = 0;

    public SeatMap() {
    }

    /**
     * Reads the top-level chart object. layoutArea, legend, occupiedSeats and recommendedSeats go
     * to their own parsers, and any other key is skipped. Going through the setters matters,
     * because setLayout and setLegend build the derived indexes.
     */
    public static SeatMap parse(JsonReader reader) throws IOException {
        SeatMap seatMap = new SeatMap();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "occupiedSeats":
                    seatMap.setOccupiedSeats(parseOccupiedSeats(reader));
                    break;

                case "layoutArea":
                    seatMap.setLayout(parseLayout(reader));
                    break;

                case "legend":
                    seatMap.setLegend(SeatCategory.parseList(reader));
                    break;

                case "recommendedSeats":
                    // Recommended seats are plain id strings, kept in array order.
                    List<String> recommendedSeats = new LinkedList<>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        recommendedSeats.add(reader.nextString());
                    }
                    reader.endArray();

                    seatMap.setRecommendedSeats(recommendedSeats);
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        return seatMap;
    }

    /**
     * Unwraps the layoutArea object and keeps only its rows array; if rows is absent, the result
     * is an empty list.
     */
    public static List<SeatRow> parseLayout(JsonReader reader) throws IOException {
        List<SeatRow> layout = new LinkedList<>();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "rows":
                    layout = parseRows(reader);
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        return layout;
    }

    /**
     * Reads an object whose keys are seat ids and whose values are contacts, so {"A1": {...}}
     * becomes one entry under A1. If a key is repeated, the later contact replaces the earlier
     * one.
     */
    public static Map<String, Contact> parseOccupiedSeats(JsonReader reader) throws IOException {
        Map<String, Contact> occupiedSeats = new HashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String seatId = reader.nextName();
            occupiedSeats.put(seatId, Contact.readContact(reader));
        }
        reader.endObject();

        return occupiedSeats;
    }

    /**
     * Each element of the rows array is itself an array of sections. Each is wrapped in a SeatRow,
     * whose setSections computes its height and width.
     */
    public static List<SeatRow> parseRows(JsonReader reader) throws IOException {
        List<SeatRow> rows = new LinkedList<>();

        reader.beginArray();
        while (reader.hasNext()) {
            SeatRow row = new SeatRow();
            row.setSections(SeatSection.parseList(reader));
            rows.add(row);
        }
        reader.endArray();

        return rows;
    }

    public Map<String, Contact> getOccupiedSeats() {
        return occupiedSeats;
    }

    public int getMaxColumnCount() {
        return maxColumnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public List<String> getRecommendedSeats() {
        return recommendedSeats;
    }

    public SeatCategory getCategory(String seatType) {
        return categoriesById.get(seatType);
    }

    public List<SeatCategory> getLegend() {
        return legend;
    }

    public Map<String, Seat> getSeatsById() {
        return seatsById;
    }

    public List<SeatRow> getLayout() {
        return layout;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setOccupiedSeats(Map<String, Contact> occupiedSeats) {
        this.occupiedSeats = occupiedSeats;
    }

    public void setRecommendedSeats(List<String> recommendedSeats) {
        this.recommendedSeats = recommendedSeats;
    }

    public void setLegend(List<SeatCategory> legend) {
        this.legend = legend;

        this.categoriesById.clear();
        for (SeatCategory seatCategory : legend) {
            this.categoriesById.put(seatCategory.getSeatType(), seatCategory);
        }
    }

    /**
     * Places each layout row's sections left to right. Every seat gets sortIndex (rowCount +
     * rowIndex) * 1000 + colIndex + seatIndex, where colIndex is the sum of maxColumnCount over
     * earlier sections in that row. For example, if the first layout row is 3 rows tall and the
     * second row's left section has maxColumnCount 4, the third seat in the first row of the right
     * section gets 3 * 1000 + 4 + 2 = 3006. Ordering stays row-first only while colIndex +
     * seatIndex is below 1000.
     */
    public void setLayout(List<SeatRow> layout) {
        this.layout = layout;

        rowCount = 0;
        maxColumnCount = 0;
        seatCount = 0;
        for (SeatRow seatRow : layout) {
            int colIndex = 0;
            int seatRowsCount = 0;
            for (SeatSection seatSection : seatRow.getSections()) {
                // sections placed side by side start at the same row
                int rowIndex = 0;
                for (List<Seat> seatList : seatSection.getRows()) {
                    int seatIndex = 0;
                    for (Seat seat : seatList) {
                        // sort order: row * 1000 + column
                        seat.setSortIndex((rowCount+rowIndex) * 1000 + colIndex + seatIndex++);

                        seatsById.put(seat.getSeatId(), seat);
                        // Seats of type NoSeat, in any letter case, are still indexed and ordered
                        // but are not counted as seats.
                        if (!"NoSeat".equalsIgnoreCase(seat.getSeatType())) {
                            seatCount++;
                        }
                    }
                    rowIndex++;
                }
                // Band height comes from the declared rowsCount, not from the number of parsed
                // seat rows, so the two must agree for later rows' indices to line up.
                seatRowsCount = Math.max(seatRowsCount, seatSection.getRowsCount());
                colIndex += seatSection.getMaxColumnCount();
            }
            rowCount += seatRowsCount;
            // maxColumnCount keeps the widest band's summed section width.
            maxColumnCount = Math.max(maxColumnCount, colIndex);
        }
    }
}
