/*
 * Injects its presenter, registers as its view and asks for the days that have events.
 * onGetCalendar wraps each Calendar in an ItemDayEvent, builds a fresh pager adapter and moves the
 * pager to the current month's page. onTouchDay opens the day report only for a day with events,
 * after shifting the month from zero-based to 1-12.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.velvodex.calendar.CalendarFragment;
import com.velvodex.calendar.CalendarFragmentAdapter;
import com.velvodex.calendar.ItemDayEvent;
import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.app.MyApp;
import com.evdevex.dosomethingsensor.internal.di.component.DaggerBleComponent;
import com.evdevex.dosomethingsensor.internal.di.module.BleModule;
import com.evdevex.dosomethingsensor.presentation.presenter.CalendarReportPresenter;
import com.evdevex.dosomethingsensor.presentation.view.CalendarReportView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * Month pages with the days that have events marked; a tap on such a day opens its report.
 */
public class CalendarReportActivity extends AppCompatActivity implements CalendarReportView,
        CalendarFragment.OnFragmentCalendarListener {

    @Inject
    CalendarReportPresenter mPresenter;

    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_report);
        // The pager is looked up before the request, since onGetCalendar uses mPager.
        mPager = findViewById(R.id.calendar_pager);
        DaggerBleComponent.builder()
                .applicationComponent(MyApp.getComponent())
                .bleModule(new BleModule())
                .build()
                .inject(this);
        // The view has to be set before getDssCalendar, or the answer would have no screen to
        // reach.
        mPresenter.setView(this);
        mPresenter.getDssCalendar();
    }

    @Override
    public void onGetCalendar(List<Calendar> calendars) {
        ArrayList<ItemDayEvent> events = new ArrayList<>();
        // No duplicates are removed here; a day listed twice gives two entries.
        for (Calendar c : calendars) {
            ItemDayEvent event = new ItemDayEvent();
            event.setDate(c);
            events.add(event);
        }
        // Each answer replaces the whole adapter and its listener, rather than updating the old
        // one.
        CalendarFragmentAdapter adapter = new CalendarFragmentAdapter(getSupportFragmentManager(), events);
        adapter.setOnListener(this);
        mPager.setAdapter(adapter);
        // Without this the pager shows its first page, not the page the adapter marks as the
        // current month.
        mPager.setCurrentItem(CalendarFragmentAdapter.CURRENT_MONTH);
    }

    /**
     * month is zero-based here; the database holds 1-12.
     */
    @Override
    public void onTouchDay(int day, int month, int year, ArrayList<ItemDayEvent> listEvent) {
        // Example: a tap in the first month arrives as 0 and is passed on as 1.
        if (!listEvent.isEmpty()) {
            CalendarDetailReportActivity.show(this, day, month + 1, year);
        }
    }
}
