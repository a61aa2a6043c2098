/*
 * Authorization record for a device shared with a person, holding model and type data as strings
 * and times as strings of epoch milliseconds. Helpers classify the device by its parsed model
 * number, read keys from the equipmentAttributes JSON, and work out validity from type,
 * effectiveTime and failureTime.
 */
package com.torvarix.smarthome.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

import org.hg.library.util.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAuthBean implements Serializable {

    public static final int AUTH_TYPE_PWD_LIMITED = 3; //密码有效期内
    public static final int AUTH_TYPE_PWD_ONCE = 4; //只能用一次密码
    public static final int AUTH_TYPE_PWD_PERMANENT = 5; //密码永久有效

    public int clientEquipmentAccountId;
    public String equipmentNote; //设备名称
    public String email;
    public String phone;
    public String equipmentAccount;
    public String equipmentPassword;
    public String password; //授权密码
    public String fingerprintId;
    public String failureTime; //失效时间
    public String effectiveTime; //生效时间
    public String createTime;
    public String type; //类型1永久钥匙，2临时钥匙
    public String authorizationAdministrator;
    public String allowRemoteUnlocking;
    public String name; //被授权人的名称
    public String headImg; //头像路径

    public String equipmentModelNo; //型号
    public String equipmentModelName;
    public String equipmentModelIconUrl;

    public String equipmentTypeNo; //设备类型编号
    public String equipmentTypeName;
    public String equipmentTypeIconUrl;

    public String equipmentDid;
    public String equipmentAttributes;
    public long roomId;
    public String passwordMinutes; //密码有效分钟数

    /**
     * An unparseable or missing model number becomes -1, which matches no category in any of these
     * checks.
     */
    public boolean isTTDoorLock(){
        int index = NumberUtils.parseInt(equipmentModelNo, -1);
        return index == 8 || index == 7 || index == 10 || index == 11 || index == 12 || index == 13;
    }

    public boolean isDoorLock(){
        int modelNo = NumberUtils.parseInt(equipmentModelNo, -1);
        return modelNo == 4 || modelNo == 5 || modelNo == 9 || modelNo == 6;
    }

    public boolean isCamera(){
        int modelNo = NumberUtils.parseInt(equipmentModelNo, -1);
        return modelNo == 1 || modelNo == 2;
    }

    public boolean isTSCamera(){
        return NumberUtils.parseInt(equipmentModelNo, -1) == 101;
    }

    public String getPhoneOrEmail() {
        return TextUtils.isEmpty(phone) ? email : phone;
    }

    /**
     * Parses the JSON on every call. An empty attribute string, a missing key or malformed JSON
     * all return "".
     */
    public String getAttributeStr(String key){
        if(TextUtils.isEmpty(equipmentAttributes)){
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(equipmentAttributes);

            if(jsonObject.has(key)){
                return jsonObject.getString(key);
            }
            return "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The channel defaults to 0 when the key is absent or not a number.
     */
    public int getAttributeChannel(){
        String channelStr = getAttributeStr("channel");
        return NumberUtils.parseInt(channelStr, 0);
    }

    public boolean isPermanetKey(){
        return "1".equals(type);
    }

    /**
     * If failureTime cannot be parsed, the current time is returned instead.
     */
    public Date getFailureTime(){
        long time = NumberUtils.parseLong(failureTime, System.currentTimeMillis()); //单位毫秒
        return new Date(time);
    }

    /**
     * Unlike getFailureTime, an unparseable value gives 0 here.
     */
    public long getFailureTimeLong(){
        long time = NumberUtils.parseLong(failureTime, 0L); //单位毫秒
        return time;
    }

    public Date getEffectiveTime(){
        long time = NumberUtils.parseLong(effectiveTime, System.currentTimeMillis());
        return new Date(time);
    }

    public long getEffectiveTimeLong(){
        return NumberUtils.parseLong(effectiveTime, 0L);
    }

    /**
     * Only type "2" can expire. An unparseable failureTime counts as 0, so for example type "2"
     * with failureTime "" is already expired.
     */
    public boolean isExpired(){
        return "2".equals(type) && (System.currentTimeMillis() >= NumberUtils.parseLong(failureTime, 0L));
    }

    //是否永久指纹
    public boolean isPermanentFingerprint(){
        // Both times at or below zero, including unparseable values read as 0, mark a fingerprint
        // as permanent.
        return getEffectiveTimeLong() <= 0 && getFailureTimeLong() <= 0;
    }
}
