/*
 * Lets the user add a device in one of two ways: through two pager tabs (manual entry and search),
 * or by scanning a QR code from the title bar's right button. A scanned code takes one of two
 * paths. A "YLJT_JSON:" payload is sent to the server as a shared-device authorization. Any other
 * text is searched for a device id, which is looked up on the server and routed either to a camera
 * add flow or, when several models match, to AddDeviceActivity2. Every child flow is started with
 * request code 14, and an OK result on that code is passed back to this screen's caller before it
 * closes.
 */
package com.torvarix.smarthome.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.camera.AddLineCameraActivity1;
import com.torvarix.smarthome.activity.camera.AddWifiCameraActivity1;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceModelBean;
import com.torvarix.smarthome.bean.YLJTJsonObject;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.event.DeviceListChangedEvent;
import com.torvarix.smarthome.fragment.AddDeviceManualFragment;
import com.torvarix.smarthome.fragment.AddDeviceSearchFragment;
import com.torvarix.smarthome.scene.TitleNavigatorAdapter;
import com.karumi.dexter.PermissionRequests;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.hg.library.adapter.FragmentListAdapter;
import org.hg.library.util.IntentExtras;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.ToastUtils;
import org.hg.zxingqrcodescanner.ZXingQRCodeReaderActivity;

public class AddDeviceActivity extends BaseActivity
{
    /**
     * These two views are filled from the layout by AddDeviceActivity_ViewBinding, not by code in
     * this class.
     */
    @BindView(R.id.magic_indicator) MagicIndicator magic_indicator;
    @BindView(R.id.view_pager) ViewPager view_pager;
    /**
     * Parallel lists: the title at index i labels the fragment at index i, so both must be
     * appended in the same order.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    /**
     * Room the new device is placed in. It is -1 when the screen was opened through start without
     * a room, and it is passed unchanged to both tabs and to every child add flow.
     */
    private long roomId;

    /**
     * Opens the screen with no room extra, which initViews reads back as -1.
     */
    public static void start(Context context)
    {
        Intent starter = new Intent(context, AddDeviceActivity.class);
        context.startActivity(starter);
    }

