package com.tuya.smart.chart.model.event;

import java.util.List;

/**
 * Stored as each bar entry's data and read back by the chart's selection listener.
 */
public class ValueEvent {
    // indices of a tapped value: data set index, stack index, entry index (-1 if unknown)
    public List<Integer> list;

    public ValueEvent(List<Integer> list) {
        this.list = list;
    }
}
