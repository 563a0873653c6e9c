/*
 * Groups the events of one month and year with the two colors a month view uses, and can be passed
 * through a Parcel. month uses the zero-based numbering of Calendar.MONTH, as the constructor and
 * checkEventInMonth both compare against it. addEvent keeps only events whose month and year
 * match, so feeding it a full event list filters that list.
 */
package com.velvodex.calendar;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;

public class ItemMonth  implements Parcelable {
    public int month;
    public  int year ;
    public int event_color;
    public int current_day_color;
    public  ArrayList<ItemDayEvent> listEvent = new ArrayList<>();
    public ItemMonth(){
        Calendar cal = Calendar.getInstance();
        month =  cal.get(Calendar.MONTH);
        year= cal.get(Calendar.YEAR);
        current_day_color = Color.parseColor("#c0392b");
        event_color  = Color.parseColor("#e74c3c");
    }
    /**
     * Both fields must match: an event in the same month of the next year returns false.
     */
    public boolean checkEventInMonth(ItemDayEvent event){
        if(month ==  event.getMonth()&&year ==event.getYear()){
            return true;
        }
        return false;
    }
    public void addEvent(ItemDayEvent event){
        if(checkEventInMonth(event)){
            // The returned string is discarded, so this call only prints the date.
            event.getDayString();
            // Duplicates are not checked, so adding the same event twice lists it twice.
            this.listEvent.add(event);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(month);
        dest.writeInt(year);
        dest.writeInt(current_day_color);
        dest.writeInt(event_color);

        // The count goes before the events so createFromParcel knows how many to read.
        int count = listEvent.size();
        dest.writeInt(count);
        for(int i =0;i< count;i++){
            ItemDayEvent event = listEvent.get(i);
            dest.writeParcelable(event,flags);
        }


    }
    public  static final Parcelable.Creator<ItemMonth> CREATOR = new Parcelable.Creator<ItemMonth>()
    {
        @Override
        public ItemMonth createFromParcel(Parcel in) {
            // Starts from the constructor's defaults, then overwrites every field in the order
            // writeToParcel wrote them.
            ItemMonth item = new ItemMonth();
            item.month = in.readInt();
            item.year = in.readInt();
            item.current_day_color =in.readInt();
            item.event_color= in.readInt();
            int count  = in.readInt();
            for(int i =0;i< count;i++){
                // The class loader of ItemDayEvent lets readParcelable find its CREATOR.
                ItemDayEvent event = in.readParcelable(ItemDayEvent.class.getClassLoader());
                item.listEvent.add(event);
            }
            return item;

        }

        @Override
        public ItemMonth[] newArray(int size) {
            return new ItemMonth[size];
        }
    };
}
