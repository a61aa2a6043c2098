/*
 * Backs a React Native panel that controls a device group rather than a single device. The
 * constructor creates the group instance and registers this presenter as its listener. Device info
 * for the panel is assembled from one member device picked by CommonUtil.getOnlineDev, combined
 * with group and home data from the SDK's cached data instance. DP commands go out through the
 * group instance. DP reports come back through onDpUpdate and are passed to the inherited event
 * presenter, which relays them to JavaScript. Property reads and writes are network requests kept
 * in the inherited mBusiness list, so onDestroy must run to release them along with the group
 * instance.
 */
package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.sdk.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.sdk.panel.base.business.RNPanelBusiness;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.common.utils.RNCommonUtil;
import com.tuya.sdk.panel.event.GeneralEventModel;
import com.tuya.sdk.panel.event.GroupNameEditEvent;
import com.tuya.sdk.panel.event.type.GroupNameEditEventModel;
import com.tuya.sdk.panel.event.type.IGeneralEvent;
import com.tuya.smart.R;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.Map;

public class RNGroupPanelPresenter extends RNPanelPresenter implements IGroupListener, GroupNameEditEvent,IGeneralEvent {
    private long mHomeId;
    /**
     * The group id is fixed for the presenter's lifetime and is the key for every group lookup,
     * alarm intent and property request.
     */
    private final long mGroupId;
    private ITuyaGroup mTuyaGroup;
    /**
     * Holds the gwId constructor argument. Both alarm screens receive it as the gateway id and as
     * the device id.
     */
    private String mDevId;

    public RNGroupPanelPresenter(Activity activity, long homeId, long groupId, String gwId) {
        super(activity);
        mHomeId = homeId;
        mGroupId = groupId;
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
        // The listener is registered as soon as the group instance exists, so DP updates can
        // arrive before setReactContext is called; the event presenter drops them until a context
        // is set.
        mTuyaGroup.registerGroupListener(this);
        mDevId = gwId;
    }

    @Override
    public WritableMap getDevInfo() {

        // The group is re-read from the data cache on each call, so the result reflects the latest
        // cached membership and state.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        DeviceBean deviceBean = null;
        if (groupBean != null) {
            deviceBean = CommonUtil.getOnlineDev(groupBean.getDeviceBeans());
        }
        if (deviceBean == null) {
            // When the group is not cached or no member device is returned, the panel gets null
            // instead of a map.
            return null;
        }
        return getDevInfo(deviceBean);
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
        // gwId is filled with the member device's own id, the same value as devId.
        params.putString("gwId", deviceBean.getDevId());
        // The name comes from the group, not the member device, and the key is left out when the
        // group is not in the cache.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            params.putString("name", groupBean.getName());
        }
        // Goes through the attribute's string form to produce a double, for example an attribute
        // of 12 becomes "12" and then 12.0.
        params.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        if (deviceBean.getProductBean() != null) {
            // capability is written only when the device has a product bean; otherwise the key is
            // absent.
            params.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        params.putString("groupId", String.valueOf(mGroupId));
        params.putString("ui", deviceBean.getUi());
        params.putString("verSw", deviceBean.getVerSw());
        params.putBoolean("isShare", deviceBean.getIsShare());
        params.putMap("uiConfig", RNCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        params.putBoolean("isVDevice", false);
        // uiId is the part of the ui string before the first underscore, for example "abc_1.0.2"
        // gives "abc"; a ui string with no underscore is used whole.
        String uiId = deviceBean.getUi().split("_")[0];
        params.putString("uiId", uiId);
        params.putString("bv", deviceBean.getBv());
        params.putString("uiPhase", deviceBean.getUiPhase());
        params.putString("productId", deviceBean.getProductId());
        params.putMap("panelConfig", RNCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        params.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        // pcc and nodeId are always empty strings for a group panel.
        params.putString("pcc", "");
        params.putString("nodeId", "");
        // WritableMap has no long setter, so the home id is sent as a double.
        params.putDouble("homeId", mHomeId);
        params.putString("parentId", deviceBean.getMeshId());
        params.putString("uuid", deviceBean.getUuid());
        params.putInt("appId", mActivity.getResources().getInteger(R.integer.appId));
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mHomeId);
        if (homeBean != null) {
            // isAdmin is left out when the home is not in the cache.
            params.putBoolean("isAdmin", homeBean.isAdmin());
        }
        return params;
    }

    @Override
    public void getDp(String dp, IResultCallback callback) {
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void gotoAlarmActivity(String dp) {
        // The dp argument is passed on as the "extra_dp" extra, although the base class names this
        // parameter tabIndex.
        Intent intent = new Intent(mActivity, GroupAlarmActivity.class);
        intent.putExtra("extra_group_id", mGroupId);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dp);
        mActivity.startActivity(intent);
        // The slide transition is applied only here; gotoDpAlarmActivity opens its screen with the
        // default animation.
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void gotoDpAlarmActivity(String dp, String dpName, int timerCount, int titleColor) {
        Intent intent = new Intent(mActivity, NewDpAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", dpName);
        // The timer count is stored under the repeat-mode extra key.
        intent.putExtra("extra_repeat_mode", timerCount);
        intent.putExtra(NewDpAlarmActivity.EXTRA_GROUP_ID, mGroupId);
        intent.putExtra("extra_title_background_color", titleColor);
        mActivity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the group instance after the base class has unregistered from the event bus and
        // destroyed its pending requests.
        mTuyaGroup.onDestroy();
    }

    @Override
    public void onDpUpdate(long id, String dpCodes) {
        // The group id is ignored, and the raw DP JSON string is forwarded unchanged to be parsed
        // and emitted as a dpDataChange event.
        mPanelEventPresenter.publishDps(dpCodes);
    }

    @Override
    public void onGroupRemoved(long groupId) {

    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void send(String dps, IResultCallback callback) {
        // No publish mode is given here, so the group instance's default transport decides the
        // route.
        mTuyaGroup.publishDps(dps, callback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback callback) {
        // Forces the command over the cloud connection.
        mTuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
        // Forces the command over the local network.
        mTuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        RNPanelBusiness business = new RNPanelBusiness();
        // The group id is sent as a decimal string, for example 1024 becomes "1024".
        business.getDeviceProperty(1,mGroupId+"",new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map map, String s) {
                // Both callbacks are null-checked, so callers may pass null to fire the request
                // and ignore the outcome.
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
        // The request is tracked so that the base onDestroy can destroy it if the panel closes
        // before it completes.
        mBusiness.add(business);
    }

    @Override
    public void onEvent(GroupNameEditEventModel info) {
        // A group rename is surfaced as a generic deviceChanged event with an empty map.
        mPanelEventPresenter.deviceChanged();
    }

    @Override
    public void onEvent(GeneralEventModel info) {
        mPanelEventPresenter.generalEvent(info);
    }

    @Override
    public void saveDeviceProperty(String propertyKey, String propertyValue, IResultCallback callback) {
        RNPanelBusiness business = new RNPanelBusiness();
        business.saveDeviceProperty(1,mGroupId+"",propertyKey,propertyValue, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    // The Boolean carried by the response is not checked; any success response is
                    // reported as success.
                    callback.onSuccess();
                }
            }
        });
        mBusiness.add(business);
    }
}
