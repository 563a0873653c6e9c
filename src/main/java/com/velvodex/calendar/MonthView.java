/*
 * Draws a one-month calendar as a custom view: a title bar with previous and next arrows, a row of
 * weekday names, and 42 day cells in six rows of seven. init runs in each constructor to load
 * sizes and colours and build the Paint objects. onSizeChanged then calls calculateSize, which
 * splits the width into seven columns and rebuilds the cells and the header, title and border
 * rects that onDraw paints. createCell lays out the cells, dates them through setDate from a
 * Sunday-first grid, and attaches the events kept in mListEventMonth. Touches mark the pressed
 * cell, and on release the touched cell's date and events go to a MonthViewListener.
 */
package com.velvodex.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * onDraw needs rectHeader, rectBorder and the title rects, which exist only after the first
 * onSizeChanged; row heights come earlier, from init in the constructor.
 */
class MonthView extends View {
    String TAG = "MonthView";
    protected int mWidth;
    /**
     * Replaced in init by eight row heights: one title row, one weekday row and six week rows.
     */
    protected int mHeight = 0; //Default
    protected int mNumDays = 7;// 7 days a week
    /**
     * Integer division of mWidth by mNumDays, so up to six pixels at the right stay outside the
     * grid; for example 1080 / 7 gives 154 and a 1078-pixel grid.
     */
    protected int mWidthCell;
    private RectF rectHeader;
    private RectF rectBorder;

    private int current_day_color = 0;
    private int event_color = 0;

    private Paint day_text_normal_paint;
    private Paint day_text_weekend_paint;
    private Paint day_text_event_paint;
    private Paint day_text_out_paint;

    private Paint day_circle_event_paint;
    private Paint day_circle_current_day_paint;

    private Paint day_rect_paint;
    private Paint day_line_paint;
    private Paint day_press_paint;
    private int day_press_color;

    private int day_text_size;
    private int day_text_height = 1;
    private int day_circle_radius = 1;

    private int day_rect_height;
    /**
     * Top of the first week row, two row heights down, below the title and weekday rows.
     */
    private int fromYCalendar = 0;
    /**
     * Top of the weekday row, one row height down, below the title bar.
     */
    private int fromYHeader = 0;

    private int header_text_size;
    private int header_text_color;
    private Paint header_text_paint;

    private int header_color;
    private Paint header_paint;

    private int header_line_color;
    private Paint header_paint_line;

    private int header_month_color;
    private Paint header_month_paint;
    private Paint header_month_text;
    private int header_month_height;

    private RectF header_month_previous;
    private RectF header_month_rect;
    private RectF header_month_next;

    private int calendar_border;
    private Paint borderPaint;

    /**
     * Column width copied from mWidthCell in initCalendar; createCell, initHeader and
     * initHeaderMonth all read it, so it must be set before they run.
     */
    private int day_rect_width;

    /**
     * Zero-based like Calendar.MONTH, since it is written straight into that field and compared
     * with it.
     */
    private int mMonth = 8;
    private int mYear = 2016;

    /**
     * Forty-two cells in row-major order, index = row * 7 + column; the index math in setDate
     * relies on this order.
     */
    private ArrayList<CellCalendar> listCellCalendar = new ArrayList<>();
    /**
     * Events kept for the shown month; createCell re-attaches them to the cells each time it
     * rebuilds the grid.
     */
    ArrayList<ItemDayEvent> mListEventMonth = new ArrayList<>();
    Context mContext;

    /**
     * May stay null; touchOnDate then drops taps.
     */
    MonthViewListener mListener;

    public MonthView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Changes the shared Paint in place, so every existing cell, which holds that same Paint
     * reference, uses the new colour at its next redraw without a rebuild; no invalidate is called
     * here.
     */
    public void setCurrentDayColor(int color) {
        current_day_color = color;
        day_circle_current_day_paint.setColor(current_day_color);
    }

