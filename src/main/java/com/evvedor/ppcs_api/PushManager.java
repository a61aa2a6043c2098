/*
 * Keeps the stored push subscriptions in step with two push services, DPS through PushSubscriber
 * and FCM through PushClient, using only static state. init must run before the other calls,
 * because they read the context and main-thread handler it sets. initServices starts each service
 * once and, on success, subscribes every entry in SubscriptionStore. subscribe and unsubscribe
 * change the store first and then the services. Each per-DID subscribe first queries the server,
 * prunes server entries missing from the store through handleSubscribedDids, and sends a subscribe
 * only when the exact DID and channel pair is not already listed.
 */
package com.evvedor.ppcs_api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixretro.listener.FlagChangeCallback;
import com.ixretro.listener.FlagResultCallback;
import com.ixretro.listener.FlagUpdateCallback;
import com.ixretro.listener.MapResultCallback;
import com.ixretro.push.DPSPushReceiver;
import com.ixretro.storage.PreferenceStore;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.PushClient;
import com.ixretro.tocopush.PushSubscriber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushManager {
    private static final String TAG = PushManager.class.getSimpleName();
    private static Context context = null;
    private static boolean dpsEnabled = true;
    /**
     * Initializing is true only while an init request is outstanding, and it is cleared whether
     * the init succeeds or fails. Initialized turns true only on success, so the next initServices
     * call retries a failed init.
     */
    private static boolean dpsInitialized = false;
    private static boolean dpsInitializing = false;
    /**
     * DIDs confirmed on DPS. They are added when the query already lists the pair or a subscribe
     * succeeds, and removed only by a successful unsubscribe.
     */
    private static Set<String> dpsSubscribed = new HashSet();
    /**
     * DIDs with a DPS query or subscribe still outstanding. subscribeDps skips them, so repeated
     * calls before the server answers send one request.
     */
    private static Set<String> dpsSubscribing = new HashSet();
    private static boolean fcmEnabled = true;
    private static boolean fcmInitialized = false;
    private static boolean fcmInitializing = false;
    /**
     * Same roles as the DPS sets, for FCM. subscribeDps also reads fcmSubscribed.
     */
    private static Set<String> fcmSubscribed = new HashSet();
    private static Set<String> fcmSubscribing = new HashSet();
    /**
     * Bound to the main looper in init. runOnMainThread posts to it from other threads.
     */
    private static Handler handler;
    /**
     * Registered after the first successful DPS init and unregistered and cleared in deinit, so a
     * later init registers a new one.
     */
    private static DPSPushReceiver dpsReceiver = null;

    private static void logError(Throwable th) {
        Log.e(TAG, th.getLocalizedMessage(), th);
    }

    private static void log(String trace) {
        Log.d(TAG, trace);
    }

    /**
     * Checks in order: FCM enabled with a stored token, DID not in flight, DID not already
     * confirmed. Any failed check returns without a request. For example, two calls for DID X
     * before the query answers send one query, because the first call puts X in fcmSubscribing.
     */
    private static void subscribeFcm(String did, int channel) {
        if (fcmEnabled && hasFcmToken()) {
            if (!fcmSubscribing.contains(did)) {
                if (!fcmSubscribed.contains(did)) {
                    fcmSubscribing.add(did);
                    log("FCM Subscribe DID : " + did + " , Channel : " + channel);
                    getFcmClient().queryAsync(did, channel, new MapResultCallback() {
                        public void onMapResult(Map<String, String> map, int code) {
                            // Server entries absent from the store are unsubscribed before this
                            // DID is checked, so every query also prunes the server.
                            PushManager.handleSubscribedDids(false, map);
                            boolean found = false;
                            for (String subscribedDid : map.keySet()) {
                                // Unparsable channel values become -1 and match no stored channel.
                                // Given a map {X=2}, a call for X on channel 2 sets found, while a
                                // call on channel 3 falls through to subscribeAsync.
                                int subscribedChannel = PushManager.parseChannel(map.get(subscribedDid), -1);
                                if (did.equals(subscribedDid) && channel == subscribedChannel) {
                                    found = true;
                                }
                            }
                            // The pair is already on the server, so the DID is confirmed without a
                            // second request and the log reports ret 0.
                            if (found) {
                                PushManager.fcmSubscribing.remove(did);
                                PushManager.fcmSubscribed.add(did);
                                PushManager.log("FCM Subscribe DID:" + did + " Channel:" + channel + " 成功 , ret : " + 0);
                                return;
                            }
                            PushManager.getFcmClient().subscribeAsync(did, channel, new FlagChangeCallback() {
                                public void onFlagChanged(boolean success, int ret) {
                                    // Cleared on failure as well, so a later subscribeFcm retries
                                    // the DID. Only success records it as confirmed.
                                    PushManager.fcmSubscribing.remove(did);
                                    if (success) {
                                        PushManager.fcmSubscribed.add(did);
                                    }
                                    String tag = PushManager.TAG;
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("FCM Subscribe DID:");
                                    stringBuilder.append(did);
                                    stringBuilder.append(" Channel:");
                                    stringBuilder.append(channel);
                                    stringBuilder.append(" ");
                                    stringBuilder.append(success ? "成功" : "失败");
                                    stringBuilder.append(" , ret : ");
                                    stringBuilder.append(ret);
                                    Log.d(tag, stringBuilder.toString());
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * No in-flight guard here, so repeated calls send repeated requests. The DID leaves
     * dpsSubscribed only when the server reports success, and the subscribing set is not changed.
     */
    private static void unsubscribeDps(String did, int channel) {
        if (dpsEnabled) {
            log("DPS UnSubscribe");
            getDpsClient().unsubscribe(did, channel, new FlagUpdateCallback() {
                public void onFlagUpdated(boolean success, int ret) {
                    if (success) {
                        PushManager.dpsSubscribed.remove(did);
                    }
                    Runnable logTask = new Runnable() {
                        public void run() {
                            String tag = PushManager.TAG;
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("DPS UnSubscribe ");
                            stringBuilder.append(success ? "成功" : "失败");
                            stringBuilder.append(" , ret : ");
                            stringBuilder.append(ret);
                            Log.d(tag, stringBuilder.toString());
                        }
                    };
                    // Only the log line moves to the main thread. The set update above runs on
                    // whichever thread delivered the callback.
                    PushManager.runOnMainThread(logTask);
                }
            });
        }
    }

    /**
     * Also needs a stored FCM token. With no token nothing is sent, and fcmSubscribed keeps the
     * DID.
     */
    private static void unsubscribeFcm(String did, int channel) {
        if (fcmEnabled && hasFcmToken()) {
            log("FCM UnSubscribe");
            getFcmClient().unsubscribeAsync(did, channel, new FlagUpdateCallback() {
                public void onFlagUpdated(boolean success, int ret) {
                    if (success) {
                        PushManager.fcmSubscribed.remove(did);
                    }
                    Runnable logTask = new Runnable() {
                        public void run() {
                            String tag = PushManager.TAG;
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("FCM UnSubscribe ");
                            stringBuilder.append(success ? "成功" : "失败");
                            stringBuilder.append(" , ret : ");
                            stringBuilder.append(ret);
                            Log.d(tag, stringBuilder.toString());
                        }
                    };
                    PushManager.runOnMainThread(logTask);
                }
            });
        }
    }

    /**
     * Same query-then-subscribe flow as subscribeFcm, with one extra rule: DIDs already confirmed
     * on FCM are skipped. subscribe calls this before subscribeFcm, so the rule only applies to
     * FCM subscriptions finished earlier.
     */
    private static void subscribeDps(final String did, final int channel) {
        if (dpsEnabled && !dpsSubscribing.contains(did)) {
            if (!dpsSubscribed.contains(did)) {
                if (!fcmSubscribed.contains(did)) {
                    dpsSubscribing.add(did);
                    log("DPS Subscribe DID : " + did + " , Channel : " + channel);
                    getDpsClient().query(did, channel, new MapResultCallback() {
                        public void onMapResult(Map<String, String> map, int code) {
                            // true routes any pruning unsubscribes to DPS.
                            PushManager.handleSubscribedDids(true, map);
                            boolean found = false;
                            for (String subscribedDid : map.keySet()) {
                                int subscribedChannel = PushManager.parseChannel(map.get(subscribedDid), -1);
                                if (did.equals(subscribedDid) && channel == subscribedChannel) {
                                    found = true;
                                }
                            }
                            if (found) {
                                PushManager.dpsSubscribing.remove(did);
                                PushManager.dpsSubscribed.add(did);
                                PushManager.log("DPS Subscribe DID:" + did + " Channel:" + channel + " 成功 , ret : " + 0);
                                return;
                            }
                            PushManager.getDpsClient().subscribe(did, channel, new FlagChangeCallback() {
                                public void onFlagChanged(boolean success, int ret) {
                                    PushManager.dpsSubscribing.remove(did);
                                    if (success) {
                                        PushManager.dpsSubscribed.add(did);
                                    }
                                    String tag = PushManager.TAG;
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("DPS Subscribe DID:");
                                    stringBuilder.append(did);
                                    stringBuilder.append(" Channel:");
                                    stringBuilder.append(channel);
                                    stringBuilder.append(" ");
                                    stringBuilder.append(success ? "成功" : "失败");
                                    stringBuilder.append(" , ret : ");
                                    stringBuilder.append(ret);
                                    Log.d(tag, stringBuilder.toString());
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    // Unsubscribes every DID the server reports that is not stored locally
    public static void handleSubscribedDids(boolean dps, Map<String, String> map) {
        // A match needs both the DID and the channel. A server entry X on channel 1 against a
        // stored X on channel 3 still unsubscribes X on channel 1. The store is read again for
        // each server entry.
        for (String did : map.keySet()) {
            int channel = parseChannel(map.get(did), -1);
            String tag = TAG;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(dps ? "DPS 已订阅DID : " : "FCM 已订阅DID : ");
            stringBuilder.append(did);
            stringBuilder.append(" Channel : ");
            stringBuilder.append(channel);
            Log.d(tag, stringBuilder.toString());
            boolean found = false;
            for (Subscription subscription : SubscriptionStore.getSubscriptions(context)) {
                if (did.equals(subscription.did) && channel == subscription.channel) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                if (dps) {
                    unsubscribeDps(did, channel);
                } else {
                    unsubscribeFcm(did, channel);
                }
            }
        }
    }

    /**
     * Any exception, including a null or non-numeric string, yields defaultValue. "7" gives 7,
     * while "abc" or null gives the default.
     */
    private static int parseChannel(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    private static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Runs inline when already on the main thread. Otherwise the runnable is queued on the handler
     * that init created.
     */
    private static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private static PushSubscriber getDpsClient() {
        return PushSubscriber.getInstance(context);
    }

    private static PushClient getFcmClient() {
        // Reads the stored token on every call, so a token saved later by
        // FCMMessagingService.onNewToken reaches the next request.
        return PushClient.getInstance(context, context.getPackageName(), PreferenceStore.getString(context, "FCM_TOKEN"));
    }

    private static boolean hasFcmToken() {
        // An absent or empty token counts as none and turns off every FCM path in this class.
        return !TextUtils.isEmpty(PreferenceStore.getString(context, "FCM_TOKEN"));
    }

    public static void init(Context classContext) {
        // The static field keeps the application context rather than the caller's component.
        context = classContext.getApplicationContext();
        // Created before initServices, so init callbacks can move to the main thread.
        handler = new Handler(Looper.getMainLooper());
        log("TOCOPushDPS.tocoSDKVersion() = " + PushSubscriber.getVersion());
        log("TOCOPushFCM.tocoSDKVersion() = " + PushClient.getVersion());
        initServices();
    }

    /**
     * Works per service. A ready service resubscribes every stored entry, and the per-DID sets
     * turn already handled DIDs into no-ops. An idle service starts init. A service with init in
     * flight is left alone.
     */
    private static void initServices() {
        if (dpsEnabled) {
            if (dpsInitialized) {
                for (Subscription subscription : SubscriptionStore.getSubscriptions(context)) {
                    subscribeDps(subscription.did, subscription.channel);
                }
            } else if (!dpsInitializing) {
                dpsInitializing = true;
                log("Start DPS Init");
                getDpsClient().init(new FlagResultCallback() {
                    public void onFlagResult(final boolean success, final int ret) {
                        // Flags, sets and the receiver are changed on the main thread, whatever
                        // thread reports the init result.
                        PushManager.runOnMainThread(new Runnable() {
                            public void run() {
                                String tag = PushManager.TAG;
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("DPS Init ");
                                stringBuilder.append(success ? "成功" : "失败");
                                stringBuilder.append(" , ret : ");
                                stringBuilder.append(ret);
                                Log.d(tag, stringBuilder.toString());
                                if (success) {
                                    // On success, in this order: start DPS_Service, register the
                                    // non-exported receiver once for the com.ixretro.push action,
                                    // subscribe every stored entry, then mark DPS ready.
                                    PushManager.context.startService(new Intent(PushManager.context, DPS_Service.class));
                                    if (PushManager.dpsReceiver == null) {
                                        PushManager.dpsReceiver = new DPSPushReceiver();
                                        PushManager.context.registerReceiver(PushManager.dpsReceiver, new IntentFilter("com.ixretro.push"), Context.RECEIVER_NOT_EXPORTED);
                                    }
                                    for (Subscription subscription : SubscriptionStore.getSubscriptions(PushManager.context)) {
                                        PushManager.subscribeDps(subscription.did, subscription.channel);
                                    }
                                    PushManager.dpsInitialized = true;
                                }
                                // Cleared on failure too, so the next initServices or subscribe
                                // can start a new init.
                                PushManager.dpsInitializing = false;
                            }
                        });
                    }
                });
            }
        }
        // Without a stored token, FCM init is not attempted. restart after a token is saved starts
        // it.
        if (fcmEnabled && hasFcmToken()) {
            if (fcmInitialized) {
                for (Subscription subscription : SubscriptionStore.getSubscriptions(context)) {
                    subscribeFcm(subscription.did, subscription.channel);
                }
            } else if (!fcmInitializing) {
                fcmInitializing = true;
                log("Start FCM Init");
                // fcmInitializing stays true until this callback reports. The success path mirrors
                // DPS, without a service or receiver.
                getFcmClient().setInitCallback(new FlagResultCallback() {
                    public void onFlagResult(final boolean success, final int ret) {
                        PushManager.runOnMainThread(new Runnable() {
                            public void run() {
                                String tag = PushManager.TAG;
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("FCM Init ");
                                stringBuilder.append(success ? "成功" : "失败");
                                stringBuilder.append(" , ret : ");
                                stringBuilder.append(ret);
                                Log.d(tag, stringBuilder.toString());
                                if (success) {
                                    for (Subscription subscription : SubscriptionStore.getSubscriptions(PushManager.context)) {
                                        PushManager.subscribeFcm(subscription.did, subscription.channel);
                                    }
                                    PushManager.fcmInitialized = true;
                                }
                                PushManager.fcmInitializing = false;
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Persists first, so an init that finishes later also subscribes this entry. If the DID is
     * already stored, the store keeps its old channel while the services are asked for the new
     * one. A service that is not ready triggers initServices. A second call from the FCM branch
     * repeats nothing in flight, because of the initializing flags and the per-DID sets.
     */
    public static void subscribe(String did, int channel) {
        SubscriptionStore.addSubscription(context, did, channel);
        if (dpsEnabled) {
            if (dpsInitialized) {
                subscribeDps(did, channel);
            } else {
                initServices();
            }
        }
        if (fcmEnabled && hasFcmToken()) {
            if (fcmInitialized) {
                subscribeFcm(did, channel);
            } else {
                initServices();
            }
        }
    }

    /**
     * Uses the channel stored for the DID. A DID not in the store sends no request to either
     * service.
     */
    public static void unsubscribe(String did) {
        Subscription removed = SubscriptionStore.removeSubscription(context, did);
        if (removed != null) {
            unsubscribeDps(removed.did, removed.channel);
            unsubscribeFcm(removed.did, removed.channel);
        }
    }

    public static void unsubscribeAll() {
        Context context = PushManager.context;
        // Returns quietly if init never ran.
        if (context != null) {
            // A parsed copy, so the store rewrites done by unsubscribe during the loop leave this
            // list unchanged.
            List<Subscription> subscriptions = SubscriptionStore.getSubscriptions(context);
            for (int i = 0; i < subscriptions.size(); i++) {
                unsubscribe(subscriptions.get(i).did);
            }
        }
    }

    /**
     * Each service is torn down if it is ready or still initializing. The client deInit runs on
     * its own thread, while the flags are reset at once on the caller's thread.
     */
    public static void deinit() {
        if ((dpsEnabled && dpsInitialized) || dpsInitializing) {
            log("DPS Deinit");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        PushManager.getDpsClient().deInit();
                        PushManager.log("DPS Deinited");
                    } catch (Exception e) {
                        PushManager.logError(e);
                    }
                }
            }).start();
            if (dpsReceiver != null) {
                // Cleared so the next successful DPS init registers a new receiver.
                context.unregisterReceiver(dpsReceiver);
                dpsReceiver = null;
            }
            dpsInitialized = false;
            dpsInitializing = false;
        }
        // FCM teardown also needs a stored token, unless an init is in flight.
        if ((fcmEnabled && hasFcmToken() && fcmInitialized) || fcmInitializing) {
            log("FCM Deinit");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        PushManager.getFcmClient().deInit();
                        PushManager.log("FCM Deinited");
                    } catch (Exception e) {
                        PushManager.logError(e);
                    }
                }
            }).start();
            fcmInitialized = false;
            fcmInitializing = false;
        }
    }

    /**
     * Resubscribes stored entries on ready services and starts init on idle ones, including FCM
     * once a token is stored.
     */
    public static void restart() {
        initServices();
    }

    /**
     * Takes the DIDs to keep and unsubscribes every stored DID missing from the list; channels are
     * ignored. For example, with A and B stored, the list [A] unsubscribes B, and an empty list
     * unsubscribes all.
     */
    public static void syncSubscriptions(List<String> list) {
        List<Subscription> subscriptions = SubscriptionStore.getSubscriptions(context);
        List<Subscription> stale = new ArrayList<>();
        for (Subscription subscription : subscriptions) {
            boolean found = false;
            for (String did : list) {
                if (did.equals(subscription.did)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                stale.add(subscription);
            }
        }
        // Each stale entry goes through unsubscribe, so both the store and both services are
        // updated.
        for (Subscription subscription : stale) {
            unsubscribe(subscription.did);
        }
    }
}
