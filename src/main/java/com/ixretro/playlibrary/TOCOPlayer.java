/*
 * Wraps the native TOCO_Player library. Most public TOCO_ methods pass their arguments straight to
 * a native method, and the long handle from TOCO_CreatePlayer is threaded through every playback,
 * recording, intercom and config call until TOCO_DestroyPlayer. The native endpoint getters supply
 * the addresses that SocketUtil connects to. The Wi-Fi setup methods build JSON or query strings
 * and exchange them with the device over SocketUtil's shared static sockets, so only one setup
 * flow can be in progress at a time. QR-code setup is TOOC_QRCode_WaitingForConnect followed by
 * TOCO_QRCode_SetWifiConfig; direct setup uses TOCO_SetWifiConfig or TOCO_GetWifiList, each of
 * which opens its own connection.
 */
package com.ixretro.playlibrary;

import android.os.SystemClock;
import android.util.Log;

import com.ixretro.playlibrary.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TOCOPlayer {

    private static final String TAG = "TOCOPlayer";

    static {
        // A load failure is only logged. Every later native call then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("TOCO_Player");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "!!!!! loadLibrary(TOCO_Player), Error:" + e.getMessage());
        }
    }

    //sdk版本号
    private static native String getSDKVersion();

    //通过uuid生成原始字符串
    private static native String decodeDid(String did);

    //创建播放器
    private static native long createPlayer(Object surface);

    //销毁播放器
    private static native int destroyPlayer(long lHandle);

    /**
     * These getters supply the multicast group and the new and old config endpoints that
     * SocketUtil resolves and connects to.
     */
    private static native String getDevMulticastIP();

    private static native int getDevMulticastPort();

    private static native String getDevNewConfigIP();

    private static native int getDevNewConfigPort();

    private static native String getDevOldConfigIP();

    private static native int getDevOldConfigPort();

    //连接设备
    private static native int connect(long nHandle, String DeviceServerID,
                                      String DevicePort, String DeviceUsername, String DevicePassword);

    private static native int connect(long nHandle, String DeviceServerID,
                                      String DevicePort, String DeviceUsername, String DevicePassword
            , String mac, String ver);

    //断开连接
    private static native int connectBreak(long nHandle);

    private static native int disConnect(long hanle);

    private static native int adminLogin(long hanle, String password);

    private static native int startPlay(long hanle);

    private static native int stopPlay(long hanle);

    private static native int upgrade(long hanle);

    private static native int move(long hanle, int myPan, int myTilt, int bStart);

    private static native int scale(long hanle, int bScale, int x, int y, int bEnlarge, int bStart);

    private static native int setSurface(long hanle, Object surface);

    private static native int mute(long hanle, int bOpen);

    private static native int startIntercome(long hanle);

    private static native int stopIntercome(long hanle);

    private static native int putIntercomeData(long hanle, byte[] data, int datalen);

    private static native int getUserList(long hanle, byte[] data);

    private static native int removeUsers(long hanle, String josnData);

    private static native int getShareString(long hanle, String bindUUid, String bindName, int valid_time, int post_begin, byte[] ret_data);

    private static native int getRecDateList(long hanle, byte[] ret_data);

    private static native int getRecDayList(long hanle, String date, byte[] ret_data);

    private static native int startPlayRec(long hanle, String name, String time);

    private static native int stopPlayRec(long hanle);

    private static native int startLocalRecoder(long hanle, String path);

    private static native int stopLocalRecoder(long hanle);

    private static native byte[] snap(long hanle);

    private static native int setExitFlag(long hanle, int flag);

    private static native int getVideoWidth(long hanle);

    private static native int getVideoHeight(long hanle);

    //获取设备所有设置参数
    private static native int getAllConfigs(long handle, byte[] all_cfg);

    //获取设备参数
    private static native int getConfig(long handle, int type, byte[] ret_data);

    //设置设备参数
    private static native int setConfig(long handle, String key, int value);

    //获取sdk版本号
    public static String TOCO_GetSDKVersion() {
        return getSDKVersion();
    }

    public static String TOCO_DecodeDid(String uuid) {
        return decodeDid(uuid);
    }

    /**
     * Arguments are passed by position: uuidhandle becomes the native mac parameter and modeltype
     * becomes ver.
     */
    public static int TOCO_Connect(long nHandle, String uuid, String port, String user, String pwd, String uuidhandle, String modeltype) {
        return connect(nHandle, uuid, port, user, pwd, uuidhandle, modeltype);
    }

    static String TOCO_GetDevMulticastIP() {
        return getDevMulticastIP();
    }

    static int TOCO_GetDevMulticastPort() {
        return getDevMulticastPort();
    }

    static String TOCO_GetDevNewConfigIP() {
        return getDevNewConfigIP();
    }

    static int TOCO_GetDevNewConfigPort() {
        return getDevNewConfigPort();
    }

    static String TOCO_GetDevOldConfigIP() {
        return getDevOldConfigIP();
    }

    static int TOCO_GetDevOldConfigPort() {
        return getDevOldConfigPort();
    }

    /**
     * The returned handle is the first argument of every other handle-taking call here, up to
     * TOCO_DestroyPlayer.
     */
    public static long TOCO_CreatePlayer(Object surface) {
        return createPlayer(surface);
    }

    public static int TOCO_DestroyPlayer(long lHandle) {
        return destroyPlayer(lHandle);
    }

    public static int TOCO_ConnectBreak(long nHandle) {
        return connectBreak(nHandle);
    }

    public static int TOCO_DisConnect(long hanle) {
        return disConnect(hanle);
    }

    public static int TOCO_AdminLogin(long hanle, String password) {
        return adminLogin(hanle, password);
    }

    public static int TOCO_StartPlay(long hanle) {
        return startPlay(hanle);
    }

    public static int TOCO_StopPlay(long hanle) {
        return stopPlay(hanle);
    }

    public static int TOCO_Upgrade(long hanle) {
        return upgrade(hanle);
    }

    public static int TOCO_Move(long hanle, int myPan, int myTilt, int bStart) {
        return move(hanle, myPan, myTilt, bStart);
    }

    public static int TOCO_Scale(long hanle, int bScale, int x, int y, int bEnlarge, int bStart) {
        return scale(hanle, bScale, x, y, bEnlarge, bStart);
    }

    public static int TOCO_SetSurface(long hanle, Object surface) {
        return setSurface(hanle, surface);
    }

    public static int TOCO_Mute(long hanle, int bOpen) {
        return mute(hanle, bOpen);
    }

    public static int TOCO_StartIntercome(long hanle) {
        return startIntercome(hanle);
    }

    public static int TOCO_StopIntercome(long hanle) {
        return stopIntercome(hanle);
    }

    public static int TOCO_PutIntercomeData(long hanle, byte[] data, int datalen) {
        return putIntercomeData(hanle, data, datalen);

    }

    public static int TOCO_GetUserList(long hanle, byte[] data) {
        return getUserList(hanle, data);
    }

    public static int TOCO_RemoveUsers(long hanle, String josnData) {
        return removeUsers(hanle, josnData);
    }

    /**
     * Rejects a bindName longer than 16 bytes in the default charset (UTF-8 on Android) with
     * -1111, without calling native code. For example, six CJK characters take 18 bytes and are
     * rejected, while 16 ASCII letters pass.
     */
    public static int TOCO_GetShareString(long hanle, String bindUUid, String bindName, int valid_time, int post_begin, byte[] ret_data) {
        if (bindName.toString().getBytes().length > 16) {
            return -1111;
        }
        return getShareString(hanle, bindUUid, bindName, valid_time, post_begin, ret_data);
    }

    public static int TOCO_GetRecDateList(long hanle, byte[] ret_data) {
        return getRecDateList(hanle, ret_data);
    }

    public static int TOCO_GetRecDayList(long hanle, String date, byte[] ret_data) {
        return getRecDayList(hanle, date, ret_data);
    }

    public static int TOCO_StartPlayRec(long hanle, String name, String time) {
        return startPlayRec(hanle, name, time);
    }

    public static int TOCO_StopPlayRec(long hanle) {
        return stopPlayRec(hanle);
    }

    public static int TOCO_StartLocalRecoder(long hanle, String path) {
        return startLocalRecoder(hanle, path);
    }

    public static int TOCO_StopLocalRecoder(long hanle) {
        return stopLocalRecoder(hanle);
    }

    public static byte[] TOCO_Snap(long hanle) {
        return snap(hanle);
    }

    public static int TOCO_SetExitFlag(long hanle, int flag) {
        return setExitFlag(hanle, flag);
    }

    public static int TOCO_GetVideoWidth(long hanle) {
        return getVideoWidth(hanle);
    }

    public static int TOCO_GetVideoHeight(long hanle) {
        return getVideoHeight(hanle);
    }

    //配置与升级api
    public static int TOCO_GetAllConfigs(long handle, byte[] all_cfg) {
        return getAllConfigs(handle, all_cfg);
    }

    /**
     * The enum ordinal is the native type code, so DEVICETYPE must keep its order. For the
     * low-battery type, the raw reply in ret_data is replaced by the JSON produced by
     * convertLowBattery.
     */
    public static int TOCO_GetConfig(long handle, DEVICETYPE devicetype, byte[] ret_data) {
        int ret = getConfig(handle, devicetype.ordinal(), ret_data);
        if (ret == 0 && devicetype == DEVICETYPE.DeviceType_low_battery) {
            // Decodes the whole buffer; trim strips the trailing NUL padding left after the reply.
            String jsonString = new String(ret_data, 0, ret_data.length).trim();
            try {
                int statusCode = new JSONObject(jsonString).getInt("low_battery");
                String batteryStatus = convertLowBattery(statusCode);
                byte[] lowByte = batteryStatus.getBytes();
                System.arraycopy(lowByte, 0, ret_data, 0, lowByte.length);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.LOGE(TAG, " parse low_battery json error !");
                // A reply that cannot be parsed turns a native success into -1.
                return -1;
            }
        }
        return ret;
    }

    public static int TOCO_SetConfig(long handle, String key, int value) {
        return setConfig(handle, key, value);
    }

    /*******************************Wifi Config********************************/
