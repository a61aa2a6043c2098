/*
 * Plain holder for battery charge percentage and charging status.
 */
package com.ixretro.play;

public class HGTSBatteryStatus {
    public int percent;         //电池电量百分比
    public int status;          //电池充电状态
}
