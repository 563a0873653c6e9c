/*
 * Holds the state and paints of one day cell in a month grid and draws it onto a Canvas. drawCell
 * reads the paint fields, rect, calendar, type and mListEvent, so these must be set first. It
 * fills the background and draws a press circle when pressed. It then draws the day number, styled
 * by whether the day is outside the month, a weekend, has events or is today. It ends with a top
 * divider line.
 */
package com.velvodex.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CellCalendar {
/**
 * Used as the radius of the press and event circles. The marker for today uses one seventh of it.
 */
public int day_circle_radius =1;
    public int day_text_height = 1;
    public Paint day_circle_current_day_paint;
    public Paint day_circle_event_paint;
    public Paint day_press_paint;
    public Paint day_rect_paint;
    public Paint day_line_paint;
    public Paint day_text_normal_paint;
    public Paint day_text_event_paint;
    public Paint day_text_out_paint;
    public Paint day_text_weekend_paint;
    public boolean isEvent;
    public boolean isPress;
     /**
      * drawCell overwrites this from calendar on every draw, so setting it directly has no lasting
      * effect.
      */
     public int day=1;
    public Calendar calendar ;
    public static final int IN_MONTH = 1;
    /**
     * Only this value gives the out-of-month style. Any other type value is drawn as a day in the
     * month.
     */
    public static final int NONE_MONTH = 7;

    public int type =IN_MONTH ;
    public String event;

    /**
     * Only its size matters for drawing, and a non-empty list selects the event style.
     */
    ArrayList<ItemDayEvent> mListEvent = new ArrayList<>();
    public int event_color = 0;
    public RectF rect = new RectF();
  public CellCalendar(){
    // A new cell starts at day 1 of the current month until setCalendar is called.
    calendar= Calendar.getInstance();
      calendar.set(Calendar.DAY_OF_MONTH,1);
      type =  IN_MONTH;
      isEvent =false;
      isPress =false;
  }
public void setRect(Rect r){
    rect = new RectF(r);
}
    /**
     * Copies the time, so the cell does not share the caller's Calendar. Hour, minute and second
     * are then set to zero.
     */
    public void setCalendar(Calendar c) {
        calendar.setTime(c.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

    }

    /**
     * Uses the default locale and the year-month-day pattern.
     */
    public String getDayString() {
        String FORMAT = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        return sdf.format(calendar.getTime());
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Steps run in painting order, so later drawings cover earlier ones: background, press circle,
     * day text, event circle and text, today marker, divider line.
     */
    public void drawCell(Canvas canvas) {
        canvas.drawRect(rect, day_rect_paint);

        if(isPress){
            float x = (rect.right - rect.left) / 2 + rect.left;
            float y = rect.top + (rect.bottom - rect.top) / 2;
            canvas.drawCircle(x, y, day_circle_radius, day_press_paint);

        }
                day = calendar.get(Calendar.DAY_OF_MONTH);

        if (this.type == NONE_MONTH) {

            drawOutCell(canvas);
            drawLine(canvas);
        } else {

          int dayOfWeekStart =  calendar.get(Calendar.DAY_OF_WEEK);
            // Weekend means Saturday or Sunday by Calendar.DAY_OF_WEEK.
            if(dayOfWeekStart ==Calendar.SUNDAY||dayOfWeekStart ==Calendar.SATURDAY){
                drawWeekendCell(canvas);
            }else {
                drawNormalCell(canvas);
            }

            // Drawn after the normal or weekend text, so the event circle and event-colored text
            // cover that text.
            if(mListEvent.size()>0){
                drawEventCell(canvas);
            }

            Calendar cal = Calendar.getInstance();
                int today = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);
                // Today is found by comparing day, month and year with a fresh Calendar, so the
                // time of day is ignored.
                if (today == calendar.get(Calendar.DAY_OF_MONTH)&&month == calendar.get(Calendar.MONTH)&&year==calendar.get(Calendar.YEAR)) {
                    drawCurrentCell(canvas);
                }
                drawLine(canvas);


        }
    }
    private void drawNormalCell(Canvas canvas){
        // ve chu

        float xText = (rect.right - rect.left) / 2 + rect.left;
        // day_text_height / 2 is integer division. Example: top 100, bottom 200 and text height 15
        // give 100 + 50 + 7 = 157.
        float yText = rect.top + (rect.bottom - rect.top) / 2 + (day_text_height / 2);
        canvas.drawText("" + day, xText, yText, day_text_normal_paint);

    }
    private void drawWeekendCell(Canvas canvas){
        // ve chu

        float xText = (rect.right - rect.left) / 2 + rect.left;
        float yText = rect.top + (rect.bottom - rect.top) / 2 + (day_text_height / 2);
        canvas.drawText("" + day, xText, yText, day_text_weekend_paint);

    }
    private void drawEventCell(Canvas canvas){
        float x = (rect.right - rect.left) / 2 + rect.left;
        float y = rect.top + (rect.bottom - rect.top) / 2;
        canvas.drawCircle(x, y, day_circle_radius, day_circle_event_paint);
        float xText = (rect.right - rect.left) / 2 + rect.left;
        float yText = rect.top + (rect.bottom - rect.top) / 2 + (day_text_height / 2);
        canvas.drawText("" + day, xText, yText, day_text_event_paint);
    }
    private void drawCurrentCell(Canvas canvas){
// ve vong tron
        float x, y;
        x = (rect.right - rect.left) / 2 + rect.left;

        // The marker sits below the center by two thirds of the radius in integer math. A radius
        // of 30 moves it down 20.
        y = rect.top + (rect.bottom - rect.top) / 2 + day_circle_radius *2/3;


        // Integer division again: a radius of 30 gives 4, and any radius under 7 gives 0.
        float radius = day_circle_radius/7;

        canvas.drawCircle(x, y, radius, day_circle_current_day_paint);

        // ve chu
        float xText = (rect.right - rect.left) / 2 + rect.left;
        float yText = rect.top + (rect.bottom - rect.top) / 2 + (day_text_height / 2);

        // On today's cell the text uses the event paint when the day has events, and the normal
        // paint otherwise.
        if (mListEvent.size()>0)
            canvas.drawText("" + day, xText, yText, day_text_event_paint);
        else
            canvas.drawText("" + day, xText, yText, day_text_normal_paint);
}
    private void drawOutCell(Canvas canvas){
        float xText = (rect.right - rect.left) / 2 + rect.left;
        float yText = rect.top + (rect.bottom - rect.top) / 2 + (day_text_height / 2);
        canvas.drawText("" + day, xText, yText, day_text_out_paint);

    }
 /**
  * Only the top edge is drawn, so in a grid the cells' tops form the horizontal lines.
  */
 private void drawLine(Canvas canvas){
     float startX, startY, stopX, stopY;
     startX = this.rect.left;
     startY = this.rect.top;
     stopX = this.rect.right;
     stopY = this.rect.top;
     canvas.drawLine(startX, startY, stopX, stopY, day_line_paint);
 }
}