    /**
     * Same as the current-day setter: the shared event Paint changes in place for all cells.
     */
    public void setEventColor(int color) {
        event_color = color;
        day_circle_event_paint.setColor(event_color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Width follows the parent, while height is always the fixed eight-row mHeight, whatever
        // the height spec asks.
        setMeasuredDimension(parentWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        // calculateSize needs mWidth first, since the column width is derived from it.
        calculateSize();
        // The fixed mHeight is passed on instead of h, to keep the layout sized from rows.
        super.onSizeChanged(w, mHeight, oldw, oldh);
    }

    private void calculateSize() {
        mWidthCell = mWidth / mNumDays;
        this.rectBorder = new RectF(0, 0, mWidth, this.mHeight);
        // initCalendar sets day_rect_width, which initHeaderMonth below reads, so this order must
        // stay.
        initCalendar();
        initHeaderMonth();
        postInvalidate();
    }

    /**
     * Returns the pixel height of a sample string at the given size in the default typeface;
     * callers add half of it to a rect's vertical middle to place the baseline so the glyphs look
     * centred.
     */
    private int getHeightText(int size) {
        Paint paint = new Paint();
        Rect bounds = new Rect();
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(size);
        String text = "Some random text";
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers go title bar, weekday row, cells, then the thicker header line and the border, so
        // the later layers sit on top where they overlap.
        drawHeaderMonth(canvas);

        drawHeader(canvas);
        drawCurrentMonth(canvas);

        drawLineHeader(canvas);

        drawBorder(canvas);
    }

    private void drawBorder(Canvas canvas) {
        canvas.drawRect(rectBorder, borderPaint);
    }

    /**
     * Reads sizes and colours from resources and builds the Paint objects once; it runs before any
     * width is known, so it sets only vertical geometry.
     */
    private void init() {
        Resources resources = mContext.getResources();
        day_rect_height = resources.getDimensionPixelSize(R.dimen.day_rect_height);

        // Six week rows suffice for any month: at most six leading days plus 31 days fill 37 of
        // the 42 cells.
        mHeight = day_rect_height * 8;
        header_month_height = day_rect_height;

        fromYHeader = day_rect_height;
        fromYCalendar = (fromYHeader + day_rect_height);

        day_text_size = resources.getDimensionPixelSize(R.dimen.day_text_size);
        // Used by drawHeader to centre the weekday names vertically.
        day_text_height = getHeightText(day_text_size);

        /**
         * During day
         */
        int day_text_normal_color = resources.getColor(R.color.day_text_normal_color);
        int day_text_weekend_color = resources.getColor(R.color.day_text_weeken_color);
        int day_text_event_color = resources.getColor(R.color.day_text_event_color);

        day_text_normal_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        day_text_normal_paint.setColor(day_text_normal_color);
        day_text_normal_paint.setTextSize(day_text_size);
        day_text_normal_paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Centre alignment makes drawText's x the middle of the text, which drawTextCenterRect and
        // drawHeader rely on.
        day_text_normal_paint.setTextAlign(Paint.Align.CENTER);

        day_text_weekend_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        day_text_weekend_paint.setColor(day_text_weekend_color);
        day_text_weekend_paint.setTextSize(day_text_size);
        day_text_weekend_paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        day_text_weekend_paint.setTextAlign(Paint.Align.CENTER);

        day_text_event_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        day_text_event_paint.setColor(day_text_event_color);
        day_text_event_paint.setTextSize(day_text_size);
        day_text_event_paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        day_text_event_paint.setTextAlign(Paint.Align.CENTER);

        day_circle_radius = resources.getDimensionPixelSize(R.dimen.day_circle_radius);
        /**
         * The event circle
         */

        int day_circle_event_color = resources.getColor(R.color.day_circle_event_color);

        day_circle_event_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        day_circle_event_paint.setColor(day_circle_event_color);
        /**
         * The Current day circle
         */

        int day_circle_current_day_color = resources.getColor(R.color.day_circle_current_day_color);

        day_circle_current_day_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        day_circle_current_day_paint.setColor(day_circle_current_day_color);
        day_circle_current_day_paint.setStyle(Paint.Style.FILL_AND_STROKE);

        int day_rect_color = resources.getColor(R.color.day_rect_color);
        day_rect_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        day_rect_paint.setColor(day_rect_color);

        int day_line_color = resources.getColor(R.color.day_line_color);
        day_line_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        day_line_paint.setColor(day_line_color);
        day_line_paint.setStrokeWidth(1);

        int day_text_out_color = resources.getColor(R.color.day_text_out_color);
        day_text_out_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        day_text_out_paint.setColor(day_text_out_color);
        int day_text_out_alpha = 90;
        // setAlpha comes after setColor because setColor also sets alpha; 90 of 255 leaves this
        // text about 35 percent opaque.
        day_text_out_paint.setAlpha(day_text_out_alpha);
        day_text_out_paint.setTextSize(day_text_size);
        day_text_out_paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        day_text_out_paint.setTextAlign(Paint.Align.CENTER);

        /**
         * Header Calender
         */

        header_text_size = resources.getDimensionPixelSize(R.dimen.header_text_size);
        header_text_color = resources.getColor(R.color.header_text_color);

        header_text_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        header_text_paint.setColor(header_text_color);
        header_text_paint.setTextSize(header_text_size);
        header_text_paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        header_text_paint.setTextAlign(Paint.Align.CENTER);

        header_color = resources.getColor(R.color.header_color);

        header_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        header_paint.setColor(header_color);

        header_month_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        header_month_paint.setColor(header_color);

        header_line_color = resources.getColor(R.color.header_line_color);

        header_paint_line = new Paint(Paint.ANTI_ALIAS_FLAG);
        header_paint_line.setStrokeWidth(2);
        header_paint_line.setColor(header_line_color);

        header_month_color = resources.getColor(R.color.header_line_color);

        header_month_text = new Paint(Paint.ANTI_ALIAS_FLAG);
        header_month_text.setColor(header_month_color);
        header_month_text.setTextSize(header_text_size);
        header_month_text.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        header_month_text.setTextAlign(Paint.Align.CENTER);

        calendar_border = resources.getColor(R.color.calendar_border);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(calendar_border);
        // Stroke only, so the border outlines the view without filling over the grid.
        borderPaint.setStyle(Paint.Style.STROKE);


        day_press_color = resources.getColor(R.color.day_press_color);
        day_press_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        day_press_paint.setColor(day_press_color);
    }

    /**
     * Splits the title row into a one-column previous arrow, a title spanning columns 1 to 5, and
     * a one-column next arrow; like the grid it ignores the width remainder.
     */
    private void initHeaderMonth() {
        header_month_previous = new RectF(0, 0, day_rect_width, header_month_height);
        header_month_rect = new RectF(day_rect_width, 0, day_rect_width * 6, header_month_height);
        header_month_next = new RectF(day_rect_width * 6, 0, day_rect_width * 7, header_month_height);
    }

    private void drawHeaderMonth(Canvas canvas) {
        canvas.drawRect(header_month_previous, header_month_paint);
        canvas.drawRect(header_month_rect, header_month_paint);
        canvas.drawRect(header_month_next, header_month_paint);

        Calendar cal = Calendar.getInstance();
        // Day is set to 1 so the resolved date stays inside mMonth whatever today's day number is.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, mMonth);
        cal.set(Calendar.YEAR, mYear);
        // The pattern uses the default locale, so the month name follows the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
        String str = sdf.format(cal.getTime());

        str = str.toUpperCase();

        // The centring offset comes from text at twice day_text_size.
        int height = getHeightText(day_text_size * 2);
        drawTextCenterRect(canvas, "❮", header_month_previous, height, header_month_text);
        drawTextCenterRect(canvas, str, header_month_rect, height, header_month_text);
        drawTextCenterRect(canvas, "❯", header_month_next, height, header_month_text);
    }

    /**
     * x is the rect's middle, which the paint's centre alignment needs; y is the baseline, half
     * the text height below the middle, e.g. top 0, bottom 100, heightText 20 gives y = 0 + 50 +
     * 10 = 60.
     */
    private void drawTextCenterRect(Canvas canvas, String str, RectF rect, int heightText, Paint paint) {
        float xText = ((rect.right - rect.left) / 2) + rect.left;
        float yText = rect.top + ((rect.bottom - rect.top) / 2) + heightText / 2;
        canvas.drawText("" + str, xText, yText, paint);
    }

    private void initHeader() {
        // Only the first column's rect is stored; drawHeader and drawLineHeader translate the
        // canvas by one column width per day to reuse it.
        rectHeader = new RectF(0, fromYHeader, day_rect_width, day_rect_height + fromYHeader);
    }

    private void drawHeader(Canvas canvas) {
        float xText = ((rectHeader.right - rectHeader.left) / 2) + rectHeader.left;
        float yText = rectHeader.top + ((rectHeader.bottom - rectHeader.top) / 2) + day_text_height / 2;
        // Sunday first, matching setDate, where Calendar.DAY_OF_WEEK gives 1 for Sunday and day 1
        // lands in column DAY_OF_WEEK - 1.
        String[] week = {"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};

        float startX = rectHeader.left;
        // One pixel below the row, a thin separator drawn with day_line_paint.
        float startY = rectHeader.bottom + 1;
        float stopX = rectHeader.right;
        float stopY = rectHeader.bottom + 1;

        for (int i = 0; i < mNumDays; i++) {
            // save and restore undo each translate, so every column's offset starts from zero
            // instead of adding up.
            canvas.save();
            float x = i * day_rect_width;
            canvas.translate(x, 0);
            canvas.drawRect(rectHeader, header_paint);
            canvas.drawText("" + week[i], xText, yText, day_text_normal_paint);

            canvas.drawLine(startX, startY, stopX, stopY, day_line_paint);
            canvas.restore();
        }
    }

    /**
     * Runs after the cells are drawn, so its two-pixel line on the border between the weekday row
     * and the first week row, where the cells start, stays on top of them.
     */
    private void drawLineHeader(Canvas canvas) {
        float startX = rectHeader.left;
        float startY = rectHeader.bottom;
        float stopX = rectHeader.right;
        float stopY = rectHeader.bottom;

        for (int i = 0; i < mNumDays; i++) {
            canvas.save();
            float x = i * day_rect_width;
            canvas.translate(x, 0);
            canvas.drawLine(startX, startY, stopX, stopY, header_paint_line);
            canvas.restore();
        }
    }

    private void initCalendar() {
        day_rect_width = mWidthCell;
        createCell();
        initHeader();
    }

    public void drawCurrentMonth(Canvas canvas) {
        drawCell(canvas);
    }

    /**
     * Rebuilds all 42 cells from the current column width and row height, then dates them and
     * re-attaches stored events; with day_rect_width still 0, as when setMonth runs before the
     * first layout, the cells have zero width until onSizeChanged rebuilds them.
     */
    public void createCell() {
        listCellCalendar.clear();
        int day = 0;
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < mNumDays; j++) {
                day++;
                int left = j * day_rect_width;
                int top = day_rect_height * i + fromYCalendar;
                Rect rect = new Rect(left, top, left + day_rect_width, top + day_rect_height);

                CellCalendar cell = new CellCalendar();
                cell.setRect(rect);
                cell.day_text_height = day_text_height;
                cell.day_circle_radius = day_circle_radius;

                // Cells receive references to the view's Paint objects, which is why the colour
                // setters above reach them.
                cell.day_text_normal_paint = day_text_normal_paint;
                cell.day_text_weekend_paint = day_text_weekend_paint;
                cell.day_text_event_paint = day_text_event_paint;
                cell.day_circle_event_paint = day_circle_event_paint;
                cell.day_circle_current_day_paint = day_circle_current_day_paint;
                cell.day_rect_paint = day_rect_paint;
                cell.day_line_paint = day_line_paint;
                cell.day_text_out_paint = day_text_out_paint;
                cell.day_press_paint = day_press_paint;
                cell.day = 0;
                if (day == 10) {
                    cell.type = 2;
                }
                if (day == 20) {
                    cell.type = 3;
                }
                cell.mListEvent.clear();
                listCellCalendar.add(cell);
            }
        }
        // setDate indexes cells directly, so the full list must exist before it runs.
        setDate();
        // Events are matched after dating, since addEventCell compares the cells' date strings.
        int count = mListEventMonth.size();
        for (int i = 0; i < count; i++) {
            ItemDayEvent ev = mListEventMonth.get(i);
            addEventCell(ev);
        }
    }

    /**
     * With a month whose first day is a Thursday (DAY_OF_WEEK 5) and 30 days, cells 0 to 3 get the
     * prior month's last four days, cells 4 to 33 days 1 to 30, and cells 34 to 41 the next
     * month's days 1 to 8.
     */
    public void setDate() {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.MONTH, mMonth);
        mCalendar.set(Calendar.YEAR, mYear);
        mCalendar.set(Calendar.DATE, 1);
        // numberday comes from CalendarUtils.getDaysInMonth with the zero-based mMonth.
        int numberday = CalendarUtils.getDaysInMonth(mMonth, mYear);
        int mDayOfWeekStart = mCalendar.get(Calendar.DAY_OF_WEEK);
        setPreviousMonth(mDayOfWeekStart, mCalendar);
        setCurrentMonth(mDayOfWeekStart, numberday, mCalendar);
        setNextMonth(mDayOfWeekStart, numberday, mCalendar);
    }

