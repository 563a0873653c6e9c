/*
 * Formats an epoch-millisecond timestamp as day-month-year with 24-hour time, using US locale and
 * the device's default time zone.
 */
package com.evdevex.dosomethingsensor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDateUtil {

    public static String convertTimeInMilliSecondToString(long timeInMilliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        Date resultDate = new Date(timeInMilliseconds);
        return sdf.format(resultDate);
    }
}
