/*
 * Panel for a device group. The group id extra, which defaults to -1, is turned into a string and
 * passed with type 2 to LaunchOptionsPresenter. A missing id finishes the screen.
 */
package com.tuya.sdk.panel.base.activity;

import android.os.Bundle;

import com.tuya.sdk.panel.base.presenter.LaunchOptionsPresenter;

public class WifiGroupPanelActivity extends BasePanelActivity{

    @Override
    protected Bundle getLaunchOptions() {
        // For example, group 42 is passed as "42".
        mOptionsPresenter = new LaunchOptionsPresenter(this,mHomeId,String.valueOf(mGroupId),2, isUniversalPanel);
        return mOptionsPresenter.getLaunchOptions();
    }

    @Override
    protected void initParams() {
        // Read before super.initParams, which asks checkFinish.
        mGroupId = getIntent().getLongExtra("group_id", -1);
        super.initParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean checkFinish() {
        // -1 is the default used in initParams, so it means the extra was absent.
        return mGroupId == -1;
    }

}
