package com.tuya.sdk.panel.base.presenter;

import com.tuya.sdk.panel.event.GeneralEventModel;
import com.tuya.sdk.panel.event.type.ScanEventModel;

/** The events a panel's native side sends to its JavaScript. */
public interface IRNPanelEvent {
    void notifyDevOnline(boolean isOnline);

    void networkChanged(boolean isOnline);

    void notifyDevLocalOnline(boolean isOnline);

    void notifyBluetoothChanged(boolean isOnline);

    void publishDps(String dps);

    void generalEvent(GeneralEventModel eventModel);

    void alarmTimerUpdate();

    void deviceChanged();

    void scanResult(ScanEventModel scanEventModel);
}
