/*
 * Pages through a fixed window of 72 months, one CalendarFragment per page, from 36 months before
 * the current month to 35 months after it. The constructor builds the ItemMonth list and adds each
 * given event to the month whose month and year match. getItem copies the current colors and the
 * listener onto the month before creating its fragment.
 */
package com.velvodex.calendar;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * This is both the number of months before the current one and the index of the current month
     * in mListMonth.
     */
    public static final int CURRENT_MONTH = 36;
    public int current_day_color=0;
    public int event_color = 0;
    CalendarFragment.OnFragmentCalendarListener mListener;
    ArrayList<ItemMonth> mListMonth = new ArrayList<>();
    ArrayList<ItemDayEvent> mListEvent = new ArrayList<>();

    public CalendarFragmentAdapter(FragmentManager fm, ArrayList<ItemDayEvent> listEvent) {
        super(fm);
        current_day_color = Color.parseColor("#2ecc71");
        event_color = Color.parseColor("#e67e22");
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < CURRENT_MONTH; i++) {
            cal.add(Calendar.MONTH, -1);
        }
        // Each pass records the month and then steps forward one month. Entry 0 is the current
        // month minus 36, entry 36 is the current month, and entry 71 is the current month plus
        // 35.
        for (int i = 0; i < CURRENT_MONTH * 2; i++) {

            ItemMonth item = new ItemMonth();
            item.month = cal.get(Calendar.MONTH);
            item.year = cal.get(Calendar.YEAR);
            mListMonth.add(item);

            cal.add(Calendar.MONTH, 1);
        }

        mListEvent = listEvent;
        // checkEventInMonth lets each event into at most one month, so an event outside the
        // 72-month window appears nowhere.
        for (ItemMonth month : mListMonth) {
            for (ItemDayEvent e : mListEvent) {
                month.addEvent(e);
            }
        }
    }

    public void setOnListener(CalendarFragment.OnFragmentCalendarListener listener) {
        mListener = listener;

    }
/**
 * The colors are applied in getItem, so only pages created after this call show the new color.
 */
public void setColorCurrentDay(int c){
current_day_color = c;
}
    public void setEventColor(int c){
        event_color  =c ;

    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, notifyDataSetChanged rebuilds every page, so changed colors or
        // listener reach pages already shown.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int num) {

        ItemMonth item = mListMonth.get(num);
        item.current_day_color = current_day_color;
        item.event_color =  event_color ;
        CalendarFragment fragment =  CalendarFragment.newInstance(item);

        fragment.setCalendarListener(mListener);

        return fragment;
    }

    @Override
    public int getCount() {
        return mListMonth.size();
    }
}
