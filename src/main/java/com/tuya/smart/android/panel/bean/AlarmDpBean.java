package com.tuya.smart.android.panel.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One DP a timer can set, as the panel's JavaScript lists it: its id and name, the values it may
 * take (rangeKeys) with their display texts (rangeValues), and which one is chosen (selected).
 * realSelected is the choice on the timer screen, starting from selected.
 */
public class AlarmDpBean {
    private String dpId;
    private String dpName;
    private int selected;
    private int realSelected;
    private List<Object> rangeKeys = new ArrayList<>();
    private List<String> rangeValues = new ArrayList<>();

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        this.realSelected = selected;
    }

    public int getRealSelected() {
        return realSelected;
    }

    public void setRealSelected(int realSelected) {
        this.realSelected = realSelected;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }
}
