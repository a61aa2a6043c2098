/*
 * Stores the app's login state, push aliases, notification switches and cached device, room, scene
 * and automation lists as key/value entries in the default SharedPreferences, through the static
 * put/get helpers inherited from PrefsHelper. The static initializer at the bottom hands those
 * preferences to PrefsHelper when the class loads, so every accessor works without a setup call.
 * The logged-in user is also held in a static field, and each change to it is pushed on to
 * HomeSdkFacade. SceneHelper writes the Tuya lists here after each sync so they can be read back
 * later.
 */
package com.torvarix.smarthome.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.bean.UserBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.hg.device.HomeSdkFacade;
import org.hg.library.base.BaseApplication;
import org.hg.library.base.PrefsHelper;

import java.util.List;

public class AppPreferences extends PrefsHelper {
    /**
     * Key names are the actual SharedPreferences keys, so renaming one makes values already
     * written under the old key unreadable.
     */
    private static final String LATEST_SEND_VERIFICATION_CODE_TIME = "latestSendVerificationCodeTime"; // 最近发送验证码的时间
    private static final String LATEST_LOAD_SYSTEM_MESSAGE_TIME = "latestLoadSystemMessageTime"; // 最近加载系统消息的时间
    private static final String AREA_CODE = "areaCode"; // 区号
    private static final String TOKEN = "token";
    private static final String TOKEN_EXPIRE_TIME = "tokenExpireTime"; // token过期时间
    private static final String LOGIN_USERNAME = "loginUsername";
    private static final String LOGIN_PASSWORD = "loginPassword";
    private static final String LOGIN_USER = "loginUser";
    private static final String CURRENT_JPUSH_ALIAS = "currentJPushAlias"; // 当前极光推送别名
    private static final String CURRENT_UMENG_ALIAS = "currentUmengAlias"; // 当前友盟推送别名
    private static final String CURRENT_UMENG_TUYA_ALIAS = "currentUmengTuyaAlias";
    private static final String JPUSH_APP_KEY = "jPushAppKey"; // 极光推送的AppKey
    private static final String DEVICE_NOTIFICATIONS = "deviceNotifications"; // 设备推送通知
    /**
     * Used only as a prefix; the door lock address and camera alarm keys get "_" plus a device id
     * appended per device.
     */
    private static final String DOOR_LOCK_ADDRESS = "doorLockAddress"; // 门锁的位置
    private static final String RECEIVE_CAMERA_ALARM = "receiveCameraAlarm"; // 接收摄像头告警
    private static final String SHARED_DEVICES = "sharedDevices"; // 共享设备消息
    private static final String FAMILY_INVITATION = "familyInvitation"; // 家庭邀请通知
    private static final String CURRENT_LANGUAGE = "currentLanguage"; // 当前语言
    private static final String DEVICE_LIST = "deviceList"; // 设备列表
    private static final String DOOR_LOCK_AUTH_LIST = "doorLockAuthList"; // 门锁授权列表
    private static final String IS_NEED_RELOAD_USER_INFO = "isNeedReloadUserInfo"; // 是否需要重新加载用户信息
    private static final String OLD_LOCALE_ID = "oldLocaleId"; // 原来国家地区语言包ID
    /**
     * Read back with a default of -1L, so a caller can tell "never stored" apart from any stored
     * version code that is zero or more.
     */
    private static final String LAST_VERSION_CODE = "lastVersionCode";

    /**
     * Key group for the Tuya data that SceneHelper fills after syncing the home and the scene
     * list.
     */
    private static final String TUYA_DEVICE_LIST = "tuyaDeviceList";
    private static final String TUYA_ROOM_LIST = "tuyaRoomList";
    private static final String TT_LOCK_LIST = "ttLockList"; // ttLock的门锁列表
    private static final String TUYA_SCENE_LIST = "tuyaSceneList"; // 手动场景列表
    private static final String TUYA_AUTOMATION_LIST = "tuyaAutomationList"; // 自动场景列表

    public static void setAreaCode(String areaCode) {
        putString(AREA_CODE, areaCode);
    }

    public static String getAreaCode() {
        // Returns an empty string, not null, when no area code has been saved.
        return getString(AREA_CODE, "");
    }

    public static void setLoginUsername(String loginUsername) {
        putString(LOGIN_USERNAME, loginUsername);
    }

