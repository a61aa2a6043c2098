/*
 * Lists nearby Wi-Fi networks and returns the SSID the user taps. After the Wi-Fi scan permission
 * is granted, it starts a scan and then asks for location; if either permission is refused, the
 * screen closes. refreshWifiList reloads the scan results into the list the adapter shares, sorts
 * them by SSID and redraws, then schedules itself again 1.5 s later. refreshTask holds the most
 * recently posted Runnable, and clearing it stops the cycle, because a run only continues while it
 * is still that Runnable.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.karumi.dexter.PermissionRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.WifiUtils;

/**
 * Wi-Fi列表
 */
public class WifiListActivity extends BaseActivity {
    //==============================================================================================
    //                           静态方法
    //==============================================================================================

    /**
     * 打开Wi-Fi列表，选中的SSID通过"wifiSsid"返回
     */
    public static void startForResult(Activity activity, int requestCode) {
        // Takes no extras; the chosen network comes back under "wifiSsid".
        activity.startActivityForResult(new Intent(activity, WifiListActivity.class), requestCode);
    }

    //==============================================================================================
    //                           属性
    //==============================================================================================

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.empty_data_view)
    View empty_data_view;

    private WifiListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so each refresh changes it in place instead
     * of replacing it.
     */
    private List<ScanResult> scanResults;

    //==============================================================================================
    //                           生命周期
    //==============================================================================================

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected void initViews() {
        // Stays hidden until the first refresh decides whether any networks were found.
        empty_data_view.setVisibility(View.GONE);
        scanResults = new ArrayList<>();
        setTitle(R.string.wifi_list);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter = new WifiListAdapter(scanResults));
        // The order is: scan permission, start the scan, location permission, then begin
        // refreshing. A refusal at either step calls finish.
        PermissionRequests.requestWifiScan(current, new PermissionRequests.Callback() {
            @Override
            public void onResult(boolean allGranted) {
                if (allGranted) {
                    WifiUtils.startScan(current);
                    PermissionRequests.requestLocation(current, new PermissionRequests.Callback() {
                        @Override
                        public void onResult(boolean allGranted) {
                            if (allGranted) {
                                startRefreshing();
                            } else {
                                finish();
                            }
                        }
                    });
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * The token for the current refresh cycle; only the Runnable stored here may keep refreshing.
     */
    private Runnable refreshTask;

    @Override
    protected void onDestroy() {
        // Clearing the token first means the next pending run sees a mismatch and does not
        // reschedule.
        stopRefreshing();
        super.onDestroy();
    }

    //==============================================================================================
    //                           逻辑
    //==============================================================================================

    private void startRefreshing() {
        refreshWifiList();
    }

    // 清空任务后，已投递的刷新不再继续
    private void stopRefreshing() {
        refreshTask = null;
    }

    private void refreshWifiList() {
        // Clear plus addAll keeps the adapter's list instance.
        scanResults.clear();
        scanResults.addAll(WifiUtils.getScanResults(current));
        Collections.sort(scanResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                // Plain String order, so it is case-sensitive: "Zeta" sorts before "alpha" because
                // uppercase letters have lower code points. Collections.sort is stable, so equal
                // SSIDs keep the order the scanner returned.
                return o1.SSID.compareTo(o2.SSID);
            }
        });
        adapter.notifyDataSetChanged();
        // Each run stores a fresh Runnable before posting it, so only the latest one passes the
        // identity check 1500 ms later; after stopRefreshing, the field is null and the chain
        // ends.
        recycler_view.postDelayed(refreshTask = new Runnable() {
            @Override
            public void run() {
                if (refreshTask == this) {
                    refreshWifiList();
                }
            }
        }, 1500);
        // Runs after every refresh, so the empty view follows the current scan.
        empty_data_view.setVisibility(scanResults.size() == 0 ? View.VISIBLE : View.GONE);
    }

    //==============================================================================================
    //                           内部类
    //==============================================================================================

    //--Adapter
    private class WifiListAdapter extends BaseHeaderFooterAdapter<ScanResult> {
        public WifiListAdapter(List<ScanResult> list) {
            super(list);
        }

        @Override
        public ItemViewHolder<ScanResult> createDataViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same holder type, whatever the view type.
            return new WifiItemHolder(parent);
        }
    }

    //--ItemHolder
    private class WifiItemHolder extends ItemViewHolder<ScanResult> implements View.OnClickListener {
        TextView ssidText;
        View divider;

        public WifiItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_wifi_list);
            ssidText = findView(R.id.tv_wifi_ssid);
            divider = findView(R.id.divider_thin);
            // The whole row container takes the tap, not just the text.
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            ssidText.setText(data.SSID);
            // No divider under the last row.
            divider.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Returns the tapped row's SSID and closes the list.
            intent.putExtra("wifiSsid", data.SSID);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