    /**
     * Walks the leading dayOfWeekStart - 1 cells backwards, stepping the date back one day before
     * each, so the cell just before day 1 gets the prior month's last day; a Sunday start (1)
     * fills none. The one Calendar instance is passed on every pass while it keeps changing.
     */
    private void setPreviousMonth(int dayOfWeekStart, Calendar currentDate) {
        Calendar preCalendar = Calendar.getInstance();
        preCalendar.setTime(currentDate.getTime());
        for (int i = dayOfWeekStart - 1; i > 0; i--) {
            int index = i - 1;
            preCalendar.add(Calendar.DATE, -1);
            listCellCalendar.get(index).setCalendar(preCalendar);
            listCellCalendar.get(index).type = CellCalendar.NONE_MONTH;
        }
    }

    private void setCurrentMonth(int dayOfWeekStart, int numberday, Calendar currentDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate.getTime());

        for (int i = 0; i < numberday; i++) {
            // Day 1 lands at index dayOfWeekStart - 1; with a Thursday start, day 1 goes to index
            // 4 and day 30 to index 33.
            int index = dayOfWeekStart + i - 1;
            listCellCalendar.get(index).setCalendar(calendar);
            calendar.add(Calendar.DATE, 1);
        }
    }

    private void setNextMonth(int dayOfWeekStart, int numberday, Calendar currentDate) {
        // start is a one-based cell position, hence index i - 1 below; with a Thursday start and
        // 30 days start is 35, so indices 34 through 41 are filled.
        int start = dayOfWeekStart + numberday; // Start which Cell
        int size = listCellCalendar.size();
        // start set next month
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate.getTime());
        // Set to the last day so the add before each assignment yields day 1 of the next month
        // first.
        calendar.set(Calendar.DATE, numberday);

        for (int i = start; i <= size; i++) {
            int index = i - 1;
            calendar.add(Calendar.DATE, 1);
            listCellCalendar.get(index).setCalendar(calendar);
            listCellCalendar.get(index).type = CellCalendar.NONE_MONTH;
        }



    }

    private void drawCell(Canvas canvas) {
        int count = listCellCalendar.size();
        for (int i = 0; i < count; i++) {
            CellCalendar cell = listCellCalendar.get(i);
            cell.drawCell(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchDay(x, y);
            touchUp(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchUp(x, y);
        }
        return true;
    }

    private void touchDay(float x, float y) {
        for (CellCalendar cell : listCellCalendar) {
            if (cell.rect.contains(x, y)) {
                Calendar cal = cell.getCalendar();
                // Month is Calendar's zero-based value; cells of adjacent months report their own
                // month and year.
                touchOnDate(cal.get(Calendar.DATE), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR), cell.mListEvent);
            }
        }
    }

    private void touchDown(float x, float y) {
        for (CellCalendar cell : listCellCalendar) {
            if (cell.rect.contains(x, y))
                cell.isPress = true;
        }
        invalidate();
    }

    private void touchUp(float x, float y) {
        for (CellCalendar cell : listCellCalendar) {
            cell.isPress = false;
        }
        invalidate();
    }

    /**
     * Expects a zero-based month. mListEventMonth is not cleared, so events stored earlier are
     * re-attached wherever their dates fall in the new grid's leading or trailing cells.
     */
    public void setMonth(int month, int year) {
        mMonth = month;
        mYear = year;
        createCell();
        postInvalidate();
    }

    /**
     * Only events in the shown month and year are kept. The event goes into mListEventMonth alone;
     * cells receive it at the next createCell, run by setMonth or a size change.
     */
    public void addEvent(ItemDayEvent event) {
        if (mMonth == event.getMonth() && mYear == event.getYear()) {
            mListEventMonth.add(event);
            invalidate();
        }
    }

    /**
     * Attaches the event to the first cell whose day string equals the event's; each date appears
     * once in the 42 cells, and an event dated outside the grid is dropped.
     */
    private void addEventCell(ItemDayEvent event) {
        String eventDay = event.getDayString();
        for (CellCalendar cell : listCellCalendar) {
            String cellDay = cell.getDayString();
            if (eventDay.equals(cellDay)) {
                cell.mListEvent.add(event);
                break;
            }
        }
    }

    /**
     * Returns null when no cell's day string equals the yyyy-MM-dd text of the date, such as a
     * date outside the six weeks shown; a match also needs getDayString to use that same format.
     */
    private CellCalendar getCellCalendar(Calendar calendar) {
        final String FORMAT = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        String str = sdf.format(calendar.getTime());
        for (CellCalendar celldate : listCellCalendar) {
            String cellDay = celldate.getDayString();
            if (str.equals(cellDay)) {
                return celldate;
            }
        }
        return null;
    }

    /**
     * Returns a new list, empty when the date has no cell or no events.
     */
    public ArrayList<ItemDayEvent> getEventDate(Calendar calendar) {
        ArrayList<ItemDayEvent> listEvent = new ArrayList<>();

        CellCalendar cell = getCellCalendar(calendar);
        if (cell != null) {
            for (ItemDayEvent event : cell.mListEvent) {
                listEvent.add(event);
            }
        }

        return listEvent;
    }

    /**
     * Compares Calendar.MONTH, which is zero-based, with mMonth; the day is ignored, and dates in
     * the leading or trailing cells return false.
     */
    public boolean checkDateInMonth(Calendar cal) {
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        if (mMonth == month && mYear == year) {
            return true;
        }
        return false;
    }

    public boolean checkEventInMonth(ItemDayEvent event) {
        Calendar cal = event.getDate();
        return checkDateInMonth(cal);
    }

    private void touchOnDate(int day, int month, int year, ArrayList<ItemDayEvent> list) {
        if (mListener != null) {
            mListener.onClickDay(day, month, year, list);
        }
    }

    /**
     * Passing null stops tap reports.
     */
    public void setMonthViewOnListener(MonthViewListener listener) {
        mListener = listener;
    }

    public interface MonthViewListener {
        public void onClickDay(int day, int month, int year, ArrayList<ItemDayEvent> listevent);
    }

    /**
     * Only the stored list is cleared; cells keep their events until the next createCell, and the
     * view is not invalidated.
     */
    public void clearEvent() {
        mListEventMonth.clear();
    }
}
