/*
 * Shows the Wi-Fi network the camera reports as current, plus the networks its scan finds, and
 * sends a tapped network with a typed password to the camera. It reuses the session held in
 * CameraSettingsActivity.cameraHandle, registers a callback on it in initViews and removes it in
 * onDestroy. A scan or Wi-Fi change requested while the camera is disconnected is recorded in
 * pending flags and fields, and onReady replays it once the connection is up. Results arrive
 * through the callback, which rebuilds the shared items list and refreshes the adapter; the
 * current-network entry is carried across rescans.
 */
package com.torvarix.smarthome.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.dialog.EditTextDialog;
import com.p2p.MSG_GET_CURRENT_WIFI_RESP;
import com.p2p.SEP2P_RESULT_WIFI_INFO;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

/**
 * 摄像机Wi-Fi参数设置
 *
 */
public class CameraWiFiSettingsActivity extends BaseActivity {
    /**
     * The bean is read back in initViews under the same "bean" key.
     */
    public static void start(Context context, DeviceBean bean) {
        Intent intent = new Intent(context, CameraWiFiSettingsActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @BindView(R.id.recycler_view) RecyclerView recycler_view;

    private DeviceBean device;
    private DeviceSession camera;
    private List<SettingsItem> items = new ArrayList<>();
    private SettingsAdapter adapter;

    /**
     * Each flag is set when a request must wait for a connection, and it is cleared in onReady
     * just before the request is sent, so one ready event replays it at most once.
     */
    private boolean pendingConnect, pendingSetWifi;
    /**
     * Entry for the network the camera reports as current; onWifiList keeps it and puts it at the
     * head of the rebuilt list.
     */
    private SettingsItem connectedItem;
    private String pendingPassword;
    /**
     * Target network and password saved for a change requested while disconnected; they are read
     * only when pendingSetWifi is set.
     */
    private SEP2P_RESULT_WIFI_INFO pendingWifiInfo;

    /**
     * Starts a refresh. A connected camera has its Wi-Fi scan restarted now; otherwise a connection is
     * opened and the restart waits for onReady.
     */
    private void startWifiScan() {
        if (camera.isConnected()) {
            camera.stopPlayback();
            camera.scanWifi();
        } else {
            pendingConnect = true;
            camera.connect();
        }
        // The loading indicator stays up until a callback hides it: current Wi-Fi, scan list, set
        // result or error.
        showLoading();
    }

    private DeviceSession.PlaybackCallback cameraListener = new DeviceSession.PlaybackCallback() {

        @Override
        public void onReady() {
            // Both pending requests can be replayed on the same ready event; the scan is started
            // before the Wi-Fi change is sent.
            if (pendingConnect) {
                pendingConnect = false;
                camera.stopPlayback();
                camera.scanWifi();
            }
            if (pendingSetWifi) {
                pendingSetWifi = false;
                camera.setWifi(pendingWifiInfo, pendingPassword);
            }
        }

        @Override
        public void onCurrentWifi(MSG_GET_CURRENT_WIFI_RESP resp) {
            hideLoading();
            // Replacing the old entry keeps a single current-network row when the report repeats;
            // the new entry goes to the end until the next scan moves it to the front.
            if (connectedItem != null) {
                items.remove(connectedItem);
                connectedItem = null;
            }
            connectedItem = new SettingsItem(resp);
            items.add(connectedItem);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String msg) {
            hideLoading();
            ToastUtils.showLong(R.string.failed_to_connect_to_camera, " : ", msg);
        }

        @Override
        public void onWifiList(List<SEP2P_RESULT_WIFI_INFO> list) {
            // The list is rebuilt from scratch. For example, a current entry plus a scan of three
            // results, one with an empty SSID, yields three rows. TextUtils.isEmpty also treats a
            // null SSID as empty.
            items.clear();
            if (connectedItem != null) {
                items.add(connectedItem);
            }
            hideLoading();
            for (SEP2P_RESULT_WIFI_INFO result : list) {
                if (!TextUtils.isEmpty(result.getSSID())) {
                    items.add(new SettingsItem(result));
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onSetWifiResult(boolean success) {
            hideLoading();
            ToastUtils.show(success ? R.string.set_camera_wifi_success : R.string.set_camera_wifi_failed);
            // A fresh scan runs after either outcome, so the list reflects the camera's state
            // after the change.
            startWifiScan();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_wifi_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_camera_wifi_settings);

        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.setAdapter(adapter = new SettingsAdapter(items));

        device = getExtra("bean");
        // The session comes from a static field on CameraSettingsActivity, so that screen must
        // have set it before this one starts.
        camera = CameraSettingsActivity.cameraHandle;
        camera.addCallback(cameraListener);

        startWifiScan();
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops session events from reaching this activity after it is
        // destroyed.
        camera.removeCallback(cameraListener);
        super.onDestroy();
    }

    /**
     * Each item holds exactly one of the two payloads and the other stays null; a non-null
     * currentWifi marks the current-network row.
     */
    private class SettingsItem {
        public MSG_GET_CURRENT_WIFI_RESP currentWifi;
        public SEP2P_RESULT_WIFI_INFO scanResult;

        public SettingsItem(MSG_GET_CURRENT_WIFI_RESP currentWifi) {
            this.currentWifi = currentWifi;
        }

        public SettingsItem(SEP2P_RESULT_WIFI_INFO scanResult) {
            this.scanResult = scanResult;
        }
    }

    private class SettingsItemHolder extends ItemViewHolder<SettingsItem> implements View.OnClickListener {

        TextView connectingStatus = findView(R.id.tv_connecting_status);
        TextView ssidText = findView(R.id.tv_wifi_ssid);
        View thinDivider = findView(R.id.divider_thin);
        View boldDivider = findView(R.id.divider_bold);
        View arrowRight = findView(R.id.iv_arrow_right);
        ImageView strengthIcon = findView(R.id.iv_wifi_strength);

        public SettingsItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_camera_wifi_settings);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            int dbmo;
            if (data.currentWifi != null) {
                thinDivider.setVisibility(View.GONE);
                boldDivider.setVisibility(View.VISIBLE);

                ssidText.setText(data.currentWifi.getChSSID());
                // The status text depends only on whether getbEnable is 1.
                connectingStatus.setText(data.currentWifi.getbEnable() == 1 ? R.string.wifi_status_connected : R.string.wifi_status_disconnected);
                arrowRight.setVisibility(View.GONE);

                // Defaults to 100 when no scan entry has the current SSID; if several match, the
                // last one in the list wins.
                dbmo = 100;

                for (SettingsItem item : items) {
                    if (item.scanResult != null && item.scanResult.getSSID().equals(data.currentWifi.getChSSID())) {
                        // Strength text that cannot be parsed becomes 0.
                        dbmo = NumberUtils.parseInt(item.scanResult.getdbmo(), 0);
                    }
                }
            } else {
                // On scan rows the thin divider is hidden only on the last row; the bold divider
                // is kept for the current-network row.
                thinDivider.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
                boldDivider.setVisibility(View.GONE);

                ssidText.setText(data.scanResult.getSSID());
                connectingStatus.setText("");
                arrowRight.setVisibility(View.VISIBLE);
                dbmo = NumberUtils.parseInt(data.scanResult.getdbmo(), 0);
            }

            strengthIcon.setImageResource(R.mipmap.ic_wifi);
        }

        @Override
        public void onClick(View view) {
            // Only scan rows open the password dialog; the current-network row has no arrow and
            // ignores taps.
            if (view.getId() == R.id.container_of_item && data.currentWifi == null) {
                new EditTextDialog(context, ResUtils.getString(R.string.title_of_input_wifi_password_dialog), "", new EditTextDialog.EditTextListener() {
                    @Override
                    public void onCancel(EditTextDialog dialog) {

                    }

                    @Override
                    public void onConfirm(EditTextDialog dialog, CharSequence t) {
                        showLoading();
                        if (camera.isConnected()) {
                            // When connected, the network and the password as typed, which may be
                            // empty, go to the camera at once.
                            camera.setWifi(data.scanResult, t.toString());
                        } else {
                            // Remember the request and send it once the camera is connected
                            pendingWifiInfo = data.scanResult;
                            pendingPassword = t.toString();
                            pendingSetWifi = true;
                            camera.connect();
                        }
                    }
                }).show();
            }
        }
    }

    private class SettingsAdapter extends BaseHeaderFooterAdapter<SettingsItem> {

        public SettingsAdapter(List<SettingsItem> list) {
            super(list);
        }

        @Override
        public ItemViewHolder<SettingsItem> createDataViewHolder(ViewGroup parent, int viewType) {
            // Every data row uses the same holder, whatever the viewType.
            return new SettingsItemHolder(parent);
        }
    }
}
