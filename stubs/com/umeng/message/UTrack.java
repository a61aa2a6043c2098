package com.umeng.message;

/**
 * Stand-in for Umeng push's alias tracker; only its result callback is used (see PushAgent).
 */
public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
