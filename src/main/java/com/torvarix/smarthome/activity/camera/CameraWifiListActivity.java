/*
 * Lists the Wi-Fi networks a camera finds and returns the one the user taps to the calling
 * activity. The session is looked up by the device id passed to start; a callback registered in
 * initViews and removed in onDestroy receives scan results, and each result set replaces the whole
 * list. Unlike the settings screen, it keeps no current-network row and no pending flags, so every
 * ready event triggers a new scan. Tapping a row puts that scan result in the result Intent under
 * "bean" with RESULT_OK and closes the screen.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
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
import com.p2p.SEP2P_RESULT_WIFI_INFO;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.ToastUtils;

/**
 * 摄像机Wi-Fi列表
 *
 */
public class CameraWifiListActivity extends BaseActivity {
    /**
     * Opened for a result, so the caller gets the chosen network back in onActivityResult under
     * this requestCode.
     */
    public static void start(Activity context, String did, int requestCode) {
        Intent intent = new Intent(context, CameraWifiListActivity.class);
        intent.putExtra("did", did);
        context.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.recycler_view) RecyclerView recycler_view;

    private DeviceSession camera;
    private List<ListItem> items = new ArrayList<>();
    private ListItemAdapter adapter;

    /**
     * The Wi-Fi scan is only started here, not stopped first. When disconnected, onReady starts it once
     * the connection is up.
     */
    private void startWifiScan() {
        // If the camera is already connected the scan starts at once; otherwise onReady starts it
        // after the connection.
        if (camera.isConnected()) {
            camera.scanWifi();
        } else {
            camera.connect();
        }
        showLoading();
    }

    private DeviceSession.PlaybackCallback cameraListener = new DeviceSession.PlaybackCallback() {

        @Override
        public void onReady() {
            // Starts a Wi-Fi scan on every ready event; this screen has no pending flags.
            camera.scanWifi();
        }

        @Override
        public void onError(String msg) {
            ToastUtils.showLong(R.string.failed_to_connect_to_camera, " : ", msg);
        }

        @Override
        public void onWifiList(List<SEP2P_RESULT_WIFI_INFO> list) {
            // Clearing first drops networks missing from the new scan; entries whose SSID is empty
            // or null are skipped.
            items.clear();
            hideLoading();
            for (SEP2P_RESULT_WIFI_INFO result : list) {
                if (!TextUtils.isEmpty(result.getSSID())) {
                    items.add(new ListItem(result));
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onSetWifiResult(boolean success) {
            hideLoading();
            ToastUtils.show(success ? R.string.set_camera_wifi_success : R.string.set_camera_wifi_failed);
            // Whatever the outcome, the screen refreshes through startWifiScan.
            startWifiScan();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_camera_wifi_list);

        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.setAdapter(adapter = new ListItemAdapter(items));

        String did = getExtra("did");
        // The device id passed to start selects the shared session in the registry.
        camera = CameraRegistry.getSession(did);
        camera.addCallback(cameraListener);

        startWifiScan();

    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops session events from reaching this activity once it is
        // destroyed.
        camera.removeCallback(cameraListener);
        super.onDestroy();
    }

    /**
     * Wraps one scan result per row.
     */
    private class ListItem {
        public SEP2P_RESULT_WIFI_INFO wifiInfo;

        public ListItem(SEP2P_RESULT_WIFI_INFO wifiInfo) {
            this.wifiInfo = wifiInfo;
        }
    }

    private class ListItemHolder extends ItemViewHolder<ListItem> implements View.OnClickListener {

        TextView connectingStatus = findView(R.id.tv_connecting_status);
        TextView ssidText = findView(R.id.tv_wifi_ssid);
        View thinDivider = findView(R.id.divider_thin);
        View boldDivider = findView(R.id.divider_bold);
        View arrowRight = findView(R.id.iv_arrow_right);
        ImageView strengthIcon = findView(R.id.iv_wifi_strength);

        public ListItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_camera_wifi_settings);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            int dbmo;

            // Every row here is a scan row, so only the thin divider is used, and it is hidden on
            // the last row.
            thinDivider.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
            boldDivider.setVisibility(View.GONE);

            ssidText.setText(data.wifiInfo.getSSID());
            connectingStatus.setText("");
            arrowRight.setVisibility(View.VISIBLE);
            // Strength text that cannot be parsed becomes 0.
            dbmo = NumberUtils.parseInt(data.wifiInfo.getdbmo(), 0);

            strengthIcon.setImageResource(R.mipmap.ic_wifi);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.container_of_item) {
                Intent intent = new Intent();
                // The tapped scan result is passed back as an extra, so its type must be one that
                // putExtra accepts.
                intent.putExtra("bean", data.wifiInfo);
                setResult(Activity.RESULT_OK, intent);
                // Calling finish right after setResult hands the choice to the caller and closes
                // the list.
                finish();
            }
        }
    }

    private class ListItemAdapter extends BaseHeaderFooterAdapter<ListItem> {

        public ListItemAdapter(List<ListItem> list) {
            super(list);
        }

        @Override
        public ItemViewHolder<ListItem> createDataViewHolder(ViewGroup parent, int viewType) {
            return new ListItemHolder(parent);
        }
    }
}
