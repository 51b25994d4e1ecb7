/*
 * Two families of formatting: fixed patterns in the default locale for server values and fixed
 * display text, and Android's DateFormat, which follows the user's date and time settings, for
 * screens. parseDate reads back only the Context date format.
 */
package com.ellenia.direto.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the screens show them and as the server takes them.
 */
public class DateHelper {

    private static final String[] DAY_NAMES = {
            "Domingo", "Segunda-feira", "Terça-feira", "Quarta-feira", "Quinta-feira", "Sexta-feira", "Sábado"
    };

    private static String format(String pattern, long millis) {
        // Creates a new SimpleDateFormat per call, so no formatter instance is shared between
        // calls.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The day name the server gives business hours under, for a Calendar.DAY_OF_WEEK.
     */
    public static String getDayName(int dayOfWeek) {
        // Calendar.SUNDAY is 1, so SATURDAY (7) maps to index 6; a value outside 1..7 throws
        // ArrayIndexOutOfBoundsException.
        return DAY_NAMES[dayOfWeek - Calendar.SUNDAY];
    }

    public static String getParsedDate(Long millis) {
        // A null millis throws NullPointerException when unboxed; the same holds for the other
        // Long overloads.
        return format("yyyy-MM-dd", millis);
    }

    public static String getParsedHour(Long millis) {
        return format("HH:mm", millis);
    }

    public static String getDate(Long millis) {
        return formatDate(millis);
    }

    public static String getDisplayText(Context context, Long millis) {
        return formatDateTime(context, millis);
    }

    public static String formatDateTime(Context context, long millis) {
        // Date and time are joined by one space, each in the user's format.
        return formatDate(context, millis) + " " + formatTime(context, millis);
    }

    public static String formatDate(long millis) {
        // Always day/month/year with slashes, whatever the locale's usual order.
        return format("dd/MM/yyyy", millis);
    }

    public static String formatDate(Context context, long millis) {
        return android.text.format.DateFormat.getDateFormat(context).format(new Date(millis));
    }

    /**
     * month is 0-based, as Calendar and the date picker give it.
     */
    public static String formatDate(Context context, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the millis are midnight of that day in the default
        // time zone rather than carrying the current time.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return formatDate(context, calendar.getTimeInMillis());
    }

    public static String formatCalendarDate(Calendar calendar) {
        return formatDate(calendar.getTimeInMillis());
    }

    public static String formatTime(long millis) {
        return format("HH:mm", millis);
    }

    public static String formatTime(Context context, long millis) {
        return android.text.format.DateFormat.getTimeFormat(context).format(new Date(millis));
    }

    /**
     * Reads a date written by formatDate(Context, ...); null when it isn't one.
     */
    public static Date parseDate(Context context, String text) {
        try {
            return android.text.format.DateFormat.getDateFormat(context).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
