package com.tuya.sdk.panel.component.loopView;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
