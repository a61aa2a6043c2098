/*
 * Base class for React Native panel presenters. The constructor reads the "share" flag from the
 * launching Activity's intent and creates an RNPanelEventPresenter that relays events to
 * JavaScript. It also registers this presenter on the SDK event bus so alarm-timer updates reach
 * the panel. Subclasses implement the device- or group-specific operations and add their network
 * requests to mBusiness. onPause and onResume map to background and foreground events. onDestroy
 * unregisters from the bus, destroys the event presenter and ends the tracked requests.
 */
package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.event.AlarmTimerEvent;
import com.tuya.sdk.panel.event.type.AlarmTimerEventModel;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RNPanelPresenter extends BasePresenter implements AlarmTimerEvent {

    public static final String TAG = "RNPanelPresenter";
    protected final Activity mActivity;

    private static final String EXTRA_SHARE = "share";

    /**
     * Package-visible so subclasses can append requests. The initial capacity of 2 fits the two
     * property requests a subclass may queue.
     */
    List<Business> mBusiness=new ArrayList<>(2);
    private boolean mShare;

    /**
     * Created in the constructor and never replaced. setReactContext only passes the context
     * through to it.
     */
    protected RNPanelEventPresenter mPanelEventPresenter;

    public RNPanelPresenter(Activity activity) {
        mActivity=activity;
        initShareData();
        // The event presenter is created before bus registration, so an alarm-timer event
        // delivered right away still has a target.
        mPanelEventPresenter = new RNPanelEventPresenter();

        TuyaSdk.getEventBus().register(this);
    }

    public void setReactContext(ReactContext reactContext) {
        mPanelEventPresenter.setReactContext(reactContext);
    }

    private void initShareData() {
        // Defaults to false when the intent has no "share" extra.
        mShare=mActivity.getIntent().getBooleanExtra(EXTRA_SHARE,false);

    }


    public abstract Object getDevInfo();

    public abstract WritableMap getDevInfo(DeviceBean deviceBean);

    public abstract void getDeviceProperty(IPropertyCallback<Map> callback);

    public abstract void saveDeviceProperty(String propertyKey, String propertyValue,IResultCallback callback);

    public abstract void getDp(String dpKey, IResultCallback callback);

    /**
     * Default is a no-op that never invokes the callback; subclasses override it when supported.
     */
    public void getDpsInfo(List<Integer> dps,IResultCallback callback){
    }

    public abstract int getMenuType();

    public boolean isShare() {
        return mShare;
    }

    public abstract void send(String dps, IResultCallback callback);

    public abstract void sendByInternet(String dps, IResultCallback callback);

    public abstract void sendByIntranet(String dps, IResultCallback callback);

    public abstract void gotoAlarmActivity(String tabIndex);

    public abstract void gotoDpAlarmActivity(String dpId, String dpName, int position, int tabIndex);

    public void onPause() {
        mPanelEventPresenter.sendEnterBackgroundEvent();
    }

    public void onResume() {
        mPanelEventPresenter.sendEnterForegroundEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mPanelEventPresenter.onDestroy();
        // Every tracked request is destroyed and the list is then set to null, so no request may
        // be added after onDestroy. An empty list is left in place.
        if(!mBusiness.isEmpty()){
            for (Business mBusines:mBusiness     ) {
                mBusines.onDestroy();
            }
            mBusiness.clear();
            mBusiness=null;
        }
    }

    @Override
    public void onEvent(AlarmTimerEventModel eventModel) {
        // Any alarm-timer event from the bus becomes a linkageTimeUpdate event for the panel; the
        // model's contents are ignored.
        mPanelEventPresenter.alarmTimerUpdate();
    }

}
