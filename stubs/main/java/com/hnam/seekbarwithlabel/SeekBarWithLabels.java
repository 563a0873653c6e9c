package com.hnam.seekbarwithlabel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the SeekBarWithLabels library, which no registry serves: a seek bar over a row of
 * labels, one per interval, with only the members this app calls.
 */
public class SeekBarWithLabels extends LinearLayout {
    private final SeekBar mSeekBar;
    private final LinearLayout mLabels;

    public SeekBarWithLabels(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSeekBar = new SeekBar(context);
        mLabels = new LinearLayout(context);
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mLabels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * One label per interval, spread evenly from left to right.
     */
    public void setIntervals(List<String> intervals) {
        mLabels.removeAllViews();
        for (int i = 0; i < intervals.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(intervals.get(i));
            int gravity = i == 0 ? Gravity.START : (i == intervals.size() - 1 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
            label.setGravity(gravity);
            mLabels.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mSeekBar.setOnSeekBarChangeListener(listener);
    }

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
    }
}
