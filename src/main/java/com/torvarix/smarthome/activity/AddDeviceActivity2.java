/*
 * Shows a two-column grid of device models and starts the matching add flow when one is tapped.
 * The screen opens in one of two ways: with a device type, whose models are then fetched from the
 * server, or with a ready list of models plus a device id from a scan in AddDeviceActivity. Camera
 * models without a known id first open the QR scanner (request codes 12 and 13) and parse the id
 * from the scan; every add flow is started with request code 14. A tap marks this screen's result
 * as OK at once, and a return on request 14 closes the screen, so the caller sees OK.
 */
package com.torvarix.smarthome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.acpanel.AddACPanelActivity1;
import com.torvarix.smarthome.activity.camera.AddLineCameraActivity1;
import com.torvarix.smarthome.activity.camera.AddWifiCameraActivity1;
import com.torvarix.smarthome.activity.doorlock.AddDoorLockActivity1;
import com.torvarix.smarthome.activity.ir.AddIRRemoteControllerActivity1;
import com.torvarix.smarthome.activity.tscamera.AddTSCameraActivity1;
import com.torvarix.smarthome.activity.ttdoorlock.AddTTDoorLockActivity1;
import com.torvarix.smarthome.activity.tuya.AddTuyaCurtain2Activity;
import com.torvarix.smarthome.activity.tuya.AddTuyaCurtainActivity;
import com.torvarix.smarthome.activity.tuya.AddTuyaDoorSensorActivity;
import com.torvarix.smarthome.activity.tuya.AddTuyaSwitchActivity;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceModelBean;
import com.torvarix.smarthome.bean.DeviceTypeBean;
import com.karumi.dexter.PermissionRequests;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.IntentExtras;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGNetworkImageView;
import org.hg.zxingqrcodescanner.ZXingQRCodeReaderActivity;

public class AddDeviceActivity2 extends BaseActivity
{
    @BindView(R.id.recycler_view) RecyclerView recycler_view;
    private DeviceModelAdapter adapter;
    /**
     * Set only when the screen was opened with startWithType; its type number drives the server
     * request for models.
     */
    private DeviceTypeBean deviceType;
    /**
     * Shared with the adapter. initViews swaps in the list read from the intent before creating
     * the adapter, and later loads append to that same instance, so the field must not be
     * reassigned afterwards.
     */
    private List<DeviceModelBean> deviceModels = new ArrayList<>();
    /**
     * Device id from an earlier scan. It is null when the screen was opened by type, in which case
     * camera models scan for one.
     */
    private String did;
    private long roomId;

