/*
 * Shows a camera's settings as a list of rows. Each row opens its own settings screen, except the
 * name row, which opens an edit dialog that renames the device through DeviceApi. initViews reads
 * the DeviceBean from the "bean" extra, fills the list, and stores the camera session from
 * CameraRegistry in the static cameraHandle. The user and volume sub-screens read that handle
 * directly, and onDestroy clears it. onResume reconnects the session each time the screen shows.
 * The delete button removes the device on the server, calls CameraRegistry.close and finishes; a
 * factory restore reported by the maintenance screen also removes it on the server and finishes.
 */
package com.torvarix.smarthome.activity.camera;

import org.hg.library.util.IntentExtras;

import android.content.Context;
import android.content.DialogInterface;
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
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.config.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.ValueConsumer;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class CameraSettingsActivity extends BaseActivity {
  @BindView(R.id.recycler_view) RecyclerView recycler_view;

  private DeviceBean device;
  /**
   * Rows in display order. Each entry is a string resource id that is both the row title and the
   * key the click switch dispatches on.
   */
  private List<Integer> settingIds = new ArrayList<>();
  private SettingAdapter adapter;

  /**
   * Static so the settings sub-screens share this session. It is set in initViews and set to null
   * in onDestroy.
   */
  public static DeviceSession cameraHandle;

  /**
   * Puts the device in the intent as an extra under "bean", the key initViews reads back.
   */
  public static void start(Context context, DeviceBean device) {
    Intent intent = new Intent(context, CameraSettingsActivity.class);
    intent.putExtra("bean", device);
    context.startActivity(intent);
  }

  private class SettingAdapter extends BaseHeaderFooterAdapter<Integer> {

    public SettingAdapter(List<Integer> data) {
      super(data);
    }

    @Override
    public ItemViewHolder<Integer> createDataViewHolder(ViewGroup parent, int type) {
      return new SettingItemHolder(parent);
    }
  }

  private class SettingItemHolder extends ItemViewHolder<Integer> implements View.OnClickListener {
    TextView titleView;
    TextView valueView;
    View dividerView;

    public SettingItemHolder(ViewGroup parent) {
      super(parent, R.layout.item_common_settings);
      findView(R.id.container_of_item).setOnClickListener(this);
      titleView = findView(R.id.tv_text);
      valueView = findView(R.id.tv_value);
      dividerView = findView(R.id.divider_bottom);
    }

    @Override
    protected void onBind() {
      titleView.setText(data);
      // Only the name row shows a value, the device's note. Other rows get an empty string, so a
      // recycled holder never keeps a stale name.
      valueView.setText(data == R.string.device_name ? device.equipmentNote : "");
      // The last row hides its bottom divider.
      dividerView.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
      // While disconnected, any row click only shows a toast and starts a reconnect. The user must
      // tap again once the camera is connected.
      if(!cameraHandle.isConnected()){
        ToastUtils.show(R.string.toast_camera_disconnected);
        cameraHandle.connect();
        return;
      }
      if (view.getId() == R.id.container_of_item) {
        switch (data) {
          case R.string.device_name:// 设备别名
            // The edit dialog is prefilled with the current name. The entered text goes to
            // renameDevice, and the row changes only after the server accepts it.
            DialogUtils.showEditDialog(current, ResUtils.getString(R.string.device_name), device.equipmentNote, 12, new ValueConsumer<CharSequence>() {
              @Override
              public void accept(CharSequence value) {
                renameDevice(value.toString());
              }
            });
            break;
          case R.string.wifi_settings:// WIFI设置
            CameraWiFiSettingsActivity.start(current, device);
            break;
          case R.string.user_settings:// 用户设置
            CameraUserSettingsActivity.start(current, device);
            break;
          case R.string.clock_settings:// 时钟设置
            CameraClockSettingsActivity.start(current, device);
            break;
          case R.string.alarm_settings:// 报警设置
            CameraAlarmSettingsActivity.start(current, device);
            break;
          case R.string.ftp_settings:// FTP设置
            CameraFTPSettingsActivity.start(current, device);
            break;
          case R.string.sd_card_settings:// TF卡设置
            CameraSDCardSettingsActivity.launch(current, device);
            break;
          case R.string.other_settings:// 其他设置
            CameraOtherSettingsActivity.start(current, device);
            break;
          case R.string.equipment_maintenance:// 设备维护
            // Request code 16 comes back in onActivityResult, where a factory restore leads to
            // removing the device.
            CameraMaintenanceActivity.start(current, device, 16);
            break;
          case R.string.about_camera:// 关于摄像机
            AboutCameraActivity.start(current, device);
            break;
        }
      }
    }

  }

  /**
   * Updates the local DeviceBean's note and refreshes the list only on success. A failed rename
   * keeps the old name on screen and shows the server's message.
   */
  private void renameDevice(final String value) {
    showLoading();
    DeviceApi.alterEquipmentNote(device.clientEquipmentId, value, device.equipmentAccount, device.equipmentPassword, new BaseResponseCallback<BaseResultYLJT>(this) {
      @Override
      public void onSuccess(BaseResultYLJT data) {
        hideLoading();
        device.equipmentNote = value;
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onFailure(String message) {
        hideLoading();
        ToastUtils.show(message);
      }
    });
  }

  /**
   * On success it shows a toast, calls CameraRegistry.close with the device's id, then finishes.
   * On failure it shows the message after the delete-failed text, and the screen stays open.
   */
  private void deleteDevice() {
    showLoading();
    DeviceApi.deleteClientEquipment(AppPreferences.getLoginUser().id, device.clientEquipmentId,
        new BaseResponseCallback<BaseResultYLJT>(this) {
          @Override
          public void onSuccess(BaseResultYLJT data) {
            hideLoading();
            ToastUtils.show(R.string.delete_success);
            CameraRegistry.close(device.equipmentDid);
            finish();
          }
          @Override
          public void onFailure(String message) {
            hideLoading();
            ToastUtils.showLong(R.string.delete_failed, ":" + message);
          }
        });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_camera_settings;
  }

  @Override
  protected void initViews() {
    setTitle(R.string.title_camera_settings);
    // Must come before getSession, which uses the device's id.
    device = (DeviceBean) extraSerializable("bean");

    settingIds.add(R.string.device_name);
    settingIds.add(R.string.wifi_settings);
    settingIds.add(R.string.user_settings);
    settingIds.add(R.string.clock_settings);
    settingIds.add(R.string.alarm_settings);
    settingIds.add(R.string.sd_card_settings);
    settingIds.add(R.string.other_settings);
    settingIds.add(R.string.equipment_maintenance);
    settingIds.add(R.string.about_camera);

    recycler_view.setLayoutManager(new LinearLayoutManager(current));
    // Assigns adapter at the same time, so renameDevice can refresh it.
    recycler_view.setAdapter(adapter = new SettingAdapter(settingIds));
    cameraHandle = CameraRegistry.getSession(device.equipmentDid);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results that are not RESULT_OK are ignored.
    if (resultCode != RESULT_OK) return;
    if (requestCode == 16) {
      IntentExtras.getBoolean(data, "isReboot", false);
      // After a factory restore, the device is deleted on the server and the screen finishes. This
      // path shows no toast and does not call CameraRegistry.close. On failure it only hides
      // loading.
      if (IntentExtras.getBoolean(data, "isRestoreFactory", false)) {
        showLoading();
        DeviceApi.deleteClientEquipment(AppPreferences.getLoginUser().id, device.clientEquipmentId,
            new BaseResponseCallback<BaseResultYLJT>(this) {
              @Override
              public void onSuccess(BaseResultYLJT data) {
                hideLoading();
                finish();
              }
              @Override
              public void onFailure(String message) {
                hideLoading();
              }
            });
      }
    }
  }

  @OnClick(R.id.btn_delete)
  public void onClick(View view) {
    if (view.getId() == R.id.btn_delete) {
      // Asks for confirmation first. deleteDevice runs only for the positive button.
      DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
              if (which == DialogInterface.BUTTON_POSITIVE) {
                deleteDevice();
              }
            }
          });
    }
  }

  @Override
  protected void onDestroy() {
    // Clears the static handle so the session is not kept reachable after this screen is
    // destroyed.
    cameraHandle=null;
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reconnects every time the screen comes back to the foreground, including when a sub-screen
    // closes.
    cameraHandle.connect();
  }
}
