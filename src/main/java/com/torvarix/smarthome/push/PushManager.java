/*
 * Wraps the push agent as a singleton that registers the device once and binds or unbinds aliases
 * under the types "DATO" and "TUYA_SMART". register caches the device token. While one
 * registration is in flight it queues further callers and answers them all when it ends. Each
 * alias method builds a callback, stores it in its own field and passes it to register; on success
 * a callback acts only if it is still the one in its field. Bound aliases are saved to
 * AppPreferences, which the remove methods later read to know what to delete.
 */
package com.torvarix.smarthome.push;

import android.content.Context;
import android.text.TextUtils;

import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.config.NotificationHelper;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.base.BaseApplication;

public class PushManager {

    /**
     * Created lazily on the first getInstance call, so the constructor installs the message
     * handler once.
     */
    private static PushManager instance;

    /**
     * Built when the singleton is first made, so BaseApplication must already hold the application
     * by then.
     */
    private final PushAgent pushAgent = PushAgent.getInstance(BaseApplication.getApplication().getApplicationContext());

    private IUmengRegisterCallback aliasCallback;
    private IUmengRegisterCallback unaliasCallback;
    private IUmengRegisterCallback tuyaAliasCallback;
    private IUmengRegisterCallback tuyaUnaliasCallback;
    private String deviceToken;

    /**
     * True only while a register call to the agent is outstanding. pendingCallbacks holds every
     * caller waiting on that call.
     */
    private boolean registering = false;
    private List<IUmengRegisterCallback> pendingCallbacks = new ArrayList<>();

    private PushManager() {
        pushAgent.setPushIntentServiceClass(null);
        pushAgent.setMessageHandler(new UHandler() {
            @Override
            public void handleMessage(Context context, final UMessage msg) {
                // Only messages whose display_type is "notification" produce a system
                // notification; other types are dropped.
                switch (msg.display_type) {
                    case "notification":
                        NotificationHelper.showNotification(msg.title, msg.text);
                        break;
                }
            }
        });
    }

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        // A null token means registration has never succeeded. After a failure the token stays
        // null, so the next call tries again.
        if (deviceToken == null) {
            // For example, three calls made before the agent answers add three callbacks but start
            // only one registration, and its result is passed to all three.
            if (registering) {
                pendingCallbacks.add(callback);
            } else {
                registering = true;
                pendingCallbacks.add(callback);
                pushAgent.register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        registering = false;
                        System.out.println("注册成功：deviceToken：-------->  " + deviceToken);
                        PushManager.this.deviceToken = deviceToken;
                        // The token is stored before the queue is drained, so a callback that
                        // calls register again is answered at once instead of being queued.
                        for (IUmengRegisterCallback c : pendingCallbacks) {
                            c.onSuccess(deviceToken);
                        }
                        pendingCallbacks.clear();
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        registering = false;
                        System.out.println("注册失败：-------->  " + "s:" + s + "," + "s1:" + s1);
                        for (IUmengRegisterCallback c : pendingCallbacks) {
                            c.onFailure(s, s1);
                        }
                        pendingCallbacks.clear();
                    }
                });
            }
        } else {
            // With a cached token the callback runs synchronously inside this call.
            callback.onSuccess(deviceToken);
        }
    }

    public void setAlias(final String alias) {
        // The field must be assigned before register. With a cached token the callback runs inside
        // register and must already find itself in the field.
        aliasCallback = new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                // Only the most recent request is carried out
                if(this != aliasCallback){
                    return;
                }

                aliasCallback = null;
                pushAgent.setAlias(alias, "DATO", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        // The alias is saved to preferences whatever isSuccess reports, and
                        // removeAlias later reads it back.
                        AppPreferences.setCurrentUmengAlias(alias);
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        };
        register(aliasCallback);
    }

    public void removeAlias() {
        if (TextUtils.isEmpty(AppPreferences.getCurrentUmengAlias())) {
            return;
        }
        // The alias is captured now, so the delete targets it even if preferences change before
        // the token arrives.
        final String currentAlias = AppPreferences.getCurrentUmengAlias();
        unaliasCallback = new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                if (this != unaliasCallback) {
                    return;
                }
                unaliasCallback = null;
                pushAgent.deleteAlias(currentAlias, "DATO", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (isSuccess) {
                            // Preferences are cleared only on a successful delete, so after a
                            // failed one the alias is still stored for a later attempt.
                            AppPreferences.setCurrentUmengAlias(null);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        };
        register(unaliasCallback);
    }

    public void setTuyaAlias(final String alias) {
        tuyaAliasCallback = new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                if (this != tuyaAliasCallback) {
                    return;
                }

                tuyaAliasCallback = null;
                pushAgent.setAlias(alias, "TUYA_SMART", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (isSuccess) {
                            // After the agent binds the alias under "TUYA_SMART", the same alias
                            // is registered with the Tuya push service. The alias is saved to
                            // preferences only when that second step succeeds.
                            TuyaHomeSdk.getPushInstance().registerDevice(alias, "umeng", new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {

                                }

                                @Override
                                public void onSuccess() {
                                    AppPreferences.setCurrentUmengTuyaAlias(alias);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                // Unlike the other three callbacks, this failure path clears its field when it is
                // still the latest request.
                if (this != tuyaAliasCallback) {
                    return;
                }
                tuyaAliasCallback = null;
            }
        };
        register(tuyaAliasCallback);
    }

    public void removeTuyaAlias() {
        // Returns early when no Tuya alias was saved. Otherwise it deletes the alias the same way
        // removeAlias does and clears preferences only on success.
        final String currentTuyaAlias = AppPreferences.getCurrentUmengTuyaAlias();
        if (TextUtils.isEmpty(currentTuyaAlias)) {
            return;
        }
        tuyaUnaliasCallback = new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                if (this != tuyaUnaliasCallback) {
                    return;
                }
                tuyaUnaliasCallback = null;
                pushAgent.deleteAlias(currentTuyaAlias, "TUYA_SMART", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        if (isSuccess) {
                            AppPreferences.setCurrentUmengTuyaAlias(null);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        };
        register(tuyaUnaliasCallback);
    }
}
