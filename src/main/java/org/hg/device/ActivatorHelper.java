package org.hg.device;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

/**
 * 网关和网关子设备的配网
 */
public class ActivatorHelper {

    /**
     * Pair a gateway with a token; it needs no Wi-Fi SSID. The activator is returned already
     * started, like {@link HomeSdkFacade#createActivator}.
     */
    public static ITuyaActivator newGwActivator(Context context, String token, int timeOut, ITuyaSmartActivatorListener listener) {
        ITuyaActivator activator = TuyaHomeSdk.getActivatorInstance().newActivator(
                new ActivatorBuilder()
                        .setContext(context)
                        .setToken(token)
                        .setTimeOut(timeOut)
                        .setListener(listener));
        activator.start();
        return activator;
    }

    /**
     * Pair a sub-device under the gateway devId. The activator is returned already started.
     */
    public static ITuyaActivator newGwSubDevActivator(String devId, int timeOut, ITuyaSmartActivatorListener listener) {
        ITuyaActivator activator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(
                new TuyaGwSubDevActivatorBuilder()
                        .setDevId(devId)
                        .setTimeOut(timeOut)
                        .setListener(listener));
        activator.start();
        return activator;
    }
}
