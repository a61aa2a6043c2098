/*
 * Holds one device type: its number, display name and icon address.
 */
package com.torvarix.smarthome.bean;

import java.io.Serializable;

public class DeviceTypeBean implements Serializable {
    public int equipmentTypeNo;
    public String equipmentTypeName;
    public String iconUrl;
}
