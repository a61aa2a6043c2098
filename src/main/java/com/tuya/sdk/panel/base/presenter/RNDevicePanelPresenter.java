package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.alarm.activity.AlarmActivity;
import com.tuya.sdk.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.sdk.panel.base.business.RNPanelBusiness;
import com.tuya.sdk.panel.common.utils.RNCommonUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The presenter of a single device's panel: sends its DPs, reports its DP, online and info changes
 * to the panel's JavaScript, keeps its properties and opens its timer screens.
 */
public class RNDevicePanelPresenter extends RNPanelPresenter implements IDevListener {

    private final long mHomeId;
    private final String mDevId;
    private final ITuyaDevice mTuyaDevice;

    public RNDevicePanelPresenter(Activity activity, long homeId, String devId) {
        super(activity);
        mHomeId = homeId;
        mDevId = devId;
        mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        mTuyaDevice.registerDevListener(this);
    }

    @Override
    public WritableMap getDevInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBean == null ? null : getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        WritableMap params = Arguments.createMap();
        params.putArray("schema", RNCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        params.putBoolean("isOnline", deviceBean.getIsOnline());
        params.putMap("dps", RNCommonUtil.parseToWritableMap(deviceBean.getDps()));
        params.putInt("ability", deviceBean.getAbility());
        params.putString("icon", deviceBean.getIconUrl());
        params.putString("devId", deviceBean.getDevId());
        params.putString("gwId", deviceBean.getDevId());
        params.putString("name", deviceBean.getName());
        params.putDouble("attribute", deviceBean.getAttribute());
        if (deviceBean.getProductBean() != null) {
            params.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        params.putString("ui", deviceBean.getUi());
        params.putString("verSw", deviceBean.getVerSw());
        params.putBoolean("isShare", deviceBean.getIsShare());
        params.putMap("uiConfig", RNCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        params.putBoolean("isVDevice", false);
        String ui = deviceBean.getUi();
        params.putString("uiId", ui == null ? null : ui.split("_")[0]);
        params.putString("bv", deviceBean.getBv());
        params.putString("uiPhase", deviceBean.getUiPhase());
        params.putString("productId", deviceBean.getProductId());
        params.putMap("panelConfig", RNCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        params.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        params.putString("pcc", deviceBean.getCategory());
        params.putString("nodeId", deviceBean.getNodeId());
        params.putDouble("homeId", mHomeId);
        params.putString("parentId", deviceBean.getParentId());
        params.putString("uuid", deviceBean.getUuid());
        params.putInt("appId", mActivity.getResources().getInteger(R.integer.appId));
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mHomeId);
        if (homeBean != null) {
            params.putBoolean("isAdmin", homeBean.isAdmin());
        }
        return params;
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        RNPanelBusiness business = new RNPanelBusiness();
        business.getDeviceProperty(0, mDevId, new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map map, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map map, String s) {
                if (callback != null) {
                    callback.onSuccess(map);
                }
            }
        });
        mBusiness.add(business);
    }

    @Override
    public void saveDeviceProperty(String propertyKey, String propertyValue, final IResultCallback callback) {
        RNPanelBusiness business = new RNPanelBusiness();
        business.saveDeviceProperty(0, mDevId, propertyKey, propertyValue, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        mBusiness.add(business);
    }

    @Override
    public void getDp(String dpKey, IResultCallback callback) {
        mTuyaDevice.getDp(dpKey, callback);
    }

    @Override
    public void getDpsInfo(List<Integer> dps, IResultCallback callback) {
        List<String> dpIds = new ArrayList<>();
        for (Integer dp : dps) {
            dpIds.add(String.valueOf(dp));
        }
        mTuyaDevice.getDpList(dpIds, callback);
    }

    @Override
    public int getMenuType() {
        return 1;
    }

    @Override
    public void send(String dps, IResultCallback callback) {
        mTuyaDevice.publishDps(dps, callback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback callback) {
        mTuyaDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
        mTuyaDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    /** The timer list of the device. */
    @Override
    public void gotoAlarmActivity(String dp) {
        Intent intent = new Intent(mActivity, AlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dp);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void gotoDpAlarmActivity(String dp, String dpName, int timerCount, int titleColor) {
        Intent intent = new Intent(mActivity, NewDpAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", dpName);
        intent.putExtra("extra_repeat_mode", timerCount);
        intent.putExtra("extra_title_background_color", titleColor);
        mActivity.startActivity(intent);
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        mPanelEventPresenter.publishDps(dpStr);
    }

    @Override
    public void onRemoved(String devId) {
        mPanelEventPresenter.deviceChanged();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        mPanelEventPresenter.notifyDevOnline(online);
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        mPanelEventPresenter.networkChanged(status);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        mPanelEventPresenter.deviceChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTuyaDevice.onDestroy();
    }
}
