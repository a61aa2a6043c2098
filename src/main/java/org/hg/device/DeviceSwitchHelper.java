/*
 * Reads and flips the on/off state of a single-switch device through data point "1". isSwitchOn
 * reads that point from the dps map held in the bean, and toggleSwitch sends its negation through
 * publishDps along with the caller's callback.
 */
package org.hg.device;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 操作开关（单控）设备的工具函数
 */
@SuppressWarnings("unused")
public class DeviceSwitchHelper extends HomeSdkFacade {

    private final static String DP_SWITCH_CODE = "1"; //开关的dpCode固定是"1"


    // 切换开关
    public static void toggleSwitch(DeviceBean deviceBean, IResultCallback callback) {
        Map<String, Object> dpMap = new HashMap<>();
        // The new value is the negation of the state in the bean's own dps map; no fresh read is
        // made, so the bean must be current for the flip to go the intended way.
        dpMap.put(DP_SWITCH_CODE, !isSwitchOn(deviceBean));
        publishDps(deviceBean.getDevId(), dpMap, callback);
    }

    // 获取开关状态
    public static boolean isSwitchOn(DeviceBean deviceBean) {
        Object value = deviceBean.getDps().get(DP_SWITCH_CODE);
        // A missing or non-Boolean value counts as off, so a toggle then sends true.
        if (value instanceof Boolean) {
            //noinspection ConstantConditions
            return (boolean) value;
        }
        return false;
    }
}
