/*
 * Maps numeric door lock result codes to user-facing text. Zero means success and negative values
 * mark distinct failures; the constants name each code, and two static lookups turn a code into a
 * localized string through ResUtils. getConnectErrorMessage serves connection attempts and tells
 * apart only one case. getErrorMessage covers command results and, for a timeout, also calls
 * DeviceController.resetConnection before returning. No state is kept, so the methods can be
 * called in any order.
 */
package com.torvarix.smarthome.control;

import com.torvarix.smarthome.R;

import org.hg.library.util.ResUtils;

/**
 * 门锁错误码
 */


public class DoorLockErrors {
    public static final int SUCCESS = 0;

    /**
     * Codes 1, 3, -1 and -35 have no case in either lookup, so getErrorMessage gives them the
     * unknown-error text, as it does any positive code.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_3 = 3;
    public static final int CODE_MINUS_1 = -1;
    public static final int TIMEOUT = -2;
    public static final int COMMAND_SEND_FAILED = -3;
    public static final int DATA_RECEIVE_FAILED = -4;
    public static final int COMMAND_FAILED = -16;
    public static final int ADMIN_ID_INVALID = -17;
    public static final int DEVICE_NOT_IN_SETUP_MODE = -18;
    public static final int KEY_EXPIRED = -19;
    public static final int KEY_NOT_YET_VALID = -20;
    public static final int KEY_NOT_IN_TIME = -21;
    public static final int TIME_CALIBRATION_NEEDED = -22;
    public static final int DOOR_ALREADY_OPEN = -23;
    public static final int DOOR_CLOSED = -24;
    public static final int MOTOR_BLOCKED = -25;
    public static final int FINGER_FULL = -26;
    public static final int FINGER_EXISTS = -27;
    public static final int FINGER_NOT_EXIST = -28;
    public static final int CARD_NOT_EXIST = -29;
    public static final int CARD_EXISTS = -30;
    /**
     * Returns the same card-not-exist message as CARD_NOT_EXIST in getErrorMessage, so the two
     * codes read alike to a user.
     */
    public static final int CARD_NOT_EXIST_ALT = -31;
    public static final int DISCONNECTED = -32;  //与设备断开
    public static final int DLO_NOT_INITIALIZED = -33;
    public static final int BLUETOOTH_CLOSED = -34; // 手机蓝牙未打开
    public static final int CODE_MINUS_35 = -35;
    public static final int SERVER_TIME_FAILED = -36;  // 获取服务器时间失败
    
    /**
     * Only BLUETOOTH_CLOSED gets its own text. Every other value, SUCCESS included, yields the
     * generic connect-failed message, so a caller that passes 0 still gets a failure text.
     */
    public static String getConnectErrorMessage(int resultCode) {
        switch (resultCode) {
            case BLUETOOTH_CLOSED:
                return ResUtils.getString(R.string.door_lock_err_bluetoothe_closed);
            default:
                return ResUtils.getString(R.string.door_lock_err_connect_failed);
        }
    }

    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case SUCCESS:
                return ResUtils.getString(R.string.door_lock_err_success);
            case SERVER_TIME_FAILED:
                return ResUtils.getString(R.string.door_lock_err_get_server_time_failed);
            case COMMAND_SEND_FAILED:
                return ResUtils.getString(R.string.door_lock_err_command_send_failed);
            case TIMEOUT:
                // This lookup has a side effect: each call with TIMEOUT runs
                // DeviceController.resetConnection before the text is returned. Asking for the
                // message twice runs it twice, even when the caller only wants to show the text.
                DeviceController.resetConnection();
                return ResUtils.getString(R.string.door_lock_err_timeout);
            case DATA_RECEIVE_FAILED:
                return ResUtils.getString(R.string.door_lock_err_data_receive);
            case COMMAND_FAILED:
                return ResUtils.getString(R.string.door_lock_err_command_failed);
            case ADMIN_ID_INVALID:
                return ResUtils.getString(R.string.door_lock_err_admin_id_invalid);
            case DEVICE_NOT_IN_SETUP_MODE:
                return ResUtils.getString(R.string.door_lock_err_device_not_set_up_mode);
            case KEY_EXPIRED:
                return ResUtils.getString(R.string.door_lock_err_electronic_key_expired);
            case KEY_NOT_YET_VALID:
                return ResUtils.getString(R.string.door_lock_err_electronic_key_are_not_yet);
            case KEY_NOT_IN_TIME:
                return ResUtils.getString(R.string.door_lock_err_electronic_key_are_not_in_time);
            case TIME_CALIBRATION_NEEDED:
                return ResUtils.getString(R.string.door_lock_err_time_error_need_calibration);
            case DOOR_ALREADY_OPEN:
                return ResUtils.getString(R.string.door_lock_err_door_lock_already_opened);
            case DOOR_CLOSED:
                return ResUtils.getString(R.string.door_lock_err_door_lock_is_closed);
            case MOTOR_BLOCKED:
                return ResUtils.getString(R.string.door_lock_err_door_lock_motor_blocked);
            case FINGER_FULL:
                return ResUtils.getString(R.string.door_lock_err_finger_fulled);
            case FINGER_EXISTS:
                return ResUtils.getString(R.string.door_lock_err_finger_exist);
            case FINGER_NOT_EXIST:
                return ResUtils.getString(R.string.door_lock_err_finger_not_exist);
            case CARD_NOT_EXIST:
                return ResUtils.getString(R.string.door_lock_err_card_not_exist);
            case CARD_EXISTS:
                return ResUtils.getString(R.string.door_lock_err_card_exist);
            case CARD_NOT_EXIST_ALT:
                return ResUtils.getString(R.string.door_lock_err_card_not_exist);
            case DLO_NOT_INITIALIZED:
                // Returns a fixed English literal instead of a string resource, so this text is
                // not localized.
                return "DLOobj not call setDoorlockInfo()";
            case DISCONNECTED:
                return ResUtils.getString(R.string.door_lock_err_disconnected);
            case BLUETOOTH_CLOSED:
                return ResUtils.getString(R.string.door_lock_err_bluetoothe_closed);
            default:
                return ResUtils.getString(R.string.door_lock_err_unknown_error);
        }
    }
}
