/*
 * Handles JPush broadcast intents by logging a readable dump of each intent's extras and then
 * routing it by action. Custom messages go to dispatchMessage, which builds a PushExtras to read
 * the "type" field from the JSON extra and then either invalidates MessageCache or publishes a
 * DeviceListChangedEvent. Opened notifications start TestActivity with the same extras.
 * Registration, arrival, rich-push and connection intents are only logged, and any exception
 * raised while handling is caught in onReceive.
 */
package com.torvarix.smarthome.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torvarix.smarthome.config.MessageCache;
import com.torvarix.smarthome.event.DeviceListChangedEvent;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息广播接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "JIGUANG-Example";

    /**
     * Builds a multi-line log string with one line per bundle entry. The notification id is read
     * as an int, the connection flag as a boolean, and the JSON extra is expanded into one line
     * per top-level key; every other key uses the generic Bundle.get value.
     */
    private static String describeBundle(Bundle bundle) {
        StringBuilder builder = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                builder.append("\nkey:").append(key).append(", value:").
                        append(bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                builder.append("\nkey:").append(key).append(", value:").
                        append(bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent extra adds nothing to the dump and only writes an info log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(LOG_TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // For the extra {"type":"1","id":"7"} this adds two lines, each prefixed
                        // with the extra's bundle key; a nested value appears as its JSON text
                        // through optString.
                        builder.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // With malformed JSON, only the error is logged and the remaining bundle keys
                    // are still described.
                    Log.e(LOG_TAG, "Get message extra JSON error!");
                }

            } else {
                builder.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
            }
        }
        return builder.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Log.d(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
                    + describeBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

                // This is the only route to dispatchMessage, so notification intents never touch
                // MessageCache or the device list here.
                dispatchMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt yields 0 when the id is missing.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(LOG_TAG, "[MyReceiver] 用户点击打开了通知");

                //打开自定义的Activity
                Intent i = new Intent(context, TestActivity.class);
                i.putExtras(bundle);
                // NEW_TASK is needed because the start comes from a receiver context rather than
                // an Activity. CLEAR_TOP removes any activities stacked above an existing
                // TestActivity in that task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The flag is read from the intent and defaults to false when it is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Any failure, including one from dispatchMessage, is printed here and the broadcast
            // is otherwise dropped.
            e.printStackTrace();
        }

    }

    /**
     * Parsed form of the push extras. Only type is read by dispatchMessage, and each field keeps
     * its default (null, false or 0) when its key is absent.
     */
    private static class PushExtras {
        public String type;
        public boolean connectionChange;
        public int notificationId;

        public PushExtras(Bundle bundle) {
            for (String key : bundle.keySet()) {
                switch (key) {
                    case "cn.jpush.android.NOTIFICATION_ID":
                        notificationId = bundle.getInt(key);
                        break;
                    case "cn.jpush.android.CONNECTION_CHANGE":
                        connectionChange = bundle.getBoolean(key);
                        break;
                    case "cn.jpush.android.EXTRA": {
                        if (TextUtils.isEmpty(bundle.getString(key))) {
                            break;
                        }

                        try {
                            JSONObject json = new JSONObject(bundle.getString(key));
                            Iterator<String> it = json.keys();
                            while (it.hasNext()) {
                                String myKey = it.next();
                                String value = json.optString(myKey);
                                // Matching ignores case and the last matching key seen wins, so
                                // {"Type":"101"} sets type to "101".
                                if ("type".equalsIgnoreCase(myKey)) {
                                    type = value;
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(LOG_TAG, "Get message extra JSON error!");
                        }

                        break;
                    }
                }
            }
        }
    }

    private void dispatchMessage(Context context, Bundle bundle) {
        // Tracing the extra {"type":"101"}: PushExtras sets type to "101" and the switch publishes
        // a DeviceListChangedEvent.
        PushExtras extras = new PushExtras(bundle);
        // Type "1" clears MessageCache and "101" posts a DeviceListChangedEvent; any other value does
        // nothing.
        switch (extras.type) {
            case "1":
                MessageCache.invalidate();
                break;
            case "101":
                new DeviceListChangedEvent().publish();
                break;
        }
    }
}
