/*
 * Persists the subscription list as one JSON array string under key_subscribes in PreferenceStore.
 * Every call parses the whole list, and every change writes the whole list back. Each caller
 * therefore gets a fresh list, and edits to it take effect only through saveSubscriptions.
 */
package com.evvedor.ppcs_api;

import android.content.Context;
import android.text.TextUtils;

import com.ixretro.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionStore {
    private static String KEY_SUBSCRIBES = "key_subscribes";

    /**
     * If several entries share the DID, the last one is removed. An absent DID returns null and
     * writes nothing.
     */
    public static Subscription removeSubscription(Context context, String did) {
        List<Subscription> subs = getSubscriptions(context);
        Subscription ret = null;
        for (Subscription sub : subs) {
            if (sub.did.equals(did)) {
                ret = sub;
            }
        }
        if (ret != null) {
            // Removes that exact object, since Subscription does not override equals.
            subs.remove(ret);
            saveSubscriptions(context, subs);
        }
        return ret;
    }

    public static List<Subscription> getSubscriptions(Context context) {
        List<Subscription> subs = new ArrayList();
        String subsStr = PreferenceStore.getString(context, KEY_SUBSCRIBES);
        if (!TextUtils.isEmpty(subsStr)) {
            try {
                // A parse error keeps the entries already read. If the third element lacks
                // channel, the first two are returned.
                JSONArray array = new JSONArray(subsStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    Subscription sub = new Subscription();
                    sub.did = json.getString("did");
                    sub.channel = json.getInt("channel");
                    subs.add(sub);
                }
            } catch (JSONException e) {
            }
        }
        return subs;
    }

    public static void addSubscription(Context context, String did, int channel) {
        List<Subscription> subs = getSubscriptions(context);
        for (Subscription sub : subs) {
            // An existing DID returns without change even when the channel differs, so the stored
            // channel wins.
            if (sub.did.equals(did)) {
                return;
            }
        }
        Subscription sub = new Subscription();
        sub.did = did;
        sub.channel = channel;
        subs.add(sub);
        saveSubscriptions(context, subs);
    }

    public static void saveSubscriptions(Context context, List<Subscription> subs) {
        // Null or empty writes "[]", which getSubscriptions reads as an empty list.
        if (subs == null || subs.size() == 0) {
            PreferenceStore.putString(context, KEY_SUBSCRIBES, "[]");
            return;
        }
        int i = 0;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator it = subs.iterator();
        while (it.hasNext()) {
            Subscription sub = (Subscription) it.next();
            try {
                JSONObject json = new JSONObject();
                json.put("did", sub.did);
                json.put("channel", sub.channel);
                // i counts only objects written, so an entry skipped by a JSONException leaves no
                // stray comma.
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(json.toString());
                i++;
            } catch (JSONException e) {
            }
        }
        sb.append("]");
        PreferenceStore.putString(context, KEY_SUBSCRIBES, sb.toString());
    }
}
