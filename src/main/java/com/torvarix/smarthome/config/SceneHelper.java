/*
 * Helpers for Tuya scenes and automations: turning repeat schedules into display text, running a
 * scene after an online check and a confirmation dialog, and keeping the shared device, room and
 * scene lists in AppInitializer in sync with the cloud. syncHome and syncScenes each guard against
 * overlapping calls with a static flag, fill the AppInitializer lists, persist them through
 * AppPreferences, fill icons via refreshDeviceIcons, and announce the result with FlagEvent or
 * StatusEvent. After the first successful scene sync, a smart-update listener is registered that
 * runs syncScenes again whenever the SDK reports a scene change.
 */
package com.torvarix.smarthome.config;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.dialog.LaunchScenarioDialog;
import com.torvarix.smarthome.event.FlagEvent;
import com.torvarix.smarthome.event.StatusEvent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.device.SceneConditionHelper;
import org.hg.device.SceneTaskHelper;
import org.hg.device.TimerRepeat;
import org.hg.library.base.BaseApplication;
import org.hg.library.util.ResUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

/**
 * 涂鸦自动化/场景助手
 */
public class SceneHelper {
    /**
     * Created once in the static block and passed to registerSmartUpdateListener after each
     * successful scene sync, so any update the SDK reports re-runs syncScenes.
     */
    private static ISmartUpdateListener smartUpdateListener;
    /**
     * True while a scene list request is in flight; syncScenes returns at once if it is set, and
     * both callbacks clear it.
     */
    private static boolean sceneSyncing;
    /**
     * Public counterpart of sceneSyncing for syncHome, readable from outside this class.
     */
    public static boolean homeSyncing;

    static {
        smartUpdateListener = new ISmartUpdateListener() {
            @Override
            public void onSmartUpdateListener() {
                syncScenes();
            }
        };
    }

    public static String describePreCondition(PreCondition preCondition) {
        // Parses the precondition's loops string into a TimerRepeat and reuses describeRepeat, so
        // preconditions and conditions share the same wording.
        TimerRepeat timerRepeat = org.hg.device.SceneHelper.parseLoops(preCondition.getExpr().getLoops());
        return describeRepeat(timerRepeat);
    }

    /**
     * Types 1 to 4 map to fixed strings; any other type joins the weekday names picked by each
     * entry in timerRepeat.days, for example days [1, 3] gives days[1] + "," + days[3]. An empty
     * days list gives an empty string.
     */
    private static String describeRepeat(TimerRepeat timerRepeat) {
        switch (timerRepeat.type) {
            case 1:
                return ResUtils.getString(R.string.repeat_everyday);
            case 2:
                return ResUtils.getString(R.string.repeat_workday);
            case 3:
                return ResUtils.getString(R.string.repeat_weekend);
            case 4:
                return ResUtils.getString(R.string.repeat_once);
        }
        StringBuilder builder = new StringBuilder();
        Resources resources = BaseApplication.getApplication().getResources();
        String[] days = resources.getStringArray(R.array.tuya_repeat_week_days);
        boolean first = true;
        for (Integer i : timerRepeat.days) {
            if (first) {
                first = false;
            } else {
                builder.append(",");
            }
            builder.append(days[i]);
        }
        return builder.toString();
    }

