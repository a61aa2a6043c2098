/*
 * Holds one device's full configuration snapshot as public fields that update fills from a JSON
 * string, with isFlip derived from the stored flip angle. Callers read the fields directly after
 * update, and the object keeps no other state and does no range checking of the values.
 */
package com.ixretro.play;

import com.ixretro.playlibrary.TOCOPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class HGTSAllConfigs {

    public String sw_ver;//软件版本号（字符串类型）
    public int mcu_ver; //MCU版本号（数字类型）
    public String mac;//MAC（字符串类型）
    public String upg_ver;//（字符串类型）
    public boolean low_power_mode;//低功耗模式（布尔类型）
    public long sd_total;//SD卡总容量（数字类型）
    public long sd_used;//SD卡已用容量（数字类型）
    public int rec_on;//录像开关（数字类型）
    public boolean led_on;//LED灯状态（布尔类型）
    public int pir_on;//移动侦测开关（数字类型）
    public int light_sensitivity;//灵敏度（数字类型）
    public int ring_volume;//门铃音量（数字类型）
    public int intercom_volume;// 设备对讲音量（数字类型）
    public int scene;//场景（数字类型）
    public int rec_state;// 录像状态（数字类型）
    public int sd_stat;//SD卡状态（数字类型）
    public int anti_freq;//抗频闪设置（数字类型）
    public String tz;//时区（字符串）
    public int function_flag;// 功能开关标记（数字类型）
    public int device_mode;   //当前模式（数字类型）
    public int flip_angle;  //翻转设置（数字类型）

    public boolean isFlip() {
        // Only the ordinal of TSDeviceFlip_0 counts as unflipped; every other value, including one
        // outside the enum's range, reports true.
        return TOCOPlayer.DEVICEFLIPANGLE.TSDeviceFlip_0.ordinal() == flip_angle ? false : true;
    }


    public void update(String config) {
        try {
            // Malformed config text throws here and leaves every field unchanged.
            JSONObject jsonObject = new JSONObject(config);

            // Each getter throws JSONException when its key is missing or has the wrong type, and
            // the catch below swallows it, so fields read before the failing key keep their new
            // values while later ones keep their previous values.
            sw_ver = jsonObject.getString("sw_ver");
            mcu_ver = jsonObject.getInt("mcu_ver");
            mac = jsonObject.getString("mac");
            upg_ver = jsonObject.getString("upg_ver");
            tz = jsonObject.getString("tz");
            low_power_mode = jsonObject.getBoolean("low_power_mode");
            sd_total = jsonObject.getLong("sd_total");
            sd_used = jsonObject.getLong("sd_used");
            rec_on = jsonObject.getInt("rec_on");
            led_on = jsonObject.getBoolean("led_on");
            pir_on = jsonObject.getInt("pir_on");
            light_sensitivity = jsonObject.getInt("light_sensitivity");
            ring_volume = jsonObject.getInt("ring_volume");
            intercom_volume = jsonObject.getInt("intercom_volume");
            scene = jsonObject.getInt("scene");
            rec_state = jsonObject.getInt("rec_state");
            sd_stat = jsonObject.getInt("sd_stat");
            anti_freq = jsonObject.getInt("anti_freq");
            function_flag = jsonObject.getInt("function_flag");
            device_mode = jsonObject.getInt("device_mode");
            flip_angle = jsonObject.getInt("flip_angle");

        } catch (JSONException e) {

        }
    }
}
