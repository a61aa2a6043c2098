/*
 * Groups devices under one equipment type number, where 1 means cameras and 2 means door locks,
 * independent of the model-number checks in DeviceBean.
 */
package com.torvarix.smarthome.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceListBean implements Serializable {
    public String equipmentTypeName; //设备类型名称
    public int equipmentTypeNo; //设备类型编号
    public String equipmentTypeIconUrl; //设备类型图标

    public List<DeviceBean> equipmentList;

    public boolean isCamera(){
        return equipmentTypeNo == 1;
    }

    public boolean isDoorLock(){
        return equipmentTypeNo == 2;
    }
}
