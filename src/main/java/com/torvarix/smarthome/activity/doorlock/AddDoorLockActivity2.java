/*
 * Second step of the add-door-lock flow: scans for locks through DeviceController, lists each one
 * reported, and lets the user pick one to open AddDoorLockActivity3. A scan clears the list, shows
 * a loading indicator, connects and arms a 10-second timeout. Each onDeviceFound callback appends
 * a result, refreshes the adapter and hides the loading indicator. stopScanning, called by the
 * timeout and by onDestroy, nulls the timeout, hides loading and disconnects. A RESULT_OK under
 * request code 14 from the next step is passed back to the caller.
 */
package com.torvarix.smarthome.activity.doorlock;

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
import com.torvarix.smarthome.control.DeviceController;
import com.torvarix.smarthome.control.DoorLockListener;
import com.torvarix.smarthome.control.StringPair;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ToastUtils;

public class AddDoorLockActivity2 extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Timeout runnable of the latest scan, or null once scanning has stopped; comparing against it
     * makes runnables from earlier scans do nothing.
     */
    private Runnable timeoutTask;
    private int doorLockModel;
    private long roomId;

    /**
     * Backing list shared with the adapter by reference, so changing it and then calling
     * notifyDataSetChanged is how the list on screen updates.
     */
    private List<StringPair> scanResults = new ArrayList<>();
    private ScanResultAdapter adapter;
    /**
     * Registered in initViews and removed in onDestroy. The first device found ends the loading
     * indicator, while the scan keeps running until the timeout.
     */
    private DoorLockListener scanListener = new DoorLockListener() {

        @Override
        public void onDeviceFound(StringPair result) {
            scanResults.add(result);
            adapter.notifyDataSetChanged();
            hideLoading();
        }
    };

    private void scanForLocks() {
        scanResults.clear();
        adapter.notifyDataSetChanged();
        showLoading();
        DeviceController.connect();
        // Example: tapping restart at 4 s replaces timeoutTask, so when the first runnable fires
        // at 10 s it no longer equals timeoutTask and is skipped; only the new one, due at 14 s,
        // stops the scan.
        recycler_view.postDelayed(timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (this == timeoutTask) {   // if 'timeoutTask == null', ignore this runnable
                    stopScanning();
                    // The toast appears only when nothing was found in the whole window; results
                    // already listed stay visible after stopping.
                    if (0 == scanResults.size()) {
                        ToastUtils.show(R.string.empty_door_lock_scan_result);
                    }
                }
            }
        }, 10000);
    }

    private void stopScanning() {
        timeoutTask = null;  // 这样幂等的操作一下  就不必去考虑是否已经执行过 多次来执行也不会有问题
        hideLoading();
        DeviceController.disconnect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_door_lock_2;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_scan_door_lock);
        // Here a missing model defaults to -1, unlike the previous screen; it is only passed on to
        // AddDoorLockActivity3.
        doorLockModel = extraInt("model", -1);
        roomId = extraLong("roomId", -1);

        recycler_view.setLayoutManager(new LinearLayoutManager(current));

        // The adapter must exist before scanForLocks, which calls notifyDataSetChanged on it.
        recycler_view.setAdapter(adapter = new ScanResultAdapter(scanResults));

        // The listener is registered before scanForLocks calls connect, so reports from the first
        // scan have a receiver.
        DeviceController.addListener(scanListener);
        scanForLocks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 14:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick({
            R.id.btn_restart_scan
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_restart_scan:
                // Restarting clears the earlier results and supersedes the pending timeout, as
                // traced in scanForLocks.
                scanForLocks();
                break;
            default:
                break;
        }
    }

    public static void start(Activity activity, int doorLockModel, long roomId, int requestCode) {
        Intent intent = new Intent(activity, AddDoorLockActivity2.class);
        intent.putExtra("model", doorLockModel);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps further found devices from reaching this finishing activity.
        // stopScanning also turns any queued timeout into a no-op by nulling timeoutTask.
        DeviceController.removeListener(scanListener);
        stopScanning();  // 在销毁的时候,把所有的资源关闭
        super.onDestroy();
    }

    /**
     * Adapter over scanResults; each data row gets a ScanResultHolder.
     */
    private class ScanResultAdapter extends BaseHeaderFooterAdapter<StringPair> {

        public ScanResultAdapter(List<StringPair> data) {
            super(data);
        }

        @Override
        public ItemViewHolder<StringPair> createDataViewHolder(ViewGroup parent, int viewType) {
            return new ScanResultHolder(parent);
        }
    }

    /**
     * One row per found lock, showing its value as the ID. A click on the row container starts the
     * next step with the pair, the model, the room id and request code 14.
     */
    private class ScanResultHolder extends ItemViewHolder<StringPair> implements View.OnClickListener {
        TextView textView;

        public ScanResultHolder(ViewGroup parent) {
            super(parent, R.layout.item_add_door_lock_2);

            textView = (TextView) findView(R.id.tv_text);

            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // data is the StringPair bound to this row; only its value field is shown.
            textView.setText(String.format("ID : %s", data.value));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container_of_item:
                    AddDoorLockActivity3.start(current, data, doorLockModel, roomId, 14);
                    break;
                default:
                    break;
            }
        }
    }
}
