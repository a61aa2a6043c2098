/*
 * Lists the fingerprint credentials of one door lock, loaded from the server for the logged-in
 * user and the lock's clientEquipmentId. Tapping a row opens the detail screen with request code
 * 19, and the add button opens the add screen with 14. A RESULT_OK from either screen reloads the
 * list, which keeps it in step with additions and deletions. An empty-state view appears when the
 * server returns no entries.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.app.Activity;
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

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DoorLockFingerprintManagementActivity extends BaseActivity {

	@BindView(R.id.container_empty_data_view) View container_empty_data_view;
	@BindView(R.id.recycler_view) RecyclerView recycler_view;
	private DeviceBean device;
	private FingerprintAdapter adapter;

	/**
	 * Backing list shared with the adapter. loadFingerprints replaces its contents in place, so
	 * the adapter keeps the same list instance.
	 */
	private List<DeviceAuthBean> fingerprints = new ArrayList<>();

	public static void start(Context context, DeviceBean bean) {
		Intent intent = new Intent(context, DoorLockFingerprintManagementActivity.class);
		intent.putExtra("bean", bean);
		context.startActivity(intent);
	}
	
	/* 获取门锁指纹信息 */
	private void loadFingerprints() {
		showLoading();
		DeviceApi.getAuthAccountsOfType6(AppPreferences.getLoginUser().id, device.clientEquipmentId,
				new BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>>(this) {
			@Override
			public void onSuccess(BaseResultYLJT<List<DeviceAuthBean>> bean) {
				// A response that arrives after the screen is destroyed is dropped before any view
				// is touched.
				if (destroyed) {
					return;
				}
				hideLoading();
				fingerprints.clear();
				// bean.data replaces the old rows. With zero rows the empty view is shown;
				// otherwise it is hidden.
				fingerprints.addAll(bean.data);
				adapter.notifyDataSetChanged();
				container_empty_data_view.setVisibility(fingerprints.size() == 0 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailure(String msg) {
				if (destroyed) {
					return;
				}
				hideLoading();
				ToastUtils.show(msg);
			}
		});
	}

	@Override protected int getLayoutId() {
		return R.layout.activity_door_lock_fingerprint_management;
	}

	@Override protected void initViews() {
		device = getExtra("bean");
		if (device == null) {
			finish();
			return;
		}

		// Stays hidden until the first load ends, so the empty view does not appear while loading.
		container_empty_data_view.setVisibility(View.GONE);
		setTitle(R.string.door_lock_fingerprint_management);
		setRightButtonImage(R.mipmap.ic_add_white_16dp);

		recycler_view.setLayoutManager(new LinearLayoutManager(current));
		recycler_view.setAdapter(adapter = new FingerprintAdapter(fingerprints));

		loadFingerprints();
	}

	@Override protected void onRightButtonClick() {
		// Request code 14 marks the add flow, and onActivityResult reloads the list on it.
		AddDoorLockFingerprintActivity.start(current, device, 14);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from add (14) or detail (19) triggers a reload, so a cancelled return
		// leaves the list as it is.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 14:
			case 19:
				loadFingerprints();
				break;
		}
	}

	private class FingerprintAdapter extends BaseHeaderFooterAdapter<DeviceAuthBean> {
		public FingerprintAdapter(List<DeviceAuthBean> data) {
			super(data);
		}
		@Override public ItemViewHolder<DeviceAuthBean> createDataViewHolder(ViewGroup parent, int dataViewType) {
			return new FingerprintHolder(parent);
		}
	}

	/**
	 * Clicking a row's container opens that fingerprint's detail with request code 19. A delete
	 * there returns RESULT_OK, which reloads this list.
	 */
	private class FingerprintHolder extends ItemViewHolder<DeviceAuthBean> implements View.OnClickListener {
		TextView noView = findView(R.id.tv_finger_no);
		TextView nameView = findView(R.id.tv_finger_name);
		TextView expireView = findView(R.id.tv_finger_expire_time);

		public FingerprintHolder(ViewGroup parent) {
			super(parent, R.layout.item_fingerprint_list);
			findView(R.id.container_of_item).setOnClickListener(this);
		}

		@Override protected void onBind() {
			noView.setText(data.fingerprintId);
			nameView.setText(data.name);
			// Shows the validity range as the effective date, a spaced hyphen, then the failure
			// date, each formatted by TimeUtils.formatDate.
			expireView.setText(String.format("%s - %s", TimeUtils.formatDate(data.getEffectiveTime()), TimeUtils.formatDate(data.getFailureTime())));
		}

		@Override public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.container_of_item) {
				DoorLockFingerprintDetailActivity.start(current, device, data, 19);
			}
		}
	}
}
