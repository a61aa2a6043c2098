/*
 * Static facade over the home SDK that wraps device, home, scene, pairing and OTA calls behind one
 * shared login session. Most server calls first pass through ensureLogin, directly or through the
 * cached home list. If a call then fails with a session-expired code, it logs in again with the
 * stored account and repeats the call once, passing the repeat's outcome straight to the caller.
 * Login, home-list and home-detail requests are coalesced: callbacks queue in a static list
 * guarded by a pending flag, and all of them receive the one result. Cached device instances share
 * one listener that forwards state events to weakly held adapters. Until setLoginInfo has stored a
 * full set of values, every path that needs a login fails with an empty-account error.
 */
package org.hg.device;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeScene;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * This helper class caches frequently used objects.
 * It also logs in again with the stored account when a request fails because the session has expired,
 * and then retries the request.
 *
 */
public class HomeSdkFacade {

    /**
     * All state is static and shared across the process. logout resets the instance caches and
     * home data.
     */
    private static Gson gson = new Gson();
    /**
     * Keyed by device id and filled only by getDeviceInstance, which also attaches devListener, so
     * every instance in this map feeds events to the registered adapters. destroyCaches and
     * destroyDeviceInstances both empty it, and each calls onDestroy on the instances before
     * clearing.
     */
    private static Map<String, ITuyaDevice> deviceCache = new HashMap<>(); // <devId, ITuyaDevice>
    /**
     * Keyed by home id and filled lazily by getHomeInstance. Only destroyCaches, reached through
     * logout, empties it, so a home instance is reused across every home detail refresh until
     * logout.
     */
    private static Map<Long, ITuyaHome> homeCache = new HashMap<>(); // <homeId, ITuyaHome>
    /**
     * Null means the list has not been loaded yet. getCachedHomeList sets it from a successful
     * home-list query, and logout puts it back to null.
     */
    private static List<HomeBean> cachedHomes;
    /**
     * Set by each successful queryHomeDetail, on the first try or the retry, and reset to null by
     * logout. While it is non-null, getCurrentHomeDetail serves it without any request.
     */
    private static HomeBean currentHome;
    /**
     * Holds weak references, so an adapter that nothing else holds strongly is collected and
     * silently stops receiving events. Cleared entries are removed lazily by pruneDead and
     * removeDeviceListener, and addDeviceListener refuses an adapter that is already present.
     */
    private static List<WeakReference<DevListenerAdapter>> deviceListeners = new ArrayList<>();
    /**
     * Null until the first successful getSceneBgs; logout does not reset it.
     */
    private static List<String> sceneBgCache;
    // Login params for re-authentication
    private static String countryCode, account, password, accountType;
    /**
     * One listener object shared by every cached device instance. The SDK passes the device id
     * with each event, and each handler forwards the event unchanged to every live adapter after
     * pruning cleared references.
     */
    private static IDevListener devListener = new IDevListener() {

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            // Only the data-point update is echoed to standard output; the other events are
            // forwarded without logging.
            System.out.println("onDpUpdate:devId=" + devId + " dpStr=" + dpStr);
            // Pruning first keeps the list from filling with dead entries. The loop below still
            // checks for null, because a weak reference can be cleared at any moment after
            // pruning.
            pruneDead();
            for (WeakReference<DevListenerAdapter> listener : deviceListeners) {
                DevListenerAdapter ilistener = listener.get();
                if (ilistener != null) {
                    ilistener.onDpUpdate(devId, dpStr);
                }
            }
        }

