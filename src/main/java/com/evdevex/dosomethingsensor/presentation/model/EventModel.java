package com.evdevex.dosomethingsensor.presentation.model;

/**
 * One row of the monitor screen's event list.
 */
public class EventModel {
    private String event;

    public EventModel(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    @Override
    public String toString() {
        return "EventModel{" + "event='" + event + '\'' + '}';
    }
}
