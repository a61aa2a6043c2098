package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng push's message handler (see PushAgent).
 */
public interface UHandler {
    void handleMessage(Context context, UMessage message);
}
