/*
 * Native module that exposes host-app services to a JavaScript panel: closing the screen,
 * broadcast receivers and battery state, phone and app info, a 24-hour check, loading indicators,
 * dialogs, sharing, and jumps to URLs or other panels. Most methods need the current activity and
 * return without invoking any callback when it is null or finishing. Presenter-backed methods
 * share one lazily created presenter that is destroyed when the bridge instance goes away.
 * Latitude, longitude and device id are read from the activity's launch parameters on first use
 * and cached for the module's lifetime.
 */
package com.tuya.smart.android.panel.reactnative.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.base.presenter.TYRCTPublicPresenter;
import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.sdk.panel.common.utils.AppUtils;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.common.utils.DialogUtil;
import com.tuya.sdk.panel.common.utils.NewDialogUtil;
import com.tuya.sdk.panel.common.utils.PanelActivityParameterUtil;
import com.tuya.sdk.panel.common.utils.PanelUtils;
import com.tuya.sdk.panel.common.utils.RNCommonUtil;
import com.tuya.sdk.panel.common.utils.SharedPreferencesUtils;
import com.tuya.sdk.panel.component.adapter.SimpleListAdapter;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaOpenUrlListener;
import com.tuya.smart.android.panel.utils.ProgressUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TYRCTPublicManager extends ReactContextBaseJavaModule {

    private static final String TAG = "TYRCTPublicManager";

    /**
     * Null until an activity and an active bridge instance both exist; reset to null in
     * onCatalystInstanceDestroy.
     */
    private TYRCTPublicPresenter mPresenter;

    /**
     * Null means not read yet; once set it is never refreshed, as is the longitude below.
     */
    private Double lat;

    private Double lon;

    private String mDeviceId;

    public TYRCTPublicManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name.
        return TAG;
    }

    public TYRCTPublicPresenter getPresenter() {
        // Returns null without caching when there is no activity or no active bridge instance, so
        // a later call tries again; once built, the presenter stays bound to the activity that was
        // current then.
        if (mPresenter == null) {
            if (getCurrentActivity() != null && getReactApplicationContext().hasActiveCatalystInstance()) {
                mPresenter = new TYRCTPublicPresenter(getCurrentActivity());
            } else {
                return null;
            }
        }
        return mPresenter;
    }


    @ReactMethod
    public void back() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getCurrentActivity().finish();
        // Slide animation is applied after finish so it governs the closing transition.
        getCurrentActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @ReactMethod
    public void registerReceiver(String action) {
        // Each presenter-backed method silently does nothing when no presenter can be built.
        if (getPresenter() == null) {
            return;
        }
        getPresenter().registerReceiver(action);
    }

    @ReactMethod
    public void unregisterReceiver(String action) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().unregisterReceiver(action);
    }



    @ReactMethod
    public void battery(Callback callback) {
        if (getPresenter() == null) {
            return;
        }
        // The battery receiver is registered again on every call, then the percent is read from
        // the presenter's info.
        getPresenter().registerReceiver("receiver_battery");
        int percent = getPresenter().getInfo().getPercent();
        callback.invoke(percent);
    }

    @ReactMethod
    public void deviceIsCharging(Callback callback) {
        if (getPresenter() == null) {
            return;
        }
        // Same registration as in battery before the charging flag is read.
        getPresenter().registerReceiver("receiver_battery");
        boolean isCharge = getPresenter().getInfo().isCharge();
        callback.invoke(isCharge);
    }

    /**
     * Constants are read by the bridge and exposed under the single key mobileInfo, so these
     * values are a snapshot taken when they are requested; unlike getMobileInfo this map also
     * carries googleMap and iconfontNameMap.
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>(8);
        final Map<String, Object> mobileInfo = new HashMap<>(16);
        mobileInfo.put("os", "Android");
        mobileInfo.put("appVersion", AppUtils.getVersionName(getReactApplicationContext()));
        mobileInfo.put("osSystem", Build.VERSION.RELEASE);
        mobileInfo.put("lat", getLat());
        mobileInfo.put("lon", getLon());
        mobileInfo.put("lang", TuyaUtil.getLang(getReactApplicationContext()));
        mobileInfo.put("ele", "");
        mobileInfo.put("platform", Build.MODEL);
        mobileInfo.put("ttid", "panel-sdk");
        // tempUnit 2 是华氏
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // Any unit other than 2, or no signed-in user, reports Celsius: tempUnit 1 gives true, 2
        // gives false.
        mobileInfo.put("celsius", user == null || user.getTempUnit() != 2);
        mobileInfo.put("countryCode", CommonUtil.getCountryCode(getReactApplicationContext(), ""));
        // Without a user the phoneCode key is left out rather than set to null.
        if (user != null) {
            mobileInfo.put("phoneCode", user.getPhoneCode());
        }
        mobileInfo.put("service", TuyaSmartNetWork.getRegion());
        mobileInfo.put("appRnVersion", getReactApplicationContext().getString(R.string.app_rn_version));
        // True whenever the region check for China is false.
        mobileInfo.put("googleMap", !CommonUtil.isChina(getReactApplicationContext()));
        mobileInfo.put("iconfontNameMap", SharedPreferencesUtils.getParam("fonts_icon_name", ""));
        mobileInfo.put("t", TimeStampManager.instance().getCurrentTimeStamp());
        constants.put("mobileInfo", mobileInfo);
        return constants;
    }


    public double getLat() {
        // Read from the current activity's launch parameters only while the cache is null; the
        // value is then unboxed to a primitive.
        lat = lat == null ? PanelActivityParameterUtil.getLat(getCurrentActivity()) : lat;
        return lat;
    }

    public double getLon() {
        lon = lon == null ? PanelActivityParameterUtil.getLon(getCurrentActivity()) : lon;
        return lon;
    }

    public String getDeviceId() {
        // Cached once a non-null id is read; a null result is fetched again on the next call.
        if (mDeviceId == null) {
            mDeviceId = PanelActivityParameterUtil.getDeviceId(getCurrentActivity());
        }
        return mDeviceId;
    }

    /**
     * Builds the same fields as getConstants, except googleMap and iconfontNameMap, fresh on every
     * call, so the timestamp and coordinates reflect the moment of the call.
     */
    @ReactMethod
    public void getMobileInfo(Callback callback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        WritableMap mobileInfo = Arguments.createMap();
        mobileInfo.putString("os", "Android");
        mobileInfo.putString("appVersion", AppUtils.getVersionName(getCurrentActivity()));
        mobileInfo.putString("osSystem", Build.VERSION.RELEASE);
        mobileInfo.putDouble("lat", getLat());
        mobileInfo.putDouble("lon", getLon());
        mobileInfo.putString("lang", TuyaUtil.getLang(getCurrentActivity()));
        mobileInfo.putString("ele", "");
        mobileInfo.putString("platform", Build.MODEL);
        mobileInfo.putString("ttid", "panel-sdk");
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            mobileInfo.putString("phoneCode", user.getPhoneCode());
        }
        // tempUnit 2 是华氏
        mobileInfo.putBoolean("celsius", user == null || user.getTempUnit() != 2);
        mobileInfo.putString("countryCode", CommonUtil.getCountryCode(getCurrentActivity(), ""));
        mobileInfo.putString("service", TuyaSmartNetWork.getRegion());
        mobileInfo.putString("appRnVersion", getCurrentActivity().getString(R.string.app_rn_version));
        // WritableMap has no long setter, so the timestamp is sent as a double.
        mobileInfo.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
        callback.invoke(mobileInfo);
    }
    @ReactMethod
    public void getNetworkType(Callback callback) {
        WritableMap networkInfo = Arguments.createMap();
        // The network type is resolved for the cached device id of this panel.
        networkInfo.putString("type", PanelUtils.getNetworkType(getReactApplicationContext(), getDeviceId()));
        callback.invoke(networkInfo);
    }

    @ReactMethod
    public void screenAlwaysOn(boolean isOn) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().cpuAlwaysOn(isOn);
    }

    @ReactMethod
    public void setSystemBarColor(final String color) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Window changes must run on the UI thread; the activity is looked up again when the task
        // runs.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.initSystemBarColor(getCurrentActivity(), color, false);
            }
        });
    }

    @ReactMethod
    public void is24Hour(Callback callback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // The setting holds "12", "24" or null; only "24" yields true, so an unset value reports
        // false.
        String strTimeFormat = android.provider.Settings.System.getString(getCurrentActivity().getContentResolver(), android.provider.Settings.System.TIME_12_24);
        callback.invoke(strTimeFormat != null && strTimeFormat.equals("24"));
    }


    @ReactMethod
    public void showLoading(final ReadableMap param) {
        // Runs on the UI queue thread; missing keys default to an empty title, a dim amount of 0.3
        // and an alpha of 0.6.
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.showLoading(param.hasKey("title") ? getCurrentActivity() : getCurrentActivity(), param.hasKey("title") ? param.getString("title") : "");
                ProgressUtil.setAlpha(param.hasKey("dimAmount") ? (float) param.getDouble("dimAmount") : 0.3f, param.hasKey("alpha") ? (float) param.getDouble("alpha") : 0.6f);
            }
        });

    }

    @ReactMethod
    public void hideLoading() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.hideLoading();
            }
        });
    }

    @ReactMethod
    public void shareMsg(ReadableMap msg) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String picPath = "";
        // imagePath is optional; when absent the share falls back to plain text.
        if (msg.hasKey("imagePath"))
            picPath = msg.getString("imagePath");

        if (picPath != null && !picPath.equals("")) {
            String filePath = picPath.replace("file://", "");
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                // fromFile runs before putExtra, so if the provider rejects the file no stream is
                // attached and the share becomes plain text.
                try {
                    intent.putExtra(Intent.EXTRA_STREAM, fromFile(getReactApplicationContext(), file));
                    intent.setType("image/jpg");
                } catch (IllegalArgumentException e) {
                    intent.setType("text/plain");
                }
            } else {
                intent.setType("text/plain");
            }
        } else {
            intent.setType("text/plain");
        }
        if (msg.hasKey("text"))
            intent.putExtra(Intent.EXTRA_TEXT, msg.getString("text"));
        // Both keys write EXTRA_TEXT, so when text and url are both given only url is sent.
        if (msg.hasKey("url"))
            intent.putExtra(Intent.EXTRA_TEXT, msg.getString("url"));
        // The chooser is started from the current activity; any exception while starting it,
        // including a missing activity, is swallowed.
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getCurrentActivity().startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
        }

    }

    /**
     * Returns a content URI on API 24 and above and a file URI below that.
     */
    public Uri fromFile(Context context, File file) {
        Uri fileUri;
        // API >= 24 (Android 7.0: Modify the application to use the new getUriForFile method in the FileProvider class)
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority is the app's package name plus ".provider", e.g.
            // "com.example.app.provider"; getUriForFile throws IllegalArgumentException for files
            // outside the provider's paths, which shareMsg catches.
            fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        if (file != null) {
            Log.d("Uri", file.getAbsolutePath());
        }
        return fileUri;
    }

    /**
     * Shows a bottom sheet list built from the array, with selectedIndex passed to the adapter;
     * tapping a row dismisses the sheet and reports that row's item.
     */
    @ReactMethod
    public void bottomListDialog(ReadableArray list, String selectedIndex, final Callback confirmCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getCurrentActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialog_bottom_list, null);
        final Dialog dialog = new Dialog(getCurrentActivity(),
                R.style.Theme_CustomDialog_Fullscreen_Animation);
        ListView listView = (ListView) root.findViewById(R.id.list_view);
        final SimpleListAdapter adapter = new SimpleListAdapter(getCurrentActivity());
        adapter.setData(RNCommonUtil.parseToList(list), selectedIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                Object object = adapter.getItem(position);
                // Only String items are reported; other item types close the sheet without
                // invoking the callback.
                if (object instanceof String && confirmCallback != null) {
                    confirmCallback.invoke((String) object);
                }
            }
        });

        // Cancel only dismisses; no callback is invoked.
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        NewDialogUtil.customBottomDialog(dialog, root, getCurrentActivity());
    }

    @ReactMethod
    public void showEditDialog(String title, String content, final Callback confirmCallback, final Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Both listener paths close the dialog through NewDialogUtil before invoking their
        // callback, so exactly one of the two callbacks fires per dialog.
        NewDialogUtil.showEditDialog(getCurrentActivity(), content, title, new NewDialogUtil.ConfirmAndCancelWithEditTextListener() {
            @Override
            public void cancel() {
                NewDialogUtil.cancelDialog();
                cancelCallback.invoke();
            }

            @Override
            public void confirm(String editText) {
                NewDialogUtil.cancelDialog();
                confirmCallback.invoke(editText);
            }
        });
    }

    @ReactMethod
    public void showPromptDialog(String title, String value, String placeHolder, final Callback confirmCallback, final Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        DialogUtil.simpleInputDialog(getCurrentActivity(), title, value, placeHolder, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String editText) {
                // The dialog is dismissed first, then the entered text is passed back.
                dialog.dismiss();
                confirmCallback.invoke(editText);
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
                cancelCallback.invoke();
            }
        });
    }

    @ReactMethod
    public void simpleConfirmDialog(String title, String value, final Callback confirmCallback, final Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        DialogUtil.simpleConfirmDialog(getCurrentActivity(), title, value, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Buttons other than positive and negative invoke neither callback.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    confirmCallback.invoke();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    cancelCallback.invoke();
                }
            }
        });
    }

    @ReactMethod
    public void simpleTipDialog(String value, final Callback confirmCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        DialogUtil.simpleTipDialog(getCurrentActivity(), value, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any button press counts as confirmation.
                confirmCallback.invoke();
            }
        });
    }

    @ReactMethod
    public void jumpTo(String url) {
        // The URL is handled only when the host app registered an open-URL listener; otherwise the
        // call is ignored.
        ITuyaOpenUrlListener listener = TuyaPanel.getInstance().getOpenUrlListener();
        if (listener != null) {
            listener.handleOpenURLString(url);
        }
    }

    @ReactMethod
    public void jumpToRNActivity(long goodId, long groupId, String devId) {
        // A positive group id opens the group panel; zero or negative opens the device panel by
        // devId, e.g. groupId 0 with devId "d1" opens the panel for d1.
        if (groupId > 0) {
            TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithGroup(getCurrentActivity(), goodId, groupId, TuyaPanelSDK.getPanelInstance().getTuyaPanelLoadCallback());
        } else {
            TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(getCurrentActivity(), goodId, devId, TuyaPanelSDK.getPanelInstance().getTuyaPanelLoadCallback());
        }
    }

    /**
     * The presenter is destroyed and cleared so a later bridge instance builds a fresh one.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }
}
