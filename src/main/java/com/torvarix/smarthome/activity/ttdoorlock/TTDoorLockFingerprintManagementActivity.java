/*
 * Lists the fingerprints of an owned lock, loaded from the server by the logged-in user's id and
 * the device's clientEquipmentId. The add button opens the add screen with request code 14, and
 * tapping a row opens the detail screen with 19. Either screen returning RESULT_OK triggers a
 * reload. The adapter shares the fingerprints list, so each load refills that list in place and
 * notifies the adapter. Both callbacks check destroyed, so a late response does not touch views of
 * a closed screen.
 */
package com.torvarix.smarthome.activity.ttdoorlock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.config.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

public class TTDoorLockFingerprintManagementActivity extends BaseActivity {
    public static void start(Context context, DeviceBean deviceBean) {
        Intent intent = new Intent(context, TTDoorLockFingerprintManagementActivity.class);
        intent.putExtra("bean", deviceBean);
        context.startActivity(intent);
    }

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.container_empty_data_view)
    View container_empty_data_view;
    private DeviceBean device;

    // Loads the fingerprints of the lock from the server
    private void loadFingerprints() {
        showLoading();
        DeviceApi.getAuthAccountsOfType6(AppPreferences.getLoginUser().id, device.clientEquipmentId, new BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<DeviceAuthBean>> baseResultYLJT) {
                if (destroyed)
                    return;
                hideLoading();
                // Clearing and refilling keeps the list instance the adapter holds. A null data
                // field would make addAll throw.
                fingerprints.clear();
                fingerprints.addAll(baseResultYLJT.data);
                adapter.notifyDataSetChanged();
                // The empty view appears only when the server returned zero fingerprints.
                container_empty_data_view.setVisibility(fingerprints.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String message) {
                if (destroyed)
                    return;
                hideLoading();
                ToastUtils.show(message);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tt_door_lock_fingerprint_management;
    }

    @Override
    protected void initViews() {
        device = (DeviceBean) extraSerializable("bean");
        if (device == null) {
            finish();
            return;
        }
        // Kept hidden until the first response decides whether the list is empty.
        container_empty_data_view.setVisibility(View.GONE);
        setTitle(R.string.door_lock_fingerprint_management);
        setRightButtonImage(R.mipmap.ic_add_white_16dp);
        recycler_view.setLayoutManager(new LinearLayoutManager(current));
        // The adapter is assigned before loadFingerprints, so the success callback always has an
        // adapter to notify.
        recycler_view.setAdapter(adapter = new FingerprintAdapter(fingerprints));
        loadFingerprints();
    }

    @Override
    protected void onRightButtonClick() {
        // Request code 14 is matched in onActivityResult to reload after a fingerprint is added.
        AddTTDoorLockFingerprintActivity.start(current, device, 14);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the list is reloaded only after an actual
        // change.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 14 || requestCode == 19) {
            loadFingerprints();
        }
    }

    /**
     * Field initializers run at construction, before initViews, so this list exists when the
     * adapter is created.
     */
    private List<DeviceAuthBean> fingerprints = new ArrayList<>();
    private FingerprintAdapter adapter;

    private class FingerprintAdapter extends BaseHeaderFooterAdapter<DeviceAuthBean> {
        public FingerprintAdapter(List<DeviceAuthBean> list) {
            super(list);
        }

        @Override
        public ItemViewHolder<DeviceAuthBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new FingerprintHolder(parent);
        }
    }

    private class FingerprintHolder extends ItemViewHolder<DeviceAuthBean> implements View.OnClickListener {
        /**
         * These initializers run after the super constructor inflates the row layout, so findView
         * can resolve the views.
         */
        TextView fingerNoView = (TextView) findView(R.id.tv_finger_no);
        TextView fingerNameView = (TextView) findView(R.id.tv_finger_name);
        TextView expireTimeView = (TextView) findView(R.id.tv_finger_expire_time);

        public FingerprintHolder(ViewGroup parent) {
            super(parent, R.layout.item_fingerprint_list);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            fingerNoView.setText(data.fingerprintId);
            fingerNameView.setText(data.name);
            if (data.isPermanentFingerprint()) {
                expireTimeView.setText(R.string.fingerprint_type_permanent);
            } else {
                // Time-limited fingerprints show their range as effective date, a dash, then
                // failure date.
                expireTimeView.setText(String.format("%s - %s", TimeUtils.formatDate(data.getEffectiveTime()), TimeUtils.formatDate(data.getFailureTime())));
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.container_of_item) {
                // Passes the device and this row's bean. Code 19 brings a RESULT_OK deletion back
                // to onActivityResult.
                TTDoorLockFingerprintDetailActivity.start(current, device, data, 19);
            }
        }
    }
}
