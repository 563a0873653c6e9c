package com.velvodex.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Converts the dates that ItemDayEvent keeps as text, to the second.
 */
public class CalendarUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static CalendarUtils sInstance;

    public static synchronized CalendarUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CalendarUtils();
        }
        return sInstance;
    }

    public String convertDateToString(Date date) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }

    /**
     * Returns null for text that is not in the format above.
     */
    public Date convertStringToDate(String date) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * month is zero-based, as Calendar.MONTH gives it: (1, 2024) is February 2024, 29 days.
     */
    public static int getDaysInMonth(int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
