/*
 * Handles Firebase Cloud Messaging callbacks for the app. On creation it requests the instance ID
 * and logs only whether a token came back. onNewToken saves each new token under FCM_TOKEN, the
 * key PushManager reads to decide whether any FCM path runs. onMessageReceived turns the Base64
 * payload entry of a message into JSON and hands five of its fields to MotionDetectBroadcaster,
 * which broadcasts them inside the app.
 */
package com.evvedor.ppcs_api;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixretro.storage.PreferenceStore;

import org.json.JSONObject;

public class FCMMessagingService extends FirebaseMessagingService {
    private static final String TAG = FCMMessagingService.class.getName();

    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    public void onSendError(String str, Exception exception) {
        super.onSendError(str, exception);
    }

    public void onMessageSent(String str) {
        super.onMessageSent(str);
    }

    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            public void onComplete(Task<InstanceIdResult> task) {
                // A failed task skips to the warning below. A successful task with a null result
                // still logs, with a null token.
                if (task.isSuccessful()) {
                    InstanceIdResult result = task.getResult();
                    String token = null;
                    if (result != null) {
                        token = result.getToken();
                    }
                    // The token itself is not written to the log
                    Log.e(FCMMessagingService.TAG, "onComplete:" + (token == null ? null : "***"));
                    return;
                }
                Log.w(FCMMessagingService.TAG, "getInstanceId failed", task.getException());
            }
        });
    }

    public void onNewToken(String token) {
        super.onNewToken(token);
        // Stored before logging, so PushManager.hasFcmToken and getFcmClient use the new value on
        // their next read.
        PreferenceStore.putString(getApplicationContext(), "FCM_TOKEN", token);
        Log.e(TAG, " fcm Token : " + (token == null ? null : "***"));
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            // Removes every backslash after decoding, so text such as {\"id\":1} becomes {"id":1}
            // before parsing. A message with no payload entry fails here on the null and lands in
            // the catch.
            String payload = new String(Base64.decode(remoteMessage.getData().get("payload").getBytes(), Base64.DEFAULT)).replace("\\", "");
            // An empty decoded string skips parsing and broadcasting but is still logged below.
            if (!TextUtils.isEmpty(payload)) {
                JSONObject jsonObject = new JSONObject(payload);
                // These getters throw on a missing key or an unconvertible value, so one bad field
                // cancels both the broadcast and the log line.
                String id = jsonObject.getString("id");
                int mode = jsonObject.getInt("mode");
                long ts = jsonObject.getLong("ts");
                String recId = jsonObject.getString("recid");
                String msgId = jsonObject.getString("msgid");
                MotionDetectBroadcaster.broadcastMotionDetect(getApplicationContext(), id, msgId, mode, ts, recId);
            }
            Log.e(TAG, " fcm payload : " + payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
