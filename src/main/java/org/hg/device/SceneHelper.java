package org.hg.device;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 自动化场景的生效时段（PreCondition）和重复（loops）工具函数
 */
public class SceneHelper {

    public final static String LOOPS_EVERYDAY = "1111111";
    public final static String LOOPS_WORKDAY = "0111110";
    public final static String LOOPS_WEEKEND = "1000001";
    public final static String LOOPS_ONCE = "0000000";

    /**
     * Read a loops string, one '0'/'1' a day with Sunday first. A null string has no days.
     */
    public static TimerRepeat parseLoops(String loops) {
        TimerRepeat repeat = new TimerRepeat();
        if (loops == null) loops = "";
        switch (loops) {
            case LOOPS_EVERYDAY:
                repeat.type = TimerRepeat.TYPE_EVERYDAY;
                break;
            case LOOPS_WORKDAY:
                repeat.type = TimerRepeat.TYPE_WORKDAY;
                break;
            case LOOPS_WEEKEND:
                repeat.type = TimerRepeat.TYPE_WEEKEND;
                break;
            case LOOPS_ONCE:
                repeat.type = TimerRepeat.TYPE_ONCE;
                break;
            default:
                repeat.type = TimerRepeat.TYPE_CUSTOM;
                for (int i = 0; i < loops.length(); i++) {
                    if (loops.charAt(i) == '1') {
                        repeat.days.add(i);
                    }
                }
        }
        return repeat;
    }

    /** The scene's first effective period, or null when it has none. */
    public static PreCondition getFirstCondition(SceneBean scene) {
        List<PreCondition> preConditions = scene.getPreConditions();
        if (preConditions == null || preConditions.isEmpty()) return null;
        return preConditions.get(0);
    }

    /** Give a scene without an effective period one for all day, every day, in this time zone. */
    public static void ensureDefaultCondition(SceneBean scene) {
        if (getFirstCondition(scene) != null) return;
        PreConditionExpr expr = new PreConditionExpr();
        expr.setTimeInterval("allDay");
        expr.setLoops(LOOPS_EVERYDAY);
        expr.setTimeZoneId(TimeZone.getDefault().getID());
        PreCondition preCondition = new PreCondition();
        preCondition.setExpr(expr);
        List<PreCondition> preConditions = new ArrayList<>();
        preConditions.add(preCondition);
        scene.setPreConditions(preConditions);
    }
}
