/*
 * RecyclerView adapter that shows Sensor rows and sends row taps and long presses to an external
 * OnItemClickListener as the Sensor at that position. It uses the list given to setData as it is,
 * not a copy, so removeData and updateState change the caller's list in place. Rows are matched by
 * address, ignoring case. Each view holder reports clicks back to this adapter by position.
 */
package com.evdevex.dosomethingsensor.presentation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.domain.model.Sensor;
import com.evdevex.dosomethingsensor.presentation.view.adapter.viewholder.MySensorViewHolder;
import com.evdevex.dosomethingsensor.presentation.view.adapter.viewholder.OnRowInteractionListener;

import java.util.List;

public class DeviceSensorAdapter extends RecyclerView.Adapter<MySensorViewHolder> implements OnRowInteractionListener {
    /**
     * Stays null until setData is called. getItemCount reports 0 in that state.
     */
    private List<Sensor> mSensors = null;
    private LayoutInflater mLayoutInflater = null;

    public DeviceSensorAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /*
    *=====================
    * Listener for UI
    *=====================
    */
    private OnItemClickListener listener;

    /**
     * Callback the host implements to receive the tapped or long-pressed Sensor.
     */
    public interface OnItemClickListener {
        void onItemClick(Sensor sensor);

        void onItemLongClick(Sensor sensor);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /*
    *====================
    * Public Methods
    *===================
    */

    public void setData(List<Sensor> sensors) {
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // up here after the next notify.
        mSensors = sensors;
        notifyDataSetChanged();
    }

    public void removeData(Sensor sensor) {
        // Only the first sensor whose address matches, ignoring case, is removed.
        for (Sensor s : mSensors) {
            if (s.getAddress().equalsIgnoreCase(sensor.getAddress())) {
                mSensors.remove(s);
                notifyDataSetChanged();
                // Stopping right after the removal keeps the for-each loop from reading the
                // iterator of a list that was just changed, which would throw
                // ConcurrentModificationException.
                break;
            }
        }
    }

    public void updateState(String address, boolean isConnected) {
        for (Sensor sensor : mSensors) {
            if (sensor.getAddress().equalsIgnoreCase(address)) {
                sensor.setConnected(isConnected);
                break;
            }
        }
        // Runs even when no address matched.
        notifyDataSetChanged();
    }

    @Override
    public MySensorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.row_device_sensor_v1, parent, false);
        // Passing this adapter as the row listener is how clicks reach onRowClick and
        // onRowLongClick as positions.
        return new MySensorViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(MySensorViewHolder holder, int position) {
        Sensor sensor = mSensors.get(position);
        holder.renderUI(position, sensor);
    }

    @Override
    public int getItemCount() {
        return (mSensors == null) ? 0 : mSensors.size();
    }

    @Override
    public void onRowClick(int position) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            Sensor sensor = mSensors.get(position);
            listener.onItemClick(sensor);
        }
    }

    @Override
    public void onRowLongClick(int position) {
        if (listener != null) {
            Sensor sensor = mSensors.get(position);
            listener.onItemLongClick(sensor);
        }
    }
}
