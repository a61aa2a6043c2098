/*
 * Wraps either a DeviceBean or a DeviceAuthBean in one shape. Each constructor keeps its source in
 * the matching field, leaves the other one null, and copies the shared note, did, account,
 * password and model number. The model checks then read equipmentModelNo alone, whichever source
 * was used.
 */
package com.torvarix.smarthome.bean;

import java.io.Serializable;

import org.hg.library.util.NumberUtils;

/**
 * 同时包含DeviceBean和DeviceAuthBean的一些字段
 */
public class DeviceOrAuthBean implements Serializable {
    public String equipmentNote;
    public String equipmentDid;
    public String equipmentAccount;
    public String equipmentPassword;
    public int equipmentModelNo;

    public DeviceBean mDeviceBean;
    public DeviceAuthBean mAuthBean;

    public DeviceOrAuthBean(DeviceAuthBean authBean) {
        mAuthBean = authBean;
        equipmentNote = authBean.equipmentNote;
        equipmentDid = authBean.equipmentDid;
        equipmentAccount = authBean.equipmentAccount;
        equipmentPassword = authBean.equipmentPassword;
        // The auth bean's model number goes through NumberUtils.parseInt with -1 as the fallback
        // argument. A result of -1 makes both isCamera and isTSCamera return false.
        equipmentModelNo = NumberUtils.parseInt(authBean.equipmentModelNo, -1);
    }

    public DeviceOrAuthBean(DeviceBean deviceBean) {
        mDeviceBean = deviceBean;
        equipmentNote = deviceBean.equipmentNote;
        equipmentDid = deviceBean.equipmentDid;
        equipmentAccount = deviceBean.equipmentAccount;
        equipmentPassword = deviceBean.equipmentPassword;
        equipmentModelNo = deviceBean.equipmentModelNo;
    }

    public boolean hasFingerprint() {
        return DeviceBean.hasFingerprint(equipmentModelNo);
    }

    public boolean isCamera() {
        return equipmentModelNo == 1 || equipmentModelNo == 2;
    }

    public boolean isTSCamera() {
        return equipmentModelNo == 101;
    }
}
