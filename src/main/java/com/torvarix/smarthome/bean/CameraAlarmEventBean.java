/*
 * Camera alarm record for the device pDID, holding the raw event type and data. The full
 * constructor can save a snapshot bitmap to a file and keep its path. Display helpers look up the
 * camera's name in AppInitializer.deviceList and turn nEventType into a localized title and
 * content string.
 */
package com.torvarix.smarthome.bean;

import android.graphics.Bitmap;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.config.AppConfig;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.hg.library.camera.DeviceSession;
import org.hg.library.util.FileUtils;
import org.hg.library.util.ResUtils;

public class CameraAlarmEventBean implements Serializable {

    public long id;
    public int userId;
    public String pDID;
    public int nEventType; //Event Type
    public byte[] pEventData; //Data Buffer of Event Relative
    public int nEventDataSize; //Size of pEventData in Byte
    public int pUserData; //User-define Data
    public boolean readed; //此告警事件是否读过了
    public String alarmBitmapPath;
    public long ctime;
    public boolean checked;//列表视图时是否选中

    public CameraAlarmEventBean(){

    }

    public CameraAlarmEventBean(int userId, String pDID, int nEventType, byte[] pEventData, int nEventDataSize, int pUserData, Bitmap alarmBitmap) {
        // ctime is stamped with the current time.
        this(userId, pDID, nEventType, pEventData, nEventDataSize, pUserData, alarmBitmap, System.currentTimeMillis());
    }

    public CameraAlarmEventBean(int userId, String pDID, int nEventType, byte[] pEventData, int nEventDataSize, int pUserData, Bitmap alarmBitmap, long ctime) {
        super();
        this.userId = userId;
        this.pDID = pDID;
        this.nEventType = nEventType;
        this.pEventData = pEventData;
        this.nEventDataSize = nEventDataSize;
        this.pUserData = pUserData;
        this.ctime = ctime;

        // The snapshot is written only when a bitmap is given; otherwise alarmBitmapPath stays
        // null. The file location comes from DeviceSession.getFile with the camera alarm directory
        // and pDID.
        if(alarmBitmap != null) {
            File bitmapFile = DeviceSession.getFile(AppConfig.cameraAlarmDir, pDID);
            FileUtils.saveBitmap(bitmapFile, alarmBitmap);
            this.alarmBitmapPath = bitmapFile.getAbsolutePath();
        }
        this.readed = false;
    }

    /**
     * Scans only groups of equipment type 1 that have a non-null list, and stops at the first
     * device whose equipmentDid equals pDID. If no device matches, it falls back to pDID itself.
     * pDID must be non-null because equals is called on it.
     */
    public String getCameraName(){
        DeviceBean camera = null;
        for(DeviceListBean deviceListBean : AppInitializer.deviceList){
            if(deviceListBean.isCamera() && deviceListBean.equipmentList != null) {
                for (DeviceBean e : deviceListBean.equipmentList) {
                    if (pDID.equals(e.equipmentDid)) {
                        camera = e;
                        break;
                    }
                }
                if (camera != null) {
                    break;
                }
            }
        }
        return camera == null ? pDID : camera.equipmentNote;
    }

    /**
     * Types 1 to 3 format the camera name into a string resource, and types 10 and 11 use fixed
     * text. Type 12 formats AppInitializer.getCameraNote(pDID) and ctime as yyyy-MM-dd HH:mm:ss in
     * the default locale. Any other type gives "".
     */
    public String getContent() {
        String cameraName = getCameraName();
        String content;
        switch(nEventType) {
            case 1:
                content = String.format(ResUtils.getString(R.string.camera_motion_alarm_from), cameraName);
                break;
            case 2:
                content =  String.format(ResUtils.getString(R.string.camera_input_alarm_from), cameraName);
                break;
            case 3:
                content = String.format(ResUtils.getString(R.string.camera_audio_alarm_from), cameraName);
                break;
            case 10:
                content = ResUtils.getString(R.string.camera_record_type_0);
                break;
            case 11:
                content = ResUtils.getString(R.string.camera_record_type_1);
                break;
            case 12: {
                String title = ResUtils.getString(R.string.tscamera_push_title_2);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                content = String.format(title, AppInitializer.getCameraNote(pDID), df.format(new Date(ctime)));
                break;
            }
            default:
                content = "";
                break;
        }
        return content;
    }

    /**
     * Only types 1, 2, 3 and 12 have a title. Types 10 and 11 get "" here even though getContent
     * gives them text.
     */
    public String getTitle(){
        String title;
        switch(nEventType){
            case 1:title = ResUtils.getString(R.string.camera_motion_alarm);break;
            case 2:title = ResUtils.getString(R.string.camera_input_alarm);break;
            case 3:title = ResUtils.getString(R.string.camera_audio_alarm); break;
            case 12:title = ResUtils.getString(R.string.camera_record_type_2); break;
            default: title = ""; break;
        }
        return title;
    }

}
