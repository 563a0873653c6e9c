/*
 * Shows one month of the calendar. It reads an ItemMonth from its arguments bundle and builds a
 * MonthView from its colors, month, year and events. It wraps that view in a ScrollView with both
 * scroll bars hidden. Day taps on the MonthView go on to the listener set with
 * setCalendarListener. onCreateView uses mItemMonth directly, so the fragment needs arguments from
 * newInstance.
 */
package com.velvodex.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

public class CalendarFragment extends Fragment {
    private static final String ARG_MONTH = "MONTH";
    private static final String ARG_PARAM2 = "param2";

    private ItemMonth mItemMonth;
    private OnFragmentCalendarListener mListener;

    /**
     * The month is stored as a Parcelable argument, so a fragment the system recreates can read it
     * again in onCreate.
     */
    public static CalendarFragment newInstance(ItemMonth month) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MONTH, month);
        fragment.setArguments(args);
        return fragment;
    }

    public CalendarFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mItemMonth= getArguments().getParcelable(ARG_MONTH);

        }
    }
    /**
     * Replaced with a new MonthView on every onCreateView.
     */
    MonthView monthView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        monthView = new MonthView(getContext());

            monthView.setCurrentDayColor(mItemMonth.current_day_color);
            monthView.setEventColor(mItemMonth.event_color);
            monthView.setMonth(mItemMonth.month, mItemMonth.year);
            monthView.requestLayout();
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.addView(monthView);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setHorizontalScrollBarEnabled(false);


        // The view's events are rebuilt from mItemMonth.listEvent each time the view is created.
        monthView.clearEvent();
        for(ItemDayEvent event:mItemMonth.listEvent){
            monthView.addEvent(event);
        }
        monthView.setMonthViewOnListener(new MonthView.MonthViewListener() {
            @Override
            public void onClickDay(int day, int month, int year, ArrayList<ItemDayEvent> listEvent) {
                // The listener is held only in this instance and not in the arguments bundle, so
                // taps are dropped until setCalendarListener has been called.
                if(mListener!=null){
                    mListener.onTouchDay(day,month,year,listEvent);
                }
            }
        });
        return scrollView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Usually called by CalendarFragmentAdapter.getItem right after newInstance.
     */
    public void setCalendarListener(OnFragmentCalendarListener listener){
        mListener = listener;
    }
    public interface OnFragmentCalendarListener {
        void onTouchDay(int day, int month, int year, ArrayList<ItemDayEvent> listEvent);
    }
}