    /**
     * Opens the screen for a specific room; the "roomId" key must match the one read in initViews.
     */
    public static void startWithRoom(Context context, long roomId)
    {
        Intent starter = new Intent(context, AddDeviceActivity.class);
        starter.putExtra("roomId", roomId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_add_device;
    }

    @Override

    protected void initViews()
    {
        setTitle(R.string.add_device);
        setRightButtonImage(R.mipmap.ic_scan_qr_code);
        // Read before the fragments are created because each tab receives the room id through its
        // factory method.
        roomId = extraLong("roomId", -1L);
        
        fragments.add(AddDeviceManualFragment.newInstance(roomId));
        titles.add(getString(R.string.manual));
        fragments.add(AddDeviceSearchFragment.newInstance(roomId));
        titles.add(getString(R.string.search));

        // The pager gets the fragments and the indicator gets the titles. ViewPagerHelper.bind
        // then keeps the indicator's selected tab in step with the pager as it scrolls.
        view_pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        magic_indicator.setNavigator(new TitleNavigatorAdapter(view_pager, titles, true));
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }

    @Override
    protected void onRightButtonClick()
    {
        // The scanner opens only after the camera permission is granted; on denial nothing
        // happens. The scan comes back through onActivityResult with request code 11.
        PermissionRequests.requestCamera(this, new PermissionRequests.Callback()
        {
            @Override
            public void onResult(boolean granted)
            {
                if (granted)
                {
                    ZXingQRCodeReaderActivity.startForResult(current, false, 11);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped for every request code, so neither a scan nor
        // a child flow has any effect unless it reports OK.
        if (resultCode != RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            // Result of the QR scanner; the scanned text is in the "data" extra.
            case 11:
                String qrCode = IntentExtras.getString(data, "data", null);
                if (qrCode == null || qrCode.length() == 0)
                {
                    ToastUtils.show(R.string.empty_qr_code);
                    return;
                }
                else if (qrCode.startsWith("YLJT_JSON:"))
                {
                    // The prefix "YLJT_JSON:" is 10 characters long, so substring(10) leaves only
                    // the JSON body; for example "YLJT_JSON:{...}" becomes "{...}".
                    qrCode = qrCode.substring(10);
                    YLJTJsonObject jsonObject = JsonUtils.fromJson(qrCode, YLJTJsonObject.class);
                    // A payload that does not parse, or whose dataType is anything other than 1,
                    // is rejected before any network call.
                    if (jsonObject == null || jsonObject.dataType != 1)
                    {
                        ToastUtils.show(R.string.qr_code_dont_match);
                        return;
                    }

                    // p1 arrives as text and must parse as an int. -1 doubles as the parse-failure
                    // marker, so a code whose p1 is literally -1 is rejected too. p2 is passed on
                    // as it is.
                    int p1 = NumberUtils.parseInt(jsonObject.p1, -1);
                    String p2 = jsonObject.p2;

                    if (p1 == -1)
                    {
                        ToastUtils.show(R.string.qr_code_dont_match);
                        return;
                    }
                    showLoading();
                    // Sends the logged-in user's id together with p1 and p2. The loading indicator
                    // shown just before is hidden in both callbacks.
                    DeviceApi.addQrCodeAuth(AppPreferences.getLoginUser().id, p1, p2, new BaseResponseCallback<BaseResultYLJT>(this)
                    {
                        @Override
                        public void onSuccess(BaseResultYLJT response)
                        {
                            AddDeviceActivity.this.hideLoading();

                            ToastUtils.show(R.string.add_shared_device_success);
                            // Published so other parts of the app that hold a device list can
                            // reload it; the activity then closes with RESULT_OK.
                            new DeviceListChangedEvent().publish();
                            AddDeviceActivity.this.setResult(RESULT_OK);

                            AddDeviceActivity.this.finish();
                        }

                        @Override
                        public void onFailure(String errMsg)
                        {
                            AddDeviceActivity.this.hideLoading();
                            ToastUtils.show(errMsg);
                        }
                    });
                }
                else
                {
                    // Any other scanned text must contain a device id line. If none is found, the
                    // raw scanned text itself is shown as the toast.
                    String did = parseDid(qrCode);
                    if (TextUtils.isEmpty(did))
                    {
                        ToastUtils.show(qrCode);
                        return;
                    }

                    showLoading();
                    // Asks the server which device models are registered for this id.
                    DeviceApi.getEquipmentListByDid(did, new BaseResponseCallback<BaseResultYLJT<List<DeviceBean>>>(this)
                    {
                        @Override
                        public void onSuccess(BaseResultYLJT<List<DeviceBean>> response)
                        {
                            AddDeviceActivity.this.hideLoading();

                            // Each returned device is copied into a model entry (number, name,
                            // icon URL) so the same list can be handed to AddDeviceActivity2.
                            List<DeviceModelBean> deviceModels = new ArrayList<>();
                            for (DeviceBean bean : response.data)
                            {
                                DeviceModelBean deviceModelBean = new DeviceModelBean();
                                deviceModelBean.equipmentModelNo = bean.equipmentModelNo;
                                deviceModelBean.equipmentModelName = bean.equipmentModelName;
                                deviceModelBean.iconUrl = bean.equipmentModelIconUrl;
                                deviceModels.add(deviceModelBean);
                            }

                            // The number of matches picks the path: none shows a toast, exactly
                            // one opens that model's add flow directly, and two or more open
                            // AddDeviceActivity2 so the user can choose.
                            if (deviceModels.size() == 0)
                            {
                                ToastUtils.show(R.string.device_no_record);
                            }
                            else if (deviceModels.size() == 1)
                            {
                                // Model 1 opens the line camera flow and model 2 the Wi-Fi camera
                                // flow, both with the scanned id. Model 3 only shows a toast, and
                                // any other number does nothing.
                                switch (deviceModels.get(0).equipmentModelNo)
                                {
                                    case 1:
                                        AddLineCameraActivity1.start(current, did, roomId, 14);
                                        break;
                                    case 2:
                                        AddWifiCameraActivity1.start(current, did, roomId, 14);
                                        break;
                                    case 3:
                                        ToastUtils.show(R.string.developing);
                                        break;
                                }
                            }
                            else
                            {
                                AddDeviceActivity2.startWithModels(current, deviceModels, did, roomId, 14);
                            }
                        }

                        @Override
                        public void onFailure(String errMsg)
                        {
                            AddDeviceActivity.this.hideLoading();
                            ToastUtils.show(errMsg);
                        }
                    });
                }
                break;
            // A child add flow finished with OK; the result is forwarded to this screen's caller
            // and the screen closes.
            case 14:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Returns the device id found in a scan, or an empty string when the text is empty or no line
     * matches; lines are checked in order and the first match wins. For "did=VIEW-ABC", the split
     * on "=" gives ["did", "VIEW-ABC"] and index 1 is returned, while a line "VIEW-ABC" is
     * returned whole. If the id itself contained "=", only the part before that sign would be
     * returned.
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
}
