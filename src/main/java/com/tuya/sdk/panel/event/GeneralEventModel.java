package com.tuya.sdk.panel.event;

import android.os.Bundle;

/** A general event on the SDK's event bus; its bundle names the action and carries its data. */
public class GeneralEventModel {
    private final Bundle bundle;

    public GeneralEventModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