        @Override
        public void onRemoved(String devId) {
            pruneDead();
            for (WeakReference<DevListenerAdapter> listener : deviceListeners) {
                DevListenerAdapter ilistener = listener.get();
                if (ilistener != null) {
                    ilistener.onRemoved(devId);
                }
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            pruneDead();
            for (WeakReference<DevListenerAdapter> listener : deviceListeners) {
                DevListenerAdapter ilistener = listener.get();
                if (ilistener != null) {
                    ilistener.onStatusChanged(devId, online);
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            pruneDead();
            for (WeakReference<DevListenerAdapter> listener : deviceListeners) {
                DevListenerAdapter ilistener = listener.get();
                if (ilistener != null) {
                    ilistener.onNetworkStatusChanged(devId, status);
                }
            }
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            pruneDead();
            for (WeakReference<DevListenerAdapter> listener : deviceListeners) {
                DevListenerAdapter ilistener = listener.get();
                if (ilistener != null) {
                    ilistener.onDevInfoUpdate(devId);
                }
            }
        }

        private void pruneDead() {
            // Stepping i back after a removal makes the loop re-check the slot that the next
            // element has just shifted into. Example: with [dead, dead, live], i=0 removes the
            // first entry, drops to -1 and returns to 0, removes the second entry the same way,
            // then keeps the live one, leaving one entry.
            for (int i=0; i<deviceListeners.size(); i++) {
                if (deviceListeners.get(i).get() == null) {
                    deviceListeners.remove(i);
                    i--;
                }
            }
        }

    };

    /**
     * True from the moment loginWithAccount issues an SDK login until that login's result arrives.
     * While it is set, further login requests only add their callbacks to loginCallbacks. The
     * field is public, so other code can read it.
     */
    public static boolean loginPending = false;
    private static List<ILoginCallback> loginCallbacks = new ArrayList<>();
    /**
     * The same pattern for queryHomeList: true while one server home-list query, including its
     * possible re-login and retry, is in flight.
     */
    public static boolean homeListPending = false;
    private static List<ITuyaGetHomeListCallback> homeListCallbacks = new ArrayList<>();
    /**
     * The same pattern for queryHomeDetail, covering the home-list lookup, the detail request and
     * its single retry.
     */
    public static boolean homeDetailPending = false;
    private static List<ITuyaHomeResultCallback> homeDetailCallbacks = new ArrayList<>();

    /**
     * Get instance of {@link ITuyaHome}.
     * @param homeId the home ID
     * @return instance for the ITuyaHome to be used
     */
    protected static ITuyaHome getHomeInstance(long homeId) {
        // An id that is not cached gets a new instance, which is stored for reuse. Repeated calls
        // with the same id return the same object until destroyCaches clears the map.
        ITuyaHome home = homeCache.get(homeId);
        if (home == null) {
            home = TuyaHomeSdk.newHomeInstance(homeId);
            homeCache.put(homeId, home);
        }
        return home;
    }

    /**
     * Get instance of {@link ITuyaRoom}
     * @param roomId the room ID
     * @return instance for the ITuyaRoom to be used
     */
    protected static ITuyaRoom getRoomInstance(Long roomId) {
        // Not cached: every call returns a new room instance from the SDK, and nothing here
        // destroys it.
        return TuyaHomeSdk.newRoomInstance(roomId);
    }

    /**
     * Create activator for the activator builder.
     * @param context context to be used
     * @param ssid  the SSID for the router
     * @param password  the password for the router
     * @param token pairing token
     * @param activatorModel the pairing mode
     * @param timeOut timeout in second
     * @param listener listener for pairing events
     * @return instance of the activator to be used
     */
    public static ITuyaActivator createActivator(Context context, String ssid, String password, String token, ActivatorModelEnum activatorModel, int timeOut, ITuyaSmartActivatorListener listener) {
        // The builder gathers the router credentials, pairing token, mode, timeout and listener.
        // Within this class, getActivatorToken supplies a token for the first home of the cached
        // list.
        ITuyaActivator activator = TuyaHomeSdk.getActivatorInstance().newActivator(
                new ActivatorBuilder()
                        .setContext(context)
                        .setSsid(ssid)
                        .setPassword(password)
                        .setActivatorModel(activatorModel)
                        .setTimeOut(timeOut)
                        .setToken(token)
                        .setListener(listener));
        // The activator is started before it is returned, so the listener can receive pairing
        // events even before the caller holds the returned object.
        activator.start();
        return activator;
    }

    /**
     * Get instance of {@link ITuyaDevice}.
     * @param devId ID of the device
     * @return instance for the ITuyaDevice to be used
     */
    protected static ITuyaDevice getDeviceInstance(String devId) {
        // On a miss, the new instance has devListener registered before it is cached, so
        // registration happens exactly once per cached instance. A hit returns the stored instance
        // without registering again.
        ITuyaDevice device = deviceCache.get(devId);
        if (device == null) {
            device = TuyaHomeSdk.newDeviceInstance(devId);
            device.registerDevListener(devListener);
            deviceCache.put(devId, device);
        }
        return device;
    }

    /**
     * Join the entries of each list with ":" and the lists with line breaks.
     * @param dpMap lists to be joined
     * @return joined string, empty if the map is null
     */
    public static String toDpString(Map<String, List<String>> dpMap) {
        if (dpMap == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Map keys are ignored and only the lists are joined, in the map's own iteration order, so
        // a HashMap gives no fixed line order. Example: {"a": ["x", "y"], "b": ["z"]}, iterated a
        // then b, yields "x:y\nz".
        for (String key : dpMap.keySet()) {
            List<String> condList = dpMap.get(key);
            // Null lists are skipped and empty lists write nothing, so neither adds a blank line.
            if (condList == null) {
                continue;
            }
            for (int j=0; j<condList.size(); j++) {
                if (j==0) {
                    // The newline goes before the first entry of a list only once something has
                    // been written, so the output never starts with a line break. An empty string
                    // as a first entry writes nothing, so the next list is not separated from it:
                    // [""] followed by ["z"] gives just "z".
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append("\n");
                    }
                }else {
                    builder.append(":");
                }
                builder.append(condList.get(j));
            }
        }

        return builder.toString();
    }

    /**
     * Destroy all cached device and home instances.
     */
    public static void destroyCaches() {
        // The class lock is held while both maps are torn down. Each instance gets onDestroy
        // before its map is cleared, so getDeviceInstance and getHomeInstance can no longer hand
        // out a destroyed instance from the cache.
        synchronized (HomeSdkFacade.class) {
            for (String key : deviceCache.keySet()) {
                ITuyaDevice device = deviceCache.get(key);
                if (device != null) {
                    device.onDestroy();
                }
            }
            deviceCache.clear();
            for (Long key : homeCache.keySet()) {
                ITuyaHome home = homeCache.get(key);
                if (home != null) {
                    home.onDestroy();
                }
            }
            homeCache.clear();
        }
    }

    /**
     * Make sure the stored account is logged in. A different logged in account is logged out first.
     * This is called by the APIs of this class.
     * @param callback callback for the completion status
     */
    public static void ensureLogin(ILoginCallback callback) {
        // There are three outcomes. If logged in as the stored account, success is reported at
        // once, synchronously, with the current user and no request. If logged in as someone else,
        // logout runs first and then a fresh login. If there is no session, or the SDK returns no
        // user object, the code goes straight to loginWithAccount.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            User user = TuyaHomeSdk.getUserInstance().getUser();
                if (user != null) {
                // Without stored login info this is always false, so an existing session is logged
                // out and the login that follows fails with the empty-account error.
                if (isCurrentAccount(user)) {
                    callback.onSuccess(user);
                } else {
                    // The login follows the logout whether the logout succeeded or not, so a
                    // failed logout never blocks the switch to the stored account. logout also
                    // clears the cached homes, the current home and all instances before the new
                    // login.
                    logout(new ILogoutCallback() {
                        @Override
                        public void onSuccess() {
                            loginWithAccount(countryCode, account, password, accountType, callback);
                        }

                        @Override
                        public void onError(String code, String error) {
                            loginWithAccount(countryCode, account, password, accountType, callback);
                        }
                    });
                }
                // This return stops the fall-through login below. Without it, a matching session
                // would be logged in again, and a mismatched one would be logged in twice.
                return;
            }
        }
        // Reached when no session exists or the SDK reports no user. The request may join a login
        // that is already in flight instead of starting a new one.
        loginWithAccount(countryCode, account, password, accountType, callback);
    }

    /**
     * Logout from the system.
     * @param callback callback for the completion state
     */
    public static void logout(ILogoutCallback callback) {
        // Instance caches and home data are cleared before the SDK logout, so they are gone even
        // if the logout reports an error. Scene backgrounds, device listeners and the stored login
        // info all survive.
        destroyCaches();
        cachedHomes = null;
        currentHome = null;
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            TuyaHomeSdk.getUserInstance().logout(callback);
        } else {
            // With no session, the callback succeeds at once and synchronously, without any
            // request.
            callback.onSuccess();
        }
    }