// l为0是简体中文，为1是繁体中文，为2是英文
    public static String TOCO_QRCode_GetCode(String ssid, String password, String uuid, DEV_LANG_TYPE language, String timeZone) {
        // Values are joined as they are, with no escaping. For example, ssid "Home", password
        // "abc", uuid "U1", DEVICE_LANG_EN and timeZone "8" give "s=Home&p=abc&u=U1&l=2&t=8".
        String qrCode = "s=" + ssid + "&p=" + password + "&u=" + uuid + "&l=" + language.ordinal() + "&t=" + timeZone;
        LogUtil.LOGI(TAG, " qrCode created , uuid : " + uuid);
        return qrCode;
    }

    /**
     * @param password   密码
     * @param uuid       QCode 二维码中的uuid
     * @param timeZone   系统的时区
     * @param parm_reset 设备返回的set config 数据
     * @return 0 成功 , -1 失败
     */
    public static int TOCO_QRCode_SetWifiConfig(String password, String uuid, String timeZone, byte[] parm_reset) {
        // Needs the TCP connection left open by a successful TOOC_QRCode_WaitingForConnect. Sends
        // admin_pwd, uuid and tz as JSON, then reads a reply of up to 512 bytes into parm_reset,
        // cut to the array's length. Both sockets are torn down on every path. A null parm_reset
        // gives -1 even when a reply arrived.
        String resultStr;
        Map<String, String> initMap = new HashMap<>();
        initMap.put("admin_pwd", password);
        initMap.put("uuid", uuid);
        initMap.put("tz", timeZone);
        // The map is a HashMap, so the key order in the JSON text is not fixed.
        String initStr = (new JSONObject(initMap)).toString().trim();

        boolean sendResult = SocketUtil.socketSent(initStr);
        if (sendResult) {
            resultStr = SocketUtil.socketReceive(512);
            LogUtil.LOGE(TAG, "resultStr : " + resultStr);
            if (parm_reset != null && resultStr != null) {
                byte[] recvByte = resultStr.getBytes();
                System.arraycopy(recvByte, 0, parm_reset, 0, Math.min(recvByte.length, parm_reset.length));
                TOCO_QRCode_StopWaiting();
                return 0;
            }
        }
        TOCO_QRCode_StopWaiting();
        return -1;
    }

    public static int TOOC_QRCode_WaitingForConnect(String uuid) {
        // Listens for device announcements for up to 60 s. Each receive waits at most 6 s, so a
        // round returns even when nothing is sent, and the deadline is checked after every round.
        SocketUtil.multicastSocketConnect();
        long receiveStartTime = System.currentTimeMillis();
        int conResult = -1;
        String receiveResult;
        do {
            receiveResult = SocketUtil.multicastSocketReceive();
            if (receiveResult != null) {
                // Expects announcements shaped like "i=HOST&p=8000&u=ABC&v=1". The uuid is the
                // text after "&u=" up to the next '&' (here "ABC"), the IP is the text between
                // "i=" and "&p=", and the port is the text between "&p=" and "&u=" (8000).
                String receiveUUID = receiveResult.substring(receiveResult.indexOf("&u=") + 3);
                if (receiveUUID.contains("&")) {
                    receiveUUID = receiveUUID.substring(0, receiveUUID.indexOf("&"));
                }
                if (receiveUUID.equals(uuid)) {
                    String IP = receiveResult.substring(receiveResult.indexOf("i=") + 2, receiveResult.indexOf("&p="));
                    String port = receiveResult.substring(receiveResult.indexOf("&p=") + 3, receiveResult.indexOf("&u="));
                    // A matching device that refuses the 10 s connect does not end the loop;
                    // listening continues until a connect succeeds or time runs out.
                    conResult = SocketUtil.socketConn(IP, Integer.parseInt(port), 10000);
                    if (conResult == 0) {
                        break;
                    }
                }
            }
        } while (System.currentTimeMillis() - receiveStartTime < 60000);
        LogUtil.LOGI(TAG, "QRCode Receive result : " + receiveResult + " , mUUID : " + uuid);
        // Only the multicast socket is closed here. A successful TCP connection stays open for
        // TOCO_QRCode_SetWifiConfig.
        SocketUtil.multicastSocketClose();
        return conResult;
    }

    /**
     * Cancels either QR-code stage by closing both sockets.
     */
    public static void TOCO_QRCode_StopWaiting() {
        SocketUtil.multicastSocketClose();
        SocketUtil.socketClose();
    }


    /**
     * @param uuid
     * @param devicePWD
     * @param language
     * @return ret = -1 失败 , ret = 0 成功
     */
    public static int TOCO_SetWifiConfig(String SSID, String SSIDPWD, String devicePWD, String uuid, String timeZone, DEV_LANG_TYPE language, byte[] parm_reset) {

        // Connects with fallback: the new endpoint first, then the old one. Sends ssid, pwd,
        // admin_pwd, uuid, tz and the language ordinal as one JSON object, and copies a reply of
        // up to 512 bytes into parm_reset, cut to its length. The socket is closed on every path
        // after a connect. Returns 0 on a reply and -1 otherwise.
        int conRet;
        // The sleep and the socket I/O after it block the caller, so this must run off Android's
        // main thread.
        SystemClock.sleep(1000);
        conRet = SocketUtil.socketConn(true);
        if (conRet == -1) {
            return conRet;
        }
        String initStr;
        Map<String, Object> initMap = new HashMap<>();
        initMap.put("ssid", SSID);
        initMap.put("pwd", SSIDPWD);
        initMap.put("admin_pwd", devicePWD);
        initMap.put("uuid", uuid);
        initMap.put("tz", timeZone);
        initMap.put("lang", language.ordinal());
        initStr = (new JSONObject(initMap)).toString().trim();
        LogUtil.LOGI(TAG, "initStr length : " + initStr.length());

        boolean sendResult = SocketUtil.socketSent(initStr);
        if (sendResult) {
            String resultStr = SocketUtil.socketReceive(512);
            if (resultStr != null) {
                byte[] recvByte = resultStr.getBytes();
                System.arraycopy(recvByte, 0, parm_reset, 0, Math.min(recvByte.length, parm_reset.length));
                SocketUtil.socketClose();
                return 0;
            }
        }
        SocketUtil.socketClose();
        return -1;
    }

    /**
     * Tries only the new endpoint, because socketConn(false) never falls back. Sends
     * "##Get_wifi_list" and reads up to 66560 bytes (65 chunks of 1024) into wifi_list, cut to its
     * length. On success it returns 0 with the socket still open; TOCO_WifiConfig_StopWaiting or
     * the next socketConn closes it.
     */
    public static int TOCO_GetWifiList(byte[] wifi_list) {
        int conRet;

        SystemClock.sleep(1000);

        conRet = SocketUtil.socketConn(false);
        if (conRet != -1) {
            if (conRet == 2) {
                SocketUtil.socketClose();
            } else if (conRet == 3) {
                String wifiCmd = "##Get_wifi_list";
                boolean sendResult = SocketUtil.socketSent(wifiCmd);
                if (sendResult) {
                    String resultStr = SocketUtil.socketReceive(66560);
                    if (resultStr != null) {
                        byte[] recvByte = resultStr.getBytes();
                        System.arraycopy(recvByte, 0, wifi_list, 0, Math.min(recvByte.length, wifi_list.length));
                        return 0;
                    }
                }
            }
        }
        SocketUtil.socketClose();
        return -1;
    }

    public static void TOCO_WifiConfig_StopWaiting() {
        SocketUtil.socketClose();
    }


    /**
     * The ordinals are sent to the device as the language code, so the order of these constants is
     * part of the protocol.
     */
    public enum DEV_LANG_TYPE {
        DEV_LANG_CN_SIM,//简体
        DEVICE_LANG_CN_TRAN,//繁体
        DEVICE_LANG_EN//英语
    }

    public enum P2P_OPERA_FLAG {
        P2P_FLAG_NONE,
        P2P_FLAG_CONN_PRE_EXIT,
    }

    /**
     * Each ordinal is the type code passed to native getConfig; inserting or reordering constants
     * changes which setting is read.
     */
    public enum DEVICETYPE {
        DeviceType_sw_ver,
        DeviceType_mcu_ver,
        DeviceType_mac,
        DeviceType_upg_ver,
        DeviceType_tz,
        DeviceType_low_battery,
        DeviceType_low_power_mode,
        DeviceType_sd_total,
        DeviceType_sd_used,
        DeviceType_rec_on,
        DeviceType_led_on,
        DeviceType_pir_on,
        DeviceType_light_sensitivity,
        DeviceType_ring_volume,
        DeviceType_intercom_volume,
        DeviceType_scene,
        DeviceType_log_save,
        DeviceType_client,
        DeviceType_rec_state,
        DeviceType_sd_state,
        DeviceType_utn_open,
        DeviceType_anti_freq,
        DeviceType_wifi_strenth,
        DeviceType_FUNC_FLAG,
        DeviceType_device_mode,
        DeviceType_sub_chan,
        DeviceType_log_level,
        DeviceType_photo_flip,
        DeviceType_max,
        DeviceType_sd_format
    }

    /**
     * convertLowBattery writes these ordinals as the status field: UNKNOW 0, NORMAL 1, LOW 2,
     * CHARGING 3, CHARGED 4, WIRE 5.
     */
    public enum DEV_Battery_Status {
        DEV_BATTERY_UNKNOW,
        DEV_BATTERY_NORMAL,
        DEV_BATTERY_LOW,
        DEV_BATTERY_CHARGING,
        DEV_BATTERY_CHARGED,
        DEV_BATTERY_WIRE,
    }

    public enum DEVICEFLIPANGLE {
        TSDeviceFlip_0,
        TSDeviceFlip_90,
        TSDeviceFlip_180,
        TSDeviceFlip_360,
    }

    /**
     * Splits value into its high and low 16 bits. With high 0 and low 1 to 3, low picks a status
     * (1 gives LOW, 2; 2 gives CHARGING, 3; 3 gives CHARGED, 4) and percent is 0. With high 0 and
     * low 4 to 9, status is 0 and percent is 0. In every other case status is the high half and
     * percent is the low half. For example, 0x00010050 gives {"status":1,"percent":80}, and 0
     * gives {"status":0,"percent":0}.
     */
    private static String convertLowBattery(int value) {
        int state;
        int percent;
        int lower = value & 0xffff;
        // The arithmetic shift keeps the sign, so a negative value yields a negative status.
        int higher = value >> 16;
        if (higher == 0 && lower < 10 && lower > 0) {
            DEV_Battery_Status status;
            switch (lower) {
                case 0:
                    status = DEV_Battery_Status.DEV_BATTERY_NORMAL;
                    state = status.ordinal();
                    percent = 0;
                    break;
                case 1:
                    status = DEV_Battery_Status.DEV_BATTERY_LOW;
                    state = status.ordinal();
                    percent = 0;
                    break;
                case 2:
                    status = DEV_Battery_Status.DEV_BATTERY_CHARGING;
                    state = status.ordinal();
                    percent = 0;
                    break;
                case 3:
                    status = DEV_Battery_Status.DEV_BATTERY_CHARGED;
                    state = status.ordinal();
                    percent = 0;
                    break;
                default:
                    state = higher;
                    percent = 0;
                    break;
            }
        } else {
            state = higher;
            percent = lower;
        }

        String lowBattery = "{\"status\":" + state + ",\"percent\":" + percent + "}";
        LogUtil.LOGI(TAG, lowBattery);

        return lowBattery;
    }

}
