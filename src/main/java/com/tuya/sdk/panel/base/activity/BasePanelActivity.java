/*
 * Base for React Native panel screens. onCreate reads the launch extras and loads the icon font
 * before calling super, so the subclass hooks that BaseReactActivity.onCreate calls already see
 * those values. Subclasses decide through checkFinish whether the extras are unusable, which shows
 * a toast and finishes. Permission results are deferred: onRequestPermissionsResult stores a
 * callback, and the next onResume runs it once and passes the result to the listener given in
 * requestPermissions.
 */
package com.tuya.sdk.panel.base.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.ReactPackage;
import com.facebook.react.views.text.ReactFontManager;
import com.tuya.sdk.panel.base.presenter.LaunchOptionsPresenter;
import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;
import com.tuya.sdk.panel.common.utils.ToastUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePanelActivity extends BaseReactActivity implements PermissionAwareActivity {
    private final static String TAG = "BasePanelActivity";
    private PermissionListener mPermissionListener;

    protected boolean isUniversalPanel;
    protected long mHomeId;
    protected long mGroupId;
    protected String mDeviceId;
    private Callback mPermissionsCallback;
    protected LaunchOptionsPresenter mOptionsPresenter;
    private String mUiPath;
    private boolean isDebug;

    private static final String FONT_FAMILY_NAME = "iconfont";

    /**
     * Tries the downloaded font file first. On a RuntimeException it deletes that file and falls
     * back to assets/fonts/iconfont.ttf. If the fallback also fails it only logs, so creation goes
     * on without the font.
     */
    private void initFonts() {
        try {
            Typeface typeface = Typeface.createFromFile(TYRCTFileUtil.getFontsFileName());
            ReactFontManager.getInstance().setTypeface(FONT_FAMILY_NAME, Typeface.NORMAL, typeface);
        } catch (RuntimeException e) {
            TYRCTFileUtil.deleteFontsFile();
            try {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + FONT_FAMILY_NAME + ".ttf");
                ReactFontManager.getInstance().setTypeface(FONT_FAMILY_NAME, Typeface.NORMAL, typeface);
            } catch (RuntimeException ex) {
                L.i("TTF...", FONT_FAMILY_NAME + "加载失败！");
            }
        }
    }

    @Override
    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        return isDebug;
    }

    /**
     * Missing extras default to 0, null and false. finish() does not stop onCreate, so
     * super.onCreate still runs afterwards.
     */
    protected void initParams() {
        mHomeId = getIntent().getLongExtra("home_id", 0);
        mUiPath = getIntent().getStringExtra("uiPath");
        mDeviceId = getIntent().getStringExtra("device_id");
        isUniversalPanel = getIntent().getBooleanExtra("isUniversalPanel", false);
        isDebug = getIntent().getBooleanExtra("debug", false);
        if (checkFinish()) {
            ToastUtil.shortToast(this, R.string.system_error);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initParams();
        initFonts();
        // Must come last, because BaseReactActivity.onCreate builds the delegate from
        // getLaunchOptions and getUseDeveloperSupport, which depend on the fields set above.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the delegate is destroyed in super. Errors are only
        // logged.
        super.onDestroy();
        try {
            if (mOptionsPresenter != null) {
                mOptionsPresenter.onDestroy();
                mOptionsPresenter = null;
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is cleared only when it returns true, so a listener that returns false also
        // receives later results.
        mPermissionsCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    mPermissionListener = null;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPermissionsCallback != null) {
            mPermissionsCallback.invoke();
            mPermissionsCallback = null;
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Uses the platform two-argument request rather than the delegate's listener variant, so
        // the result returns through onRequestPermissionsResult.
        super.requestPermissions(permissions, requestCode);
        mPermissionListener = listener;
    }

    @Override
    protected String getMainComponentName() {
        return "TYRCTApp";
    }

    /**
     * Default keeps the screen open; subclasses return true when a required extra is missing.
     */
    protected boolean checkFinish() {
        return false;
    }

}
