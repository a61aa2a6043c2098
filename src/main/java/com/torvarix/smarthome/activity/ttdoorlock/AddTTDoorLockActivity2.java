/*
 * Second step: scans over Bluetooth for locks in setting mode and lists them by name, and tapping
 * one opens AddTTDoorLockActivity3 with that device, the model and the room. The devices list is
 * shared by reference with the adapter, so each change to it is followed by notifyDataSetChanged.
 * Each scan also arms a ten-second timeout that stops scanning and reports an empty result, and
 * onDestroy goes through the same stop path. The TTLock service is started in initViews and
 * stopped in onDestroy.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.callback.ScanLockCallback;
import com.ttlock.bl.sdk.entity.LockError;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ToastUtils;

import ttlock.demo.TTLockManager;

/**
 * 扫描处于设置模式、可添加的门锁
 */
public class AddTTDoorLockActivity2 extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private int model;
    private long roomId;
    /**
     * Matched by Bluetooth address: a lock seen again replaces its old entry instead of being
     * added twice.
     */
    private List<ExtendedBluetoothDevice> devices = new ArrayList<>();
    private DoorLockAdapter adapter;
    private Runnable timeoutTask;

    public static void start(Activity activity, int model, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddTTDoorLockActivity2.class);
        intent.putExtra("model", model);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_tt_door_lock_2;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_scan_door_lock);
        model = extraInt("model", -1);
        roomId = extraLong("roomId", -1L);

        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // The adapter must exist before scanForLocks runs, because that method calls
        // notifyDataSetChanged on it.
        recycler_view.setAdapter(adapter = new DoorLockAdapter(devices));

        TTLockManager.startService(context);
        scanForLocks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 14) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void scanForLocks() {
        // A restart empties the list, so locks that have left setting mode since the last scan
        // drop out.
        devices.clear();
        adapter.notifyDataSetChanged();
        showLoading();
        TTLockManager.startScan(new ScanLockCallback() {
            @Override
            public void onFail(LockError error) {
                hideLoading();
                ToastUtils.show(error.getDescription());
            }

            @Override
            public void onScanLockSuccess(ExtendedBluetoothDevice device) {
                // Locks not in setting mode cannot be added here and are ignored without touching
                // the list.
                if (!device.isSettingMode()) {
                    return;
                }
                boolean isExists = false;
                // Example: with [A, B] listed and B reported again, index 1 is replaced by the new
                // B object, so the list keeps two entries in the same order.
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getAddress().equals(device.getAddress())) {
                        devices.remove(i);
                        devices.add(i, device);
                        isExists = true;
                        break;
                    }
                }
                if (!isExists) {
                    devices.add(device);
                }
                adapter.notifyDataSetChanged();
                // The spinner is hidden when the first lock is found, while the scan itself keeps
                // running until the timeout or a stop.
                hideLoading();
            }
        });
        recycler_view.postDelayed(timeoutTask = new Runnable() {
            @Override
            public void run() {
                // A restart assigns a new task and stopScanning clears the field, so an older
                // or already stopped timeout finds itself stale and does nothing.
                if (this == timeoutTask) {
                    stopScanning();
                    // The empty-result toast shows only when the full 10000 ms passed with no lock
                    // in setting mode found.
                    if (devices.size() == 0) {
                        ToastUtils.show(R.string.empty_door_lock_scan_result);
                    }
                }
            }
        }, 10000);
    }

    @OnClick(R.id.btn_restart_scan)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_restart_scan) {
            scanForLocks();
        }
    }

    /**
     * Clearing timeoutTask disarms a pending timeout: the posted Runnable stays queued but does
     * nothing when it runs.
     */
    private void stopScanning() {
        timeoutTask = null;
        hideLoading();
        TTLockManager.stopScan();
    }

    @Override
    protected void onDestroy() {
        // The scan is stopped and its timeout disarmed before the service it runs in is stopped.
        stopScanning();
        TTLockManager.stopService();
        super.onDestroy();
    }

    private class DoorLockAdapter extends BaseHeaderFooterAdapter<ExtendedBluetoothDevice> {

        public DoorLockAdapter(List<ExtendedBluetoothDevice> list) {
            super(list);
        }

        @Override
        public ItemViewHolder<ExtendedBluetoothDevice> createDataViewHolder(ViewGroup parent, int viewType) {
            return new DoorLockItemHolder(parent);
        }
    }

    private class DoorLockItemHolder extends ItemViewHolder<ExtendedBluetoothDevice> implements View.OnClickListener {
        TextView idText;

        public DoorLockItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_add_door_lock_2);
            idText = (TextView) findView(R.id.tv_text);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // The row shows the device name, though entries are matched by address.
            idText.setText(String.format("ID : %s", data.getName()));
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.container_of_item) {
                AddTTDoorLockActivity3.start(AddTTDoorLockActivity2.this.context, data, model, roomId,14);
            }
        }
    }

}
