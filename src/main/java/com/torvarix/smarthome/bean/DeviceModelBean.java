/*
 * Serializable device model entry with its number, name and icon URL.
 */
package com.torvarix.smarthome.bean;

import java.io.Serializable;

//型号
public class DeviceModelBean implements Serializable {
    public int equipmentModelNo; //型号
    public String equipmentModelName;
    public String iconUrl; //型号 图标路径
}
