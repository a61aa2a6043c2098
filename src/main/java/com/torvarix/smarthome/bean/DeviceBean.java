/*
 * Device entry with an integer model number, used to classify the device and read its JSON
 * attribute string.
 */
package com.torvarix.smarthome.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.hg.library.util.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBean implements Serializable {

    public int clientEquipmentId;
    public String equipmentAccount;
    public String equipmentPassword;

    public int equipmentModelNo; //型号
    public String equipmentModelName;
    public String equipmentModelIconUrl;

    public int equipmentTypeNo; //设备类型编号
    public String equipmentTypeName;

    public String equipmentDid;
    public String equipmentNote;
    public long roomId;
    public String imgUrl;
    public String attributes; //设备属性json字符串
    public String iconUrl; //图标路径

    public boolean isCamera(){
        return equipmentModelNo == 2 || equipmentModelNo == 1;
    }

    public boolean isDoorLock(){
        return equipmentModelNo == 4 || equipmentModelNo == 5 || equipmentModelNo == 9 || equipmentModelNo == 6;
    }

    public boolean isTTDoorLock(){
        return equipmentModelNo == 8 || equipmentModelNo == 7 || equipmentModelNo == 10 || equipmentModelNo == 11 || equipmentModelNo == 12 || equipmentModelNo == 13;
    }

    public boolean isTSCamera() {
        return equipmentModelNo == 101;
    }

    public boolean isDRCamera(){
        return equipmentModelNo == 3;
    }

    /**
     * Uses the same model set as isDoorLock: 4, 5, 6 and 9.
     */
    public boolean hasPassword(){
        return equipmentModelNo == 4 || equipmentModelNo == 5 || equipmentModelNo == 9 || equipmentModelNo == 6;
    }

    public boolean hasFingerprint(){
        return hasFingerprint(equipmentModelNo);
    }

    /**
     * Static so a bare model number can be checked without an instance. Models 6, 7, 8, 12 and 13
     * have fingerprint support.
     */
    public static boolean hasFingerprint(int equipmentModelNo){
        return ( equipmentModelNo == 6 || equipmentModelNo == 8 || equipmentModelNo == 7) || equipmentModelNo == 12 || equipmentModelNo == 13;
    }

    public int getAttributeChannel(){
        String channelStr = getAttributeStr("channel");
        return NumberUtils.parseInt(channelStr, 0);
    }

    /**
     * Parses the JSON on every call and returns "" for an empty attribute string, a missing key or
     * malformed JSON.
     */
    public String getAttributeStr(String key){
        if(TextUtils.isEmpty(attributes)){
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(attributes);

            if(jsonObject.has(key)){
                return jsonObject.getString(key);
            }
            return "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
