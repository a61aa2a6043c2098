package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * Stand-in for the Umeng push client (the served client needs Android-only native libraries and
 * talks to Umeng's cloud, a host that is not rebuilt). The device token is made and kept on this
 * device, aliases are kept per alias type in the client's preferences, and every result is reported
 * at once. No message arrives, so the message handler is never called.
 */
public class PushAgent {
    private static PushAgent instance;
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getSharedPreferences("com.umeng.message", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            byte[] bytes = new byte[22];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            token = builder.toString();
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public void setMessageHandler(UHandler handler) {
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        prefs.edit().putString("alias_" + type, alias).apply();
        callback.onMessage(true, "alias set");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean set = alias != null && alias.equals(prefs.getString("alias_" + type, null));
        if (set) {
            prefs.edit().remove("alias_" + type).apply();
        }
        callback.onMessage(set, set ? "alias deleted" : "alias not set");
    }

    /** App-start statistics for Umeng's cloud; nothing is kept on this device. */
    public void onAppStart() {
    }
}
