/*
 * Exposes an androidx Toolbar to React Native as "TYRCTTopBar". It is constructed with the
 * application context and a right-menu listener. createViewInstance builds a PanelConfig from the
 * hosting activity's device, group and home ids, gets an ITopBarManager for it, and creates the
 * toolbar titled from that manager. Both the toolbar and the manager are kept in fields, so native
 * title updates and menu clicks act on the newest instance. Props add a back icon that finishes
 * the activity and a menu that opens the more screen.
 */
package com.tuya.smart.android.panel.manager.viewmanager;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.sdk.panel.common.config.PanelConfig;
import com.tuya.sdk.panel.common.utils.PanelActivityParameterUtil;
import com.tuya.sdk.panel.component.topBar.ITopBarManager;
import com.tuya.sdk.panel.component.topBar.OnPressedRightMemuListener;
import com.tuya.sdk.panel.component.topBar.TopBarFactory;
import com.tuya.smart.R;

public class TYRCTTopBarViewManager extends ViewGroupManager<Toolbar> {
    /**
     * Only the most recently created toolbar is kept, so updateTopBarTitleForNative reaches only
     * that one.
     */
    private  Toolbar toolbar;
    public TYRCTTopBarViewManager(ReactApplicationContext reactApplicationContext
            , OnPressedRightMemuListener listener) {
        mReactApplicationContext = reactApplicationContext;
        mRightMenuListener = listener;
    }

    private static final String TAG = "TYRCTTopBar";
    private OnPressedRightMemuListener mRightMenuListener;
    private ReactApplicationContext mReactApplicationContext;
    /**
     * Replaced each time a toolbar is created, so menu clicks from any toolbar use the config of
     * the newest one.
     */
    private ITopBarManager mTopBarManager;

    @Override
    protected Toolbar createViewInstance(ThemedReactContext reactContext) {
        final Activity activity = reactContext.getCurrentActivity();
        // The ids are read from the activity currently hosting the React view, tying the top bar
        // to that panel.
        PanelConfig panelConfig = new PanelConfig.Builder()
                .setDeviceID(PanelActivityParameterUtil.getDeviceId(activity))
                .setGroupID(PanelActivityParameterUtil.getGroupId(activity))
                .setHomeId(PanelActivityParameterUtil.getHomeId(activity))
                .build();
        mTopBarManager = TopBarFactory.getTopBar(panelConfig, mRightMenuListener);
        toolbar = new Toolbar(reactContext);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);  //延展效果选择
        toolbar.setTitleTextAppearance(reactContext, R.style.toolbar_action_text);
        // This initial title is overwritten once a "title" prop is applied.
        toolbar.setTitle(mTopBarManager.getTitle());
        return toolbar;

    }

    public void updateTopBarTitleForNative(String title) {
        // Before any toolbar is created the field is null and the call does nothing.
        if (null != toolbar) {
            toolbar.setTitle(title);
        }
    }



    @Override
    public String getName() {
        return TAG;
    }

    @ReactProp(name = "showBackIcon")
    public void setShowBackIcon(Toolbar toolbar, boolean needBack) {
        // False makes no call, so an icon already set stays in place.
        if (needBack) {
            toolbar.setNavigationIcon(R.drawable.toolbar_back_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the application context's current activity rather than the toolbar's,
                    // and skips it when null or already finishing.
                    if (mReactApplicationContext.getCurrentActivity() != null && !mReactApplicationContext.getCurrentActivity().isFinishing()) {
                        mReactApplicationContext.getCurrentActivity().finish();
                    }
                }
            });
        }

    }

    @ReactProp(name = "showRightMenu")
    public void setShowRightMenu(Toolbar toolbar, boolean needShowRightMenu) {
        if (needShowRightMenu) {

            toolbar.inflateMenu(R.menu.toolbar_default);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The listener only gates the click; the navigation runs through
                    // mTopBarManager, which was built with that listener.
                    if (mRightMenuListener != null) {
                        // 跳转到更多界面
                        mTopBarManager.gotoMoreActivity();
                    }
                    // Returning false leaves the click marked as not consumed.
                    return false;
                }
            });
        }

    }

    @ReactProp(name = "title")
    public void setTitle(Toolbar toolbar, String title) {
        // Overrides the title taken from the top bar manager in createViewInstance.
        toolbar.setTitle(title);
    }


}