    public static void setLoginPassword(String loginPassword) {
        putString(LOGIN_PASSWORD, loginPassword);
    }

    public static String getLoginUsername() {
        return getString(LOGIN_USERNAME, "");
    }

    public static String getLoginPassword() {
        // Unlike the username getter, this returns null rather than "" when nothing is stored, so
        // callers must check for null.
        return getString(LOGIN_PASSWORD, null);
    }

    /**
     * In-memory copy of the stored user, so getLoginUser only deserializes from preferences on
     * first use or after the cache is null.
     */
    private static UserBean cachedUser;

    /**
     * Updates the cache, persists the user, then gives HomeSdkFacade the user's Tuya country code,
     * username, password and username type; passing null clears both the stored user and the SDK
     * login info with four nulls.
     */
    public static void setLoginUser(UserBean user) {
        cachedUser = user;
        putObject(LOGIN_USER, user);
        if (cachedUser == null) {
            HomeSdkFacade.setLoginInfo(null, null, null, null);
        } else {
            HomeSdkFacade.setLoginInfo(cachedUser.tuyaCountryCode, cachedUser.tuyaUsername, cachedUser.tuyaPassword, cachedUser.tuyaUsernameType);
        }
    }

    /**
     * Lazy load: when nothing is stored the cache stays null, so every call while logged out reads
     * preferences again and returns null.
     */
    public static UserBean getLoginUser() {
        if (cachedUser == null) {
            cachedUser = getObject(LOGIN_USER, UserBean.class);
        }
        return cachedUser;
    }

    public static void setCurrentJPushAlias(String alias) {
        putString(CURRENT_JPUSH_ALIAS, alias);
    }

    public static String getCurrentJPushAlias() {
        return getString(CURRENT_JPUSH_ALIAS, null);
    }

    public static void setCurrentUmengAlias(String alias) {
        putString(CURRENT_UMENG_ALIAS, alias);
    }

    public static String getCurrentUmengAlias() {
        return getString(CURRENT_UMENG_ALIAS, null);
    }

    public static void setCurrentUmengTuyaAlias(String alias) {
        putString(CURRENT_UMENG_TUYA_ALIAS, alias);
    }

    public static String getCurrentUmengTuyaAlias() {
        return getString(CURRENT_UMENG_TUYA_ALIAS, null);
    }

    public static void setJPushAppKey(String appKey) {
        putString(JPUSH_APP_KEY, appKey);
    }

    public static String getJPushAppKey() {
        return getString(JPUSH_APP_KEY, null);
    }

    public static void setDeviceNotifications(boolean deviceNotifications) {
        putBoolean(DEVICE_NOTIFICATIONS, deviceNotifications);
    }

    public static boolean isDeviceNotifications() {
        // Notification switches default to true, so a fresh install receives device, shared-device
        // and family-invitation notices until the user turns them off.
        return getBoolean(DEVICE_NOTIFICATIONS, true);
    }

    public static void setDoorLockAddress(String deviceId, String address) {
        // One entry per device; for a device id "abc" the key becomes "doorLockAddress_abc", and
        // an unknown device reads back as "".
        putString(DOOR_LOCK_ADDRESS + "_" + deviceId, address);
    }

    public static String getDoorLockAddress(String deviceId) {
        return getString(DOOR_LOCK_ADDRESS + "_" + deviceId, "");
    }

    public static void setReceiveCameraAlarm(String deviceId, boolean receiveCameraAlarm) {
        // Per-device flag keyed like the door lock address; a camera with no stored value is
        // treated as alarm-enabled (default true).
        putBoolean(RECEIVE_CAMERA_ALARM + "_" + deviceId, receiveCameraAlarm);
    }

    public static boolean isReceiveCameraAlarm(String deviceId) {
        return getBoolean(RECEIVE_CAMERA_ALARM + "_" + deviceId, true);
    }

    public static void setSharedDevices(boolean sharedDevices) {
        putBoolean(SHARED_DEVICES, sharedDevices);
    }

    public static boolean isSharedDevices() {
        return getBoolean(SHARED_DEVICES, true);
    }

    public static void setFamilyInvitation(boolean familyInvitation) {
        putBoolean(FAMILY_INVITATION, familyInvitation);
    }

    public static boolean isFamilyInvitation() {
        return getBoolean(FAMILY_INVITATION, true);
    }

