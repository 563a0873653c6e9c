/*
 * RecyclerView adapter that lists discovered Sensors as "name-address" rows and reports the tapped
 * one through OnSensorAdapterListener. It keeps its own list, which setData replaces, addSensor
 * appends to and clearData empties. Each row reports its position back through onClick. onClick
 * takes the sensor at that position and then empties the list before it calls the listener.
 */
package com.evdevex.dosomethingsensor.presentation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.data.bluetooth.BLEService;
import com.evdevex.dosomethingsensor.domain.model.Sensor;

import java.util.ArrayList;
import java.util.List;

public class SensorAdapter extends RecyclerView.Adapter<SensorViewHolder> implements SensorViewHolder.OnRowClickListener {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<Sensor> mSensors;
    private BLEService mKoolService;
    private OnSensorAdapterListener mListener;

    /**
     * Passed in through the constructor, and it receives the sensor chosen by a tap.
     */
    public interface OnSensorAdapterListener{
        void onSensorClick(Sensor sensor);
    }
    public SensorAdapter(Context context, OnSensorAdapterListener listener) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        mSensors = new ArrayList<>();
        mListener = listener;
    }

    public void setService(BLEService service){
        mKoolService = service;
    }

    public void setData(List<Sensor> sensors) {
        mSensors.clear();
        mSensors.addAll(sensors);
        notifyDataSetChanged();
    }

    public void clearData(){
        mSensors.clear();
        notifyDataSetChanged();
    }
    public void addSensor(Sensor sensor){
        mSensors.add(sensor);
        notifyDataSetChanged();
    }

    @Override
    public SensorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.row_sensor, parent, false);
        return new SensorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SensorViewHolder holder, int position) {
        Sensor sensor = mSensors.get(position);

        // For example, name "Tag" and address "AA:BB" give the row text "Tag-AA:BB".
        String name = sensor.getName() + "-" + sensor.getAddress();
        // This adapter is passed as the row's click listener, so taps come back to onClick with
        // the position.
        holder.renderUI(position, this, name);

    }

    @Override
    public int getItemCount() {
        return mSensors.size();
    }

    @Override
    public void onClick(int position) {
        // The sensor is read before the list is cleared, because afterwards the position would no
        // longer point to anything.
        Sensor sensor = mSensors.get(position);
        // A tap empties the whole list, so no rows remain after a selection until data is added
        // again.
        mSensors.clear();
        notifyDataSetChanged();
        if (mListener != null){
            mListener.onSensorClick(sensor);
        }
    }
}
