/*
 * Serializable entry for one recorded video file, filled from a JSON object, with its date, time
 * of day, type and duration all kept as strings.
 */
package com.ixretro.play;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 : 录像数据结构
 */
public class HGTSRecordInfo implements Serializable {

    /**
     * 小时时间格式：HH:mm
     */
    public String getFileTimeHM() {
        // Requires file to have at least 4 characters, or substring throws; for "191009" it gives
        // "19:10".
        return file.substring(0, 2) + ":" + file.substring(2, 4);
    }

    /**
     * 小时时间格式：HH:mm:ss
     */
    public String getFileTimeHMS() {
        // For "191009" it gives "19:10:09"; file needs at least 6 characters.
        return file.substring(0, 2) + ":" + file.substring(2, 4) + ":" + file.substring(4, 6);
    }

    /**
     * 更新
     *
     * @param date 日期
     * @param json json对象，含有字段：file、type、last
     */
    public void update(String date, JSONObject json) throws JSONException {
        this.date = date;
        // getString throws JSONException when a key is missing, and fields set before the failing
        // key stay updated.
        this.file = json.getString("file");
        this.type = json.getString("type");
        this.last = json.getString("last");
    }

    /**
     * 是否是警报录像
     */
    public boolean isAlarm() {
        // The literal goes first, so a null type returns false.
        return "2".equals(this.type);
    }

    public String date;

    /**
     * 录像文件的记录时间。例如，值为"191009":表示录像文件的小时时间是19:10:09。
     */
    public String file;

    /**
     * 录像文件类型。"2":报警录像
     */
    public String type;

    /**
     * 录像文件的时长。单位：秒。
     */
    public String last;

}
