/*
 * Binds one sensor row of a RecyclerView and sends taps on the whole row to a listener. The
 * constructor looks up the three child views and registers the holder as the click and long-click
 * handler of the item view. renderUI fills those views from a Sensor and stores the adapter
 * position, and the click handlers report that position later.
 */
package com.evdevex.dosomethingsensor.presentation.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.domain.model.Sensor;

public class MySensorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public View layout;
    public TextView tvName;
    public TextView tvDescription;
    public ImageView ivStatus;
    private Context context;
    private OnRowInteractionListener mListener;
    /**
     * Set only by renderUI and kept until the next bind, so a tap before the first bind reports 0.
     */
    private int mPosition;

    public MySensorViewHolder(View itemView, OnRowInteractionListener listener) {
        super(itemView);
        context = itemView.getContext();
        mListener = listener;

        tvName = itemView.findViewById(R.id.item_device_sensor_name);
        tvDescription = itemView.findViewById(R.id.item_device_sensor_description);
        ivStatus = itemView.findViewById(R.id.item_device_sensor_status);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void renderUI(int position, Sensor sensor) {
        // set name for sensor
        String name = ((sensor.getName() != null && !sensor.getName().isEmpty()) ? sensor.getName() : context.getString(R.string.default_name));
        // A null or empty name falls back to the default_name string resource.
        tvName.setText(name);

        // set id for sensor
        String description = String.format(context.getString(R.string.sensor_id), sensor.getDeviceId());
        // The sensor_id resource is used as a format pattern with the device id as its only
        // argument.
        tvDescription.setText(description);

        // set status
        ivStatus.setSelected(sensor.isConnected());

        // position of the sensor
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is dropped.
        if (mListener != null) {
            mListener.onRowClick(mPosition);
        }
    }

    /**
     * Returning true consumes the long press, so Android fires no ordinary click after it.
     * Returning false with no listener lets the press go unhandled.
     */
    @Override
    public boolean onLongClick(View v) {
        if (mListener == null) {
            return false;
        }
        mListener.onRowLongClick(mPosition);

        return true;
    }
}