    public static void setLatestSendVerificationCodeTime(long latestSendVerificationCodeTime) {
        putLong(LATEST_SEND_VERIFICATION_CODE_TIME, latestSendVerificationCodeTime);
    }

    public static long getLatestSendVerificationCodeTime() {
        // Returns 0L when no code has ever been sent, which reads as a time far in the past.
        return getLong(LATEST_SEND_VERIFICATION_CODE_TIME, 0L);
    }

    public static void setLatestLoadSystemMessageTime(long latestLoadSystemMessageTime) {
        putLong(LATEST_LOAD_SYSTEM_MESSAGE_TIME, latestLoadSystemMessageTime);
    }

    public static long getLatestLoadSystemMessageTime() {
        return getLong(LATEST_LOAD_SYSTEM_MESSAGE_TIME, 0L);
    }

    public static void setCurrentLanguage(int currentLanguage) {
        putInt(CURRENT_LANGUAGE, currentLanguage);
    }

    public static int getCurrentLanguage() {
        // Stores the language as an int; 0 is returned when none has been chosen.
        return getInt(CURRENT_LANGUAGE, 0);
    }

    /**
     * Stored and read through PrefsHelper's list helpers, with the element class passed on read so
     * the list comes back typed.
     */
    public static void setDeviceList(List<DeviceListBean> deviceList) {
        putList(DEVICE_LIST, deviceList);
    }

    public static List<DeviceListBean> getDeviceList() {
        return getList(DEVICE_LIST, DeviceListBean.class);
    }

    public static void setDoorLockAuthList(List<DeviceAuthBean> doorLockAuthList) {
        putList(DOOR_LOCK_AUTH_LIST, doorLockAuthList);
    }

    public static List<DeviceAuthBean> getDoorLockAuthList() {
        return getList(DOOR_LOCK_AUTH_LIST, DeviceAuthBean.class);
    }

    public static void setNeedReloadUserInfo(boolean needReloadUserInfo) {
        putBoolean(IS_NEED_RELOAD_USER_INFO, needReloadUserInfo);
    }

    public static boolean isNeedReloadUserInfo() {
        // Defaults to false, so user info is reloaded only after some caller has set this flag.
        return getBoolean(IS_NEED_RELOAD_USER_INFO, false);
    }

    public static void setOldLocaleId(String oldLocaleId) {
        putString(OLD_LOCALE_ID, oldLocaleId);
    }

    public static String getOldLocaleId() {
        return getString(OLD_LOCALE_ID, "");
    }

    public static void setLastVersionCode(long lastVersionCode) {
        putLong(LAST_VERSION_CODE, lastVersionCode);
    }

    public static long getLastVersionCode() {
        return getLong(LAST_VERSION_CODE, -1L);
    }

    /**
     * Written by SceneHelper.syncHome with the device list from the latest home detail;
     * getTuyaDeviceList returns that saved copy.
     */
    public static void setTuyaDeviceList(List<DeviceBean> devicesBeans) {
        putList(TUYA_DEVICE_LIST, devicesBeans);
    }

    public static List<DeviceBean> getTuyaDeviceList() {
        return getList(TUYA_DEVICE_LIST, DeviceBean.class);
    }

    public static void setTuyaRoomList(List<RoomBean> roomList) {
        putList(TUYA_ROOM_LIST, roomList);
    }

    public static List<RoomBean> getTuyaRoomList() {
        return getList(TUYA_ROOM_LIST, RoomBean.class);
    }

    /**
     * Holds the scenes without conditions; automations (scenes with conditions) are kept under a
     * separate key.
     */
    public static void setTuyaSceneList(List<SceneBean> sceneList) {
        putList(TUYA_SCENE_LIST, sceneList);
    }

    public static List<SceneBean> getTuyaSceneList() {
        return getList(TUYA_SCENE_LIST, SceneBean.class);
    }

    public static void setTuyaAutomationList(List<SceneBean> automations) {
        putList(TUYA_AUTOMATION_LIST, automations);
    }

    public static List<SceneBean> getTuyaAutomationList() {
        return getList(TUYA_AUTOMATION_LIST, SceneBean.class);
    }

    static {
        // Runs once when the class loads and must finish before any accessor, so BaseApplication
        // must already be set up the first time this class is touched.
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(BaseApplication.getApplication().getApplicationContext());
        setPreferences(sharedPreferences);
    }
}
