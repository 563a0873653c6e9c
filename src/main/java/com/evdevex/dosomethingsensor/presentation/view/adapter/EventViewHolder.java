/*
 * Looks up the name TextView once at construction so that renderUI only sets the text, and keeps
 * the whole row view in container so that clearAnimation can cancel any animation running on it.
 */
package com.evdevex.dosomethingsensor.presentation.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdevex.dosomethingsensor.R;

/**
 * One event time in row_sensor; container is the row that slides in.
 */
public class EventViewHolder extends RecyclerView.ViewHolder {
    public View container;
    private TextView tvName;

    public EventViewHolder(View itemView) {
        super(itemView);
        container = itemView;
        tvName = itemView.findViewById(R.id.row_sensor_tv_name);
    }

    public void renderUI(int position, String name) {
        tvName.setText(name);
    }

    public void clearAnimation() {
        container.clearAnimation();
    }
}
