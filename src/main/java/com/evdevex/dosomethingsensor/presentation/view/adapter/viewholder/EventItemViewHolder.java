/*
 * Caches the time TextView in the constructor; renderUi shows the given timestamp string as it is,
 * with no parsing or formatting.
 */
package com.evdevex.dosomethingsensor.presentation.view.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdevex.dosomethingsensor.R;

/**
 * One event of the day report, shown by its time.
 */
public class EventItemViewHolder extends RecyclerView.ViewHolder {
    private TextView tvTime;

    public EventItemViewHolder(View itemView) {
        super(itemView);
        tvTime = itemView.findViewById(R.id.row_event_item_tv_time);
    }

    public void renderUi(int position, String timeStamp) {
        tvTime.setText(timeStamp);
    }
}