    /**
     * Passes the type as a Serializable extra. No model list extra is set, so initViews falls back
     * to an empty list.
     */
    public static void startWithType(Activity activity, DeviceTypeBean deviceTypeBean, long roomId, int requestCode)
    {
        Intent starter = new Intent(activity, AddDeviceActivity2.class);
        starter.putExtra("bean", deviceTypeBean);
        starter.putExtra("roomId", roomId);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * The model list travels as a JSON string, which initViews turns back into a list. No type
     * extra is set, so no models are loaded from the server.
     */
    public static void startWithModels(Activity activity, List<DeviceModelBean> beans, String did, long roomId, int requestCode)
    {
        Intent starter = new Intent(activity, AddDeviceActivity2.class);
        starter.putExtra("beanList", JsonUtils.toJson(beans));
        starter.putExtra("did", did);
        starter.putExtra("roomId", roomId);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_add_device_2;
    }

    /**
     * Same id parsing as in AddDeviceActivity. The first line starting with "did=VIEW-" yields
     * nv[1], the text after its first "=" and before any second one. A line starting with "VIEW-"
     * is returned whole. Anything else, including null or empty input, gives an empty string.
     */
    private String parseDid(String qrCode)
    {
        if (TextUtils.isEmpty(qrCode))
        {
            return "";
        }

        // the device id is either a "did=VIEW-..." line or a line starting with "VIEW-"
        String[] items = qrCode.split("\n");
        for (String item : items)
        {
            if (item.startsWith("did=VIEW-"))
            {
                String[] nv = item.split("=");
                return nv[1];
            }
            else if (item.startsWith("VIEW-"))
            {
                return item;
            }
        }
        return "";
    }

    /**
     * Only delegates to the superclass. Nothing of this screen is stored here; its state is
     * rebuilt from the intent extras in initViews.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState)
    {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews()
    {
        setTitle(R.string.add_device);
        deviceType = (DeviceTypeBean) extraSerializable("bean");
        // Defaults to "[]" so the type-based entry yields an empty list rather than a missing one.
        deviceModels = JsonUtils.fromJsonList(extraString("beanList", "[]"), DeviceModelBean.class);
        did = extraString("did", null);
        roomId = extraLong("roomId", -1L);

        // With neither a type nor any model there is nothing to show, so the screen closes at
        // once; the return keeps the grid from being set up.
        if (deviceType == null && deviceModels.size() == 0)
        {
            finish();
            return;
        }

        recycler_view.setLayoutManager(new GridLayoutManager(current, 2));
        recycler_view.setAdapter(adapter = new DeviceModelAdapter(deviceModels));

        // Only the type-based entry needs a server request; a model list from the intent is
        // already held by the adapter.
        if (deviceType != null)
        {
            loadDeviceModels();
        }
    }

    /**
     * Models are appended to the list the adapter already holds, so notifyDataSetChanged is enough
     * to show them. On failure the grid stays as it was, and the error is shown after the
     * load_failed text.
     */
    private void loadDeviceModels()
    {
        //加载设备型号
        showLoading();
        DeviceApi.getEquipmentModelList(deviceType.equipmentTypeNo, new BaseResponseCallback<BaseResultYLJT<List<DeviceModelBean>>>(this)
        {
            @Override
            public void onSuccess(BaseResultYLJT<List<DeviceModelBean>> response)
            {
                deviceModels.addAll(response.data);
                adapter.notifyDataSetChanged();

                AddDeviceActivity2.this.hideLoading();
            }

            @Override
            public void onFailure(String errMsg)
            {
                AddDeviceActivity2.this.hideLoading();
                ToastUtils.show(ResUtils.getString(R.string.load_failed) + " : " + errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and child flows are ignored.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            // Scan requested for model 2. The parsed id, which is empty when no line matched, is
            // passed to the Wi-Fi camera flow.
            case 12:
                String qrCode = IntentExtras.getString(data, "data", null);
                String wifiDid = parseDid(qrCode);
                AddWifiCameraActivity1.start(current, wifiDid, roomId, 14);
                break;
            // Scan requested for model 1, handled the same way but leading to the line camera
            // flow.
            case 13:
                qrCode = IntentExtras.getString(data, "data", null);
                String lineDid = parseDid(qrCode);
                AddLineCameraActivity1.start(current, lineDid, roomId, 14);
                break;
            // A child add flow returned OK. The OK result was already set when the model was
            // tapped, so finishing passes it to the caller.
            case 14:
                finish();
                break;
        }
    }

    /**
     * Adapter over the shared model list; every item uses DeviceModelHolder.
     */
    private class DeviceModelAdapter extends BaseHeaderFooterAdapter<DeviceModelBean>
    {
        public DeviceModelAdapter(List<DeviceModelBean> dataList)
        {
            super(dataList);
        }

        @Override
        public ItemViewHolder<DeviceModelBean> createDataViewHolder(ViewGroup parent, int viewType)
        {
            return new DeviceModelHolder(parent);
        }
    }

    private class DeviceModelHolder extends ItemViewHolder<DeviceModelBean> implements View.OnClickListener
    {
        HGNetworkImageView iconView = findView(R.id.iv_device_type);
        TextView typeNameView = findView(R.id.tv_device_type);

        public DeviceModelHolder(ViewGroup parent)
        {
            super(parent, R.layout.item_add_device_manual);
            // The listener is attached to the item's container, which is why onClick switches on
            // that container's id.
            findView(R.id.container_of_add_device_manual_item).setOnClickListener(this);
        }

        @Override
        protected void onBind()
        {
            // Fills the cell with the model's icon, loaded from its URL, and its name.
            iconView.loadUrl(data.iconUrl);
            typeNameView.setText(data.equipmentModelName);
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.container_of_add_device_manual_item:
                    switch (data.equipmentModelNo)
                    {
                        case 1:
                            // Without a scanned id, the QR scanner opens after camera permission
                            // is granted and its result arrives as request 13. With an id, the
                            // line camera flow opens directly.
                            if (TextUtils.isEmpty(did))
                            {
                                PermissionRequests.requestCamera(current, new PermissionRequests.Callback()
                                {
                                    @Override
                                    public void onResult(boolean granted)
                                    {
                                        if (granted)
                                        {
                                            ZXingQRCodeReaderActivity.startForResult(current, false, 13);
                                        }
                                    }
                                });
                            }
                            else
                            {
                                AddLineCameraActivity1.start(current, did, roomId, 14);
                            }
                            break;
                        case 2:
                            // Same as model 1, but the scan returns as request 12 and leads to the
                            // Wi-Fi camera flow.
                            if (TextUtils.isEmpty(did))
                            {
                                PermissionRequests.requestCamera(current, new PermissionRequests.Callback()
                                {
                                    @Override
                                    public void onResult(boolean granted)
                                    {
                                        if (granted)
                                        {
                                            ZXingQRCodeReaderActivity.startForResult(current, false, 12);
                                        }
                                    }
                                });
                            }
                            else
                            {
                                AddWifiCameraActivity1.start(current, did, roomId, 14);
                            }
                            break;
                        // Models 101, 201 and 301 need no id and open their own flows with only
                        // the room id.
                        case 101:
                            AddTSCameraActivity1.start(current, roomId, 14);
                            break;
                        case 201:
                            AddIRRemoteControllerActivity1.start(current, roomId, 14);
                            break;
                        case 301:
                            AddACPanelActivity1.start(current, roomId, 14);
                            break;
                        case 401:
                            // 涂鸦智能开关
                            AddTuyaSwitchActivity.launch(current, roomId, 14);
                            break;
                        case 501:
                            // 涂鸦窗帘
                            AddTuyaCurtainActivity.launch(current, roomId, 14);
                            break;
                        case 502:
                            // 涂鸦窗帘2
                            AddTuyaCurtain2Activity.launch(current, roomId, 14);
                            break;
                        case 601:
                            // 涂鸦门磁
                            AddTuyaDoorSensorActivity.launch(current, data, roomId, 14);
                            break;
                        // Models 4, 5, 6 and 9 share one door lock flow, and 7, 8 and 10 to 13
                        // share another; both flows receive the model number.
                        case 4:
                        case 5:
                        case 6:
                        case 9:
                            AddDoorLockActivity1.start(current, data.equipmentModelNo, roomId, 14);
                            break;
                        case 7:
                        case 8:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            AddTTDoorLockActivity1.start(current, data.equipmentModelNo, roomId, 14);
                            break;
                        // Any unlisted model number only shows a toast.
                        default:
                            ToastUtils.show(R.string.developing);
                            break;
                    }
                    // Runs after every branch, including the toast-only default and a denied
                    // camera permission. From the first tap on, this screen therefore reports OK
                    // whenever it finishes.
                    AddDeviceActivity2.this.setResult(RESULT_OK);
                    break;
            }
        }
    }
}
