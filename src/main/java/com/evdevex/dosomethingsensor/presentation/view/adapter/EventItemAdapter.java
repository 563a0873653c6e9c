/*
 * RecyclerView adapter that shows each DssEvent by its timestamp and can return the whole current
 * list converted to ServerEventRecord objects. setData copies the given events into the adapter's
 * own list. That list is what both the rows and getFormattedData read.
 */
package com.evdevex.dosomethingsensor.presentation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.data.model.ServerEventRecord;
import com.evdevex.dosomethingsensor.domain.mapper.DssEventDataMapper;
import com.evdevex.dosomethingsensor.domain.model.DssEvent;
import com.evdevex.dosomethingsensor.presentation.view.adapter.viewholder.EventItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EventItemAdapter extends RecyclerView.Adapter<EventItemViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<DssEvent> events;

    public EventItemAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        events = new ArrayList<>();
    }

    public void setData(List<DssEvent> events) {
        // Clears and refills the adapter's own list instead of keeping the caller's reference.
        this.events.clear();
        this.events.addAll(events);
        notifyDataSetChanged();
    }

    public List<ServerEventRecord> getFormattedData() {
        // Builds a new mapper on every call and converts every event currently held, in list
        // order.
        DssEventDataMapper mapper = new DssEventDataMapper();
        return mapper.transform(events);
    }

    @Override
    public EventItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.row_event_item, parent, false);
        return new EventItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventItemViewHolder holder, int position) {
        DssEvent event = events.get(position);
        // Only the timestamp is shown on each row.
        holder.renderUi(position, event.getTimeStamp());
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
