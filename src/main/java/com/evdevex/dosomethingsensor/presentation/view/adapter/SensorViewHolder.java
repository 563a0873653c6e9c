/*
 * Looks up the name TextView once. Each renderUI call sets the name and replaces the row's click
 * handler with one that reports the position given to that call.
 */
package com.evdevex.dosomethingsensor.presentation.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdevex.dosomethingsensor.R;

/**
 * One scanned sensor in row_sensor; a tap reports the row's position.
 */
public class SensorViewHolder extends RecyclerView.ViewHolder {
    private TextView tvName;

    public interface OnRowClickListener {
        void onClick(int position);
    }

    public SensorViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.row_sensor_tv_name);
    }

    public void renderUI(final int position, final OnRowClickListener listener, String name) {
        tvName.setText(name);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured by the last renderUI call, not the row's current
                // adapter position.
                listener.onClick(position);
            }
        });
    }
}
