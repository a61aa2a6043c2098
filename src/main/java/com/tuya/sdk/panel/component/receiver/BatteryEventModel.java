package com.tuya.sdk.panel.component.receiver;

/** The phone's battery: its level in percent and whether it is charging. */
public class BatteryEventModel {
    private int percent;
    private boolean charge;

    public BatteryEventModel() {
    }

    public BatteryEventModel(int percent, boolean charge) {
        this.percent = percent;
        this.charge = charge;
    }

    public int getPercent() {
        return percent;
    }

    public boolean isCharge() {
        return charge;
    }
}
