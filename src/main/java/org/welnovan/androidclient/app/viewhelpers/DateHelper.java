package org.welnovan.androidclient.app.viewhelpers;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.welnovan.androidclient.app.AppResources;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class DateHelper {
    public static final String TAG;
    public static final DateTimeFormatter usDateFormat;
    public static final DateTimeFormatter localDateFormat;
    public static final DateTimeFormatter timeFormat;
    public static final DateTimeFormatter dayOfWeekFormat;
    public static final DateTimeFormatter vendorDateFormat;
    public static final DateTimeFormatter isoDateTimeFormat;

    static {
        TAG = "d";
        usDateFormat = new DateTimeFormatter(ISODateTimeFormat.dateTime().getPrinter(), ISODateTimeFormat.dateOptionalTimeParser().getParser()).withLocale(Locale.US).withOffsetParsed();
        localDateFormat = new DateTimeFormatter(ISODateTimeFormat.date().getPrinter(), ISODateTimeFormat.dateOptionalTimeParser().getParser());
        timeFormat = DateTimeFormat.forPattern("h:mma");
        dayOfWeekFormat = DateTimeFormat.forPattern("EEE, MMM dd");
        vendorDateFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
        isoDateTimeFormat = new DateTimeFormatter(ISODateTimeFormat.dateTime().getPrinter(), ISODateTimeFormat.dateTimeParser().getParser()).withLocale(Locale.US).withOffsetParsed();
    }

    public static String formatDayOffset(int dayOffset) {
        // "EEE, MMM d"
        Calendar cal = Calendar.getInstance();
        // Only the calendar day moves. The current time of day is kept, so an offset of 0 formats
        // today.
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString("EEE, MMM d");
    }

    public static String formatShortDate(Date date) {
        // M/d/yy
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateTime dateTime = new DateTime(cal.getTime());
        // getBestDateTimePattern reorders the "M/d/yy" skeleton to match the device locale, so the
        // field order can differ from the skeleton.
        return dateTime.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "M/d/yy"));
    }

    public static String formatPreviousDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The day is stepped back from the given date itself, not from today. The time of day is
        // kept.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        DateTime dateTime = new DateTime(cal.getTime());

        return dateTime.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "M/d/yy"));
    }

    public static String formatDayOfWeekDate(Date date) {
        DateTime d = new DateTime(date);

        return d.toString(dayOfWeekFormat);
    }

    public static String formatTimeLowerCase(Date date) {
        DateTime d = new DateTime(date);

        return d.toString(timeFormat).toLowerCase();
    }

    public static String formatDayStart(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        // An offset of 0 keeps the current time. Any other offset snaps to local midnight first
        // and then moves by whole days.
        if (dayOffset != 0) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        }
        Date date = cal.getTime();
        DateTime dateTime = new DateTime(date);
        return dateTime.toString(usDateFormat);
    }

    // session dates start at 2am
    public static String formatSessionDate(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        // As in formatDayStart, an offset of 0 keeps the current time. Only other offsets are
        // pinned to 2:00 on the target day.
        if (dayOffset != 0) {
            cal.set(Calendar.HOUR_OF_DAY, 2);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        }
        Date date = cal.getTime();
        DateTime dateTime = new DateTime(date);
        return dateTime.toString(usDateFormat);
    }

    public static String formatSessionDateLocal(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        // This matches formatSessionDate and differs only in the output formatter.
        if (dayOffset != 0) {
            cal.set(Calendar.HOUR_OF_DAY, 2);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        }
        Date date = cal.getTime();
        DateTime dateTime = new DateTime(date);
        return dateTime.toString(localDateFormat);
    }

    public static String formatDayEvening(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        if (dayOffset != 0) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        }

        // if friday, move the start time to 5pm
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY && cal.get(Calendar.HOUR_OF_DAY) < 17) {
            cal.set(Calendar.HOUR_OF_DAY, 17);
        }

        Date date = cal.getTime();
        DateTime dateTime = new DateTime(date);
        return dateTime.toString(usDateFormat);
    }

    public static String formatLongDate(Date date) {
        // MMMM d, yyyy
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString("MMMM d, yyyy");
    }

    public static String getTimeUntil(Context context, Date date) {
        // The difference is positive for a future date. Every unit below truncates toward zero.
        long diffInMs = date.getTime() - System.currentTimeMillis();

        long daysUntil = TimeUnit.MILLISECONDS.toDays(diffInMs);
        long hoursUntil = TimeUnit.MILLISECONDS.toHours(diffInMs);
        long minutesUntil = TimeUnit.MILLISECONDS.toMinutes(diffInMs);

        // For example, 27h30m ahead gives 1 day and 27 hours, and 27 % 24 shows as 1 day 3 hours.
        if (daysUntil > 0) {
            return context.getString(AppResources.string.formattedTimeUntilDays, daysUntil, hoursUntil % 24);
        }

        if (hoursUntil > 0) {
            return context.getString(AppResources.string.formattedTimeUntilHours, hoursUntil, minutesUntil % 60);
        }

        // Anything up to 59 seconds past the date still truncates to 0 minutes and lands here, not
        // in "passed".
        if (minutesUntil >= 0) {
            return context.getString(AppResources.string.formattedTimeUntilMinutes, minutesUntil);
        }

        return context.getString(AppResources.string.formattedTimeUntilPassed, Math.abs(minutesUntil));
    }

    public static String formatNow() {
        DateTime dt = new DateTime();

        return dt.toString(isoDateTimeFormat);
    }

    public static boolean isWithinLastDay(Date target) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(target);
        Calendar now = Calendar.getInstance();

        // This is true whenever the target is before the same time tomorrow, including any target
        // already in the past.
        DateTime dateTimeNow = new DateTime(now);
        DateTime dateTimeTarget = new DateTime(targetCal);
        dateTimeTarget = dateTimeTarget.minusDays(1);

        return dateTimeNow.isAfter(dateTimeTarget);
    }

    public static int daysUntilSaturday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        int weekDay = cal.get(Calendar.DAY_OF_WEEK);

        // all good if already on friday, saturday, sunday
        if (weekDay == Calendar.FRIDAY || weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY) {
            return 0;
        }

        // otherwise find friday's day count from today
        cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        Date date = cal.getTime();

        return daysFromToday(date);
    }

    public static int daysFromToday(Date date) {
        // A null date, and any date before today's midnight, both give 0.
        if (date == null) {
            return 0;
        }

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Date cur = cal.getTime();

        long dateInMS = date.getTime();
        long curInMS = cur.getTime();

        // toDays truncates, so a date at 02:00 two days ahead still counts as 2.
        return (int) Math.max(0, TimeUnit.MILLISECONDS.toDays(dateInMS - curInMS));
    }

    /**
     * The weekday uses the Calendar.SUNDAY..SATURDAY constants, 1 to 7.
     */
    public static int daysUntilWeekday(int weekday) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        int todayDay = cal.get(Calendar.DAY_OF_WEEK);

        // if we are past that day, we need to find it next week
        if (todayDay > weekday) {
            cal.add(Calendar.DAY_OF_MONTH, 7);
        }

        // if it is the same day of the week, its today
        if (todayDay == weekday) {
            return 0;
        }

        // otherwise find days from today to that day
        cal.set(Calendar.DAY_OF_WEEK, weekday);
        Date date = cal.getTime();

        return daysFromToday(date);
    }

    public static Date parseDate(String dateString) {
        try {
            // Every parse method returns null on any failure and logs it instead of throwing.
            return usDateFormat.parseDateTime(dateString).toDate();
        } catch (Exception e) {
            Log.e(TAG, "Error parsing date", e);
            return null;
        }
    }

    public static Date parseIsoDate(String dateString) {
        try {
            return localDateFormat.parseLocalDate(dateString).toDate();
        } catch (Exception e) {
            Log.e(TAG, "Error parsing local date", e);
            return null;
        }
    }

    public static Date parseVendorDate(String dateString) {
        try {
            // This parses a date only, with no time part.
            DateTimeFormatter vendorInfoDateFormat = DateTimeFormat.forPattern("yyyy-MM-dd");

            return vendorInfoDateFormat.parseDateTime(dateString).toDate();
        } catch (Exception e) {
            Log.e(TAG, "Error parsing date", e);
            return null;
        }
    }

    public static Date parseLocalVendorDate(String dateString) {
        try {
            return vendorDateFormat.parseDateTime(dateString).toDate();
        } catch (Exception e) {
            Log.e(TAG, "Error parsing local vendor date", e);
            return null;
        }
    }

    /**
     * An offset of 0 returns the exact current instant. Other offsets return midnight on the
     * target day.
     */
    public static Date dateAtDayOffset(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        if (dayOffset != 0) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        }

        return cal.getTime();
    }

    public static String formatMonthDay(Date date) {
        // MMM d
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d"));
    }

    public static String formatRelativeDay(Date date) {
        // Today, Tomorrow or day of week
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateTime dateTime = new DateTime(cal.getTime());
        Calendar today = Calendar.getInstance();

        // Both ends are cut to the start of the day, so the result counts calendar days, not
        // 24-hour spans. A past date gives a negative offset.
        int daysOffset = Days.daysBetween(new DateTime(today.getTime()).withTimeAtStartOfDay(), dateTime.withTimeAtStartOfDay()).getDays();
        return formatDayName(daysOffset);
    }

    public static String formatDayTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE MMM, d, hh:mma"));
    }

    public static String formatMonthDayOffset(int dayOffset) {
        // MMM d
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d"));
    }

    public static String formatMonthDayYear(Date date) {
        // MMM d, yyyy
        SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy");
        return formatter.format(date);
    }

    public static String formatMonthDayNoYear(Date date) {
        // MMM d
        SimpleDateFormat formatter = new SimpleDateFormat("MMM d");
        return formatter.format(date);
    }

    public static String formatDayOfMonthOffset(int dayOffset) {
        // d
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString("d");
    }

    public static String formatDateUs(Date date) {
        DateTime dateTime = new DateTime(date);
        return dateTime.toString(usDateFormat);
    }

    public static String formatDayName(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);

        // The weekday is taken from today plus the offset. Only 0 and 1 get the fixed English
        // words.
        if (dayOffset == 0) {
            return "Today";
        }

        if (dayOffset == 1) {
            return "Tomorrow";
        }

        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString("EEEE");
    }

    public static String formatLocalizedDay(Context context, int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);

        if (dayOffset == 0) {
            return context.getResources().getString(AppResources.string.today);
        }

        if (dayOffset == 1) {
            return context.getResources().getString(AppResources.string.tomorrow);
        }

        // Offsets 2 to 6 use the day-only format. Negative offsets and 7 or more use the
        // day-and-date format.
        if (dayOffset > 1 && dayOffset < 7) {
            DateTime dateTime = new DateTime(cal.getTime());
            return dateTime.toString(context.getString(AppResources.string.dateHelperDayFormat));
        }

        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString(context.getString(AppResources.string.dateHelperDayDateFormat));
    }

    // Today, tomorrow, future date
    public static String formatRelativeDate(Context context, Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Calendar today = Calendar.getInstance();

        DateTime dateTime = new DateTime(cal.getTime());
        DateTime dateTimeToday = new DateTime(today.getTime());

        // This counts calendar days, so 23:59 today and 00:01 tomorrow are one day apart.
        int daysOffset = Days.daysBetween(dateTimeToday.withTimeAtStartOfDay(), dateTime.withTimeAtStartOfDay()).getDays();

        return formatMonthDayRelative(context, daysOffset);
    }

    // Today, tomorrow or a later day in local format
    public static String formatFullDay(Context context, int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        org.joda.time.base.AbstractDateTime dateTime = new DateTime(cal.getTime());

        if (dayOffset == 0) {
            return dateTime.toString(context.getString(AppResources.string.todayFull));
        }

        if (dayOffset == 1) {
            return dateTime.toString(context.getString(AppResources.string.tomorrowFull));
        }

        return dateTime.toString(context.getString(AppResources.string.dateHelperDayFormatFull));
    }

    // Upper-cased today, tomorrow or a later day in local format
    public static String formatDayUpper(Context context, int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);

        if (dayOffset == 0) {
            return context.getResources().getString(AppResources.string.today).toUpperCase();
        }

        if (dayOffset == 1) {
            return context.getResources().getString(AppResources.string.tomorrow).toUpperCase();
        }

        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString(context.getString(AppResources.string.dateHelperDayMonthFormat)).toUpperCase();
    }

    public static String formatDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString("d");
    }

    public static String formatEndOfDay(int dayOffset) {
        Calendar cal = Calendar.getInstance();

        // Unlike the other day helpers, this always pins the time to 23:59:59.000, even when the
        // offset is 0.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);

        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        Date date = cal.getTime();
        DateTime dateTime = new DateTime(date);
        return dateTime.toString(usDateFormat);
    }

    // When past 7pm, force night session date to be tomorrow, not today
    public static String formatNightSession(int dayOffset) {
        Calendar cal = Calendar.getInstance();

        // From 19:00, an offset of 0 counts as tomorrow.
        int theDayOffset = dayOffset == 0 && cal.get(Calendar.HOUR_OF_DAY) >= 19 ? 1 : dayOffset;

        cal.set(Calendar.HOUR_OF_DAY, 2);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // The extra +1 targets 2:00 on the following day. For example, offset 0 at 20:00 resolves
        // two days ahead.
        cal.add(Calendar.DAY_OF_MONTH, +theDayOffset + 1);
        Date date = cal.getTime();
        DateTime dateTime = new DateTime(date);
        return dateTime.toString(usDateFormat);
    }

    public static String formatNextSessionDate(int dayOffset) {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, 2);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // This always pins to 2:00 the day after the offset, whatever the current hour.
        cal.add(Calendar.DAY_OF_MONTH, dayOffset + 1);
        Date date = cal.getTime();
        DateTime dateTime = new DateTime(date);
        return dateTime.toString(usDateFormat);
    }

    public static String formatNextSessionDateLocal(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 2);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        cal.add(Calendar.DAY_OF_MONTH, dayOffset + 1);
        Date date = cal.getTime();
        DateTime dateTime = new DateTime(date);
        return dateTime.toString(localDateFormat);
    }

    // Provides a bold date and normal time
    public static Spanned formatRelativeHtml(Context context, Date date) {
        // Only the date and the time are bold. The "at" string sits between the bold tags.
        String dateString = "<font><b>" +
                DateHelper.formatRelativeDate(context, date) +
                "</b>" + context.getString(AppResources.string.at) + "<b>" +
                DateHelper.formatTimeLowerCase(date) +
                "</b></font>";

        return Html.fromHtml(dateString, Html.FROM_HTML_MODE_LEGACY);
    }

    public static String formatMonthOffset(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString("MMM");
    }

    // Today, tomorrow or month and day in local format
    public static String formatMonthDayRelative(Context context, int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        org.joda.time.base.AbstractDateTime dateTime = new DateTime(cal.getTime());

        if (dayOffset == 0) {
            return dateTime.toString(context.getString(AppResources.string.todayMonthDay));
        }

        if (dayOffset == 1) {
            return dateTime.toString(context.getString(AppResources.string.tomorrowMonthDay));
        }

        return dateTime.toString(context.getString(AppResources.string.dateHelperMonthDayFormat));
    }

    public static String formatMonthYear(Date date) {
        // MMMM yyyy
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString("MMMM yyyy");
    }

    public static String formatFullDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString("EEEE, MMMM d, yyyy");
    }

    public static String formatDayAbbrev(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString("EEE");
    }

    public static String formatMonthAbbrev(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateTime dateTime = new DateTime(cal.getTime());
        return dateTime.toString("MMM");
    }
}
