package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

/**
 * A device of the account was renamed on the server; carries the values sent.
 */
public class DeviceNameChangedEvent extends Event {
    public int clientEquipmentId;
    public String equipmentNote;
    public String account;
    public String password;

    public DeviceNameChangedEvent(int clientEquipmentId, String equipmentNote, String account, String password) {
        this.clientEquipmentId = clientEquipmentId;
        this.equipmentNote = equipmentNote;
        this.account = account;
        this.password = password;
    }
}
