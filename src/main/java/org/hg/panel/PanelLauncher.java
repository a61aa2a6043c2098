/*
 * Opens the Tuya device panel for a device. It fetches the cached home list through HomeSdkFacade
 * and passes the first home's id, the device id and the caller's callback to the panel SDK.
 * Home-list errors go to that same callback with the device id and an int error code.
 * setRightMenuListener registers the top-right menu listener on the panel SDK instance.
 */
package org.hg.panel;

import android.app.Activity;

import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

import java.util.List;

import org.hg.device.HomeSdkFacade;

public class PanelLauncher {

    // 打开设备的默认面板
    public static void openPanel(Activity activity, String deviceId, ITuyaPanelLoadCallback callback) {
        HomeSdkFacade.getCachedHomeList(new ITuyaGetHomeListCallback() {

            // Held so onError can report which device the failed open was for.
            private String devId = deviceId;

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A non-numeric errorCode is reported as -1.
                int code;
                try {
                    // A null code also ends up as -1, since Integer.parseInt(null) throws
                    // NumberFormatException.
                    code = Integer.parseInt(errorCode);
                } catch (NumberFormatException e) {
                    code = -1;
                }
                callback.onError(devId, code, errorMsg);
            }

            // The device panel opens only after the home list arrives, because it needs a home id.
            @Override
            public void onSuccess(List<HomeBean> list) {
                // 目前只取第一个家庭
                long homeId = list.get(0).getHomeId();
                // Needs at least one home; getCachedHomeList reports an empty list through onError.
                TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(activity, homeId, deviceId, callback);
            }
        });
    }


    // 设置右上角菜单的监听器
    public static void setRightMenuListener(ITuyaPressedRightMenuListener menuListener){
        TuyaPanelSDK.getPanelInstance().setPressedRightMenuListener(menuListener);
    }
}
