/*
 * Holds one calendar event as a date string, a text and a color, and can be passed through a
 * Parcel. The date is kept only in the string form made by CalendarUtils. Each date getter parses
 * that string into a new Calendar, so getDay, getMonth and the rest each parse it again. A new
 * instance starts at the current time, with empty text and a fixed color.
 */
package com.velvodex.calendar;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class  ItemDayEvent  implements Parcelable
{
    /**
     * Written and read only through CalendarUtils conversions.
     */
    private String date;
    private String event="";
    private int color;
    public void setColor(int c){
        color = c;
    }

    public  void setDate(Calendar c){
        date = CalendarUtils.getInstance().convertDateToString(c.getTime());
    }
    public String getDateString(){
        return date;
    }
    /**
     * Returns a new Calendar on each call, so changing the result does not change the event.
     */
    public Calendar getDate(){
       Date d =  CalendarUtils.getInstance().convertStringToDate(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return  cal;
    }
    /**
     * Also prints the formatted date to standard output. ItemMonth.addEvent calls it.
     */
    public String getDayString(){
        Calendar cal = getDate();
        String FORMAT = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        String str =sdf.format(cal.getTime());
       System.out.println(str);
        return str;
    }
    public int getDay(){
        return getDate().get(Calendar.DAY_OF_MONTH);
    }
    public int getMonth(){
        return getDate().get(Calendar.MONTH);
    }
    public int getYear(){
        return getDate().get(Calendar.YEAR);
    }
    public int getHour(){
        return getDate().get(Calendar.HOUR_OF_DAY);
    }
    public int getMinute(){
        return getDate().get(Calendar.MINUTE);
    }
    public int getSecond(){
        return getDate().get(Calendar.SECOND);
    }
    public void setEvent(String s){
        event = s;
    }
    public String  getEvent(){
        return event;
    }
    public ItemDayEvent(){
         Calendar cal = Calendar.getInstance();
        date = CalendarUtils.getInstance().convertDateToString(cal.getTime());
        event = "";
        color = Color.parseColor("#e74c3c");
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in createFromParcel.
        dest.writeString(date);
        dest.writeString(event);
        dest.writeInt(color);

    }

    public  static final Parcelable.Creator<ItemDayEvent> CREATOR = new Parcelable.Creator<ItemDayEvent>()
    {
        @Override
    public ItemDayEvent createFromParcel(Parcel in) {
            // The no-arg constructor sets defaults, which are then overwritten by the three fields
            // in write order.
            ItemDayEvent item = new ItemDayEvent();
            item.date = in.readString();
            item.event = in.readString();
            item.color = in.readInt();

            return item;

        }

        @Override
        public ItemDayEvent[] newArray(int size) {
            return new ItemDayEvent[size];
        }
    };
}