    /**
     * Create a scene.
     * @param scene scene to be created
     * @param callback callback for the completion state
     */
    public static void createScene(SceneBean scene, ITuyaResultCallback<SceneBean> callback) {
        // The scene's fields are unpacked and passed on. Its id is not used, and the new scene is
        // created in the first home of the cached list.
        createSceneWithTasks(scene.getName(), scene.isStickyOnTop(), scene.getBackground(),
                scene.getConditions(), scene.getActions(), scene.getPreConditions(), scene.getMatchType(), callback);
    }

    /**
     * Request the home list from the server. Requests made while one is ongoing share its result.
     * @param callback callback for the completion state
     */
    public static void queryHomeList(ITuyaGetHomeListCallback callback) {
        // Caches the callbacks
        homeListCallbacks.add(callback);

        // homeList operation is ongoing
        if (homeListPending) {
            return;
        }
        // The first caller of a round sets the flag and drives the request. Every caller queued in
        // the round, including this one, is answered through listCallback below.
        homeListPending = true;

        final ITuyaGetHomeListCallback listCallback = new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                homeListPending = false;
                // The flag is cleared and the queue is copied and emptied before any caller is
                // notified. A caller that starts a new query from inside its callback therefore
                // begins a new round and is not lost in this finished batch. Example: A and B are
                // queued, and A's callback calls queryHomeList, so C joins the now empty list and
                // a new query starts.
                List<ITuyaGetHomeListCallback> callbacks = new ArrayList<>(homeListCallbacks);
                homeListCallbacks.clear();
                for (ITuyaGetHomeListCallback listCallback : callbacks) {
                    listCallback.onSuccess(homeBeans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                homeListPending = false;
                List<ITuyaGetHomeListCallback> callbacks = new ArrayList<>(homeListCallbacks);
                homeListCallbacks.clear();
                for (ITuyaGetHomeListCallback listCallback : callbacks) {
                    listCallback.onError(errorCode, errorMsg);
                }
            }
        };

        // ensureLogin may already have logged in fresh. If the server still rejects the session,
        // the branch below can log in once more.
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
                    @Override
                    public void onSuccess(List<HomeBean> homeBeans) {
                        listCallback.onSuccess(homeBeans);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Only session-expired codes trigger a fresh login and a single repeat of
                        // the query. The repeat reports straight to listCallback, so its result,
                        // whether success or any error, ends the round. Other codes fail at once.
                        if (isSessionExpired(errorCode)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    TuyaHomeSdk.getHomeManagerInstance().queryHomeList(listCallback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    listCallback.onError(s, s1);
                                }
                            });
                        } else {
                            listCallback.onError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                listCallback.onError(errorCode, error);
            }
        });
    }

    /**
     * Get cached home detail. Request server if not cached.
     * @param callback callback for the completion state
     */
    public static void getCurrentHomeDetail(ITuyaHomeResultCallback callback) {
        // The field is read once into a local, so the null check and the value passed on are the
        // same reference. It stays set until logout or the next successful queryHomeDetail.
        HomeBean currentHome = HomeSdkFacade.currentHome;
        if (currentHome == null) {
            // A miss goes through queryHomeDetail, which also fills currentHome for later calls.
            queryHomeDetail(callback);
        } else {
            // A hit is answered synchronously with no login check or request, so a home changed on
            // the server is not seen until queryHomeDetail runs again.
            callback.onSuccess(currentHome);
        }
    }

    /**
     * Get list of all defined scene.
     * @param callback callback for the completion state
     */
    public static void getSceneList(ITuyaResultCallback<List<SceneBean>> callback) {
        // getCachedHomeList calls onSuccess only with a non-empty list, so get(0) below always has
        // an element. Which home comes first follows the order in which the SDK returned the list.
        getCachedHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Assume only one home for now
                long homeId = homeBeans.get(0).getHomeId();
                // homeId is captured in a local, so the retry after re-login asks about the same
                // home even if the cached list is replaced meanwhile.
                TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
                    @Override
                    public void onSuccess(List<SceneBean> result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    // The retry hands the caller's own callback to the SDK, so its
                                    // outcome reaches the caller unchanged and no further retry
                                    // follows.
                                    TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, callback);
                                }

                                @Override
                                public void onError(String errorCode, String s) {
                                    callback.onError(errorCode, s);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Get token. This would trigger a network request.
     * @param callback callback for the completion state
     */
    public static void getActivatorToken(ITuyaActivatorGetToken callback) {
        // Same single-home and cached-list rules as getSceneList.
        getCachedHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Assume only one home for now
                long homeId = homeBeans.get(0).getHomeId();
                // The token is requested for the first home and is not cached, so every call costs
                // a server request.
                TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        callback.onSuccess(token);
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, callback);
                                }

                                @Override
                                public void onError(String errorCode, String s) {
                                    callback.onFailure(errorCode, s);
                                }
                            });
                        } else {
                            callback.onFailure(code, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Lists the condition operations the scene manager offers for one device. Unlike the
     * home-scoped scene calls, it needs only a login and not the home list.
     */
    public static void getDeviceConditionList(String devId, ITuyaResultCallback<List<TaskListBean>> callback) {
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(devId, new ITuyaResultCallback<List<TaskListBean>>() {
                    @Override
                    public void onSuccess(List<TaskListBean> result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(devId, callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    /**
     * Get OTA info. This would trigger a network request.
     * @param devId device ID
     * @param callback callback for the completion state
     */
    public static void getOtaInfo(String devId, IGetOtaInfoCallback callback) {
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // A new OTA instance is made for the request and another for the retry. Neither is
                // cached or destroyed here.
                TuyaHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
                    @Override
                    public void onSuccess(List<UpgradeInfoBean> list) {
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    TuyaHomeSdk.newOTAInstance(devId).getOtaInfo(callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onFailure(s, s1);
                                }
                            });
                        } else {
                            callback.onFailure(code, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onFailure(errorCode, error);
            }
        });
    }

    /**
     * Start OTA process. This would trigger a network request.
     * @param devId device ID
     * @param listener listener for the OTA progress
     */
    public static void startOta(String devId, IOtaListener listener) {
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // The listener is attached before startOta, so it also receives the events raised
                // right as the update begins. This call has no session-expired retry, so server
                // errors during the update reach the listener as the SDK reports them.
                ITuyaOta ota = TuyaHomeSdk.newOTAInstance(devId);
                ota.setOtaListener(listener);
                ota.startOta();
            }

            @Override
            public void onError(String errorCode, String error) {
                // A login failure goes to the listener's failure method with -1 as the first
                // argument and the login error's code and message as the other two.
                listener.onFailure(-1, errorCode, error);
            }
        });
    }

    /**
     * Remove IoT device. This would trigger a network request.
     * @param devId device ID
     * @param callback callback for the completion state
     */
    public static void removeDevice(String devId, IResultCallback callback) {
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // getDeviceInstance supplies the cached instance, the same object that feeds
                // devListener. The instance stays in deviceCache after removal until the next home
                // detail refresh or logout.
                HomeSdkFacade.getDeviceInstance(devId).removeDevice(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    HomeSdkFacade.getDeviceInstance(devId).removeDevice(callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    /**
     * Renames a device through the same login, retry and cached-instance path as removeDevice. The
     * name is sent as given on both attempts.
     */
    public static void renameDevice(String devId, String name, IResultCallback callback) {
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                HomeSdkFacade.getDeviceInstance(devId).renameDevice(name, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    HomeSdkFacade.getDeviceInstance(devId).renameDevice(name, callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    /**
     * Set login info. It is used to log in again when the session has expired during an API call.
     * @param countryCode country code
     * @param account account e.g. mobile no.
     * @param password password
     * @param accountType account type: "1" mobile, "2" email, otherwise uid
     */
    public static void setLoginInfo(String countryCode, String account, String password, String accountType) {
        // The values are stored in plain static fields without checks and take effect at the next
        // login. If a session for a different account is live, ensureLogin detects it on the next
        // request and replaces it.
        HomeSdkFacade.countryCode = countryCode;
        HomeSdkFacade.account = account;
        HomeSdkFacade.password = password;
        HomeSdkFacade.accountType = accountType;
    }

    /**
     * Publish DPS command to device. This would trigger a network request.
     * @param devId device ID
     * @param dps  entry for the DPS command
     * @param callback callback for the completion state
     */
    public static void publishDps(String devId, Map<String, Object> dps, IResultCallback callback) {
        // The map is turned into JSON once, before the login, so the first attempt and the retry
        // send the identical string. Example: a map with the single entry "switch" to true becomes
        // {"switch":true}.
        String dpsStr = gson.toJson(dps);
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                HomeSdkFacade.getDeviceInstance(devId).publishDps(dpsStr, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    HomeSdkFacade.getDeviceInstance(devId).publishDps(dpsStr, callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    /**
     * Turns a scene on or off by id. enabled chooses enableScene or disableScene, both for the
     * first attempt and for the retry after re-login.
     */
    public static void setSceneEnabled(String id, boolean enabled, IResultCallback callback) {
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // The retrying wrapper is built once and shared by both branches below. The retry
                // itself uses the caller's callback, so there is at most one repeat.
                IResultCallback callbackWithRetry = new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    if (enabled) {
                                        // The retry runs on a new scene instance, because
                                        // getSceneInstance caches nothing.
                                        HomeSdkFacade.getSceneInstance(id).enableScene(id, callback);
                                    } else {
                                        HomeSdkFacade.getSceneInstance(id).disableScene(id, callback);
                                    }
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }
                };
                if (enabled) {
                    HomeSdkFacade.getSceneInstance(id).enableScene(id, callbackWithRetry);
                } else {
                    HomeSdkFacade.getSceneInstance(id).disableScene(id, callbackWithRetry);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    /**
     * Create scene with explicit tasks. This would trigger a network request.
     * @param name scene name
     * @param stickyOnTop whether the scene is shown on top
     * @param background background image name
     * @param conditions list of conditions of the scene
     * @param tasks list of tasks executed as part of the scene
     * @param preConditions list of preconditions of the scene
     * @param matchType how the conditions are matched
     * @param callback callback for the completion state
     */
    private static void createSceneWithTasks(String name, boolean stickyOnTop, String background, List<SceneCondition> conditions,
                                               List<SceneTask> tasks, List<PreCondition> preConditions, int matchType,
                                               ITuyaResultCallback<SceneBean> callback) {
        // Same single-home and cached-list rules as getSceneList.
        getCachedHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Assume only one home for now
                long homeId = homeBeans.get(0).getHomeId();
                // All eight scene values go unchanged into the request and, on session expiry,
                // into the one repeat with the same captured home id.
                TuyaHomeSdk.getSceneManagerInstance().createScene(homeId, name, stickyOnTop, background,
                        conditions, tasks, preConditions, matchType, new ITuyaResultCallback<SceneBean>() {
                            @Override
                            public void onSuccess(SceneBean result) {
                                callback.onSuccess(result);
                            }

                            @Override
                            public void onError(String code, String error) {
                                if (isSessionExpired(code)) {
                                    login(new ILoginCallback() {
                                        @Override
                                        public void onSuccess(User user) {
                                            TuyaHomeSdk.getSceneManagerInstance().createScene(
                                                    homeId, name, stickyOnTop, background,
                                                    conditions, tasks, preConditions, matchType, callback);
                                        }

                                        @Override
                                        public void onError(String s, String s1) {
                                            callback.onError(s, s1);
                                        }
                                    });
                                } else {
                                    callback.onError(code, error);
                                }
                            }
                        });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Sends a new scene order for the first home. The scenes list is passed through as given, both
     * to the first request and to the retry.
     */
    public static void sortSceneList(List<String> scenes, IResultCallback callback) {
        // Same single-home and cached-list rules as getSceneList.
        getCachedHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Assume only one home for now
                long homeId = homeBeans.get(0).getHomeId();
                TuyaHomeSdk.getSceneManagerInstance().sortSceneList(homeId, scenes, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    TuyaHomeSdk.getSceneManagerInstance().sortSceneList(homeId, scenes, callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Add a listener to receive device state update from the IoT device.
     * E.g., DPS reported, device removed... etc.
     * @param listener listener to be added, held by a weak reference
     */
    public static void addDeviceListener(DevListenerAdapter listener) {
        // The comparison is by identity, so an adapter already present is not added twice. An
        // entry whose referent was collected never equals a live adapter and is left for pruning.
        for (int i=0; i<deviceListeners.size(); i++) {
            if (deviceListeners.get(i).get() == listener) {
                return;
            }
        }
        // Only a weak reference is kept, so the caller must hold the adapter strongly for as long
        // as it wants events.
        deviceListeners.add(new WeakReference<>(listener));
    }

    /**
     * Get cached home list. Request server to get it if not cached.
     * @param callback callback for the completion state
     */
    public static void getCachedHomeList(ITuyaGetHomeListCallback callback) {
        // The list stays cached until logout clears it. An empty list is cached as well, but is
        // reported through onError, since every caller uses the first home. Failures are not
        // cached, so the next call queries again.
        List<HomeBean> homeBeans = HomeSdkFacade.cachedHomes;
        if (homeBeans == null) {
            // Going through queryHomeList means callers that arrive while the list is still
            // unknown share one server request instead of each starting their own.
            queryHomeList(new ITuyaGetHomeListCallback() {
                @Override
                public void onSuccess(List<HomeBean> homeBeans) {
                    HomeSdkFacade.cachedHomes = homeBeans;
                    if (homeBeans.isEmpty()) {
                        callback.onError("-1", "No home in the account");
                        return;
                    }
                    // This passes the field, which holds the same list that was stored just above.
                    callback.onSuccess(HomeSdkFacade.cachedHomes);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    callback.onError(errorCode, errorMsg);
                }
            });
        } else if (homeBeans.isEmpty()) {
            callback.onError("-1", "No home in the account");
        } else {
            // On this cached path the callback runs synchronously, inside the caller's own call,
            // with no login check.
            callback.onSuccess(homeBeans);
        }
    }

    /**
     * Refreshes the first home's detail from the server even when currentHome is already set. It
     * records the detail and rebuilds the device instance cache from the home's device list.
     */
    public static void queryHomeDetail(ITuyaHomeResultCallback callback) {
        // Caches the callbacks
        homeDetailCallbacks.add(callback);
        // homeDetail operation is ongoing
        if (homeDetailPending) {
            return;
        }
        homeDetailPending = true;

        // Same coalescing scheme as queryHomeList, for home detail requests.
        final ITuyaHomeResultCallback sharedCallback = new ITuyaHomeResultCallback() {

            @Override
            public void onSuccess(HomeBean homeBean) {
                homeDetailPending = false;
                List<ITuyaHomeResultCallback> callbacks = new ArrayList<>(homeDetailCallbacks);
                homeDetailCallbacks.clear();
                for (ITuyaHomeResultCallback homeCallback : callbacks) {
                    homeCallback.onSuccess(homeBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                homeDetailPending = false;
                List<ITuyaHomeResultCallback> callbacks = new ArrayList<>(homeDetailCallbacks);
                homeDetailCallbacks.clear();
                for (ITuyaHomeResultCallback listCallback : callbacks) {
                    listCallback.onError(errorCode, errorMsg);
                }
            }
        };

        // Same single-home and cached-list rules as getSceneList.
        getCachedHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Assume only one home for now
                long homeId = homeBeans.get(0).getHomeId();
                getHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        // The order matters. currentHome is set before callers are told. Old
                        // device instances are destroyed before new ones are made, because
                        // getDeviceInstance creates only on a miss. Example: the cache holds A and
                        // C and the home lists A and B; afterwards the cache holds fresh A and B
                        // with devListener attached, and C is gone.
                        currentHome = homeBean;
                        destroyDeviceInstances();
                        registerHomeDevices(currentHome);

                        sharedCallback.onSuccess(homeBean);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    // The retry repeats the same three updates as the first
                                    // success path, so a detail obtained after re-login refreshes
                                    // the caches as well.
                                    getHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                                        @Override
                                        public void onSuccess(HomeBean homeBean) {
                                            currentHome = homeBean;
                                            destroyDeviceInstances();
                                            registerHomeDevices(currentHome);
                                            sharedCallback.onSuccess(homeBean);
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMsg) {
                                            sharedCallback.onError(errorCode, errorMsg);
                                        }
                                    });
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    sharedCallback.onError(s, s1);
                                }
                            });
                        } else {
                            sharedCallback.onError(code, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                sharedCallback.onError(errorCode, errorMsg);
            }
        });
    }

    public static void getSceneBgs(ITuyaResultCallback<List<String>> callback) {
        // After the first success the list is cached for the life of the process, because logout
        // does not clear it. A copy is stored, while the caller receives the SDK's list.
        List<String> bgUrls = HomeSdkFacade.sceneBgCache;
        // A miss is not coalesced. Callers that arrive before the first response each send their
        // own request, and each success overwrites the cache.
        if (bgUrls == null) {
            ensureLogin(new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    TuyaHomeSdk.getSceneManagerInstance().getSceneBgs(new ITuyaResultCallback<ArrayList<String>>() {
                        @Override
                        public void onSuccess(ArrayList<String> result) {
                            HomeSdkFacade.sceneBgCache = new ArrayList<>(result);
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onError(String code, String error) {
                            if (isSessionExpired(code)) {
                                login(new ILoginCallback() {
                                    @Override
                                    public void onSuccess(User user) {
                                        TuyaHomeSdk.getSceneManagerInstance().getSceneBgs(new ITuyaResultCallback<ArrayList<String>>() {
                                            @Override
                                            public void onSuccess(ArrayList<String> result) {
                                                HomeSdkFacade.sceneBgCache = new ArrayList<>(result);
                                                callback.onSuccess(result);
                                            }

                                            @Override
                                            public void onError(String errorCode, String errorMsg) {
                                                callback.onError(errorCode, errorMsg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(String s, String s1) {
                                        callback.onError(s, s1);
                                    }
                                });
                            } else {
                                callback.onError(code, error);
                            }
                        }
                    });
                }

                @Override
                public void onError(String errorCode, String error) {
                    callback.onError(errorCode, error);
                }
            });
        } else {
            // A hit is answered synchronously, with no session check and no request.
            callback.onSuccess(bgUrls);
        }
    }

    /**
     * Same flow as getDeviceConditionList, but it asks for the device's task operation list.
     */
    public static void getDeviceTaskList(String devId, ITuyaResultCallback<List<TaskListBean>> callback) {
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskOperationList(devId, new ITuyaResultCallback<List<TaskListBean>>() {
                    @Override
                    public void onSuccess(List<TaskListBean> result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskOperationList(devId, callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    /**
     * Reset the device to factory settings. This would trigger a network request.
     * @param devId device ID
     * @param callback callback for the completion state
     */
    public static void resetFactory(String devId, IResultCallback callback) {
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // As in removeDevice, this runs on the cached instance and leaves it in
                // deviceCache afterwards.
                HomeSdkFacade.getDeviceInstance(devId).resetFactory(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    HomeSdkFacade.getDeviceInstance(devId).resetFactory(callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    // Log in with uid, mobile, email
    private static void loginWithAccount(String countryCode, String account, String password, String accountType, ILoginCallback callback) {
        // The empty check comes before queuing, so a caller with incomplete login info gets the
        // error at once and never joins or holds up a login already in flight. The check also
        // guarantees accountType is non-null for the switch below.
        if (TextUtils.isEmpty(accountType) || TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            callback.onError("-1", "Empty Smart Life account info");
            return;
        }

        // Caches the callbacks
        HomeSdkFacade.loginCallbacks.add(callback);

        // login operation is ongoing
        if (loginPending) {
            return;
        }
        // The first queued caller starts the real login with the credentials passed here. Callers
        // that queue while it runs receive that login's user or error, whatever credentials they
        // passed.
        loginPending = true;

        ILoginCallback loginCallback = new ILoginCallback() {

            @Override
            public void onSuccess(User user) {
                // As in queryHomeList, the flag is cleared and the queue copied and emptied before
                // anyone is notified, so a callback that needs another login starts a new one.
                loginPending = false;
                List<ILoginCallback> callbacks = new ArrayList<>(HomeSdkFacade.loginCallbacks);
                HomeSdkFacade.loginCallbacks.clear();
                for (ILoginCallback loginCallback : callbacks) {
                    loginCallback.onSuccess(user);
                }
            }

            @Override
            public void onError(String code, String error) {
                loginPending = false;
                List<ILoginCallback> callbacks = new ArrayList<>(HomeSdkFacade.loginCallbacks);
                HomeSdkFacade.loginCallbacks.clear();
                for (ILoginCallback loginCallback : callbacks) {
                    loginCallback.onError(code, error);
                }
            }
        };
        // "1" logs in by phone and password, "2" by email, and "3" or any other non-empty value by
        // user id. isCurrentAccount uses the same mapping to choose which user field must match.
        switch (accountType) {
            case "1":
                TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, account, password, loginCallback);
                break;
            case "2":
                TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, account, password, loginCallback);
                break;
            case "3":
            default:
                TuyaHomeSdk.getUserInstance().loginWithUid(countryCode, account, password, loginCallback);
                break;
        }
    }

    /**
     * Removes every entry that refers to listener and, in the same pass, any cleared reference.
     * The index step-back works as in pruneDead.
     */
    public static void removeDeviceListener(DevListenerAdapter listener) {
        for (int i=0; i<deviceListeners.size(); i++) {
            DevListenerAdapter ilistener = deviceListeners.get(i).get();
            if (ilistener == null ||
                    ilistener == listener) {
                deviceListeners.remove(i);
                i--;
            }
        }
    }

    /**
     * Creates and caches an instance, with devListener attached, for each device in the home's
     * device list, so events from all of them reach the adapters without any caller asking.
     */
    private static void registerHomeDevices(HomeBean homeBean) {
        List<DeviceBean> deviceList = homeBean.getDeviceList();
        for (DeviceBean deviceBean : deviceList) {
            getDeviceInstance(deviceBean.devId);
        }
    }

    /**
     * Destroys and drops only the device instances; home instances stay cached. Unlike
     * destroyCaches, it takes no lock.
     */
    private static void destroyDeviceInstances() {
        for (ITuyaDevice device : deviceCache.values()) {
            if (device != null) {
                device.onDestroy();
            }
        }
        deviceCache.clear();
    }

    /**
     * Compares the stored account with one user field chosen by accountType: username for "3" and
     * any unlisted type, email for "2", mobile for "1". Example: type "2" with an account equal to
     * the user's email gives true. A null field in the user gives false, because equals returns
     * false for null.
     */
    private static boolean isCurrentAccount(User user) {
        boolean isCurrentAccount;
        // With no stored login, no account is the current one.
        if (HomeSdkFacade.account == null || HomeSdkFacade.accountType == null) return false;
        switch (HomeSdkFacade.accountType) {
            case "3":
            default:
                isCurrentAccount = HomeSdkFacade.account.equals(user.getUsername());
                break;
            case "2":
                isCurrentAccount = HomeSdkFacade.account.equals(user.getEmail());
                break;
            case "1":
                isCurrentAccount = HomeSdkFacade.account.equals(user.getMobile());
                break;
        }
        return isCurrentAccount;
    }

    /**
     * Asks the scene manager for the devices of the first home that can be used as scene
     * conditions.
     */
    public static void getConditionDevList(ITuyaResultCallback<List<DeviceBean>> callback) {
        // Same single-home and cached-list rules as getSceneList.
        getCachedHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Assume only one home for now
                long homeId = homeBeans.get(0).getHomeId();
                TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(homeId, new ITuyaResultCallback<List<DeviceBean>>() {
                    @Override
                    public void onSuccess(List<DeviceBean> result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(homeId, callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Runs a scene once by id, on a new scene instance for the first attempt and another for the
     * retry.
     */
    public static void executeScene(String sceneId, IResultCallback callback) {
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                HomeSdkFacade.getSceneInstance(sceneId).executeScene(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    HomeSdkFacade.getSceneInstance(sceneId).executeScene(callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    /**
     * Get instance of {@link ITuyaHomeScene}.
     * @param sceneId scene ID
     * @return instance for the ITuyaHomeScene to be used
     */
    protected static ITuyaHomeScene getSceneInstance(String sceneId) {
        // No caching: each call builds a new scene instance, so the retries in setSceneEnabled,
        // executeScene, modifyScene and deleteScene each use a different object from their first
        // attempt.
        return TuyaHomeSdk.newSceneInstance(sceneId);
    }

    /**
     * login with stored account info.
     * @param callback callback for the completion state
     */
    protected static void login(ILoginCallback callback) {
        // Restore the last login
        loginWithAccount(countryCode, account, password, accountType, callback);
    }

    /**
     * Indicate whether the error is due to authentication expiration.
     * @param errorCode The error code returned by server, i.e. first parameter in IResultCallback.onError()
     * @return True - the session is expired, re-login is needed. False - session might not be expired.
     */
    protected static boolean isSessionExpired(String errorCode) {
        // Matches three server codes: the numeric one exactly, and the two text ones ignoring
        // case. A null code matches none of them, because each literal's equals rejects null, so
        // it is handled as an ordinary error.
        return "105".equals(errorCode) ||
                "SING_VALIDATE_FALED_4".equalsIgnoreCase(errorCode) ||
                "USER_SESSION_LOSS".equalsIgnoreCase(errorCode);
    }

    /**
     * Modify a scene. This would trigger a network request.
     * @param scene scene to be modified
     * @param callback callback for the completion state
     */
    public static void modifyScene(SceneBean scene, ITuyaResultCallback<SceneBean> callback) {
        // Only a login is needed here. The scene's own id picks the instance, and the same scene
        // object is sent in the first request and in the retry.
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                HomeSdkFacade.getSceneInstance(scene.getId()).modifyScene(scene, new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    HomeSdkFacade.getSceneInstance(scene.getId()).modifyScene(scene, callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    /**
     * Same flow as getConditionDevList, but it asks for the devices that can be used as scene
     * tasks.
     */
    public static void getTaskDevList(ITuyaResultCallback<List<DeviceBean>> callback) {
        // Same single-home and cached-list rules as getSceneList.
        getCachedHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Assume only one home for now
                long homeId = homeBeans.get(0).getHomeId();
                TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(homeId, new ITuyaResultCallback<List<DeviceBean>>() {
                    @Override
                    public void onSuccess(List<DeviceBean> result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(homeId, callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Delete scene. This would trigger a network request.
     * @param sceneId scene ID
     * @param callback callback for the completion state
     */
    public static void deleteScene(String sceneId, IResultCallback callback) {
        // Deletes by id on a new scene instance. No local scene list is kept, so nothing cached
        // changes here.
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                HomeSdkFacade.getSceneInstance(sceneId).deleteScene(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    HomeSdkFacade.getSceneInstance(sceneId).deleteScene(callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    /**
     * Fetches the city list for the fixed country code "cn", which does not depend on the stored
     * countryCode. Like the other calls, it is retried once after a session expiry.
     */
    public static void getCityList(ITuyaResultCallback<List<PlaceFacadeBean>> callback) {
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                TuyaHomeSdk.getSceneManagerInstance().getCityListByCountryCode("cn", new ITuyaResultCallback<List<PlaceFacadeBean>>() {
                    @Override
                    public void onSuccess(List<PlaceFacadeBean> result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    TuyaHomeSdk.getSceneManagerInstance().getCityListByCountryCode("cn", callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    /**
     * True only when the scene's condition list is non-null and non-empty. The scene itself must
     * not be null.
     */
    public static boolean hasConditions(SceneBean scene) {
        return scene.getConditions() != null && scene.getConditions().size() > 0;
    }

}