    /**
     * 同步涂鸦智能云的 Home 信息
     */
    public static void syncHome() {
        // Ignores a second call while a request is pending, so results of two overlapping requests
        // cannot interleave in the shared lists.
        if (homeSyncing) {
            return;
        }
        homeSyncing = true;
        HomeSdkFacade.queryHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // The flag is cleared before the lists are rebuilt so a sync requested by an event
                // listener can start again.
                homeSyncing = false;
                AppInitializer.devices.clear();
                AppInitializer.devices.addAll(bean.getDeviceList());
                AppInitializer.rooms.clear();
                AppInitializer.rooms.addAll(bean.getRooms());
                AppPreferences.setTuyaDeviceList(bean.getDeviceList());
                AppPreferences.setTuyaRoomList(bean.getRooms());
                // Runs after AppInitializer.devices is replaced, because icons are copied from
                // that list.
                refreshDeviceIcons();
                new FlagEvent(true).publish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                homeSyncing = false;
                ToastUtils.show(errorMessage);
                new FlagEvent(false).publish();
            }
        });
    }

    public static void executeScene(final Context context, final SceneBean sceneBean) {
        // deviceTask marks that the scene has at least one dpIssue or irIssue action; allOffline
        // starts true and ends false only if one such action's device is found online.
        boolean deviceTask = false;
        boolean allOffline = true;
        if (sceneBean.getActions() != null) {
            for (SceneTask sceneTask : sceneBean.getActions()) {
                String actionExecutor = sceneTask.getActionExecutor();
                switch (actionExecutor) {
                    case "dpIssue":
                    case "irIssue":
                        deviceTask = true;
                        for (DeviceBean bean : AppInitializer.devices) {
                            if (sceneTask.getEntityId().equals(bean.getDevId())) {
                                // A task whose device is not in AppInitializer.devices leaves
                                // allOffline as it was, so it counts as offline.
                                allOffline = !bean.getIsOnline();
                                break;
                            }
                        }
                        break;
                }
                // Stops at the first online device; because of this early exit, a later offline
                // device cannot set allOffline back to true.
                if (deviceTask && !allOffline) {
                    break;
                }
            }
        }
        // Scenes with no device actions always reach the dialog; only scenes whose device actions
        // all target offline or unknown devices are refused with a toast.
        if (deviceTask && allOffline) {
            ToastUtils.show(R.string.all_device_offline);
            return;
        }
        // The scene is executed only from the dialog's launch callback, using the bean passed back
        // by the dialog, and the outcome is shown as a toast.
        LaunchScenarioDialog launchSceneDialog = new LaunchScenarioDialog(context, sceneBean, new LaunchScenarioDialog.ScenarioLaunchListener() {
            @Override
            public void onLaunch(SceneBean bean) {
                HomeSdkFacade.executeScene(bean.getId(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtils.show(error);
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.show(R.string.execute_success);
                    }
                });
            }
        });
        launchSceneDialog.show();
    }

    public static String describeSceneCondition(SceneCondition sceneCondition) {
        TimerRepeat timerRepeat = SceneConditionHelper.parseSchedule(sceneCondition);
        return describeRepeat(timerRepeat);
    }

    /**
     * Same as describeSceneCondition except that a one-time schedule (type 4) shows its month and
     * day instead of the "once" text.
     */
    public static String describeRepeatCondition(SceneCondition sceneCondition) {
        TimerRepeat timerRepeat = SceneConditionHelper.parseSchedule(sceneCondition);
        switch (timerRepeat.type) {
            case 1:
                return ResUtils.getString(R.string.repeat_everyday);
            case 2:
                return ResUtils.getString(R.string.repeat_workday);
            case 3:
                return ResUtils.getString(R.string.repeat_weekend);
            case 4: {
                String formatDate = ResUtils.getString(R.string.display_month_day);
                // Calendar.MONTH counts from zero, so a March date gives 2 and is shown as 3.
                int month = timerRepeat.time.get(Calendar.MONTH) + 1;
                int day = timerRepeat.time.get(Calendar.DAY_OF_MONTH);
                return String.format(formatDate, TimeUtils.twoDigits(month), TimeUtils.twoDigits(day));
            }
        }
        StringBuilder builder = new StringBuilder();
        Resources resources = BaseApplication.getApplication().getResources();
        String[] days = resources.getStringArray(R.array.tuya_repeat_week_days);
        boolean first = true;
        for (Integer i : timerRepeat.days) {
            if (first) {
                first = false;
            } else {
                builder.append(",");
            }
            builder.append(days[i]);
        }
        return builder.toString();
    }

    public static String describeScheduleCondition(SceneCondition sceneCondition) {
        // Prefixes the condition's time with the localized schedule label and ": ".
        return ResUtils.getString(R.string.condition_schedule) + ": " + SceneConditionHelper.getTime(sceneCondition);
    }

    /**
     * Works on a merged copy of the scene and automation lists, so both kinds get icons in one
     * pass; the beans are changed in place.
     */
    public static void refreshDeviceIcons() {
        List<SceneBean> sceneBeans = new ArrayList<>();
        sceneBeans.addAll(AppInitializer.scenes);
        sceneBeans.addAll(AppInitializer.localScenes);
        for (SceneBean sceneBean : sceneBeans) {
            List<SceneTask> actions = sceneBean.getActions();
            if (actions != null) {
                for (SceneTask action : actions) {
                    // Only empty action icons are filled, and only for issue tasks; if several
                    // devices share the id, the last match wins.
                    if (TextUtils.isEmpty(action.getDevIcon())) {
                        if (SceneTaskHelper.isIssueTask(action)) {
                            for (DeviceBean device : AppInitializer.devices) {
                                if (action.getEntityId().equals(device.getDevId())) {
                                    action.setDevIcon(device.getIconUrl());
                                }
                            }
                        }
                    }
                }
            }
            List<SceneCondition> conditions = sceneBean.getConditions();
            if (conditions != null) {
                for (SceneCondition condition : conditions) {
                    // Conditions on entity type 1 always get the icon of their matching device,
                    // replacing any icon they already had.
                    if (condition.getEntityType() == 1) {
                        for (DeviceBean device : AppInitializer.devices) {
                            if (condition.getEntityId().equals(device.getDevId())) {
                                condition.setIconUrl(device.getIconUrl());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 同步场景/自动化
     */
    public static void syncScenes() {
        // Also guards against the smart-update listener firing while a sync is already running.
        if (sceneSyncing) {
            return;
        }
        sceneSyncing = true;
        HomeSdkFacade.getSceneList(new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> sceneBeans) {
                // Registered on every success with the same listener object, so later scene
                // changes reported by the SDK trigger another sync.
                TuyaHomeSdk.getSceneManagerInstance().registerSmartUpdateListener(smartUpdateListener);
                sceneSyncing = false;
                AppInitializer.scenes.clear();
                AppInitializer.localScenes.clear();
                for (SceneBean sceneBean : sceneBeans) {
                    List<SceneBean> list;
                    // Beans with conditions go to localScenes, which is saved as the automation
                    // list; the rest go to scenes and are saved as the manual scene list.
                    if (HomeSdkFacade.hasConditions(sceneBean)) {
                        // 移除 entityType 为 3 的 condition
                        for (int i = 0; i < sceneBean.getConditions().size(); i++) {
                            SceneCondition condition = sceneBean.getConditions().get(i);
                            if (condition.getEntityType() == 3) {
                                sceneBean.getConditions().remove(i);
                                // Stepping the index back after a removal keeps the next
                                // condition, now shifted into slot i, from being skipped.
                                i--;
                            }
                        }
                        list = AppInitializer.localScenes;
                    } else {
                        list = AppInitializer.scenes;
                    }
                    list.add(sceneBean);
                    List<SceneTask> actions = sceneBean.getActions();
                    if (actions != null) {
                        for (SceneTask action : actions) {
                            if (TextUtils.isEmpty(action.getEntityName())) {
                                // A rule task with no name takes the name of the scene it points
                                // to, looked up in the full returned list, so a reference to a
                                // bean later in the list is still found.
                                if (SceneTaskHelper.isRuleTask(action)) {
                                    for (SceneBean bean2 : sceneBeans) {
                                        if (bean2.getId().equals(action.getEntityId())) {
                                            action.setEntityName(bean2.getName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Persisted only after the loop, so the saved lists already have the removed
                // conditions and the filled-in names.
                AppPreferences.setTuyaSceneList(AppInitializer.scenes);
                AppPreferences.setTuyaAutomationList(AppInitializer.localScenes);
                refreshDeviceIcons();
                new StatusEvent().publish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure the AppInitializer lists keep their previous contents, and the error
                // code and message go out in the StatusEvent.
                sceneSyncing = false;
                new StatusEvent(errorCode, errorMessage).publish();
            }
        });
    }
}
