/*
 * Builds android.os.Message objects for handler callbacks. Every factory starts from
 * getMessage(int), which takes a pooled Message from Message.obtain() and sets what, and the other
 * overloads add arg1, arg2 or obj on top of it. The failure factories put an error code and error
 * text, plus an optional payload, into a Result stored in obj. getResultMessage wraps only a
 * payload. A receiver can therefore read message.obj as a Result for both of those kinds.
 */
package com.tuya.sdk.panel.alarm.utils;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

public class MessageUtil {

    /**
     * Reads the code and text from the response, so result must not be null.
     */
    public static Message getCallFailMessage(int type, BusinessResponse result) {
        return getCallFailMessage(type, result.getErrorCode(), result.getErrorMsg());
    }

    public static Message getCallFailMessage(int type, BusinessResponse result, Object messageObj) {
        return getCallFailMessage(type, result.getErrorCode(), result.getErrorMsg(), messageObj);
    }

    public static Message getCallFailMessage(int type, String errCode, String errMsg) {
        Message message = getMessage(type);
        Result result = new Result();
        result.error = errMsg;
        result.errorCode = errCode;
        message.obj = result;
        return message;
    }

    public static Message getCallFailMessage(int type, String errCode, String errMsg, Object messageObj) {
        Message message = getMessage(type);
        Result result = new Result();
        result.error = errMsg;
        result.errorCode = errCode;
        result.setObj(messageObj);
        message.obj = result;
        return message;
    }

    public static Message getMessage(int type) {
        Message message = Message.obtain();
        message.what = type;
        return message;
    }

    public static Message getMessage(int type, int arg) {
        Message message = getMessage(type);
        message.arg1 = arg;
        return message;
    }

    /**
     * Builds through the (type, position, o) overload, so getMessage(5, 2, 7, x) gives what=5,
     * arg1=2, arg2=7 and obj=x.
     */
    public static Message getMessage(int type, int position, int arg, Object o) {
        Message message = getMessage(type, position, o);
        message.arg2 = arg;
        return message;
    }

    public static Message getMessage(int type, int position, Object o) {
        Message message = getMessage(type, o);
        message.arg1 = position;
        return message;
    }

    /**
     * The object goes into obj as is, without the Result wrapper that getResultMessage adds.
     */
    public static Message getMessage(int type, Object obj) {
        Message message = getMessage(type);
        message.obj = obj;
        return message;
    }

    public static Message getResultMessage(int type, Object obj) {
        Message message = getMessage(type);
        Result result = new Result();
        result.setObj(obj);
        message.obj = result;
        return message;
    }
}
