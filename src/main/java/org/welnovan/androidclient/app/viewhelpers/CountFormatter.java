/*
 * Abbreviates large counts with a K or M suffix, and turns minute totals into hour-and-minute or
 * clock strings. The abbreviation picks the largest threshold at or below the count from a shared
 * sorted map.
 */
package org.welnovan.androidclient.app.viewhelpers;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class CountFormatter {
    public static final NavigableMap<Long, String> abbreviations = new TreeMap<>();

    // initialize static sorted map for number abbreviations
    static {
        abbreviations.put(1000L, "K");
        abbreviations.put(1000000L, "M");
    }

    public static String formatCount(long count) {
        if (count < 1000) {
            return Long.toString(count);
        }

        Map.Entry<Long, String> entry = abbreviations.floorEntry(count);
        Long divideBy = entry.getKey();
        String suffix = entry.getValue();

        Map.Entry<Long, String> higher = abbreviations.higherEntry(divideBy);
        // Moves up to the next suffix when the count, rounded to one decimal, would read 1000.0 or
        // more. For 999950, (9999500 + 500) / 1000 = 10000, so the output is 1.0M instead of
        // 1000.0K.
        if (higher != null && (count * 10 + divideBy / 2) / divideBy >= 10000) {
            divideBy = higher.getKey();
            suffix = higher.getValue();
        }

        double decimalCount = count / (double) divideBy;
        // Only reached in the M range for counts of a billion or more, which print as whole
        // truncated millions: 2500000000 gives 2500M.
        if (decimalCount >= 1000) {
            return ((long) decimalCount) + suffix;
        }

        return String.format("%.1f", decimalCount) + suffix;
    }

    public static String formatDuration(int mins) {
        // 1hr 30m
        int hr = (int) Math.floor(mins / 60);
        int m = mins % 60;

        // Integer division already floors the hours, so 90 gives "1hr 30m", 120 gives "2hr" and 45
        // gives "0hr 45m".
        if (m > 0) {
            return String.format("%dhr %dm", hr, m);
        }

        return String.format("%dhr", hr);
    }

    public static String formatClock(int mins) {
        // 1:30
        int hr = (int) Math.floor(mins / 60);
        int m = mins % 60;

        // 90 gives 1:30 and 5 gives 0:05.
        return String.format("%d:%02d", hr, m);
    }
}
