package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * The initial props of a panel's React application: the home, and the device (type 1) or group
 * (type 2) it shows.
 */
public class LaunchOptionsPresenter extends BasePresenter {
    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_GROUP = 2;

    private final long mHomeId;
    private final String mId;
    private final int mType;
    private final boolean mUniversalPanel;

    public LaunchOptionsPresenter(Activity activity, long homeId, String id, int type, boolean universalPanel) {
        mHomeId = homeId;
        mId = id;
        mType = type;
        mUniversalPanel = universalPanel;
    }

    public Bundle getLaunchOptions() {
        Bundle options = new Bundle();
        options.putString(mType == TYPE_GROUP ? "groupId" : "devId", mId);
        options.putDouble("homeId", mHomeId);
        options.putInt("panelType", mType);
        options.putBoolean("isUniversalPanel", mUniversalPanel);
        return options;
    }
}
