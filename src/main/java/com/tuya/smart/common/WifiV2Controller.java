/*
 * Drives one BLE device through WiFi provisioning and then serves it for BLE control.
 * connectDevice2 arms a connect timeout and connects over BLE. A device that still needs setup
 * gets the WiFi credentials and token, and the controller then polls the cloud by token until the
 * device shows as online, fetches its details and reports success. Handler message codes routed
 * through handleMessage sequence each step, and the shared configStatus marks the phase so late
 * async callbacks are dropped once provisioning has ended. handleBusinessRet dispatches parsed
 * device packets: command acks, DP reports passed to DpReporter, and time requests answered with
 * server time.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.analysis.BleWifiStatHelper;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.sdk.ble.core.packet.bean.DeviceStatusSendRep;
import com.tuya.sdk.ble.core.packet.bean.DpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.DpsSendRep;
import com.tuya.sdk.ble.core.packet.bean.ResetRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.packet.bean.SendWiFiInfoRep;
import com.tuya.sdk.ble.core.packet.bean.Time1ReqRep;
import com.tuya.sdk.ble.core.packet.bean.Time2ReqRep;
import com.tuya.sdk.ble.core.packet.bean.TimeDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.UnbindRep;
import com.tuya.sdk.ble.core.packet.bean.WiFiConfigResultRep;
import com.tuya.sdk.blelib.connect.response.BleReadRssiResponse;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.config.bean.ConfigDevResp;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class WifiV2Controller extends BaseWifiController implements Handler.Callback, DeviceControllerApi {

    private static final String TAG = "tyble_WifiV2Controller";

    /**
     * Phases of configStatus: INIT before any attempt, CONNECTING while BLE connects, CONFIG_SENT
     * once credentials go out, WAITING_ONLINE while the cloud is polled, and SUCCESS or FAILED as
     * the two end states that isConfigDone tests.
     */
    private static final int STATUS_INIT = 10;
    private static final int STATUS_CONNECTING = 11;
    private static final int STATUS_SUCCESS = 12;
    private static final int STATUS_FAILED = 13;
    private static final int STATUS_WAITING_ONLINE  = 14;
    private static final int STATUS_CONFIG_SENT   = 15;

    /**
     * Both listener lists are copy-on-write and are also snapshotted under a lock before
     * notifying, so a listener may add or remove listeners from inside its own callback.
     */
    private final List<ConfigListener> configListeners = new CopyOnWriteArrayList<>();
    private final List<DpListener> dpListeners = new CopyOnWriteArrayList<>();

    /**
     * Provisioning credentials copied from deviceInfo.params in startConfig and sent to the device
     * by sendConfigInfo; token is also the key for the cloud result query.
     */
    private String token = "";
    private String password = "";
    private String mac = "";
    private String ssid = "";


    /**
     * Written from BLE callbacks, cloud callbacks and handler messages; it is the single source
     * for isConnecting, isConfigSuccess and the re-entry guard in connectDevice2.
     */
    private int configStatus = STATUS_INIT;

    /**
     * Overall budget for a provisioning attempt; message 111 fires after 100000 ms (100 s) unless
     * a success or error path first clears the handler queue.
     */
    private static final long CONNECT_TIMEOUT_MS = 100000L;
    /**
     * Wait before the first cloud poll after the device accepts the WiFi info.
     */
    private static final long CONFIG_RESULT_DELAY_MS = 4000L;
    /**
     * Gap between repeated cloud polls (403) after a failed or not-yet-online result; polling
     * stops only when the 111 timeout or a terminal state ends the attempt.
     */
    private static final long RETRY_DELAY_MS = 2000L;

    /**
     * True only while a WiFi-config stat record is open, so that endBleWifiConfigRecord runs at
     * most once per attempt, whether the attempt succeeds or fails.
     */
    private boolean bleWifiRecordStarted = false;

    /**
     * Built from the inherited handler when the instance is created; it holds the last DP response
     * returned by getDpResponse.
     */
    private DpReporter dpReporter = new DpReporter(handler);

    /**
     * Fetches server time and replies to the device's time request under the same sn. The server
     * value is multiplied by 1000 because both senders take milliseconds. A failed fetch is only
     * logged, so the device gets no reply.
     */
    private void requestTimeSync(final int sn, final int cmd){
        business.getServerTime(new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long o, String apiName) {
                L.e(TAG, "getTime onFailure code = " + bizResponse.getErrorCode() + ", msg = " + bizResponse.getErrorMsg());
                logMessage("getTime onFailure code = " + bizResponse.getErrorCode() + ", msg = " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long aLong, String s) {
                L.d(TAG, "onSuccess() called with: businessResponse = [" + bizResponse + "], aLong = [" + aLong + "], s = [" + s + "]");
                logMessage("update Time = " + aLong);
                // 32785 (TIME1_REQ) is answered as a padded millisecond string; 32786 (TIME2_REQ)
                // is answered as broken-down calendar fields.
                if (cmd == 32785) {
                    sendUnixTime(aLong * 1000, sn);
                }else if (cmd == 32786) {
                    sendCalendarTime(aLong * 1000, sn);
                }
            }
        });

    }

    /**
     * Acknowledges a received packet by echoing its sn and cmd with a one-byte status payload,
     * retried up to 5 times.
     */
    private void sendFlagCommand(final int sn, int cmd, boolean success){
        byte[] data = new byte[1];
        //返回0为成功；
        //返回1为处理失败
        data[0] = (byte) (success ? 0 : 1);

        BleCommand bleCommand = new BleCommand.Builder().setSn(sn).setCmd(cmd).setPayload(data).setLength(data.length).setSeq(nextSeq()).setRetry(5).setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                L.d(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception exception) {
                L.e(TAG, "onError: " + exception.getMessage());
            }
        }).build();
        sendCommand(bleCommand);
    }

    /**
     * Terminal failure path: it clears every pending handler message, including the 111 timeout
     * and any queued 403 poll, before marking FAILED, so no later step of this attempt runs.
     */
    private void notifyConfigError2(int code, String msg){
        logMessage("notifyConfigError() called with: code = [" + code +
                "], disconnect address = "+deviceInfo.address);
        handler.removeCallbacksAndMessages(null);
        configStatus = STATUS_FAILED;
        // Closes the stat record with the error text only if this attempt opened one.
        if (bleWifiRecordStarted) {
            bleWifiRecordStarted = false;
            BleWifiStatHelper.INSTANCE.traceBleWifiConfigRecord("error," + "msg = [" + msg + "]");
            BleWifiStatHelper.INSTANCE.endBleWifiConfigRecord(false);
        }
        synchronized (configListeners) {
            List<ConfigListener> configsCopy = new ArrayList<>(configListeners);
            for (ConfigListener configListener : configsCopy) {
                configListener.onConfigError(deviceInfo.devId, deviceInfo.uuid, deviceInfo.devName, String.valueOf(code), msg, null);
            }
            configsCopy.clear();
        }
    }


    /**
     * Payload is the millisecond time left-padded with zeros to 13 digits, followed by the
     * time-zone id bytes. For example, time 1 becomes "0000000000001"; current millisecond times
     * already have 13 digits and are left unchanged.
     */
    private void sendUnixTime(long time, final int sn){
        String timeStr =  String.valueOf(time);
        StringBuilder sb = new StringBuilder(timeStr);
        for (int i=timeStr.length();i<13;i++){
            sb.insert(0, "0");
        }
        byte[] timeData = BytesUtil.toBytes(sb.toString());
        byte[] zoneIdBytes = BytesUtil.toBytes(TimeZoneUtil.getTimeZoneId());

        logMessage("update Time = " + sb.toString()+",zone=  "+ TimeZoneUtil.getTimeZoneId());

        byte[] data = ByteArrayUtil.concat(timeData, zoneIdBytes);

        // Sent under the device's request sn so the device can match the reply to its TIME1
        // request.
        BleCommand command = new BleCommand.Builder()
                .setSn(sn)
                .setCmd(32785).setPayload(data)
                .setLength(data.length)
                .setSeq(nextSeq())
                .setRetry(5)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");

                    }

                    @Override
                    public void onError(Exception exception) {
                        L.e(TAG, "onError: " + exception.getMessage());
                    }
                })
                .build();
        sendCommand(command);
    }

    /**
     * Hands the outcome of an unbind or reset to ResultReporter, keyed by the current devId.
     */
    private void reportResult(boolean success, String errorMsg){
        ResultReporter.report(deviceInfo.devId, success, errorMsg);
    }

    /**
     * Drops the BLE link first and then fails the attempt with the message mapped from the same
     * code. This is shared by every error case in handleMessage.
     */
    private void handleError(int what){
        L.d(TAG, "onErrorPrint() called with: code = ["+what+"], disconnect address = "+deviceInfo.address);
        BleManagerHolder.getInstance().getManager().disconnect(deviceInfo.address);
        notifyConfigError2(what, ErrorCodes.getMessage(what));
    }

    /**
     * Payload is seven single bytes (year minus 2000, 1-based month, day, 24-hour hour, minute,
     * second, weekday with Sunday as 0), followed by the zone-id bytes.
     */
    private void sendCalendarTime(long time, final int sn){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Shifts the calendar back by the default zone's offset so the fields read as UTC
        // wall-clock time. For example, 12:00 local at +8 h yields hour 4.
        calendar.add(Calendar.MILLISECOND, -TimeZone.getDefault().getOffset(time));
        // Two-digit year so that it fits one byte; 2024 becomes 24.
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this gives 0 to 6.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        logMessage("update2 Time  year = "+year+",month = "+month+",day = "+day+",hour = "+hour+",min = "+min+",sec = "+second+",week= "+week +", zone = "+ TimeZoneUtil.getTimeZoneId());


        byte[] data = ByteArrayUtil.concat(
                new byte[]{
                (byte) year,
                (byte)month,
                (byte)day,
                (byte)hour,
                (byte)min,
                (byte)second,
                (byte)week
                },
                BytesUtil.toBytes(TimeZoneUtil.getTimeZoneId())
        );

        BleCommand build = new BleCommand.Builder()
                .setSn(sn)
                .setCmd(32786)
                .setPayload(data)
                .setLength(data.length)
                .setSeq(nextSeq())
                .setRetry(5).setCallback(new CommandCallback() {
                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception exception) {
                        L.e(TAG, "onError: " + exception.getMessage());
                    }
                })
                .build();
        sendCommand(build);
    }

    /**
     * Final provisioning step, reached once the cloud reports the device online. It fills devId,
     * name and login key on deviceInfo, binds the device to the current home, and then posts 405
     * to declare success. On failure it retries the whole cloud poll (403) after 2 s.
     */
    private void queryDevice(String devId) {
        BleWifiStatHelper.INSTANCE.traceBleWifiConfigRecord("update_device");
        ModuleBusiness.INSTANCE.queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean devResp) {
                // The attempt may already have ended by timeout or error while this request was in
                // flight; such results are ignored.
                if(isConfigDone()) {
                    return;
                }
                deviceInfo.devId = devResp.devId;
                deviceInfo.devName = devResp.name;
                String localKey = devResp.localKey;
                // Only the first six characters of the local key are kept. Keys shorter than six
                // characters are kept whole, and null stays null.
                if(localKey != null && localKey.length() >= 6) {
                    localKey = localKey.substring(0,6);
                }
               deviceInfo.loginKey = localKey;
                HomeBinder.bindHome(TuyaBleManager.INSTANCE.getHomeId(), deviceInfo.devId);
                handler.sendEmptyMessage(405);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if(isConfigDone()) {
                    return;
                }
                BleWifiStatHelper.INSTANCE.traceBleWifiConfigRecord("update_device_failure");
                handler.sendEmptyMessageDelayed(403, RETRY_DELAY_MS);
            }
        });
    }

    /**
     * Returns 0 at once; the RSSI arrives later through the listener, with response code 0 counted
     * as success.
     */
    @Override
    public int readRssi2(BleRssiListener listener) {
        BleManagerHolder.getInstance().getManager().readRssi(deviceInfo.address, new BleReadRssiResponse() {
            @Override
            public void onResponse(int code, Integer data) {
                if(listener != null) {
                    listener.onResult(code == 0, data);
                }
            }
        });
        return 0;
    }

    /**
     * Forwards the DP string to every registered DP listener. Empty or null input is logged and
     * dropped.
     */
    private void notifyDpStatusReport(String dps) {
        if (TextUtils.isEmpty(dps)) {
            L.e(TAG, "notifyDpStatusReport parse fault or listener is null." + dps);
            return;
        }
        synchronized (dpListeners) {
            List<DpListener> dpListenersCopy = new ArrayList<>(dpListeners);
            for (DpListener dpListener : dpListenersCopy) {
                dpListener.onDpReport(dps);
            }
        }
    }

    @Override
    public String getDeviceId() {
        return deviceInfo.devId;
    }

    /**
     * Dispatches one parsed device packet by its function code. Each branch acts only when the
     * packet parsed successfully and its payload has the expected type; otherwise it logs, and for
     * DP reports it also acks with failure. Provisioning packets feed handler messages, while
     * unbind and reset replies end the session.
     */
    @Override
    void handleBusinessRet(Ret ret) {
        L.w(TAG, "handlerBusinessRet: parse = " + ret);
        // The device's answer to the WiFi info: status true posts 401 to start cloud polling, and
        // a false status or parse failure posts 402 as an error.
        if (ret.code == 33) { // FUN_SENDER_WIFI_INFO
            if (ret.reps.success()) {
                if(ret.reps instanceof SendWiFiInfoRep) {
                    boolean sendStatus = ((SendWiFiInfoRep) ret.reps).status;
                    L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, sendStatus = " + sendStatus);
                    if (sendStatus) {
                        handler.sendEmptyMessage(401);
                    } else {
                        handler.sendEmptyMessage(402);
                    }
                }
            } else  {
                L.e(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO parse error " + ret);
                handler.sendEmptyMessage(402);
            }
        } else if (ret.code == 34) { // FUN_RECEIVE_CONFIG_RESULT
            if (ret.reps.success()) {
                if(ret.reps instanceof WiFiConfigResultRep) {
                    int type = ((WiFiConfigResultRep) ret.reps).type;
                    logMessage("dealWithResponse: FUN_RECEIVE_CONFIG_RESULT type = " + type);
                    // The device is told to stop its WiFi report whatever the result type. Type 0
                    // adds nothing further because success is detected by cloud polling; any other
                    // type fails the attempt with 406.
                    sendWifiStop();
                    if (type == 0) {
                        return;
                    }
                    BleWifiStatHelper.INSTANCE.traceBleWifiConfigRecord("error," + "code = [" + type + "]");
                    handler.sendEmptyMessage(406);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_CONFIG_RESULT parse error " + ret);
            }
        }else if (ret.code == 5) { // FUN_SENDER_UNBIND
            if (ret.reps.success()) {
                if(ret.reps instanceof UnbindRep) {
                    boolean unbindRet = ((UnbindRep) ret.reps).status;
                    L.e(TAG, "dealWithResponse:FUN_SENDER_UNBIND, unbindRet = " + unbindRet);
                    // Message 112 disconnects and fails the session through handleError, while
                    // reportResult separately records whether the unbind itself worked.
                    handler.sendEmptyMessage(112);
                    if (unbindRet) {
                        reportResult(true, "");
                    } else {
                        reportResult(false, "unbindRet = " + unbindRet);
                    }
                }
            } else  {
                L.e(TAG, "dealWithResponse:FUN_SENDER_UNBIND parse error " + ret);
            }
        }
        else if (ret.code == 6) { // FUN_SENDER_DEVICE_RESET
            if (ret.reps.success()) {
                if (ret.reps instanceof ResetRep) {
                    boolean resetRet = ((ResetRep) ret.reps).status;
                    L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET, resetRet = " + resetRet);
                    // Same teardown as unbind: the session ends with 112 and the reset status goes
                    // to reportResult.
                    handler.sendEmptyMessage(112);
                    if (resetRet) {
                        reportResult(true, "");
                    } else {
                        reportResult(false, "resetRet = " + resetRet);
                    }
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET parse error " + ret);
            }
        } else if (ret.code == 2) { // FUN_SENDER_DPS
            // Replies to sent DPs and status queries are only logged; callers learn of delivery
            // from the command callback.
            if (ret.reps.success()) {
                if(ret.reps instanceof DpsSendRep) {
                    boolean sendDpsRet = ((DpsSendRep) ret.reps).status;
                    L.e(TAG, "dealWithResponse:FUN_SENDER_DPS, sendDpsRet = " + sendDpsRet);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DPS parse error " + ret);
            }
        }else if (ret.code == 3) { // FUN_SENDER_DEVICE_STATUS
            if (ret.reps.success()) {
                if(ret.reps instanceof DeviceStatusSendRep) {
                    boolean statusQueryRet = ((DeviceStatusSendRep) ret.reps).status;
                    L.d(TAG, "dealWithResponse:FUN_SENDER_DEVICE_STATUS, statusQueryRet = " + statusQueryRet);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_STATUS parse error " + ret);
            }
        }else if(ret.code == 32769) { // FUN_RECEIVE_DP
            // Acks before forwarding the DP; untimed reports pass 0 as the DP time.
            if (ret.reps.success()) {
                if(ret.reps instanceof DpsReportRep) {
                    //回复数据收取状态
                    sendFlagCommand(ret.sn, 32769, true);
                    dpReporter.reportDp(0, ((DpsReportRep) ret.reps).bleDpResponseBean);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_DP parse error " + ret);
                //回复数据收取状态
                sendFlagCommand(ret.sn, 32769, false);
            }

        }else if(ret.code == 32771) { // FUN_RECEIVE_TIME_DP
            if (ret.reps.success()) {
                if(ret.reps instanceof TimeDpsReportRep) {
                    //回复数据收取状态
                    sendFlagCommand(ret.sn, 32771, true);
                    // Timed reports carry their own DP time from the device.
                    dpReporter.reportDp(((TimeDpsReportRep) ret.reps).dpTime, ((TimeDpsReportRep) ret.reps).bleDpResponseBean);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME_DP parse error " + ret);
                //回复数据收取状态
                sendFlagCommand(ret.sn, 32771, false);
            }

        }else if (ret.code == 32785) { // FUN_RECEIVE_TIME1_REQ
            // Time requests are answered asynchronously once the server time arrives; a failed
            // parse sends no reply.
            if (ret.reps.success()) {
                if(ret.reps instanceof Time1ReqRep) {
                    requestTimeSync(ret.sn, ret.code);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME1_REQ parse error " + ret);
            }

        }else if (ret.code == 32786) { // FUN_RECEIVE_TIME2_REQ
            if (ret.reps.success()) {
                if(ret.reps instanceof Time2ReqRep) {
                    requestTimeSync(ret.sn, ret.code);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME2_REQ parse error " + ret);
            }

        }
    }


    /**
     * Null and duplicate listeners are ignored, so each listener is called once per report.
     */
    @Override
    public void addDpListener(DpListener listener) {
        if (null != listener) {
            if (!dpListeners.contains(listener)) {
                dpListeners.add(listener);
            }
        }
    }

    @Override
    public void addConfigListener(ConfigListener listener) {
        if (null != listener) {
            if (!configListeners.contains(listener)) {
                configListeners.add(listener);
            }
        }
    }

    /**
     * Data channels are not offered by this controller; the listener is failed at once with code
     * -1.
     */
    @Override
    public void requestDataChannel(DataChannelListener listener) {
        listener.onFail(-1, "not support");
    }

    /**
     * Sends cmd 5 with an empty payload. On success the caller is told first, and one second later
     * the link is torn down through onDisconnectError, which also fails any running config with
     * code 1. On error, teardown happens at once.
     */
    @Override
    public void unbindDevice(IResultCallback callback) {
        BleCommand build = new BleCommand.Builder().setSn(0).setCmd(5).setPayload(new byte[0]).setLength(0).setSeq(nextSeq()).setRetry(5).setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                L.d(TAG, "onCommandSuccess() called");
                callback.onSuccess();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDisconnectError();
                    }
                }, 1000);
            }

            @Override
            public void onError(Exception exception) {
                L.e(TAG, "onError: " + exception.getMessage());
                callback.onError("error", exception.getMessage());
                onDisconnectError();
            }
        }).build();
        sendCommand(build);
    }

    /**
     * Firmware upgrade is refused at once with code "-1".
     */
    @Override
    public void startUpgrade(String s, int i, String s1, OnBleUpgradeListener onBleUpgradeListener) {
        onBleUpgradeListener.onFail("-1", "not support");
    }

    /**
     * Encodes the DP JSON for the device, encrypts it with the returned key and iv, and sends it
     * as cmd 2; the callback reports whether the BLE command went through.
     */
    @Override
    public void publishDps(String devId, String dps, final IResultCallback callback) {
        L.d(TAG, "sendDps() called with: devId = [" + devId + "], dps = [" + dps + "], iControlCallback = [" + callback + "]");
        logMessage("[publish] dps = " + dps);
        DpsCodec.DpsResult result = DpsCodec.encode(2, devId, dps);
        //1 数据封包
        if(result.dpIds == null || result.key == null || result.iv == null || result.dpIds.size() == 0){
            L.e(TAG, "sendDps dpIdList is empty");
            logMessage("[publish]no dps or dps is invalid");
            callback.onError("error", "no dps or dps is invalid");
            return;
        }
        // Reached only when dpIds is non-empty and both key and iv are present, so encryption has
        // all its inputs.
        byte[] data = CryptoUtil.encrypt(result.dpIds, result.key, result.iv);
        //2 发送数据
        BleCommand build = new BleCommand.Builder().setSn(0).setCmd(2).setPayload(data).setLength(data.length).setSeq(nextSeq()).setRetry(5).setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                L.d(TAG, "onCommandSuccess() called");
                logMessage("[publish] onCommandSuccess " );
                callback.onSuccess();
            }

            @Override
            public void onError(Exception exception) {
                L.e(TAG, "onError: " + exception.getMessage());
                logMessage("[publish] error " +exception.getMessage());
                callback.onError("error", exception.getMessage());
            }
        }).build();
        sendCommand(build);
    }

    /**
     * isEncrypt is not passed on; every other argument goes to the base implementation unchanged.
     */
    @Override
    public void forwardCommand(boolean isEncrypt, String devId, int cmd, String data, String key, String iv, String localKey, String meshId, Map<String, Object> extData) {
        super.forwardCommand(devId, cmd, data, key, iv, localKey, meshId, extData);
    }

    @Override
    public int getDeviceType() {
        return deviceInfo.deviceType;
    }

    @Override
    public void removeDpListener(DpListener listener) {
        if (null != listener) {
            dpListeners.remove(listener);
        }
    }

    /**
     * Factory reset follows the same pattern as unbindDevice, using cmd 6: success is reported
     * first and teardown follows one second later, while errors tear down at once.
     */
    @Override
    public void resetFactory3(final IResultCallback callback){
        L.d(TAG, "resetFactory() called with: iControlCallback = [" + callback + "]");
        BleCommand build = new BleCommand.Builder()
                .setSn(0).setCmd(6)
                .setPayload(new byte[0])
                .setLength(0)
                .setSeq(nextSeq()).setRetry(5).setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                L.d(TAG, "onCommandSuccess() called");
                callback.onSuccess();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDisconnectError();
                    }
                }, 1000);
            }

            @Override
            public void onError(Exception exception) {
                L.e(TAG, "onError: " + exception.getMessage());
                callback.onError("error", exception.getMessage());
                onDisconnectError();
            }
        }).build();
        sendCommand(build);
    }

    /**
     * Entry point of provisioning. Calls during CONNECTING or WAITING_ONLINE are ignored so that
     * only one attempt runs; from any other phase, including an earlier success or failure, a
     * fresh attempt starts.
     */
    @Override
    public void connectDevice2() {
        logMessage("connectDevice() called " + this + ",address = "+deviceInfo.address);
        if (configStatus == STATUS_CONNECTING || configStatus == STATUS_WAITING_ONLINE) {
            L.e(TAG, "connectOrRegisterDevice: already in connecting"
                            + " mConfigStatus = "+configStatus);
            return;
        }

        // Clears leftovers from an earlier attempt, such as a pending 403 poll or a stale timeout,
        // before arming the new 100 s timeout.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(111, CONNECT_TIMEOUT_MS);
        startConfig();
    }

    /**
     * Marks CONNECTING, resets the session and then opens the BLE link. For devices that still
     * need network setup it first loads the credentials from deviceInfo.params; if ssid or token
     * is missing it fails with 400 before connecting.
     */
    private void startConfig(){
        configStatus = STATUS_CONNECTING;
        resetSession();
        bleWifiRecordStarted = false;
        // Only devices still needing network setup open a stat record, so bleWifiRecordStarted
        // stays false for devices that are already configured.
        if (deviceInfo.isNoConfig()) {
            bleWifiRecordStarted = true;
            String ssid = "";
            String password = "";
            String token = "";
            String mac = "";
            if (deviceInfo.params != null) {
                ssid = (String)deviceInfo.params.get("ssid");
                password = (String)deviceInfo.params.get("password");
                token = (String)deviceInfo.params.get("token");
                mac = (String)deviceInfo.params.get("mac");
            }
            if(TextUtils.isEmpty(ssid)  || TextUtils.isEmpty(token)) {
                handler.sendEmptyMessage(400);
                return;
            }
            this.token = token;
            this.ssid = ssid;
            // A null password is sent as an empty string; a null mac is later skipped by the
            // isEmpty check in sendConfigInfo.
            this.password = password != null ? password : "";
            this.mac = mac;
            BleWifiStatHelper.INSTANCE.startBleWifiConfigRecord(token, true);
            BleWifiStatHelper.INSTANCE.traceBleWifiConfigRecord("token");
        }
        sendCommand2(new BleConnectCallback() {
            @Override
            public void onConnectSuccess() {
                L.d(TAG, "onConnectSuccess() called");

                // Unconfigured devices go on to credential sending (407). Devices that are already
                // configured succeed straight away and are asked for their current status.
                if(deviceInfo.isNoConfig()) {
                    handler.sendEmptyMessage(407);
                }else{
                    notifyConfigSuccess();
                    sendDeviceStatusRequest();
                }
            }

            @Override
            public void onConnectFail(String errorMessage) {
                L.d(TAG, "onConnectFail() called with: msg = [" + errorMessage + "]");
                // A failed BLE connect ends the attempt through handleError with code 408.
                handler.sendEmptyMessage(408);
            }
        });
    }

    /**
     * Terminal success path: it clears all pending messages, including the connect timeout and
     * polling, points dpReporter at this device, closes the stat record, and gives every config
     * listener the cloud DeviceBean for the devId.
     */
    private void notifyConfigSuccess() {
        logMessage("notifyConfigSuccess , listener size = " + configListeners.size());
        handler.removeCallbacksAndMessages(null);
        configStatus = STATUS_SUCCESS;
        dpReporter.setDevice(deviceInfo.address, deviceInfo.devId);
        if (bleWifiRecordStarted) {
            bleWifiRecordStarted = false;
            BleWifiStatHelper.INSTANCE.endBleWifiConfigRecord(true);
        }
        synchronized (configListeners) {
            List<ConfigListener> configsCopy = new ArrayList<>(configListeners);
            for (ConfigListener configListener : configsCopy) {
                configListener.onConfigSuccess(deviceInfo.uuid, ModuleBusiness.INSTANCE.getDeviceBean(deviceInfo.devId));
            }
            configsCopy.clear();
        }
    }


    /**
     * Payload is a JSON object with ssid, pwd, token and, when non-empty, mac, encoded as UTF-8
     * with a trailing zero byte. Cloud polling can begin either here, when the command itself
     * succeeds, or from the device's 401 reply.
     */
    private void sendConfigInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("ssid", ssid);
        map.put("pwd", password);
        map.put("token", token);
        if (!TextUtils.isEmpty(mac)) {
            map.put("mac", mac);
        }
        String data = JSON.toJSONString(map);
        logMessage("sendConfigInfoToDevice: ssid = " + ssid);
        byte[] dataBytes = StringCodec.encodeUtf8(data);
        dataBytes = ByteArrayUtil.concat(dataBytes, new byte[]{0});
        // Cmd 33 with two retries; a failed send is only logged, leaving the 111 timeout to end
        // the attempt.
        BleCommand command = new BleCommand.Builder().setSn(0).setCmd(33).setPayload(dataBytes).setLength(dataBytes.length).setSeq(nextSeq(2)).setRetry(2).setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                L.d(TAG, "onCommandSuccess() called");
                startOnlineWait();
            }

            @Override
            public void onError(Exception exception) {
                L.e(TAG, "onError: " + exception.getMessage());
            }
        }).build();
        sendCommand(command);
    }

    /**
     * Marks FAILED and tells listeners the link dropped. Only the 111 timeout is removed, so any
     * other queued message is left in place.
     */
    private void notifyDisconnect2(){
        L.d(TAG, "notifyDisconnect() called size = " + configListeners.size());
        logMessage("notifyDisconnect() called size = " + configListeners.size());
        handler.removeMessages(111);
        configStatus = STATUS_FAILED;
        synchronized (configListeners) {
            List<ConfigListener> configsCopy = new ArrayList<>(configListeners);
            for (ConfigListener configListener : configsCopy) {
                configListener.onConfigDisconnect(deviceInfo.devId, deviceInfo.uuid, deviceInfo.devName, false);
            }
            configsCopy.clear();
        }
    }
    
    /**
     * Cmd 34 with a single zero byte, sent after the device reports its config result.
     */
    private void sendWifiStop(){
        byte[] data = new byte[1];
        data[0] = (byte) 0;
        BleCommand command = new BleCommand.Builder()
                .setSn(0)
                .setCmd(34)
                .setPayload(data)
                .setLength(data.length)
                .setSeq(nextSeq(2))
                .setRetry(2)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onCommandSuccess() called");

                    }

                    @Override
                    public void onError(Exception exception) {
                        L.e(TAG, "onError: " + exception.getMessage());
                    }
                })
                .build();
        sendCommand(command);
    }

    @Override
    public void onStop() {

    }

    /**
     * Removes any pending 403 before scheduling a new one, because both the cmd 33 success and the
     * 401 reply call this; without it, two polling loops would run in parallel.
     */
    private void startOnlineWait() {
        configStatus = STATUS_WAITING_ONLINE;
        handler.removeMessages(403);
        handler.sendEmptyMessageDelayed(403, CONFIG_RESULT_DELAY_MS);
    }

    /**
     * True once the attempt has reached either end state; async cloud callbacks check it to drop
     * results that arrive late.
     */
    private boolean isConfigDone() {
        return configStatus == STATUS_SUCCESS || configStatus == STATUS_FAILED;
    }

    /**
     * A stored success is downgraded to FAILED when isDeviceOnline reports false, so later calls
     * also return false.
     */
    @Override
    public boolean isConfigSuccess() {
        if (configStatus == STATUS_SUCCESS && !isDeviceOnline()) {
            configStatus = STATUS_FAILED;
        }
        return configStatus  == STATUS_SUCCESS;
    }

    @Override
    public boolean isConnecting() {
        return configStatus == STATUS_CONNECTING;
    }


    /**
     * Asks the cloud which devices activated with this token. Tokens of at least 10 characters are
     * reduced to characters 2 through 9; for example, a 14-character token yields its 8 middle
     * characters. Shorter tokens are sent whole.
     */
    private void queryConfigResult() {
        String subToken = token;
        if(subToken.length() >= 10) {
            subToken = subToken.substring(2, 10);
        }
        business.queryToken(subToken, new Business.ResultListener<ConfigDevResp>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ConfigDevResp o, String apiName) {
                if(isConfigDone()) {
                    return;
                }
                BleWifiStatHelper.INSTANCE.traceBleWifiConfigRecord("token_failure");
                // An expired token cannot succeed, so the attempt fails with 406; any other
                // failure retries after 2 s.
                if (TextUtils.equals(bizResponse.getErrorCode(), "EXPIRE")) {
                    handler.sendEmptyMessage(406);
                } else {
                    handler.sendEmptyMessageDelayed(403, RETRY_DELAY_MS);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ConfigDevResp result, String apiName) {
                if(isConfigDone()) {
                    return;
                }
                ArrayList<GwDevResp> devResps = result.getSuccessDevices();
                if (devResps == null) {
                    devResps = new ArrayList<>();
                }
                logMessage("onSuccess: devResps size= "+devResps.size());
                // Only the first device is checked. Online leads to queryDevice; anything else,
                // including an empty list, retries after 2 s.
                if (devResps.size() > 0) {
                    if (devResps.get(0).isOnline) {
                        logMessage("onSuccess: isOnline = true");
                        queryDevice(devResps.get(0).getId());
                        return;
                    }
                    BleWifiStatHelper.INSTANCE.traceBleWifiConfigRecord("online");
                }
                handler.sendEmptyMessageDelayed(403, RETRY_DELAY_MS);
            }
        });
    }

    /**
     * Cmd 3 with an empty payload, asking an already configured device to report its current
     * status.
     */
    private void sendDeviceStatusRequest(){
        BleCommand build = new BleCommand.Builder().setSn(0).setCmd(3).setPayload(new byte[0]).setLength(0).setSeq(nextSeq()).setRetry(5).setCallback(new CommandCallback() {
            @Override
            public void onSuccess() {
                L.d(TAG, "onCommandSuccess() called");

            }

            @Override
            public void onError(Exception exception) {
                L.e(TAG, "onError: " + exception.getMessage());
            }
        }).build();
        sendCommand(build);
    }


    /**
     * Posts 113 and reports code 113 to listeners as a config error.
     */
    @Override
    public void onConfigTimeout() {
        handler.sendEmptyMessage(113);
        notifyConfigError2(113, ErrorCodes.getMessage(113));
    }

    @Override
    public void onConnectIdle() {

    }

    /**
     * Called when an established link drops. A configured device notifies disconnect listeners. An
     * unconfigured device that is still waiting to come online is reconnected so that its later
     * reports can still arrive; in any other phase nothing is done.
     */
    @Override
    void disconnectAfterConnected2() {
        logMessage("disconnectAfterConnected() called mConfigStatus = " + configStatus);
        if(!deviceInfo.isNoConfig()) {
            notifyDisconnect2();
        }else if(configStatus == STATUS_WAITING_ONLINE) {

            sendCommand2(new BleConnectCallback() {
                @Override
                public void onConnectSuccess() {
                    L.e(TAG, "onConnectSuccess: ");
                    // The attempt may have ended while the reconnect was in progress; in that case
                    // the fresh link is dropped again.
                    if (configStatus != STATUS_WAITING_ONLINE) {
                        BleManagerHolder.getInstance().getManager().disconnect(
                                deviceInfo.address);
                    }
                }

                @Override
                public void onConnectFail(String errorMessage) {
                    L.d(TAG, "onConnectFail() called with: msg = [" + errorMessage + "]");
                }
            });
        }
    }

    /**
     * Returns the last DP response held by dpReporter.
     */
    @Override
    public BLEDpResponseBean getDpResponse() {
        return dpReporter.getLastDpResponse();
    }

    /**
     * After base cleanup, any listener still waiting on provisioning gets error code 1.
     */
    @Override
    public void onDisconnectError() {
        super.onDisconnectError();
        notifyConfigError2(1, ErrorCodes.getMessage(1));
    }

    /**
     * Runs the provisioning steps in order: 407 sends credentials, 401 starts the online wait, 403
     * polls the cloud, and 405 declares success. Each error code goes through handleError. Codes
     * not handled here go to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        logMessage("handleMessage: msg.what = "+msg.what + ", codeMsg = " + ErrorCodes.getMessage(msg.what));
        switch (msg.what) {
            // connect timeout, unbind/reset done, missing config params, WiFi info rejected,
            // token expired or config result error, BLE connect failed
            case 111:
            case 112:
            case 400:
            case 402:
            case 406:
            case 408:
                handleError(msg.what);
                break;
            // BLE link created, WiFi info can be sent
            case 407:
                // CONFIG_SENT moves the state out of CONNECTING, so isConnecting turns false
                // before the credentials are sent.
                configStatus = STATUS_CONFIG_SENT;
                sendConfigInfo();
                break;
            // WiFi info accepted by the device
            case 401:
                startOnlineWait();
                break;
            // poll the cloud for the activation result
            case 403:
                queryConfigResult();
                break;
            // device info fetched from the cloud
            case 405:
                notifyConfigSuccess();
                break;
            // dp status report
            case 300:
                // The message object is expected to be a Result whose payload is the DP string.
                notifyDpStatusReport(String.valueOf(((Result)msg.obj).getObj()));
                break;
            default:
                return super.handleMessage(msg);
        }
        // Handled cases return false, the same value as for unhandled ones, after their work is
        // done.
        return false;
    }
}
