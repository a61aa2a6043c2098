/*
 * Holds the result codes this package checks and maps integer result codes to readable constant
 * names for messages. ERR_SUCCESS is what the playback callback compares a start result with.
 * getFailedReason covers several ranges of codes, and any value outside them falls through to a
 * generic operation-failed name.
 */
package com.ixretro.play;

public class HGTSErrCode {

    /**
     * The playback start callback treats this value, and only this value, as success before it
     * starts the progress ticker.
     */
    public static final int ERR_SUCCESS = 0; // 成功

    /**
     * Neither this code nor the one below has a case in getFailedReason, so both map to the
     * default name.
     */
    public static final int ERR_ERROR_FAILED = -2001;
    public static final int ERR_CONNECT_FAILED = -2002;

    /**
     * A pure lookup with no state; every input returns a non-null name, including codes that have
     * no case of their own.
     */
    public static String getFailedReason(int err) {
        switch (err) {
            // Codes from -100 to -120 form one contiguous block of names about login, sharing,
            // verification and device state.
            case -120:
                return "ERROR_P2P_UPGRADE_LOW_POWER";
            case -119:
                return "ERROR_P2P_OPERATION_IS_FORBIDDEN";
            case -118:
                return "ERROR_P2P_NOT_LOGIN";
            case -117:
                return "ERROR_P2P_OTHER_INTERCOM";
            case -116:
                return "ERROR_P2P_OTHER_PLAYING_LIVE";
            case -115:
                return "ERROR_P2P_OTHER_PLAYING_REC";
            case -114:
                return "ERROR_P2P_WRONG_DATAS";
            case -113:
                return "ERROR_P2P_OPERATE_FAIL";
            case -112:
                return "ERROR_P2P_WRONG_STATE";
            case -111:
                return "ERROR_P2P_ADMIN_LOGIN_FAIL";
            case -110:
                return "ERROR_P2P_NOT_ADMIN";
            case -109:
                return "ERROR_P2P_HAVE_VERIFYED";
            case -108:
                return "ERROR_P2P_VERIFY_FAIL";
            case -107:
                return "ERROR_P2P_INVALID_SHARE_CODE";
            case -106:
                return "ERROR_P2P_MAX_VERIFY_USER";
            case -105:
                return "ERROR_P2P_MAX_SHARE_USER";
            case -104:
                return "ERROR_P2P_GET_SHARE_CODE_FAIL";
            case -103:
                return "ERROR_P2P_LOGIN_MAX_USERS（设备登陆人数已达到上限）";
            case -102:
                return "ERROR_P2P_LOGIN_FAIL";
            case -101:
                return "ERROR_P2P_USER_NOT_AUTHEN";
            case -100:
                return "ERROR_P2P_ALREADY_LOGIN";

            // The block from -24 to -30 leaves out -23, so -23 maps to the default name.
            case -30:
                return "ERROR_P2P_WRONG_OPERATION";
            case -29:
                return "ERROR_P2P_HAVE_DESTROYED";
            case -28:
                return "ERROR_P2P_HAVE_CONNECTED";
            case -27:
                return "ERROR_P2P_ON_CONNECTING";
            case -26:
                return "ERROR_P2P_NO_ENOUGH_MEMORY";
            case -25:
                return "ERROR_P2P_DEVICE_RETURN_WRONG_DATA";
            case -24:
                return "ERROR_P2P_DEVICE_DO_COMMAND_FAIL";

            // Codes -1 to -22 cover initialisation, session and connection outcomes.
            case -22:
                return "ERROR_P2P_FAIL_TO_CREATE_THREAD";
            case -21:
                return "ERROR_P2P_INVALID_APILICENSE";
            case -20:
                return "ERROR_P2P_SESSION_CLOSED_INSUFFICIENT_MEMORY";
            case -19:
                return "ERROR_P2P_USER_CONNECT_BREAK";
            case -18:
                return "ERROR_P2P_UDP_PORT_BIND_FAILED";
            case -17:
                return "ERROR_P2P_MAX_SESSION";
            case -16:
                return "ERROR_P2P_USER_LISTEN_BREAK";
            case -15:
                return "ERROR_P2P_REMOTE_SITE_BUFFER_FULL";
            case -14:
                return "ERROR_P2P_SESSION_CLOSED_CALLED";
            case -13:
                return "ERROR_P2P_SESSION_CLOSED_TIMEOUT";
            case -12:
                return "ERROR_P2P_SESSION_CLOSED_REMOTE";
            case -11:
                return "ERROR_P2P_INVALID_SESSION_HANDLE";
            case -10:
                return "ERROR_P2P_NO_RELAY_SERVER_AVAILABLE";
            case -9:
                return "ERROR_P2P_ID_OUT_OF_DATE";
            case -8:
                return "ERROR_P2P_INVALID_PREFIX";
            case -7:
                return "ERROR_P2P_FAIL_TO_RESOLVE_NAME";
            case -6:
                return "ERROR_P2P_DEVICE_NOT_ONLINE";
            case -5:
                return "ERROR_P2P_INVALID_PARAMETER";
            case -4:
                return "ERROR_P2P_INVALID_ID";
            case -3:
                return "ERROR_P2P_TIME_OUT";
            case -2:
                return "ERROR_P2P_ALREADY_INITIALIZED";
            case -1:
                return "ERROR_P2P_NOT_INITIALIZED";
            // Zero matches ERR_SUCCESS, and positive 1 and 2 are non-error outcomes, such as end
            // of recording.
            case 0:
                return "ERROR_P2P_SUCCESSFUL";
            case 1:
                return "ERROR_P2P_PLAYREC_EOF";
            case 2:
                return "ERROR_P2P_SUCCESSFUL_WITHOUT_RETURN";

            // Case order in a switch does not matter, so these codes can sit after the positive
            // ones.
            case -200:
                return "ERROR_P2P_PLAYREC_OPEN_FAILED";
            case -201:
                return "ERROR_P2P_PLAYREC_READ_FAILED";

            // Any code without a case, including -2001 and -2002, gets this name.
            default:
                return "ERROR_P2P_OPERATION_FAILED";
        }
    }
}
