/*
 * Builds delay, rule and dp scene tasks through the Tuya scene manager, and finds or classifies
 * tasks in a list by their action executor string and entity id. Delay tasks keep their minutes
 * and seconds in the executor property map, read and written here as strings.
 */
package org.hg.device;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.HashMap;
import java.util.List;

/**
 * SceneTask 相关的工具函数
 */

public class SceneTaskHelper {

    /**
     * Executor names for tasks that enable, disable or trigger another rule; findRuleTask and
     * isRuleTask treat all three alike as rule tasks.
     */
    public final static String ACTION_RULE_ENABLE = "ruleEnable";
    public final static String ACTION_RULE_DISABLE = "ruleDisable";
    public final static String ACTION_RULE_TRIGGER = "ruleTrigger";

    /**
     * Both dpIssue and irIssue count as device commands in isIssueTask, but findDpTask matches
     * only dpIssue.
     */
    public final static String ACTION_DP_ISSUE = "dpIssue";

    public final static String ACTION_DELAY = "delay";

    public final static String ACTION_IR_ISSUE = "irIssue";


    /**
     * 创建延时任务组件
     * @param minutes
     */
    public static SceneTask createDelayTask(int minutes, int seconds) {
        return TuyaHomeSdk.getSceneManagerInstance().createDelayTask(minutes, seconds);
    }

    /**
     * 创建智能规则组件（联动场景组件）
     * @param sceneBean
     */
    public static SceneTask createSceneTask(SceneBean sceneBean) {
        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createSceneTask(sceneBean);
        // Gives the task the scene's name as its entity name.
        sceneTask.setEntityName(sceneBean.getName());
        return sceneTask;
    }

    /**
     * 创建 dp指令下发组件
     * @param devId
     * @param dpMap
     */
    public static SceneTask createDpTask(String devId, HashMap<String, Object> dpMap) {
        return TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, dpMap);
    }


    /**
     * 查找智能规则的组件
     * @param sceneTaskList
     * @param sceneBean
     */
    public static SceneTask findRuleTask(List<SceneTask> sceneTaskList, SceneBean sceneBean){
        // A null list yields null, and the first match in list order is returned. sceneBean and
        // its id must be non-null, because equals is called on the id.
        if(sceneTaskList == null)return null;
        for (SceneTask task : sceneTaskList) {
            if( (ACTION_RULE_ENABLE.equals(task.getActionExecutor())
                    || ACTION_RULE_DISABLE.equals(task.getActionExecutor())
                    || ACTION_RULE_TRIGGER.equals(task.getActionExecutor()))
                    && sceneBean.getId().equals(task.getEntityId())){
                return task;
            }
        }
        return null;
    }



    public static SceneTask findDpTask(List<SceneTask> sceneTaskList,String devId) {
        if(sceneTaskList == null)return null;
        // A null or empty devId returns null before any task is checked.
        if(TextUtils.isEmpty(devId))return null;
        for (SceneTask task : sceneTaskList) {
            if (ACTION_DP_ISSUE.equals(task.getActionExecutor())
                    && devId.equals(task.getEntityId())) {
                return task;
            }
        }
        return null;
    }


    public static Integer getDelayMinutes(SceneTask task) {
        // String.valueOf lets the stored value be a String or a number, so "5" and 5 both give 5.
        // A missing key becomes "null", and parseInt then throws NumberFormatException.
        return Integer.parseInt(String.valueOf(task.getExecutorProperty().get("minutes")));
    }

    public static void setDelayMinutes(SceneTask task, Integer minutes) {
        // Stored as a string, e.g. 5 becomes "5", which getDelayMinutes parses back.
        task.getExecutorProperty().put("minutes", String.valueOf(minutes));
    }

    public static Integer getDelaySeconds(SceneTask task) {
        return Integer.parseInt(String.valueOf(task.getExecutorProperty().get("seconds")));
    }

    public static void setDelaySeconds(SceneTask task, Integer seconds) {
        task.getExecutorProperty().put("seconds", String.valueOf(seconds));
    }

    public static boolean isRuleTask(SceneTask task) {
        if (task == null) return false;
        // A switch on a String throws NullPointerException when the executor is null, so only the
        // task itself is null-checked here.
        switch (task.getActionExecutor()) {
            case ACTION_RULE_ENABLE:
            case ACTION_RULE_DISABLE:
            case ACTION_RULE_TRIGGER:
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否是设备操作指令，包括dp指令和红外指令
     * @param task
     */
    public static boolean isIssueTask(SceneTask task) {
        if (task == null) return false;
        switch (task.getActionExecutor()) {
            case ACTION_DP_ISSUE:
            case ACTION_IR_ISSUE:
                return true;
            default:
                return false;
        }
    }

}
