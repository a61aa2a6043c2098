/*
 * Record of a picture (MEDIA_TYPE_PIC) or video (MEDIA_TYPE_VIDEO) file taken from camera did,
 * with ctime stamped at construction.
 */
package com.torvarix.smarthome.bean;

import com.torvarix.smarthome.app.AppInitializer;

public class CameraMediaBean {

    public static final int MEDIA_TYPE_PIC = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    public long id;
    public int userId;
    public String did;
    public int mediaType;
    public String filePath;
    public long ctime;
    public int pageIndex;

    public boolean checked;//列表视图时是否选中

    public CameraMediaBean(){

    }

    public CameraMediaBean(int userId, String did, int mediaType, String filePath) {
        this.userId = userId;
        this.did = did;
        this.mediaType = mediaType;
        this.filePath = filePath;
        this.ctime = System.currentTimeMillis();
    }

    /**
     * Finds the first device in the camera-type groups whose equipmentDid equals did, and falls
     * back to did when none matches.
     */
    public String getCameraName(){
        DeviceBean camera = null;
        for(DeviceListBean deviceListBean : AppInitializer.deviceList){
            if(deviceListBean.isCamera() && deviceListBean.equipmentList != null) {
                for (DeviceBean e : deviceListBean.equipmentList) {
                    if (did.equals(e.equipmentDid)) {
                        camera = e;
                        break;
                    }
                }
                if (camera != null) {
                    break;
                }
            }
        }
        return camera == null ? did : camera.equipmentNote;
    }

}
