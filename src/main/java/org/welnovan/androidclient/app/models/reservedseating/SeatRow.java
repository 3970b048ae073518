/*
 * Groups sections that sit side by side in one band. setSections takes the tallest section's
 * rowsCount as the band's height and the sum of maxColumnCount as its width. For example, sections
 * of 3x4 and 5x6 give 5 rows and 10 columns.
 */
package org.welnovan.androidclient.app.models.reservedseating;

import java.util.LinkedList;
import java.util.List;

public class SeatRow {
    public int columnCount;
    public int rowCount;
    public List<SeatSection> sections = new LinkedList<>();

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public List<SeatSection> getSections() {
        return sections;
    }

    public void setSections(List<SeatSection> sections) {
        this.sections = sections;

        rowCount = 0;
        columnCount = 0;
        for (SeatSection section : sections) {
            rowCount = Math.max(section.getRowsCount(), rowCount);
            columnCount += section.getMaxColumnCount();
        }
    }
}
