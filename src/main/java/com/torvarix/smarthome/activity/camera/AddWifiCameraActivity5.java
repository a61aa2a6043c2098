/*
 * Final step. It connects to the camera, sends it the device id and Wi-Fi credentials through
 * SmartLinkManager, and then registers the camera with the server and can assign it to a room.
 * cameraListener's callbacks drive the chain: connected, request parameters, sync the camera
 * clock, addCamera, addDeviceToClient, bindDeviceToRoom, then finishWithSuccess with RESULT_OK. A
 * failed parameter or time-sync step, or an error after the retry window, closes the screen
 * without a result. onDestroy detaches the listener and closes the session unless the camera
 * appears in the app's device list.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.Intent;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.example.test_voice_transfer.SmartLinkManager;

import java.util.TimeZone;

import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class AddWifiCameraActivity5 extends BaseActivity {

  private String cameraName;
  private String did;
  private String wifiSsid;
  private String wifiPassword;
  private String cameraUsername;
  private String cameraPassword;
  private DeviceSession deviceSession;
  private long roomId;
  /**
   * Time the session was opened; onError allows reconnects only within 60 seconds of it.
   */
  private long startTime;
  private SmartLinkManager smartLinkManager;

  public static void start(Activity activity, String cameraName, String did, String cameraUsername, String cameraPassword, String wifiSsid, String wifiPassword, long roomId, int rc) {
    Intent intent = new Intent(activity, AddWifiCameraActivity5.class);
    intent.putExtra("cameraName", cameraName);
    intent.putExtra("did", did);
    intent.putExtra("cameraUsername", cameraUsername);
    intent.putExtra("cameraPassword", cameraPassword);
    intent.putExtra("wifiSsid", wifiSsid);
    intent.putExtra("wifiPassword", wifiPassword);
    intent.putExtra("roomId", roomId);
    activity.startActivityForResult(intent, rc);
  }

  private void initSmartLinkManager(){
    smartLinkManager = SmartLinkManager.getInstance(current);
  }

  /**
   * Requires initSmartLinkManager to have run first, because that is what sets smartLinkManager.
   */
  private void startVoiceTransfer() {
    smartLinkManager.startSending(did, wifiSsid, wifiPassword);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_wifi_camera_5;
  }

  /**
   * A roomId above -1 means a room was passed in. Success and failure of the room change both end
   * in finishWithSuccess, because the camera was already added to the client by this point.
   */
  public void bindDeviceToRoom(DeviceBean deviceBean) {
    if (roomId > -1) {
      DeviceApi.alterEquipmentRoom(deviceBean.clientEquipmentId, roomId, new BaseResponseCallback<BaseResultYLJT>(this) {
        @Override
        public void onSuccess(BaseResultYLJT result) {
          finishWithSuccess();
        }

        @Override
        public void onFailure(String msg) {
          finishWithSuccess();
        }
      });
    } else {
      finishWithSuccess();
    }
  }

  @Override
  protected void initViews() {
    setTitle(R.string.connect_to_camera);

    cameraName = extraString("cameraName", null);
    did = extraString("did", null);
    cameraUsername = extraString("cameraUsername", null);
    cameraPassword = extraString("cameraPassword", null);
    wifiSsid = extraString("wifiSsid", null);
    wifiPassword = extraString("wifiPassword", null);
    roomId = extraLong("roomId", -1L);

    startTime = System.currentTimeMillis();
    // The session must be opened before getSession can return it for this id; the listener is
    // attached before the credentials are sent.
    CameraRegistry.open(current, did, cameraUsername, cameraPassword);
    deviceSession = CameraRegistry.getSession(did);
    deviceSession.addCallback(cameraListener);

    initSmartLinkManager();
    startVoiceTransfer();
  }

  public void addCamera() {
    showLoading();
    // Whatever the server answers here, the flow continues to addDeviceToClient, so a failed add
    // does not stop it.
    DeviceApi.addEquipment(AppPreferences.getLoginUser().id, did, 2, new BaseResponseCallback<BaseResultYLJT>(this) {
      @Override
      public void onSuccess(BaseResultYLJT result) {
        addDeviceToClient();
      }

      @Override
      public void onFailure(String msg) {
        // 失败时同样继续向客户端添加设备
        addDeviceToClient();
      }
    });
  }

  public void addDeviceToClient() {
    DeviceApi.addEquipmentToClient(AppPreferences.getLoginUser().id, 2, did, cameraName, cameraUsername, cameraPassword, new BaseResponseCallback<BaseResultYLJT<DeviceBean>>(this) {
      @Override
      public void onSuccess(BaseResultYLJT<DeviceBean> result) {
        // result.data carries the device record whose clientEquipmentId is used to move it to the
        // room.
        bindDeviceToRoom(result.data);
      }

      @Override
      public void onFailure(String msg) {
        // This is the one server failure that stops the chain: the screen closes without
        // RESULT_OK, so the earlier screens stay open.
        AddWifiCameraActivity5.this.hideLoading();
        ToastUtils.show(msg);
        AddWifiCameraActivity5.this.finish();
      }
    });
  }

  public void finishWithSuccess() {
    hideLoading();
    setResult(RESULT_OK);
    finish();
  }

  /**
   * Session callbacks that drive the add flow; each successful step triggers the next, so their
   * order is what sequences the whole screen.
   */
  private DeviceSession.PlaybackCallback cameraListener = new DeviceSession.PlaybackCallback() {

    @Override
    public void onParamsResult(boolean result) {
      if(result) {
        long now = System.currentTimeMillis();
        // Passes the current time in milliseconds and the default zone's offset at that instant in
        // milliseconds (28,800,000 for UTC+8), along with the session's own code for that zone;
        // the answer arrives in onTimeSyncResult.
        deviceSession.syncTime(now, TimeZone.getDefault().getOffset(now), deviceSession.getTimeZoneCode(TimeZone.getDefault()));
      } else {
        ToastUtils.show(ResUtils.getString(R.string.failed_to_connect_to_camera));
        finish();
      }
    }

    @Override
    public void onDisconnected() {
      super.onDisconnected();
    }

    @Override
    public void onTimeSyncResult(boolean result) {
      if(result) {
        addCamera();
      } else {
        ToastUtils.show(ResUtils.getString(R.string.failed_to_connect_to_camera));
        finish();
      }
    }

    @Override
    public void onError(String msg) {
      // Example: an error 45 s after startTime with a busy or not-found status triggers a
      // reconnect and returns. The same error at 61 s, or any other status, shows a toast with msg
      // and closes the screen.
      int status = deviceSession.getStatus();

      // 状态为 6 或 7 时，在 60 秒内继续重新连接
      if (status == DeviceSession.STATUS_BUSY || status == DeviceSession.STATUS_NOT_FOUND) {
        long now = System.currentTimeMillis();
        // 60 * 1000 = 60,000 ms, measured from when initViews opened the session.
        if (now - startTime < 60 * 1000) {
          deviceSession.reconnect();
          return;
        }
      }

      ToastUtils.show(ResUtils.getString(R.string.failed_to_connect_to_camera) + " : " + msg);
      finish();
    }

    @Override
    public void onConnected() {
      // The reply arrives in onParamsResult, which starts the time sync.
      deviceSession.requestParams(0, 15);
    }
  };

  @Override
  protected void onDestroy() {
    // Removed first so that no later callback can call finish or addCamera on this destroyed
    // screen.
    deviceSession.removeCallback(cameraListener);

    // 设备未出现在已添加的摄像头列表中时关闭会话
    boolean cameraAdded = false;
    // Only camera groups are searched; a match on equipmentDid counts as added, and the session is
    // then left open instead of closed.
    for (DeviceListBean deviceListBean : AppInitializer.deviceList) {
      if (deviceListBean.isCamera()) {
        for (DeviceBean deviceBean : deviceListBean.equipmentList) {
          if (did.equals(deviceBean.equipmentDid)) {
            cameraAdded = true;
            break;
          }
        }
      }
    }
    if (!cameraAdded) {
      CameraRegistry.close(did);
    }
    //释放smartLinkManager资源
    smartLinkManager.release();
    super.onDestroy();
  }
}
