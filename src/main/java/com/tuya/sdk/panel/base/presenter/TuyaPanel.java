/*
 * Opens a device or group control panel from an Activity. Each public entry point first records
 * the id that load callbacks will report. It then runs on the main thread: it looks up the device
 * or group, rejects mesh-based ones with error 1903, and hands a device bean to
 * gotoPanelViewController. That method checks the home id and bean, refreshes iconfont data and
 * asks TuyaRNCheckManager for a UI path; its listener reports success and starts the matching
 * activity. getInstance returns one lazily created instance holding the latest load callback and
 * listeners, which onDestroy clears along with pending posts.
 */
package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.sdk.panel.base.activity.WifiDevicePanelActivity;
import com.tuya.sdk.panel.base.activity.WifiGroupPanelActivity;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.common.utils.StorageUtil;
import com.tuya.sdk.panel.download.check.IconfontUpdateModel;
import com.tuya.sdk.panel.download.check.OnRNCheckListener;
import com.tuya.sdk.panel.download.check.TuyaRNCheckManager;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaOpenUrlListener;
import com.tuya.smart.android.panel.api.ITuyaPanel;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TuyaPanel implements ITuyaPanel {

    /**
     * Group id used for device panels; any value not above zero sends gotoPanelActivity down the
     * device branch.
     */
    private static final long DEFAULT_GROUP = -1;

    /**
     * Bound to the main looper so posted lookups and callbacks run on the UI thread; onDestroy
     * removes any still pending.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static TuyaPanel mInstance;
    private ITuyaPanelLoadCallback mLoadCallback;
    private IconfontUpdateModel mIconfontUpdateModel;
    private ITuyaOpenUrlListener mOpenUrlListener;
    private ITuyaPressedRightMenuListener mPressedRightMenuListener;
    /**
     * Id reported in load callbacks; it is set before the post, so a second request made before
     * the first runs overwrites it for both.
     */
    private String mDeviceId;

    /**
     * On first use it creates the model with the application context; on later calls it runs
     * onDestroy on the existing model and returns that same object.
     */
    private IconfontUpdateModel getIconfontUpdateModel() {
        if (mIconfontUpdateModel == null) {
            mIconfontUpdateModel = new IconfontUpdateModel(TuyaPanelSDK.getApplication());
        } else {
            mIconfontUpdateModel.onDestroy();
        }
        return mIconfontUpdateModel;
    }

    /**
     * Created on first call and reused afterwards; onDestroy does not reset it.
     */
    public static TuyaPanel getInstance() {
        if (mInstance == null) {
            mInstance = new TuyaPanel();
        }
        return mInstance;
    }

    /**
     * A groupId above zero opens the group activity, anything else takes the device path. Mesh
     * groups and BLE mesh devices are reported through mLoadCallback as 1903 and nothing is
     * started. Every intent that is built gets home_id, uiPath and isUniversalPanel=false. For
     * example, groupId -1 with a device in category "sp" builds an implicit intent from a URI
     * instead of naming an activity class.
     */
    private void gotoPanelActivity(Activity activity, long homeId, String devId, long groupId, String uiPath) {
        Intent intent = null;
        if (groupId > 0) {
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (group != null && !TextUtils.isEmpty(group.getMeshId())) {
                mLoadCallback.onError(mDeviceId, 1903, "Device type is not supported");
                return;
            }
            intent = new Intent(activity, WifiGroupPanelActivity.class);
            intent.putExtra("group_id", groupId);
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null && deviceBean.isBleMesh()) {
                mLoadCallback.onError(mDeviceId, 1903, "Device type is not supported");
                return;
            }
            if (deviceBean != null && "sp".equals(deviceBean.getProductBean().getCategory())) {
                // 涂鸦摄像头
                intent = new Intent();
                // The device id travels both in the URI query and as the device_id extra.
                intent.setData(Uri.parse("tuya://camera:8888/TYRCTCameraActivity?devId=" + devId));
                intent.putExtra("device_id", devId);
                intent.putExtra("needCamera", true);
            } else {
                intent = new Intent(activity, WifiDevicePanelActivity.class);
                intent.putExtra("device_id", devId);
            }
        }
        intent.putExtra("home_id", homeId);
        intent.putExtra("uiPath", uiPath);
        intent.putExtra("isUniversalPanel", false);
        activity.startActivity(intent);
    }

    /**
     * Stores loadCallback in mLoadCallback before validating, so getTuyaPanelLoadCallback and
     * gotoPanelActivity see it even when a check fails. Home id 0 yields 1905 and a null bean
     * yields 1906; both return before the iconfont refresh and UI check.
     */
    private void gotoPanelViewController(final Activity activity, final long homeId, final DeviceBean devBean, final long groupId, final ITuyaPanelLoadCallback loadCallback) {
        mLoadCallback = loadCallback;
        if (homeId == 0) {
            if (loadCallback != null) {
                loadCallback.onError(mDeviceId, 1905, "home id is null");
            }
            return;
        }
        if (devBean == null) {
            if (loadCallback != null) {
                loadCallback.onError(mDeviceId, 1906, "The device info is null");
            }
            return;
        }

        // 更新iconfont
        getIconfontUpdateModel().getIconfontVersion();

        // ui 检查 (里面分了 单设备/群组 的情况)
        TuyaRNCheckManager.getInstance().check(devBean, groupId, loadCallback, new OnRNCheckListener() {
            @Override
            public void gotoPanel(String uiPath) {
                // Success is reported before the activity is started, so a 1903 from
                // gotoPanelActivity can still follow it.
                if (loadCallback != null) {
                    loadCallback.onSuccess(mDeviceId);
                }
                // For group panels devBean is the group's chosen member device, but groupId above
                // zero decides the route, so that device id is not used there.
                gotoPanelActivity(activity, homeId, devBean.getDevId(), groupId, uiPath);
            }
        });

    }

    @Override
    public void clearPanelCache() {
        // Deletion runs as a task on the SDK executor, off the caller's thread, and reads
        // getCacheDir inside the task.
        TuyaExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
            @Override
            public void run() {
                List<String> dirList = getCacheDir();
                for (String dir : dirList) {
                    FileUtil.delete(new File(dir));
                }
            }
        });
    }

    /**
     * Returns three paths: the rn and i18n subfolders of the cache directory and the whole
     * deletable-cache directory, built by string concatenation with no existence check.
     */
    public List<String> getCacheDir() {
        List<String> dirList = new ArrayList<>();
        String path;
        // rn
        path = StorageUtil.getTuyaCacheDirectory();
        dirList.add(path + "/rn");

        // i18n
        path = StorageUtil.getTuyaCacheDirectory();
        dirList.add(path + "/i18n");

        // getTuyaDeletableCache
        path = StorageUtil.getTuyaDeletableCacheDirectory();
        dirList.add(path);

        return dirList;
    }

    public ITuyaOpenUrlListener getOpenUrlListener() {
        return mOpenUrlListener;
    }

    public ITuyaPressedRightMenuListener getPressedRightMenuListener() {
        return mPressedRightMenuListener;
    }

    @Override
    public ITuyaPanelLoadCallback getTuyaPanelLoadCallback() {
        return mLoadCallback;
    }

    @Override
    public void gotoPanelViewControllerWithDevice(final Activity activity, final long homeId, final String devId, final ITuyaPanelLoadCallback loadListener) {
        mDeviceId = devId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // onStart comes before any check, so a device request that is later rejected still
                // receives onStart first.
                loadListener.onStart(devId);
                // A null bean passes this check and is reported as 1906 by
                // gotoPanelViewController.
                if (deviceBean != null && deviceBean.isBleMesh()) {
                    loadListener.onError(devId, 1903, "Device type is not supported");
                    return;
                }
                gotoPanelViewController(activity, homeId, deviceBean, DEFAULT_GROUP, loadListener);
            }
        });
    }

    @Override
    public void gotoPanelViewControllerWithGroup(final Activity activity, final long homeId, final long groupId, final ITuyaPanelLoadCallback loadListener) {
        // mDeviceId is set to the group id as a string, before the post, and later errors report it.
        mDeviceId = String.valueOf(groupId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);

                // Unlike the device path, the group path sends no onStart before this check.
                if (groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId())) {
                    loadListener.onError(String.valueOf(groupId), 1903, "Device type is not supported");
                    return;
                }

                // An unknown group leaves the bean null, which gotoPanelViewController reports as
                // 1906; otherwise CommonUtil.getOnlineDev picks it from the group's devices.
                DeviceBean deviceBean = null;
                if (groupBean != null) {
                    deviceBean = CommonUtil.getOnlineDev(groupBean.getDeviceBeans());
                }

                gotoPanelViewController(activity, homeId, deviceBean, groupId, loadListener);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mIconfontUpdateModel != null) {
            mIconfontUpdateModel.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        TuyaRNCheckManager.getInstance().onDestroy();
        mLoadCallback = null;
        mOpenUrlListener = null;
        mPressedRightMenuListener = null;
    }

    @Override
    public void setOpenUrlListener(ITuyaOpenUrlListener listener) {
        mOpenUrlListener = listener;
    }

    @Override
    public void setPressedRightMenuListener(ITuyaPressedRightMenuListener listener) {
        mPressedRightMenuListener = listener;
    }
}
