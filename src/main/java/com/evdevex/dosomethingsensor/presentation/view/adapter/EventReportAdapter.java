/*
 * RecyclerView adapter that shows EventSensor items as HTML-formatted time, name and description
 * text. It turns row taps into position callbacks. onBindViewHolder stores the row's position in
 * its root view's tag, and the click handler reads that tag back, parses it and passes the number
 * to the listener. The adapter keeps the list reference given to its constructor.
 */
package com.evdevex.dosomethingsensor.presentation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.presentation.model.EventSensor;
import com.evdevex.dosomethingsensor.utils.NumberUtil;

import java.util.ArrayList;

public class EventReportAdapter extends RecyclerView.Adapter<EventReportAdapter.ViewHolder> {

    /*
    *===========
    * Listener on UI
    *===========
    */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Each adapter keeps its own listener, which its rows report to.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    String mPathFolderImage;
    Context mContext;
    // Holder class
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView time;
        public TextView name;
        public TextView description;
        public ImageView status;

        public View layout;

        public ViewHolder(View v) {
            super(v);
            time = v.findViewById(R.id.item_event_sensor_time);
            name = v.findViewById(R.id.item_event_sensor_name);
            description = v.findViewById(R.id.item_event_sensor_description);
            status = v.findViewById(R.id.item_device_sensor_status);

            layout = v;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the position set in onBindViewHolder. A tag whose text is not
                    // numeric is ignored.
                    Object tag = v.getTag();
                    String value = tag.toString().trim();
                    boolean isNumeric = NumberUtil.isNumeric(value);
                    if (isNumeric) {
                        // An Integer tag of 3 becomes "3" here and parses back to 3.
                        int position = Integer.parseInt(value);
                        // With no listener set, taps are dropped.
                        if (listener != null) listener.onItemClick(position);
                    }
                }
            });
        }
    }

    private ArrayList<EventSensor> mListItems;

    // Provide a suitable constructor (depends on the kind of dataset)
    public EventReportAdapter(Context context, ArrayList<EventSensor> myDataset) {
        // Keeps the caller's list, not a copy, so its size is what getItemCount reports.
        mListItems = myDataset;
        mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public EventReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sensor_event, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        EventSensor item = mListItems.get(position);
        // Html.fromHtml turns markup in each field into styled text before it is shown.
        holder.time.setText(Html.fromHtml(item.time));
        holder.name.setText(Html.fromHtml(item.name));
        holder.description.setText(Html.fromHtml(item.description));
        // Set again on every bind because holders are recycled, so the click handler reads the
        // row's current position.
        holder.layout.setTag(position);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mListItems.size();
    }
}
