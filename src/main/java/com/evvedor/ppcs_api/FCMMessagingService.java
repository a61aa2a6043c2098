package com.evvedor.ppcs_api;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.h.e_2;
import com.google.android.gms.h.l;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.a_2;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.d_2;
import com.ixretro.storage.PreferenceStore;

import org.json.JSONObject;

public class FCMMessagingService extends FirebaseMessagingService {
    private static final String TAG = FCMMessagingService.class.getName();

    public void a() {
        super.a();
    }

    public void a(String str, Exception exception) {
        super.a(str, exception);
    }

    public void b(String str) {
        super.b(str);
    }

    public void onCreate() {
        super.onCreate();
        // At service creation the current instance id is requested only so the log can show
        // whether a token exists.
        FirebaseInstanceId.a().e().a(new e_2<a_2>() {
            public void onComplete(l<a_2> task) {
                if (task.b()) {
                    a_2 result = task.d();
                    String token = null;
                    if (result != null) {
                        token = result.b();
                    }
                    // The token itself is not written to the log
                    Log.e(FCMMessagingService.TAG, "onComplete:" + (token == null ? null : "***"));
                    return;
                }
                Log.w(FCMMessagingService.TAG, "getInstanceId failed", task.e());
            }
        });
    }

    public void a(String token) {
        super.a(token);
        // FCM_TOKEN is the key PushManager reads; while it is empty, FCM init, subscribe and
        // unsubscribe are all skipped.
        PreferenceStore.putString(getApplicationContext(), "FCM_TOKEN", token);
        Log.e(TAG, " fcm Token : " + (token == null ? null : "***"));
    }

    public void a(d_2 remoteMessage) {
        super.a(remoteMessage);
        try {
            // The payload entry is Base64-decoded with default flags and every backslash is
            // stripped before parsing; a missing entry throws and ends in the catch.
            String payload = new String(Base64.decode(((String) remoteMessage.c().get("payload")).getBytes(), 0)).replace("\\", "");
            if (!TextUtils.isEmpty(payload)) {
                JSONObject jsonObject = new JSONObject(payload);
                // All five fields are required; if any is missing, getString or getInt throws and
                // no broadcast is sent.
                String id = jsonObject.getString("id");
                int mode = jsonObject.getInt("mode");
                long ts = jsonObject.getLong("ts");
                String recId = jsonObject.getString("recid");
                String msgId = jsonObject.getString("msgid");
                MotionDetectBroadcaster.broadcastMotionDetect(getApplicationContext(), id, msgId, mode, ts, recId);
            }
            Log.e(TAG, " fcm payload : " + payload);
        } catch (Exception e) {
            // Decode and parse failures are only printed, and the message is dropped.
            e.printStackTrace();
        }
    }
}
