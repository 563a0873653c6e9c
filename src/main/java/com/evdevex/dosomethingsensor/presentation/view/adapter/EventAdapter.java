/*
 * RecyclerView adapter that lists EventModel entries by their event text and slides each row in
 * from the left the first time that position is bound. It keeps its own list, which setData
 * replaces and addEvent appends to. lastPosition tracks the highest position animated so far.
 */
package com.evdevex.dosomethingsensor.presentation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.presentation.model.EventModel;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EventAdapter extends RecyclerView.Adapter<EventViewHolder> {
    private static final String TAG = EventAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts at -1 so that position 0 is already greater and the first row animates.
     */
    private int lastPosition = -1;
    private List<EventModel> mEventModels;

    public EventAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        mEventModels = new ArrayList<>();
    }

    public void setData(List<EventModel> events) {
        // Copies into the adapter's own list, so later changes to the caller's list do not affect
        // the rows.
        mEventModels.clear();
        mEventModels.addAll(events);
        notifyDataSetChanged();
    }

    public void addEvent(EventModel event){
        Timber.tag(TAG).e("%s", event.toString());
        mEventModels.add(event);
        notifyDataSetChanged();
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.row_sensor, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        EventModel event = mEventModels.get(position);

        String name = event.getEvent();
        holder.renderUI(position, name);
        setAnimation(holder.container, position);
    }

    @Override
    public int getItemCount() {
        return mEventModels.size();
    }

    @Override
    public void onViewDetachedFromWindow(EventViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running slide-in, so a recycled view does not carry the animation over.
        holder.clearAnimation();
    }

    private void setAnimation(View viewToAnimate, int position){
        // Animates only positions past the highest one animated so far. For example, after rows 0
        // to 5 have appeared, scrolling back to row 2 shows it without animating.
        if (position > lastPosition){
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
