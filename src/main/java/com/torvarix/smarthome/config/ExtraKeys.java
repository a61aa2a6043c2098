/*
 * String keys for extras passed between Activities, kept here so the sending and receiving screens
 * share one constant instead of retyping a literal. Each value is the text the receiver looks it
 * up by. Renaming a constant is caught by the compiler, but changing a value breaks any screen
 * still reading the old literal.
 */
package com.torvarix.smarthome.config;

/**
 * Activity之间传递数据时的key
 */
public interface ExtraKeys {
    String PHONE_AREA_CODE_KEY = "phoneAreaCode";
    String PHONE_OR_EMAIL_KEY = "phoneOrEmail";
    String PASSWORD_KEY = "password";
    String UID_KEY = "uid";
    String MAC_ADDRESS_KEY = "macAddress";
    String LOCK_DATA_KEY = "lockData";
    String SPECIAL_VALUE_KEY = "specialValue";
    String INDEX_KEY = "index";
    String ID_KEY = "id";
    String CONDITION_KEY = "condition";
    String ROOM_ID_KEY = "roomId";
    String URL_KEY = "url";
    String QR_CODE_KEY = "qrCode";
    String CAMERA_NAME_KEY = "cameraName";
    /**
     * The value is did, not deviceId, so code reading the raw literal must use did.
     */
    String DEVICE_ID_KEY = "did";
    String CAMERA_USERNAME_KEY = "cameraUsername";
    String CAMERA_PASSWORD_KEY = "cameraPassword";
    String WIFI_SSID_KEY = "wifiSsid";
    String WIFI_PASSWORD_KEY = "wifiPassword";
    /**
     * Numbered bean keys let one Intent carry up to three separate beans.
     */
    String BEAN_KEY = "bean";
    String BEAN2_KEY = "bean2";
    String BEAN3_KEY = "bean3";
    String BEAN_LIST_KEY = "beanList";
    String USER_BEAN_KEY = "userBean";
    String DEVICE_BEAN_KEY = "deviceBean";
    String IS_CURRENT_USER_KEY = "isCurrentUser";
    String CAN_ADD_OR_DEL_KEY = "canAddOrDel";
    String IS_REBOOT_KEY = "isReboot";
    String IS_RESTORE_FACTORY_KEY = "isRestoreFactory";
    String FLAG_KEY = "flag";
    String ALARM_INFO_KEY = "alarmInfo";
    String VERIFICATION_CODE_KEY = "verificationCode";
    String TYPE_KEY = "type";
    String EVENT_KEY = "event";
    String MODEL_KEY = "model";
    String DELETED_KEY = "deleted";
    String NAME_KEY = "name";
    String PHONE_KEY = "phone";
}
