/*
 * Runs a BLE device session: it builds encrypted BleCommand packets for login, auth, data points,
 * status query, reset, disconnect and firmware upgrade, and hands them to sendPacket.
 * Notifications take the path onNotificationReceived, then PacketParser, then dealWithResponse,
 * which branches on the reply code and turns each reply into handler messages, listener callbacks
 * or follow-up commands. Most commands are keyed by getSecretKey52, which stays empty until the
 * device-info reply stores srand, so the exchange started by onAuthReady has to finish first. The
 * firmware upgrade is a chain of request/reply steps that share one OtaUpgrader, which holds the
 * image type, offset and progress.
 */
package com.tuya.smart.common;

import android.os.Message;
import android.text.TextUtils;

import com.tuya.sdk.ble.core.connect.bean.AuthKeyBean;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceStatusSendRep;
import com.tuya.sdk.ble.core.packet.bean.DpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.DpsSendRep;
import com.tuya.sdk.ble.core.packet.bean.OTAFileRep;
import com.tuya.sdk.ble.core.packet.bean.OTAOffsetRep;
import com.tuya.sdk.ble.core.packet.bean.OTAResultRep;
import com.tuya.sdk.ble.core.packet.bean.OTASendRep;
import com.tuya.sdk.ble.core.packet.bean.OTAStartRep;
import com.tuya.sdk.ble.core.packet.bean.PairRep;
import com.tuya.sdk.ble.core.packet.bean.ResetRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.packet.bean.Time1ReqRep;
import com.tuya.sdk.ble.core.packet.bean.Time2ReqRep;
import com.tuya.sdk.ble.core.packet.bean.TimeDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.UnbindRep;
import com.tuya.sdk.ble.core.sender.XRequest;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class BleController extends BaseBleController implements BleControllerApi {

    private static final String TAG = "tyble_ControllerV2";

    // response codes
    private static final int FUN_SENDER_DEVICE_INFO = 0;
    /**
     * Each reply code has the same value as the command it answers, so the FUN_ and CMD_ tables
     * line up one for one. Code 0 has no CMD_ twin; sendCommand sends command 0.
     */
    private static final int FUN_SENDER_PAIR = 1;
    private static final int FUN_SENDER_DPS = 2;
    private static final int FUN_SENDER_DEVICE_STATUS = 3;
    private static final int FUN_SENDER_UNBIND = 5;
    private static final int FUN_SENDER_DEVICE_RESET = 6;
    private static final int FUN_SENDER_OTA_START = 12;
    private static final int FUN_SENDER_OTA_FILE = 13;
    private static final int FUN_SENDER_OTA_OFFSET = 14;
    private static final int FUN_SENDER_OTA_UPGRADE = 15;
    private static final int FUN_SENDER_OTA_FINISH = 16;
    /**
     * Codes from here down tag frames that the device starts on its own. dealWithResponse answers
     * the two DP reports with an ack carrying the incoming sn, and answers the two time requests
     * with a time payload.
     */
    private static final int FUN_RECEIVE_DP = 32769;
    private static final int FUN_RECEIVE_TIME_DP = 32771;
    private static final int FUN_RECEIVE_TIME1_REQ = 32785;
    private static final int FUN_RECEIVE_TIME2_REQ = 32786;

    // command codes
    private static final int CMD_LOGIN = 1;
    private static final int CMD_SEND_DP = 2;
    private static final int CMD_DEVICE_STATUS_QUERY = 3;
    private static final int CMD_DISCONNECT = 5;
    private static final int CMD_DEVICE_RESET = 6;
    private static final int CMD_OTA_REQUEST = 12;
    private static final int CMD_OTA_PID = 13;
    private static final int CMD_OTA_STATUS = 14;
    private static final int CMD_OTA_TRANSFER = 15;
    private static final int CMD_OTA_TRANSFER_FINISH = 16;
    private static final int CMD_RECEIVE_DP = 32769;
    private static final int CMD_RECEIVE_TIME_DP = 32771;
    private static final int CMD_RECEIVE_TIME1_REQ = 32785;
    private static final int CMD_RECEIVE_TIME2_REQ = 32786;

    // handler messages
    private static final int MSG_CONFIG_FINISH_FAIL = 101;
    private static final int MSG_DEVICE_INFO_SUCCESS = 102;
    private static final int MSG_AUTH_SUCCESS = 106;
    private static final int MSG_PAIR_FAIL = 107;
    private static final int MSG_PAIR_SUCCESS = 108;
    private static final int MSG_AUTH_FAIL = 110;
    private static final int MSG_UNBIND_FINISH = 112;
    /**
     * Only MSG_PID_REQUEST and MSG_ACK are handled in this class's handleMessage. Every other
     * message code, including the config, auth, pair, unbind and OTA result codes above, is passed
     * to the superclass.
     */
    private static final int MSG_PID_REQUEST = 302;
    private static final int MSG_ACK = 303;
    private static final int MSG_OTA_FAIL = 304;
    private static final int MSG_OTA_SUCCESS = 305;
    private static final int MSG_UPDATE_PERCENT = 306;

    /**
     * These are the only two types that startOtaUpgrade accepts. The chosen type is sent as a
     * single byte at the front of the OTA request, status and finish payloads.
     */
    private static final int OTA_TYPE_APP = 0;
    private static final int OTA_TYPE_MCU = 1;

    /**
     * The parser receives this controller at construction, and onNotificationReceived sends every
     * incoming frame through it.
     */
    private PacketParser packetParser = new PacketParser(this);
    /**
     * Null until startOtaUpgrade first runs. The OTA reply branches, sendOtaStatus, sendProductId,
     * requestOta and sendOtaData all dereference it, so they assume an upgrade has been started.
     */
    private OtaUpgrader otaUpgrader;

    /**
     * Fetches server time and replies to the device's time request using the same sn, so the
     * device can match the answer to its request. The code chooses the reply format: time1 gets a
     * 13-digit millisecond string and time2 gets broken-down date bytes. On failure the error is
     * only logged and the device gets no reply.
     */
    private void syncTimeFromServer(final int sn, final int code) {
        business.getServerTime(new Business.ResultListener<Long>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Long aLong, String s) {
                L.e(TAG, "getTime onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
                log("getTime onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Long aLong, String s) {
                L.d(TAG, "onSuccess() called with: businessResponse = [" + businessResponse + "], aLong = [" + aLong + "], s = [" + s + "]");
                log("update Time = " + aLong);
                if (code == CMD_RECEIVE_TIME1_REQ) {
                    // The server value is multiplied by 1000 before use, because both senders
                    // treat their argument as milliseconds.
                    sendTimeSync(aLong * 1000, sn);
                } else if (code == CMD_RECEIVE_TIME2_REQ) {
                    sendLocalTime(aLong * 1000, sn);
                }
            }
        });
    }

    /**
     * Sends a one-byte ack for a device-initiated frame. Note the inverted encoding: true is sent
     * as 0x00 and false as 0x01. The sn is the one from the frame being acknowledged.
     */
    private void sendBoolCommand(int cmd, int sn, boolean value) {
        byte result = (byte) (value ? 0x00 : 0x01);
        byte[] data = new byte[]{result};

        sendPacket(new BleCommand.Builder()
                .setSn(sn)
                .setCmd(cmd)
                .setData(data)
                .setLength(data.length)
                .setKey(getSecretKey52())
                .setRetryCount(5)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                })
                .build());
    }

    /**
     * Builds the time1 reply payload: the timestamp as a zero-padded decimal string followed by
     * the zone string from TimeZoneUtil, both turned into bytes by BytesUtil.stringToBytes.
     */
    private void sendTimeSync(long now, int sn) {
        String t = now + "";
        StringBuilder timeStr = new StringBuilder(t);
        int tl = t.length();
        // left-pad the millisecond timestamp to 13 digits
        for (int i = tl; i < 13; i++) {
            // Each pass adds one leading zero. For example, 123456 (6 digits) gets seven zeros and
            // becomes 0000000123456. A value that already has 13 or more digits is left as it is.
            timeStr.insert(0, "0");
        }

        // The padded decimal digits are sent as characters exactly as they are, with no
        // decimal-to-binary step.
        byte[] t1 = BytesUtil.stringToBytes(timeStr.toString());
        byte[] t2 = BytesUtil.stringToBytes(TimeZoneUtil.getZone());
        log("update Time = " + timeStr.toString() + ",zone=  " + TimeZoneUtil.getZone());
        byte[] data = ByteArrayUtil.concat(t1, t2);

        sendPacket(new BleCommand.Builder()
                .setSn(sn)
                .setCmd(CMD_RECEIVE_TIME1_REQ)
                .setData(data)
                .setLength(data.length)
                .setKey(getSecretKey52())
                .setRetryCount(5)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                })
                .build());
    }

    /**
     * Central dispatcher for parsed replies, branching on ret.code. In most branches a payload
     * that succeeded but has an unexpected class is dropped silently. In the non-OTA branches a
     * parse failure is only logged, except for the DP reports, which are still acknowledged with a
     * failure ack.
     */
    private void dealWithResponse(Ret ret) {
        L.w(TAG, "dealWithResponse: parse = " + ret);

        if (ret.code == FUN_SENDER_DEVICE_INFO) {
            if (ret.reps.success()) {
                if (ret.reps instanceof DeviceInfoRep) {
                    DeviceInfoRep deviceInfoRep = (DeviceInfoRep) ret.reps;
                    // These fields are copied into deviceConfig before any decision is made, so
                    // srand and authKey are ready for getSecretKey22 and getSecretKey52 whatever
                    // message follows.
                    deviceConfig.dv = deviceInfoRep.deviceVersion;
                    deviceConfig.pv = deviceInfoRep.protocolVersion;
                    deviceConfig.srand = deviceInfoRep.srand;
                    deviceConfig.authKey = deviceInfoRep.authKey;
                    deviceConfig.oldDevId = deviceInfoRep.devId;
                    deviceConfig.mv = deviceInfoRep.mcuVersion;
                    // An unconfigured device that reports itself bound stops the config flow; if
                    // it is unbound, config goes on. A configured device goes straight to the
                    // auth-success path.
                    if (deviceConfig.isNoConfig()) {
                        if (deviceInfoRep.isBind) {
                            L.e(TAG, "dealWithResponse: FUN_SENDER_DEVICE_INFO device is already bind , stop config");
                            handler.sendEmptyMessage(MSG_CONFIG_FINISH_FAIL);
                        } else {
                            handler.sendEmptyMessage(MSG_DEVICE_INFO_SUCCESS);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_AUTH_SUCCESS);
                    }
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_INFO parse error " + ret);
            }

        } else if (ret.code == FUN_SENDER_PAIR) {
            if (ret.reps.success()) {
                if (ret.reps instanceof PairRep) {
                    boolean bindRet = ((PairRep) ret.reps).bindStatus;
                    if (bindRet) {
                        L.d(TAG, "dealWithResponse:FUN_SENDER_PAIR  bind success");
                        deviceConfig.isPaired = true;
                        handler.sendEmptyMessage(MSG_PAIR_SUCCESS);
                    } else {
                        L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR bind fail");
                        handler.sendEmptyMessage(MSG_PAIR_FAIL);
                    }
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR parse error " + ret);
            }

        } else if (ret.code == FUN_SENDER_UNBIND) {
            if (ret.reps.success()) {
                if (ret.reps instanceof UnbindRep) {
                    boolean unbindRet = ((UnbindRep) ret.reps).status;
                    L.e(TAG, "dealWithResponse:FUN_SENDER_UNBIND, unbindRet = " + unbindRet);
                    // MSG_UNBIND_FINISH is posted before the listener hears the result, and it is
                    // posted whether or not the unbind succeeded.
                    handler.sendEmptyMessage(MSG_UNBIND_FINISH);
                    if (unbindRet) {
                        notifyUnbindResult(true, "");
                    } else {
                        notifyUnbindResult(false, "unbindRet = " + unbindRet);
                    }
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_UNBIND parse error " + ret);
            }

        } else if (ret.code == FUN_SENDER_DEVICE_RESET) {
            if (ret.reps.success()) {
                if (ret.reps instanceof ResetRep) {
                    boolean resetRet = ((ResetRep) ret.reps).status;
                    L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET, resetRet = " + resetRet);
                    // A factory reset reply is handled in the same way as an unbind: it posts the
                    // same finish message and calls the same unbind-result notifier.
                    handler.sendEmptyMessage(MSG_UNBIND_FINISH);
                    if (resetRet) {
                        notifyUnbindResult(true, "");
                    } else {
                        notifyUnbindResult(false, "resetRet = " + resetRet);
                    }
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET parse error " + ret);
            }

        } else if (ret.code == FUN_SENDER_DPS) {
            if (ret.reps.success()) {
                if (ret.reps instanceof DpsSendRep) {
                    // The status flag of a DP send reply is only logged. The caller of sendDps2
                    // was already answered when the packet was delivered.
                    boolean sendDpsRet = ((DpsSendRep) ret.reps).status;
                    L.e(TAG, "dealWithResponse:FUN_SENDER_DPS, sendDpsRet = " + sendDpsRet);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DPS parse error " + ret);
            }

        } else if (ret.code == FUN_SENDER_DEVICE_STATUS) {
            if (ret.reps.success()) {
                if (ret.reps instanceof DeviceStatusSendRep) {
                    L.d(TAG, "dealWithResponse:FUN_SENDER_DEVICE_STATUS, statusQueryRet = " + ((DeviceStatusSendRep) ret.reps).status);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_STATUS parse error " + ret);
            }

        } else if (ret.code == FUN_RECEIVE_DP) {
            if (ret.reps.success()) {
                if (ret.reps instanceof DpsReportRep) {
                    // The device gets its ack before listeners are told of the values. The plain
                    // report passes 0 as the time, while the timed report below passes its own
                    // dpTime.
                    sendBoolCommand(CMD_RECEIVE_DP, ret.sn, true);
                    dpNotifier.notifyDp(0, ((DpsReportRep) ret.reps).bleDpResponseBean);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_DP parse error " + ret);
                sendBoolCommand(CMD_RECEIVE_DP, ret.sn, false);
            }
        } else if (ret.code == FUN_RECEIVE_TIME_DP) {
            if (ret.reps.success()) {
                if (ret.reps instanceof TimeDpsReportRep) {
                    sendBoolCommand(CMD_RECEIVE_TIME_DP, ret.sn, true);
                    dpNotifier.notifyDp(((TimeDpsReportRep) ret.reps).dpTime, ((TimeDpsReportRep) ret.reps).bleDpResponseBean);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME_DP parse error " + ret);
                sendBoolCommand(CMD_RECEIVE_TIME_DP, ret.sn, false);
            }
        } else if (ret.code == FUN_RECEIVE_TIME1_REQ) {
            if (ret.reps.success()) {
                if (ret.reps instanceof Time1ReqRep) {
                    // Both time requests take the same path; ret.code is passed along so that
                    // syncTimeFromServer can pick the reply format once the server answers.
                    syncTimeFromServer(ret.sn, ret.code);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME1_REQ parse error " + ret);
            }
        } else if (ret.code == FUN_RECEIVE_TIME2_REQ) {
            if (ret.reps.success()) {
                if (ret.reps instanceof Time2ReqRep) {
                    syncTimeFromServer(ret.sn, ret.code);
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME2_REQ parse error " + ret);
            }
        } else if (ret.code == FUN_SENDER_OTA_START) {
            // OTA branches use early returns for the success paths; any path that falls through to
            // the end of a branch posts MSG_OTA_FAIL.
            logOta("[receive] ret = " + ret);
            if (ret.reps.success()) {
                if (!(ret.reps instanceof OTAStartRep)) {
                    return;
                }
                if (((OTAStartRep) ret.reps).allowUpdate) {
                    // The transfer starts only when the device allows the update and reports
                    // otaVersion 3. A refusal or any other version falls through to MSG_OTA_FAIL.
                    if (((OTAStartRep) ret.reps).otaVersion == 3) {
                        otaUpgrader.setMaxLimit(((OTAStartRep) ret.reps).maxLimit);
                        otaUpgrader.startTransfer();
                        return;
                    }
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_START parse error " + ret);
            }
            handler.sendEmptyMessage(MSG_OTA_FAIL);
        } else if (ret.code == FUN_SENDER_OTA_FILE) {
            logOta("[receive] ret = " + ret);
            if (ret.reps.success()) {
                if (!(ret.reps instanceof OTAFileRep)) {
                    return;
                }
                if (((OTAFileRep) ret.reps).state == 0) {
                    // State 0 means the device accepted the file info. The resume offset worked
                    // out from the reply is then sent back as an OTA status command.
                    sendOtaStatus(otaUpgrader.getStartOffset((OTAFileRep) ret.reps));
                    return;
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_FILE parse error " + ret);
            }
            handler.sendEmptyMessage(MSG_OTA_FAIL);
        } else if (ret.code == FUN_SENDER_OTA_OFFSET) {
            logOta("[receive] ret = " + ret);
            if (ret.reps.success()) {
                if (!(ret.reps instanceof OTAOffsetRep)) {
                    return;
                }
                // The offset the device confirms becomes the upgrader's position, and the first
                // data packet is sent from there.
                otaUpgrader.setOffset(((OTAOffsetRep) ret.reps).offset);
                sendOtaData();
                return;
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_OFFSET parse error " + ret);
            }
            handler.sendEmptyMessage(MSG_OTA_FAIL);
        } else if (ret.code == FUN_SENDER_OTA_UPGRADE) {
            // Each data-packet reply with state 0 triggers the next packet, so the transfer moves
            // one acknowledged packet at a time. Any other state ends the upgrade.
            if (ret.reps.success()) {
                if (ret.reps instanceof OTASendRep) {
                    if (((OTASendRep) ret.reps).state == 0) {
                        sendOtaData();
                    } else {
                        logOta("[receive][error] ret = " + ret);
                        handler.sendEmptyMessage(MSG_OTA_FAIL);
                    }
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_UPGRADE parse error " + ret);
                logOta("[receive][error] ret = " + ret);
                handler.sendEmptyMessage(MSG_OTA_FAIL);
            }
        } else if (ret.code == FUN_SENDER_OTA_FINISH) {
            logOta("[receive] ret = " + ret);
            if (ret.reps.success()) {
                if (!(ret.reps instanceof OTAResultRep)) {
                    return;
                }
                // Only a finish reply with state 0 counts as success; any other state, or a parse
                // failure, posts MSG_OTA_FAIL.
                if (((OTAResultRep) ret.reps).state == 0) {
                    handler.sendEmptyMessage(MSG_OTA_SUCCESS);
                    return;
                }
            } else {
                L.e(TAG, "dealWithResponse:FUN_SENDER_OTA_UPGRADE parse error " + ret);
            }
            handler.sendEmptyMessage(MSG_OTA_FAIL);
        }
    }

    /**
     * Sends the empty command-0 frame that opens the auth exchange. Its key, IV and retry count
     * come from the caller, sendAuthRequest, which picks them according to whether the device is
     * already configured.
     */
    private void sendCommand(byte[] secretKey, byte[] iv, int retryCount) {
        sendPacket(new BleCommand.Builder().setSn(0)
                .setCmd(0)
                .setData(new byte[0])
                .setLength(0)
                .setKey(secretKey)
                .setIv(iv)
                .setRetryCount(retryCount)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                }).build());
    }

    /**
     * Payload is the OTA type byte followed by BytesUtil.intToBytes(offset). Like the other OTA
     * commands, it is queued at BLOCK level.
     */
    private void sendOtaStatus(int offset) {
        byte type = (byte) otaUpgrader.getType();
        byte[] data = ByteArrayUtil.concat(new byte[]{type}, BytesUtil.intToBytes(offset));
        BleCommand command = new BleCommand.Builder()
                .setSn(0)
                .setCmd(CMD_OTA_STATUS)
                .setData(data)
                .setLength(data.length)
                .setKey(getSecretKey52())
                .setRetryCount(5)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                }).build();
        command.setLevel(XRequest.Level.BLOCK);
        sendPacket(command);
    }

    /**
     * Builds the time2 reply as seven single-byte fields followed by the zone string. Note that
     * fields like the year are cut to a byte, so only values that fit in a byte come through
     * unchanged.
     */
    private void sendLocalTime(long now, int sn) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        TimeZone defaultTimeZone = TimeZone.getDefault();

        int zoneOffset = defaultTimeZone.getOffset(now);
        // The calendar reads fields in the default zone, so subtracting that zone's offset makes
        // the fields show UTC. For example, with an offset of +8 hours, a local 08:00 is read as
        // 00:00.
        calendar.add(Calendar.MILLISECOND, -zoneOffset);

        // Calendar.MONTH counts from 0, so 1 is added; DAY_OF_WEEK counts Sunday as 1, so
        // subtracting 1 gives Sunday 0 through Saturday 6. The year is sent as an offset from
        // 2000.
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        log("update2 Time  year = " + year
                + ",month = " + month
                + ",day = " + day
                + ",hour = " + hour
                + ",min = " + min
                + ",sec = " + sec
                + ",week= " + week
                + ", zone = " + TimeZoneUtil.getZone());
        byte zone1 = (byte) year;
        byte zone2 = (byte) month;
        byte zone3 = (byte) day;
        byte zone4 = (byte) hour;
        byte zone5 = (byte) min;
        byte zone6 = (byte) sec;
        byte zone7 = (byte) week;
        byte[] t1 = new byte[]{zone1, zone2, zone3, zone4, zone5, zone6, zone7};
        byte[] t2 = BytesUtil.stringToBytes(TimeZoneUtil.getZone());
        byte[] data = ByteArrayUtil.concat(t1, t2);

        sendPacket(new BleCommand.Builder()
                .setSn(sn)
                .setCmd(CMD_RECEIVE_TIME2_REQ)
                .setData(data)
                .setLength(data.length)
                .setKey(getSecretKey52())
                .setRetryCount(5)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                })
                .build());
    }

    @Override
    void onNotificationReceived(UUID service, UUID character, final byte[] data) {
        L.d(TAG, "onNotificationReceived: " + HexFormatter.format(data));
        log("received: " + HexFormatter.format(data));
        Ret ret = packetParser.parse(data);
        if (ret != null) {
            if (!ret.reps.success()) {
                L.e(TAG, "onNotificationReceived: parse error " + ret);
            }
            log("[parsed] " + ret);
            dealWithResponse(ret);
        }
    }

    @Override
    void onAuthReady() {
        sendAuthRequest();
    }

    @Override
    public void reportUnsupported(DataChannelListener dataChannelListener) {
        dataChannelListener.onFail(-1, "not support");
    }

    @Override
    public void onOtaFinished() {
    }

    @Override
    public void sendDisconnect(final IResultCallback callback) {
        sendPacket(new BleCommand.Builder()
                .setSn(0)
                .setCmd(CMD_DISCONNECT)
                .setData(new byte[0])
                .setLength(0)
                .setKey(getSecretKey52())
                .setRetryCount(5)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        callback.onSuccess();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onResetDone();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        callback.onError("error", e.getMessage());
                        onResetDone();
                    }

                })
                .build());
    }

    @Override
    void sendDeviceStatusQuery() {
        sendPacket(new BleCommand.Builder()
                .setSn(0)
                .setCmd(CMD_DEVICE_STATUS_QUERY)
                .setData(new byte[0])
                .setLength(0)
                .setKey(getSecretKey52())
                .setRetryCount(5)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                }).build());
    }

    @Override
    void sendLoginInfo() {
        byte[] uuidBytes = BytesUtil.stringToBytes(deviceConfig.uuid);
        byte[] loginKeyBytes = BytesUtil.stringToBytes(deviceConfig.loginKey);
        byte[] devIdBytes = BytesUtil.stringToBytes(deviceConfig.devId);
        byte[] paddingBytes = new byte[22 - devIdBytes.length];
        Arrays.fill(paddingBytes, (byte) 0);
        List<byte[]> list = new ArrayList<>();
        list.add(uuidBytes);
        list.add(loginKeyBytes);
        list.add(devIdBytes);
        list.add(paddingBytes);

        byte[] data = ByteArrayUtil.concatList(list);
        BleCommand.Builder builder;
        // An unconfigured device gets the login keyed by getSecretKey22 with 2 retries; a
        // configured device gets getSecretKey52 with 5 retries. The payload is the same for both.
        if (deviceConfig.isNoConfig()) {
            builder = new BleCommand.Builder()
                    .setSn(0)
                    .setCmd(CMD_LOGIN)
                    .setData(data)
                    .setLength(data.length)
                    .setKey(getSecretKey22())
                    .setRetryCount(2)
                    .setCallback(new CommandCallback() {
                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }

                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                        }
                    });
        } else {
            builder = new BleCommand.Builder()
                    .setSn(0)
                    .setCmd(CMD_LOGIN)
                    .setData(data)
                    .setLength(data.length)
                    .setKey(getSecretKey52())
                    .setRetryCount(5)
                    .setCallback(new CommandCallback() {
                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }

                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                        }
                    });
        }
        sendPacket(builder.build());
    }

    /**
     * Sends the product id in the form given by OtaUpgrader.encodeProductId. It is triggered only
     * by MSG_PID_REQUEST in handleMessage.
     */
    private void sendProductId() {
        byte[] data = otaUpgrader.encodeProductId(deviceConfig.productId);
        BleCommand command = new BleCommand.Builder()
                .setSn(0)
                .setCmd(CMD_OTA_PID)
                .setData(data)
                .setLength(data.length)
                .setKey(getSecretKey52())
                .setRetryCount(5)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                }).build();
        command.setLevel(XRequest.Level.BLOCK);
        sendPacket(command);
    }

    @Override
    void requestOta() {
        byte type = (byte) otaUpgrader.getType();
        byte[] data = new byte[]{type};
        BleCommand command = new BleCommand.Builder()
                .setSn(0)
                .setCmd(CMD_OTA_REQUEST)
                .setData(data)
                .setLength(data.length)
                .setKey(getSecretKey52())
                .setRetryCount(5)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                }).build();
        command.setLevel(XRequest.Level.BLOCK);
        sendPacket(command);

        logOta("request OTA");
    }

    @Override
    int getOtaPercent() {
        if (otaUpgrader != null) {
            return otaUpgrader.getPercent();
        } else {
            return 0;
        }
    }

    @Override
    public void startOtaUpgrade(final String devId, final int type, final String mcuVersion, OnBleUpgradeListener listener) {
        if (type == OTA_TYPE_APP || type == OTA_TYPE_MCU) {
            if (!isOtaRunning()) {
                otaUpgrader = new OtaUpgrader(handler, type, mcuVersion, devId);
            }
            if (type == OTA_TYPE_MCU) {
                deviceConfig.mv = mcuVersion;
            }
            super.startUpgrade(type, listener);
        } else {
            listener.onFail("error", "type not support");
        }
    }

    @Override
    public void sendDps2(final String transId, final String dpStr, final IResultCallback iControlCallback) {
        L.d(TAG, "sendDps() called with: devId = [" + transId + "], dps = [" + dpStr + "], iControlCallback = [" + iControlCallback + "]");
        log("[publish] dps = " + dpStr);
        // Data points are rejected while an upgrade is running, so control packets never mix with
        // the OTA packet chain.
        if (isOtaRunning()) {
            iControlCallback.onError("error", "now is upgrade ota");
            L.e(TAG, "now is upgrade ota");
            log("[send][error]now is upgrade ota");
            return;
        }

        DpsCodec.DpsResult result = DpsCodec.encode(2, transId , dpStr);
        // The encode is treated as failed if any list is null or there are no DP ids, and the
        // caller gets an error before anything is sent.
        if (result.dpIdList == null || result.dpValues == null || result.dpTypes == null || result.dpIdList.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            log("[publish]no dps or dps is invalid");
            iControlCallback.onError("error", "no dps or dps is invalid");
            return;
        }

        byte[] data = CryptoUtil.encodeDps(result.dpIdList, result.dpValues, result.dpTypes);
        final byte[] secretKey = getSecretKey52();
        sendPacket(new BleCommand.Builder()
                .setSn(0)
                .setCmd(CMD_SEND_DP)
                .setData(data)
                .setLength(data.length)
                .setKey(secretKey)
                .setRetryCount(5)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        log("[publish] onCommandSuccess ");
                        iControlCallback.onSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        log("[publish] error " + e.getMessage());
                        iControlCallback.onError("error", e.getMessage());
                    }
                })
                .build());
    }

    @Override
    public void resetFactory2(final IResultCallback iControlCallback) {
        L.d(TAG, "resetFactory() called with: iControlCallback = [" + iControlCallback + "]");
        sendPacket(new BleCommand.Builder()
                .setSn(0)
                .setCmd(CMD_DEVICE_RESET)
                .setData(new byte[0])
                .setLength(0)
                .setKey(getSecretKey52())
                .setRetryCount(5)
                .setCallback(new CommandCallback() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        iControlCallback.onSuccess();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onResetDone();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        iControlCallback.onError("error", e.getMessage());
                        onResetDone();
                    }
                })
                .build());
    }

    @Override
    public byte[] getSecretKey(int keyType) {
        if (keyType == 1) {
            return getSecretKey12();
        } else if (keyType == 2) {
            return getSecretKey22();
        } else if (keyType == 3) {
            return getSecretKey3();
        } else if (keyType == 4) {
            return getSecretKey42();
        } else if (keyType == 5) {
            return getSecretKey52();
        }
        return null;
    }

    /**
     * Key = hash(hash(authKey bytes) + srand). Both values come from the device-info reply, so
     * before that reply it returns an empty array. authKey is encoded with String.getBytes, which
     * uses the platform default charset, while the other keys use BytesUtil.stringToBytes.
     */
    public byte[] getSecretKey22() {
        L.d(TAG, "getSecretKey2() called");
        log("[secretKey]getSecretKey2");
        byte[] secretKey;
        if (deviceConfig.srand != null && deviceConfig.authKey != null) {
            byte[] hash = CryptoUtil.hash(deviceConfig.authKey.getBytes());
            byte[] data = ByteArrayUtil.concat(hash, deviceConfig.srand);
            secretKey = CryptoUtil.hash(data);
        } else {
            secretKey = new byte[0];
        }
        return secretKey;
    }

    /**
     * Hex-decodes the server auth key that sendAuthRequest stores. An empty value, such as after a
     * failed auth-key fetch, gives an empty array.
     */
    public byte[] getSecretKey12() {
        L.d(TAG, "getSecretKey1() called");
        log("[secretKey]getSecretKey1");
        byte[] secretKey;
        if (!TextUtils.isEmpty(deviceConfig.serverAuthKey)) {
            secretKey = BytesUtil.hexToBytes(deviceConfig.serverAuthKey);
        } else {
            secretKey = new byte[0];
        }
        return secretKey;
    }

    /**
     * Always returns an empty array.
     */
    public byte[] getSecretKey3() {
        log("[secretKey]getSecretKey3");
        return new byte[0];
    }

    /**
     * Key = hash(loginKey bytes). It needs no device data, which is why sendAuthRequest can use it
     * to open the exchange for a configured device.
     */
    public byte[] getSecretKey42() {
        L.d(TAG, "getSecretKey4() called");
        log("[secretKey]getSecretKey4");
        byte[] secretKey;
        if (TextUtils.isEmpty(deviceConfig.loginKey)) {
            secretKey = new byte[0];
        } else {
            secretKey = CryptoUtil.hash(BytesUtil.stringToBytes(deviceConfig.loginKey));
        }

        return secretKey;
    }

    /**
     * Key = hash(loginKey bytes + srand). It stays empty until srand arrives in the device-info
     * reply, so commands sent with it before that carry an empty key.
     */
    public byte[] getSecretKey52() {
        L.d(TAG, "getSecretKey5() called");
        log("[secretKey]getSecretKey5");
        byte[] secretKey;
        if (!TextUtils.isEmpty(deviceConfig.loginKey) && deviceConfig.srand != null) {
            byte[] loginKeyBytes = BytesUtil.stringToBytes(deviceConfig.loginKey);
            byte[] data = ByteArrayUtil.concat(loginKeyBytes, deviceConfig.srand);
            secretKey = CryptoUtil.hash(data);
        } else {
            secretKey = new byte[0];
        }

        return secretKey;
    }

    /**
     * An unconfigured device first fetches its auth key from the server. On success the frame is
     * sent with that key, the server's random value as IV and one retry; on failure the stored key
     * is cleared and MSG_AUTH_FAIL is posted. A configured device skips the server and sends at
     * once with the login-key hash, no IV and four retries.
     */
    private void sendAuthRequest() {
        if (deviceConfig.isNoConfig()) {
            business.getAuthKey(deviceConfig.uuid, new Business.ResultListener<AuthKeyBean>() {

                @Override
                public void onFailure(BusinessResponse businessResponse, AuthKeyBean authKeyBean, String s) {
                    L.d(TAG, "onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], s = [" + businessResponse.getErrorMsg() + "]");
                    deviceConfig.serverAuthKey = "";
                    handler.sendEmptyMessage(MSG_AUTH_FAIL);
                    log("[getAuthKey]onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], s = [" + businessResponse.getErrorMsg() + "]");
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, AuthKeyBean authKeyBean, String s) {
                    L.d(TAG, "onSuccess() called with: businessResponse = [" + businessResponse + "], s = [" + authKeyBean + "], s2 = [" + s + "]");
                    log("onSuccess() called with: businessResponse = [" + businessResponse + "], s = [" + authKeyBean + "], s2 = [" + s + "]");
                    deviceConfig.serverAuthKey = authKeyBean.encryptedAuthKey;
                    sendCommand(getSecretKey12(), BytesUtil.hexToBytes(authKeyBean.random), 1);
                }
            });
        } else {
            sendCommand(getSecretKey42(), null, 4);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "handleMessage: msg " + msg.what);
        switch (msg.what) {
            case MSG_PID_REQUEST:
                sendProductId();
                break;
            case MSG_ACK:
                handler.sendEmptyMessage(MSG_OTA_FAIL);
                break;
            default:
                return super.handleMessage(msg);
        }

        // Returning false for handled messages matches the return value that the superclass path
        // produces.
        return false;
    }

    /**
     * Sends one step of the OTA transfer. A percent update is posted first, even when the guard
     * below then stops the transfer. Packets go out one per acknowledged reply.
     */
    private void sendOtaData() {
        handler.sendEmptyMessage(MSG_UPDATE_PERCENT);
        logOta("[send] sendOTAData3 percent = " + otaUpgrader.getPercent() + "%, index = " + otaUpgrader.getIndex());
        if (!isOtaRunning()) {
            logOta("[ota error] isOta Status = false");
            return;
        }

        byte[] data = otaUpgrader.nextPacket();
        BleCommand command;
        if (data != null) {
            command = new BleCommand.Builder()
                    .setSn(0)
                    .setCmd(CMD_OTA_TRANSFER)
                    .setData(data)
                    .setLength(data.length)
                    .setKey(getSecretKey52())
                    .setRetryCount(5)
                    .setCallback(new CommandCallback() {
                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }

                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                        }
                    }).build();
            // Data packets ask for an ack. The finish command built below does not set one.
            command.setAck(true);
        } else {
            // no more data: tell the device the transfer is complete
            byte[] param = new byte[]{(byte) otaUpgrader.getType()};
            command = new BleCommand.Builder()
                    .setSn(0)
                    .setCmd(CMD_OTA_TRANSFER_FINISH)
                    .setData(param)
                    .setLength(param.length)
                    .setKey(getSecretKey52())
                    .setRetryCount(5)
                    .setCallback(new CommandCallback() {
                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }

                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                        }
                    }).build();
        }
        // BLOCK level is applied to data and finish commands alike, as it is to the other OTA
        // sends.
        command.setLevel(XRequest.Level.BLOCK);
        sendPacket(command);
    }
}
