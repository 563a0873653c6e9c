/*
 * Tests the calendar report screens under the AppSupport host. Sensors and today's events are
 * written straight into the database through DssDbManager. CalendarReportActivity is then opened,
 * and days are tapped with raw touch events at points computed from the month grid's size. Taps
 * are checked through the intents they start, and the detail screen through its two lists and the
 * events the server received.
 */
package com.evdevex.dosomethingsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdevex.dosomethingsensor.domain.DssDbManager;
import com.evdevex.dosomethingsensor.domain.model.Event;
import com.evdevex.dosomethingsensor.presentation.view.activity.CalendarDetailReportActivity;
import com.evdevex.dosomethingsensor.presentation.model.EventSensor;
import com.evdevex.dosomethingsensor.presentation.view.activity.CalendarReportActivity;
import com.evdevex.dosomethingsensor.presentation.view.adapter.EventReportAdapter;
import com.evdevex.dosomethingsensor.utils.MyDateUtil;
import com.google.gson.JsonObject;
import com.velvodex.calendar.CalendarFragmentAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CalendarReportTest extends AppSupport {
    private static final String OTHER = "AA:BB:CC:DD:EE:02";
    private final Calendar today = Calendar.getInstance();

    private void storeEventToday(String address, long time) {
        Event event = new Event("", time);
        event.setDate(today.get(Calendar.DATE));
        // Calendar.MONTH counts from 0 and the stored month from 1, so March is stored as 3; the
        // detail intent is checked against the same plus one.
        event.setMonth(today.get(Calendar.MONTH) + 1);
        event.setYear(today.get(Calendar.YEAR));
        new DssDbManager(data()).storeEvent(address, event);
    }

    /** Taps a day of the current month's page, as a finger would. */
    private void tapDay(CalendarReportActivity activity, int day) {
        ViewPager pager = activity.findViewById(R.id.calendar_pager);
        PagerAdapter adapter = pager.getAdapter();
        // Gets the fragment for the page now shown; the first child of its view is the month grid
        // that receives the touches.
        Fragment page = (Fragment) adapter.instantiateItem(pager, pager.getCurrentItem());
        View month = ((ViewGroup) page.getView()).getChildAt(0);
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DATE, 1);
        // Cells count from the weekday of the 1st, with Sunday as column 0: in a month that starts
        // on a Wednesday (DAY_OF_WEEK 4), day 10 sits at cell 4 - 1 + 10 - 1 = 12.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // The height is split into eight rows and the grid starts two rows down: cell 12 lands in
        // column 12 % 7 = 5 and row 12 / 7 + 2 = 3, with +5 placing the touch just inside the
        // cell.
        int row = month.getHeight() / 8;
        float x = (cell % 7) * (month.getWidth() / 7) + 5;
        float y = (cell / 7 + 2) * row + 5;
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private CalendarReportActivity openCalendar() {
        CalendarReportActivity activity = Robolectric.buildActivity(CalendarReportActivity.class).setup().get();
        // Runs the queued main-looper work so that the pager and its pages exist before a tap.
        idle();
        return activity;
    }

    /** The month pages open at the current month; a day with events opens its report. */
    @Test
    public void dayWithEventsOpensItsReport() {
        storeSensor(ADDRESS, "26", "Kitchen");
        storeEventToday(ADDRESS, today.getTimeInMillis());
        CalendarReportActivity activity = openCalendar();
        assertEquals(CalendarFragmentAdapter.CURRENT_MONTH, ((ViewPager) activity.findViewById(R.id.calendar_pager)).getCurrentItem());

        // A day of this month with no events: the 1st, or the 2nd when today is the 1st.
        int otherDay = today.get(Calendar.DATE) == 1 ? 2 : 1;
        tapDay(activity, otherDay);
        assertNull(shadowOf(app).getNextStartedActivity());

        tapDay(activity, today.get(Calendar.DATE));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CalendarDetailReportActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(today.get(Calendar.DATE), detail.getIntExtra("date", 0));
        assertEquals(today.get(Calendar.MONTH) + 1, detail.getIntExtra("month", 0));
        assertEquals(today.get(Calendar.YEAR), detail.getIntExtra("year", 0));
    }

    /** The day's events and sensors; a chosen sensor filters them; upload sends those shown. */
    @Test
    public void dayReportFiltersBySensorAndUploads() {
        signIn();
        server.addSensor("26", "Kitchen");
        server.addSensor("27", "Hall");
        storeSensor(ADDRESS, "26", "Kitchen");
        storeSensor(OTHER, "27", "Hall");
        long t = today.getTimeInMillis();
        // Events are stored out of time order, two for the first sensor and one for the other, so
        // three rows show unfiltered and one row, at t, after Hall is chosen.
        storeEventToday(ADDRESS, t - 60000);
        storeEventToday(OTHER, t);
        storeEventToday(ADDRESS, t - 120000);
        tapDay(openCalendar(), today.get(Calendar.DATE));
        CalendarDetailReportActivity activity = startedActivity(CalendarDetailReportActivity.class);
        RecyclerView events = activity.findViewById(R.id.detail_rv_event);
        RecyclerView sensors = activity.findViewById(R.id.detail_rv_sensor);
        idle();
        assertEquals(3, events.getChildCount());
        assertEquals(2, sensors.getChildCount());

        // The order of the sensor rows is not assumed; the row whose text starts with Hall is
        // picked.
        View hall = texts(sensors.getChildAt(0)).startsWith("Hall") ? sensors.getChildAt(0) : sensors.getChildAt(1);
        hall.performClick();
        idle();
        assertEquals(1, events.getChildCount());
        assertEquals(MyDateUtil.convertTimeInMilliSecondToString(t) + "|", texts(events.getChildAt(0)));

        activity.findViewById(R.id.detail_btn_upload).performClick();
        waitFor(() -> "Events uploaded".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> uploaded = server.events();
        assertEquals(1, uploaded.size());
        // time is sent in whole seconds: t = 5,123,456 ms would be sent as 5,123.
        assertEquals(27, uploaded.get(0).get("dss_id").getAsInt());
        assertEquals(t / 1000, uploaded.get(0).get("time").getAsLong());
    }

    /** Each report adapter sends its rows' clicks to its own listener. */
    @Test
    public void reportRowsReportToTheirOwnAdapter() {
        // Both adapters share one row list, but only the first creates and binds a row, so a click
        // must reach only the first adapter's listener.
        ArrayList<EventSensor> rows = new ArrayList<>(Collections.singletonList(new EventSensor()));
        EventReportAdapter first = new EventReportAdapter(app, rows);
        EventReportAdapter second = new EventReportAdapter(app, rows);
        List<String> clicks = new ArrayList<>();
        first.setListener(position -> clicks.add("first " + position));
        second.setListener(position -> clicks.add("second " + position));
        EventReportAdapter.ViewHolder row = first.createViewHolder(new FrameLayout(app), 0);
        // Binding sets the row tag to 0, which the click handler reads back as the position.
        first.bindViewHolder(row, 0);
        row.layout.performClick();
        assertEquals(Collections.singletonList("first 0"), clicks);
    }
}
