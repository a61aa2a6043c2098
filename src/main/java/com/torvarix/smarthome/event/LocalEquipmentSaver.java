package com.torvarix.smarthome.event;

import org.hg.library.event.Event;

/**
 * A device was added to the account; the home screen reloads and opens it once it is listed.
 */
public class LocalEquipmentSaver extends Event {
    public int clientId;
    public int equipmentModelNo;
    public String equipmentDid;
    public String equipmentNote;
    public String equipmentAccount;
    public String equipmentPassword;

    public LocalEquipmentSaver(int clientId, int equipmentModelNo, String equipmentDid, String equipmentNote,
                               String equipmentAccount, String equipmentPassword) {
        this.clientId = clientId;
        this.equipmentModelNo = equipmentModelNo;
        this.equipmentDid = equipmentDid;
        this.equipmentNote = equipmentNote;
        this.equipmentAccount = equipmentAccount;
        this.equipmentPassword = equipmentPassword;
    }
}
