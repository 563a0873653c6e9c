/*
 * Checks CalendarUtils month lengths and MonthView under Robolectric: the three-argument
 * constructor with colour setters and measuring, and how events added to a view match days of the
 * month it shows.
 */
package com.velvodex.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The month grid: days per month, the cells a month's days land in, events kept to the second. */
@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {

    /**
     * Months are zero-based as the Calendar constants are, and minute 5 and second 6 are fixed so
     * the tests can see the seconds carried through.
     */
    private static Calendar day(int year, int month, int date, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, date, hour, 5, 6);
        return c;
    }

    @Test
    public void daysInMonthTakeAZeroBasedMonth() {
        assertEquals(29, CalendarUtils.getDaysInMonth(Calendar.FEBRUARY, 2024));
        assertEquals(28, CalendarUtils.getDaysInMonth(Calendar.FEBRUARY, 2023));
        assertEquals(31, CalendarUtils.getDaysInMonth(Calendar.DECEMBER, 2024));
    }

    @Test
    public void viewBuiltWithAStyleTakesColours() {
        MonthView view = new MonthView(RuntimeEnvironment.getApplication(), null, 0);
        view.setEventColor(Color.RED);
        view.setCurrentDayColor(Color.BLUE);
        // A spec of 0 is UNSPECIFIED with size 0 for both sides, so the height comes only from the
        // view's own sizing.
        view.measure(0, 0);
        assertTrue(view.getMeasuredHeight() > 0);
    }

    @Test
    public void eventsLandOnTheirDayOfTheShownMonth() {
        MonthView view = new MonthView(RuntimeEnvironment.getApplication());
        view.setMonth(Calendar.FEBRUARY, 2024);
        ItemDayEvent leapDay = new ItemDayEvent();
        leapDay.setDate(day(2024, Calendar.FEBRUARY, 29, 17));
        ItemDayEvent march = new ItemDayEvent();
        march.setDate(day(2024, Calendar.MARCH, 1, 9));
        view.addEvent(leapDay);
        view.addEvent(march);
        view.setMonth(Calendar.FEBRUARY, 2024);

        // The hour and second are read from the Calendar given to setDate, 17 and 6 from day(2024,
        // FEBRUARY, 29, 17).
        assertEquals(17, leapDay.getHour());
        assertEquals(6, leapDay.getSecond());
        assertEquals(1, view.getEventDate(day(2024, Calendar.FEBRUARY, 29, 0)).size());
        // March 1 shows in the grid's last row but keeps no event of another month
        assertTrue(view.getEventDate(day(2024, Calendar.MARCH, 1, 0)).isEmpty());
        // The first of February counts as inside the shown month.
        assertTrue(view.checkDateInMonth(day(2024, Calendar.FEBRUARY, 1, 0)));
    }
}
