/*
 * Integer error codes as implicit constants: CODE_UNKNOWN is -1, and each remaining constant
 * equals its own suffix, from 10 to 30.
 */
package com.torvarix.smarthome.config;

/**
 * 错误码
 */
public interface ErrorCode {
    int CODE_UNKNOWN = -1;
    int CODE_10 = 10;
    int CODE_11 = 11;
    int CODE_12 = 12;
    int CODE_13 = 13;
    int CODE_14 = 14;
    int CODE_15 = 15;
    int CODE_16 = 16;
    int CODE_17 = 17;
    int CODE_18 = 18;
    int CODE_19 = 19;
    int CODE_20 = 20;
    int CODE_21 = 21;
    int CODE_22 = 22;
    int CODE_23 = 23;
    int CODE_24 = 24;
    int CODE_25 = 25;
    int CODE_26 = 26;
    int CODE_27 = 27;
    int CODE_28 = 28;
    int CODE_29 = 29;
    int CODE_30 = 30;
}
