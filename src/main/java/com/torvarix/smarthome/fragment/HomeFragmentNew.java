/*
 * Builds the home screen: a date header, a pager of pinned scenes shown two per page, and a pager
 * of two-column device grids with one page for all devices followed by one page per room, titled
 * by a MagicIndicator. Device data flows from the shared AppInitializer lists into deviceItems
 * through rebuildDeviceItems, is split per room by refreshDevicePagers, and is drawn by
 * DeviceItemHolder, whose taps open a controller, settings screen or panel chosen by device kind.
 * Bus events, the SDK device listener and the two account requests sent on first visibility all
 * feed this same rebuild path. initViews must build deviceItems before updateMonitorButton creates
 * the room pages, so the new pages are filled from a populated list.
 */
package com.torvarix.smarthome.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.NoticeActivity;
import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.AddDeviceActivity;
import com.torvarix.smarthome.activity.MultiCameraPickerActivity;
import com.torvarix.smarthome.activity.camera.CameraControllerActivityNew;
import com.torvarix.smarthome.activity.camera.CameraSettingsActivity;
import com.torvarix.smarthome.activity.doorlock.AuthDoorLockControllerActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockControllerActivity;
import com.torvarix.smarthome.activity.doorlock.DoorLockSettingsActivity;
import com.torvarix.smarthome.activity.ir.IRRemoteControllerSettingsActivity;
import com.torvarix.smarthome.activity.room.RoomManagementActivity;
import com.torvarix.smarthome.activity.tscamera.TSCameraControllerActivityNew;
import com.torvarix.smarthome.activity.tscamera.TSCameraSettingsActivity;
import com.torvarix.smarthome.activity.ttdoorlock.TTDoorLockControllerActivity;
import com.torvarix.smarthome.activity.ttdoorlock.TTDoorLockSettingsActivity;
import com.torvarix.smarthome.scene.TitleNavigatorAdapter;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;
import com.torvarix.smarthome.control.DeviceController;
import com.torvarix.smarthome.database.CameraAlarmDatabase;
import com.torvarix.smarthome.event.AccountEvent;
import com.torvarix.smarthome.event.DeviceNameChangedEvent;
import com.torvarix.smarthome.event.FlagEvent;
import com.torvarix.smarthome.event.KeyValueEvent;
import com.torvarix.smarthome.event.LocalEquipmentSaver;
import com.torvarix.smarthome.event.RoomDevicesChangedEvent;
import com.torvarix.smarthome.event.DeviceListChangedEvent;
import com.torvarix.smarthome.event.MessagesLoadedEvent;
import com.torvarix.smarthome.event.RoomTitlesResetEvent;
import com.torvarix.smarthome.event.CameraAlarmsChangedEvent;
import com.torvarix.smarthome.event.RoomEvent;
import com.torvarix.smarthome.event.StatusEvent;
import com.torvarix.smarthome.event.TimestampEvent;
import com.torvarix.smarthome.event.TypeEvent;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.config.MessageCache;
import com.torvarix.smarthome.config.SceneHelper;
import com.evvedor.ppcs_api.PushManager;
import com.karumi.dexter.PermissionRequests;
import com.ixretro.play.HGTSCameraManager;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.hg.device.DevListenerAdapter;
import org.hg.device.DeviceSwitchHelper;
import org.hg.device.HomeSdkFacade;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.adapter.StaticPagerAdapter;
import org.hg.library.adapter.ViewRecyclingPagerAdapter;
import org.hg.library.camera.CameraPool;
import org.hg.library.event.Event;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGNetworkImageView;
import org.hg.library.view.HGRoundRectBgFrameLayout;
import org.hg.panel.PanelLauncher;

public class HomeFragmentNew extends BaseTitleFragment {
    @BindView(R.id.btn_more)
    View btn_more;
    @BindView(R.id.tv_week_day)
    TextView tv_week_day;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.container_of_scenario_pager)
    ViewGroup container_of_scenario_pager;
    @BindView(R.id.container_of_devices_pager)
    ViewGroup container_of_devices_pager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @BindView(R.id.btn_multipoint_monitor)
    View btn_multipoint_monitor;
    @BindView(R.id.btn_messages)
    View btn_messages;
    @BindView(R.id.dot_of_notice)
    View dot_of_notice;

    /**
     * One entry per scenario pager page, each holding up to two pinned scenes; rebuilt by
     * refreshScenarioPager and read by ScenarioPagerAdapter.
     */
    private List<ScenePair> scenes = new ArrayList<>();
    /**
     * Index 0 is always the group with a null room, meaning all devices; the rest follow
     * AppInitializer.rooms in order. An index here therefore matches both a device pager page and
     * an indicator title.
     */
    private List<RoomGroup> rooms = new ArrayList<>();
    /**
     * Flat list of every device regardless of room, rebuilt by rebuildDeviceItems. It is the
     * source for room filtering, the monitor button and the multi-camera picker.
     */
    private List<DeviceItem> deviceItems = new ArrayList<>();

    /**
     * second is null only on the last page when the number of pinned scenes is odd.
     */
    private class ScenePair {
        public SceneBean first, second;

        public ScenePair(SceneBean first, SceneBean second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Stores itself in itemView's tag so the recycling adapter can recover it from a convertView.
     * Clicks read currentPair, so bind must run before any tap is handled.
     */
    private class ScenarioPairHolder implements View.OnClickListener {
        private ScenePair currentPair;
        View itemView, containerOne, containerTwo;
        HGNetworkImageView coverOne, coverTwo;
        TextView nameOne, nameTwo;

        public ScenarioPairHolder(ViewGroup parent) {
            this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_scenario_pair, parent, false);
            itemView.setTag(this);
            containerOne = itemView.findViewById(R.id.container_of_scenario_1);
            containerTwo = itemView.findViewById(R.id.container_of_scenario_2);
            coverOne = itemView.findViewById(R.id.iv_cover_1);
            coverTwo = itemView.findViewById(R.id.iv_cover_2);
            nameOne = itemView.findViewById(R.id.tv_scenario_name_1);
            nameTwo = itemView.findViewById(R.id.tv_scenario_name_2);
            containerOne.setOnClickListener(this);
            containerTwo.setOnClickListener(this);
        }

        /**
         * A null scene hides its slot with INVISIBLE, which keeps the slot's space in the layout
         * instead of collapsing it.
         */
        private void bindScene(SceneBean scene, View container, HGNetworkImageView cover, TextView name) {
            if (scene == null) {
                container.setVisibility(View.INVISIBLE);
            } else {
                container.setVisibility(View.VISIBLE);
                cover.loadUrlWithPlaceholder(scene.getBackground(), R.mipmap.ic_tuya_starry);
                name.setText(scene.getName());
            }
        }

        public void bind(int position, ScenePair pair) {
            this.currentPair = pair;
            bindScene(pair.first, containerOne, coverOne, nameOne);
            bindScene(pair.second, containerTwo, coverTwo, nameTwo);
        }

        @Override
        public void onClick(View v) {
            SceneBean scene = null;
            // Maps the tapped container to its scene; the null check below skips a slot whose
            // scene is missing.
            switch (v.getId()) {
                case R.id.container_of_scenario_1:
                    scene = currentPair.first;
                    break;
                case R.id.container_of_scenario_2:
                    scene = currentPair.second;
                    break;
            }
            if (scene != null)
                SceneHelper.executeScene(activity, scene);
        }
    }

    private class ScenarioPagerAdapter extends ViewRecyclingPagerAdapter {
        @Override
        public View createPageView(int position, View convertView, ViewGroup container) {
            ScenarioPairHolder holder;
            if (convertView == null)
                holder = new ScenarioPairHolder(container);
            else
                holder = (ScenarioPairHolder) convertView.getTag();
            holder.bind(position, scenes.get(position));
            return holder.itemView;
        }

        @Override
        public int getCount() {
            return scenes.size();
        }
    }

    /**
     * One grid cell for a DeviceItem; data is the item supplied through the ItemViewHolder base
     * before onBind runs.
     */
    private class DeviceItemHolder extends ItemViewHolder<DeviceItem> implements View.OnClickListener {
        HGNetworkImageView icon;
        TextView name;
        ImageView networkType;

        View onlineContainer;
        TextView online;
        HGRoundRectBgFrameLayout dotOnline;

        ImageView checkbox;
        HGRoundRectBgFrameLayout containerDeviceInfo;

        public DeviceItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_device_new);
            containerDeviceInfo = (HGRoundRectBgFrameLayout) findView(R.id.container_device_info);
            containerDeviceInfo.setOnClickListener(this);
            icon = (HGNetworkImageView) findView(R.id.iv_icon);
            name = (TextView) findView(R.id.tv_name);
            online = (TextView) findView(R.id.tv_online);
            onlineContainer = findView(R.id.container_of_online);
            networkType = (ImageView) findView(R.id.iv_network_type);
            dotOnline = (HGRoundRectBgFrameLayout) findView(R.id.dot_online);
            checkbox = (ImageView) findView(R.id.iv_checkbox);
            findView(R.id.btn_more).setOnClickListener(this);
            findView(R.id.iv_checkbox).setOnClickListener(this);
        }

        /**
         * Channel type 1 shows the ic_wifi image and 2 shows ic_bluetooth. Any other value leaves
         * the icon as onBind left it, which is invisible.
         */
        private void showNetworkIcon(int channelType) {
            switch (channelType) {
                case 1:
                    networkType.setVisibility(View.VISIBLE);
                    networkType.setImageResource(R.mipmap.ic_wifi);
                    break;
                case 2:
                    networkType.setVisibility(View.VISIBLE);
                    networkType.setImageResource(R.mipmap.ic_bluetooth);
                    break;
            }
        }

        @Override
        protected void onBind() {
            // Holders are recycled, so every visual state a branch below may change is reset
            // first.
            checkbox.setVisibility(View.GONE);
            containerDeviceInfo.setSolidColorResourceId(R.color.white);
            networkType.setVisibility(View.INVISIBLE);
            onlineContainer.setVisibility(View.INVISIBLE);
            // The three sources are checked in a fixed order (cloud, local, authorised);
            // DeviceItem constructors set only one of them.
            if (data.cloudDevice != null) {
                icon.loadUrl(data.cloudDevice.getIconUrl());
                name.setText(data.cloudDevice.getName());
                showNetworkIcon(1);
                // Only this one product id gets the checkbox. Its image reflects
                // DeviceSwitchHelper.isSwitchOn at bind time, so it is redrawn whenever the
                // adapter is notified, for example by onDpUpdate.
                switch (String.valueOf(data.cloudDevice.getProductId())) {
                    case "AIpIfNyEt4BNcufv":
                        checkbox.setVisibility(View.VISIBLE);
                        checkbox.setImageResource(DeviceSwitchHelper.isSwitchOn(data.cloudDevice)
                                ? R.mipmap.ic_check_box_home_checked : R.mipmap.ic_check_box_home_unchecked);
                        break;
                }
            } else if (data.localDevice != null) {
                // This sets the image without making the view visible; only showNetworkIcon below
                // makes it visible, for cameras and door locks.
                networkType.setImageResource(R.mipmap.ic_wifi);
                icon.loadUrl(data.localDevice.equipmentModelIconUrl);
                name.setText(data.localDevice.equipmentNote);
                // After a LocalEquipmentSaver event, the first bound local device with the same
                // model number and DID is opened as if tapped. deviceEvent is then cleared, so
                // this happens once per event.
                if (deviceEvent != null && data.localDevice.equipmentModelNo == deviceEvent.equipmentModelNo && data.localDevice.equipmentDid.equals(deviceEvent.equipmentDid)) {
                    onClick(containerDeviceInfo);
                    deviceEvent = null;
                }
                if (data.localDevice.isCamera() || data.localDevice.isTSCamera())
                    showNetworkIcon(1);
                else if (data.localDevice.isDoorLock() || data.localDevice.isTTDoorLock())
                    showNetworkIcon(2);
            } else if (data.authDevice != null) {
                icon.loadUrl(data.authDevice.equipmentModelIconUrl);
                name.setText(data.authDevice.equipmentNote);
                // Authorised devices are tested as TS camera, door lock, camera, then TT door
                // lock; the first match picks the icon.
                if (data.authDevice.isTSCamera())
                    showNetworkIcon(1);
                else if (data.authDevice.isDoorLock())
                    showNetworkIcon(2);
                else if (data.authDevice.isCamera())
                    showNetworkIcon(1);
                else if (data.authDevice.isTTDoorLock())
                    showNetworkIcon(2);
            } else
                throw new InvalidParameterException();
        }

        @Override
        public void onClick(View v) {
            // Each case dispatches on the same three-way data split as onBind and throws
            // InvalidParameterException when no source is set.
            switch (v.getId()) {
                case R.id.container_device_info:
                    if (data.cloudDevice != null) {
                        // ZigBee-WiFi cloud devices go straight to the IR remote settings screen;
                        // other cloud devices open their device panel.
                        if (data.cloudDevice.isZigBeeWifi())
                            IRRemoteControllerSettingsActivity.start(activity, data.cloudDevice);
                        else {
                            // The loading indicator is hidden only in onError and onSuccess;
                            // onStart and onProgress leave it showing.
                            showLoading();
                            PanelLauncher.openPanel(activity, data.cloudDevice.devId, new ITuyaPanelLoadCallback() {
                                // Captured when the tap happens, so the right-menu listener keeps
                                // the clicked device even if this recycled holder is rebound
                                // before the panel finishes loading.
                                DeviceBean device = data.cloudDevice;

                                @Override
                                public void onStart(String s) {
                                }

                                @Override
                                public void onError(String s, int i, String s1) {
                                    hideLoading();
                                    // Shows the error message followed by its numeric code in
                                    // parentheses.
                                    ToastUtils.show(s + "(" + i + ")");
                                }

                                @Override
                                public void onProgress(String s, int i) {
                                    // Each progress report is shown as a toast holding just the
                                    // number.
                                    ToastUtils.show(String.valueOf(i));
                                }

                                @Override
                                public void onSuccess(String s) {
                                    hideLoading();
                                    // Once the panel is open, its right menu is routed to the IR
                                    // settings screen for the same device.
                                    PanelLauncher.setRightMenuListener(new RightMenuListener(device));
                                }
                            });
                        }
                    } else if (data.localDevice != null) {
                        // Local devices open a controller chosen by kind; cameras and TS cameras
                        // open directly without a connection check.
                        if (data.localDevice.isCamera())
                            CameraControllerActivityNew.launch(activity, data.localDevice);
                        else if (data.localDevice.isTSCamera())
                            TSCameraControllerActivityNew.start(activity, data.localDevice);
                        else if (data.localDevice.isDoorLock()) {
                            // Door locks first request Bluetooth permissions. Only when all are
                            // granted is the connection state checked, and a denial does nothing.
                            PermissionRequests.requestBluetooth(activity, new PermissionRequests.Callback() {
                                @Override
                                public void onResult(final boolean allPermissionsGranted) {
                                    if (allPermissionsGranted) {
                                        if (DeviceController.isConnected())
                                            DoorLockControllerActivity.start(activity, data.localDevice);
                                        else
                                            ToastUtils.show(R.string.turn_on_bluetooth_first);
                                    }
                                }
                            });
                        } else if (data.localDevice.isTTDoorLock()) {
                            // TT door locks go straight to the connection check without a
                            // permission request.
                            if (DeviceController.isConnected())
                                TTDoorLockControllerActivity.start(HomeFragmentNew.this.activity, data.localDevice);
                            else
                                ToastUtils.show(R.string.turn_on_bluetooth_first);
                        }
                    } else if (data.authDevice != null) {
                        // Authorised door locks and TT door locks both need
                        // DeviceController.isConnected, otherwise a toast asks the user to turn on
                        // Bluetooth.
                        if (data.authDevice.isCamera())
                            CameraControllerActivityNew.launch(activity, data.authDevice);
                        else if (data.authDevice.isDoorLock()) {
                            if (DeviceController.isConnected())
                                AuthDoorLockControllerActivity.start(activity, data.authDevice);
                            else
                                ToastUtils.show(R.string.turn_on_bluetooth_first);
                        } else if (data.authDevice.isTSCamera())
                            TSCameraControllerActivityNew.start(HomeFragmentNew.this.activity, data.authDevice);
                        else if (data.authDevice.isTTDoorLock()) {
                            if (DeviceController.isConnected())
                                TTDoorLockControllerActivity.start(activity, data.authDevice);
                            else
                                ToastUtils.show(R.string.turn_on_bluetooth_first);
                        }
                    } else
                        throw new InvalidParameterException();
                    break;
                // Only cloud devices react. Local and authorised devices never show the checkbox,
                // because onBind keeps it GONE for them.
                case R.id.iv_checkbox:
                    if (data.cloudDevice != null) {
                        switch (String.valueOf(data.cloudDevice.getProductId())) {
                            case "AIpIfNyEt4BNcufv":
                                showLoading();
                                // The checkbox image is not changed here; it changes when the
                                // holder is next bound, for example after onDpUpdate notifies the
                                // adapters.
                                DeviceSwitchHelper.toggleSwitch(data.cloudDevice, new IResultCallback() {
                                    @Override
                                    public void onError(String code, String error) {
                                        hideLoading();
                                        ToastUtils.show(error);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        hideLoading();
                                    }
                                });
                                break;
                            default:
                                ToastUtils.show(R.string.developing);
                                break;
                        }
                    }
                    break;
                // For a cloud device, a non-empty mesh id makes "more" behave like a tap on the
                // card; otherwise it opens the IR settings. Authorised devices also fall back to
                // the card tap.
                case R.id.btn_more:
                    if (data.cloudDevice != null) {
                        if (!TextUtils.isEmpty(data.cloudDevice.getMeshId()))
                            onClick(containerDeviceInfo);
                        else {
                            IRRemoteControllerSettingsActivity.start(activity, data.cloudDevice);
                        }
                    } else {
                        // Local devices open a settings screen chosen by kind; a local device of
                        // any other kind does nothing.
                        if (data.localDevice != null) {
                            if (data.localDevice.isCamera())
                                CameraSettingsActivity.start(activity, data.localDevice);
                            else if (data.localDevice.isTSCamera())
                                TSCameraSettingsActivity.start(activity, data.localDevice, true);
                            else if (data.localDevice.isDoorLock())
                                DoorLockSettingsActivity.start(activity, data.localDevice);
                            else if (data.localDevice.isTTDoorLock())
                                TTDoorLockSettingsActivity.start(activity, data.localDevice);
                        } else if (data.authDevice != null)
                            onClick(containerDeviceInfo);
                        else
                            throw new InvalidParameterException();
                    }
                    break;
            }
        }
    }

    /**
     * Holds the device it was built for and opens that device's IR settings when the panel's right
     * menu is pressed.
     */
    private class RightMenuListener implements ITuyaPressedRightMenuListener {
        private DeviceBean device;

        private RightMenuListener(DeviceBean device) {
            this.device = device;
        }

        @Override
        public void onPressedRightMenu(String s) {
            IRRemoteControllerSettingsActivity.start(activity, device);
        }
    }

    /**
     * Every data row is a DeviceItemHolder; viewType is ignored.
     */
    private class DeviceItemAdapter extends BaseHeaderFooterAdapter<DeviceItem> {
        public DeviceItemAdapter(List<DeviceItem> data) {
            super(data);
        }

        @Override
        public ItemViewHolder<DeviceItem> createDataViewHolder(ViewGroup parent, int viewType) {
            return new DeviceItemHolder(parent);
        }
    }

    /**
     * One device pager page. It owns its own grid, adapter and empty-state view, and it shows the
     * devices of the RoomGroup given to bind.
     */
    private class DevicePagerHolder implements View.OnClickListener {
        private View itemView;
        private RoomGroup roomGroup;
        private SwipeRefreshLayout swipeLayout;
        private RecyclerView recyclerView;
        private DeviceItemAdapter adapter;
        private List<DeviceItem> items = new ArrayList<>();
        private View addDeviceContainer, addDeviceButton;

        public DevicePagerHolder(ViewGroup parent) {
            this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_device_pager, parent, false);
            itemView.setTag(this);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            addDeviceContainer = itemView.findViewById(R.id.container_add_device);
            addDeviceButton = itemView.findViewById(R.id.btn_add_device_larger);
            // A two-column grid of device cards.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            // The adapter keeps this exact items list, so refresh must change it in place rather
            // than replace it.
            adapter = new DeviceItemAdapter(items);
            recyclerView.setAdapter(adapter);
            addDeviceButton.setOnClickListener(this);
            // Pull-to-refresh on any page sets the fragment's firstLoad flag and calls tryLoadData
            // from the base fragment.
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    HomeFragmentNew.this.firstLoad = true;
                    HomeFragmentNew.this.tryLoadData();
                }
            });
        }

        /**
         * Copies the group's devices into the adapter's list. An empty group swaps the grid for
         * the add-device view, so a room with zero devices shows only the add button.
         */
        public void refresh() {
            items.clear();
            items.addAll(roomGroup.devices);
            if (items.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                addDeviceContainer.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                addDeviceContainer.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }

        /**
         * Only records the group; nothing is displayed until refresh runs, which
         * refreshDevicePagers does for every holder.
         */
        public void bind(int position, RoomGroup room) {
            this.roomGroup = room;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_device_larger:
                    // The all-devices page has a null room and starts plain device adding; a room
                    // page passes its room id.
                    if (roomGroup.room == null)
                        AddDeviceActivity.start(activity);
                    else
                        AddDeviceActivity.startWithRoom(activity, roomGroup.room.getRoomId());
                    break;
            }
        }
    }

    /**
     * room is null for the all-devices group. devices is refilled in place by refreshDevicePagers.
     */
    private class RoomGroup {
        private RoomBean room;
        private List<DeviceItem> devices;

        public RoomGroup(RoomBean room, List<DeviceItem> list) {
            this.room = room;
            this.devices = list;
        }
    }

    /**
     * Exactly one field is non-null, picked by the constructor overload: cloudDevice is the SDK
     * DeviceBean, localDevice the app's own DeviceBean, and authDevice an authorised device.
     */
    private class DeviceItem {
        private DeviceBean cloudDevice;
        private DeviceAuthBean authDevice;
        private com.torvarix.smarthome.bean.DeviceBean localDevice;

        public DeviceItem(DeviceAuthBean authDevice) {
            this.authDevice = authDevice;
        }

        public DeviceItem(com.torvarix.smarthome.bean.DeviceBean localDevice) {
            this.localDevice = localDevice;
        }

        public DeviceItem(DeviceBean cloudDevice) {
            this.cloudDevice = cloudDevice;
        }
    }

    public static HomeFragmentNew newInstance() {
        return new HomeFragmentNew();
    }

    /**
     * Follows Calendar.DAY_OF_WEEK, where SUNDAY is 1 and SATURDAY is 7; 2 maps to Monday, and
     * default covers 1, so Sunday is returned for it.
     */
    private String weekdayName(int dayOfWeek) {
        switch (dayOfWeek) {
            case 2:
                return ResUtils.getString(R.string.monday);
            case 3:
                return ResUtils.getString(R.string.tuesday);
            case 4:
                return ResUtils.getString(R.string.wednesday);
            case 5:
                return ResUtils.getString(R.string.thursday);
            case 6:
                return ResUtils.getString(R.string.friday);
            case 7:
                return ResUtils.getString(R.string.saturday);
            default:
                return ResUtils.getString(R.string.sunday);
        }
    }

    /**
     * Rebuilds the scenario pager from scratch on every call, and returns early while the
     * container is not bound.
     */
    private void refreshScenarioPager() {
        if (container_of_scenario_pager == null)
            return;
        // 场景分组
        scenes.clear();
        List<SceneBean> stickyOnTop = new ArrayList<>();
        // Keeps only the pinned scenes, in the order AppInitializer.scenes holds them.
        for (SceneBean scene1 : AppInitializer.scenes)
            if (scene1.isStickyOnTop())
                stickyOnTop.add(scene1);
        // i is incremented twice per pass, once by ++i and once by the loop. With five pinned
        // scenes the pages are (0,1), (2,3) and (4,null).
        for (int i = 0; i < stickyOnTop.size(); i++) {
            SceneBean scene1 = stickyOnTop.get(i);
            SceneBean scene2 = null;
            if (++i < stickyOnTop.size())
                scene2 = stickyOnTop.get(i);
            scenes.add(new ScenePair(scene1, scene2));
        }
        // Emptying the container first makes child 0 the freshly inflated pager. With no pairs the
        // container is left empty and no pager appears.
        container_of_scenario_pager.removeAllViews();
        if (scenes.size() == 0)
            return;
        LayoutInflater.from(activity).inflate(R.layout.pager_homepage_scenario, container_of_scenario_pager, true);
        ViewPager pager = (ViewPager) container_of_scenario_pager.getChildAt(0);
        ScenarioPagerAdapter adapter = new ScenarioPagerAdapter();
        pager.setAdapter(adapter);
    }

    /**
     * Null until refreshDevicePager first runs; the add-device click checks for that.
     */
    ViewPager viewPager;
    private List<DevicePagerHolder> devicePagers = new ArrayList<>();
    /**
     * Last selected page. It survives pager rebuilds so the user stays on the same room tab.
     */
    private int currentPage;

    /**
     * Recreates every room page, the indicator titles and the pager adapter from
     * AppInitializer.rooms, then fills the pages from deviceItems.
     */
    private void refreshDevicePager() {
        if (container_of_devices_pager == null)
            return;
        // 房间分组
        rooms.clear();
        List<String> titles = new ArrayList<>();
        // The all-devices group and its title go first, so there is always at least one page.
        rooms.add(new RoomGroup(null, new ArrayList<DeviceItem>()));
        titles.add(ResUtils.getString(R.string.all_devices));
        for (RoomBean room : AppInitializer.rooms) {
            rooms.add(new RoomGroup(room, new ArrayList<DeviceItem>()));
            titles.add(room.getName());
        }
        // The old pager and its holders are dropped; devicePagers is cleared below so only the new
        // holders receive updates.
        container_of_devices_pager.removeAllViews();
        LayoutInflater.from(activity).inflate(R.layout.pager, container_of_devices_pager, true);
        viewPager = (ViewPager) container_of_devices_pager.getChildAt(0);
        devicePagers.clear();
        List<View> pages = new ArrayList<>();
        // Each page gets a new holder bound to the group with the same index, so devicePagers,
        // pages, rooms and titles all line up.
        for (int i = 0; i < rooms.size(); i++) {
            RoomGroup room = rooms.get(i);
            DevicePagerHolder holder = new DevicePagerHolder(viewPager);
            devicePagers.add(holder);
            pages.add(holder.itemView);
            holder.bind(i, room);
        }
        StaticPagerAdapter adapter = new StaticPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        // If rooms were removed, the saved page is clamped to the last page. With currentPage 3
        // and three pages, page 2 is shown.
        if (currentPage < pages.size())
            viewPager.setCurrentItem(currentPage);
        else
            viewPager.setCurrentItem(pages.size() - 1);
        // The navigator titles must be in the same order as the pages for taps and swipes to
        // agree.
        TitleNavigatorAdapter titleNavigatorAdapter = new TitleNavigatorAdapter(viewPager, titles, false);
        magic_indicator.setNavigator(titleNavigatorAdapter);
        ViewPagerHelper.bind(magic_indicator, viewPager);
        // Records each selected page so the next rebuild can restore it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPage = position;
            }
        });
        // Fills the new holders; if deviceItems has not been built yet the pages stay empty until
        // rebuildDeviceItems runs.
        refreshDevicePagers();
    }

    /**
     * Distributes deviceItems over the existing holders; it does nothing while devicePagers is
     * empty.
     */
    private void refreshDevicePagers() {
        for (DevicePagerHolder holder : devicePagers) {
            holder.roomGroup.devices.clear();
            // The all-devices group receives every item, cloud ones included.
            if (holder.roomGroup.room == null)
                holder.roomGroup.devices.addAll(deviceItems);
            else {
                // A local device matches on its own roomId and an authorised device on its roomId.
                // Cloud items in deviceItems never match here, because the test needs a local or
                // an authorised device.
                long roomId = holder.roomGroup.room.getRoomId();
                for (DeviceItem device : deviceItems)
                    if (device.localDevice != null ? (roomId == device.localDevice.roomId)
                            : (device.authDevice != null && roomId == device.authDevice.roomId))
                        holder.roomGroup.devices.add(device);
                // Cloud devices for a room come from the room's own device list and are wrapped in
                // new DeviceItem objects, not taken from deviceItems.
                if (holder.roomGroup.room.getDeviceList() != null)
                    for (DeviceBean device : holder.roomGroup.room.getDeviceList())
                        holder.roomGroup.devices.add(new DeviceItem(device));
            }
            // Updates the page's list and its empty-state view.
            holder.refresh();
        }
    }

    /**
     * Order on the all-devices page: local devices grouped by product class, then authorised
     * devices, then cloud devices.
     */
    private void rebuildDeviceItems() {
        deviceItems.clear();
        for (DeviceListBean productClass : AppInitializer.deviceList) {
            for (com.torvarix.smarthome.bean.DeviceBean device : productClass.equipmentList) {
                DeviceItem item = new DeviceItem(device);
                deviceItems.add(item);
            }
        }
        for (DeviceAuthBean device : AppInitializer.deviceAuthList) {
            DeviceItem item = new DeviceItem(device);
            deviceItems.add(item);
        }
        for (DeviceBean device : AppInitializer.devices) {
            DeviceItem item = new DeviceItem(device);
            deviceItems.add(item);
        }
        // Only repopulates existing pages; the monitor button and the page set are updated
        // separately through updateMonitorButton.
        refreshDevicePagers();
    }

    /**
     * Registers every local and authorised camera with CameraPool and every TS camera with
     * HGTSCameraManager, then hands both DID lists on and subscribes each TS camera's channel.
     */
    private void initCameras() {
        List<String> cameras = new ArrayList<String>();
        List<String> tscameras = new ArrayList<String>();
        Map<String, Integer> channels = new HashMap<String, Integer>();

        for (int i = 0; i < AppInitializer.deviceList.size(); i++) {
            DeviceListBean productClass = AppInitializer.deviceList.get(i);
            for (int j = 0; j < productClass.equipmentList.size(); j++) {
                com.torvarix.smarthome.bean.DeviceBean device = productClass.equipmentList.get(j);
                if (device.isCamera()) {
                    CameraPool.register(activity, device.equipmentDid, device.equipmentAccount, device.equipmentPassword);
                    cameras.add(device.equipmentDid);
                } else if (device.isDRCamera()) {

                } else if (device.isTSCamera()) {
                    // TS cameras get their account, password and channel set on the manager's
                    // object for that DID, and the channel is kept for the subscribe step below.
                    HGTSCameraManager.getCamObj(device.equipmentDid)
                            .setCameraInfo(device.equipmentAccount, device.equipmentPassword, device.getAttributeChannel());
                    tscameras.add(device.equipmentDid);
                    channels.put(device.equipmentDid, device.getAttributeChannel());
                }
            }
        }
        // Authorised devices are tested for TS camera before plain camera.
        for (int i = 0; i < AppInitializer.deviceAuthList.size(); i++) {
            DeviceAuthBean device = AppInitializer.deviceAuthList.get(i);
            if (device.isTSCamera()) {
                HGTSCameraManager.getCamObj(device.equipmentDid)
                        .setCameraInfo(device.equipmentAccount, device.equipmentPassword, device.getAttributeChannel());
                tscameras.add(device.equipmentDid);
                channels.put(device.equipmentDid, device.getAttributeChannel());
            } else if (device.isCamera()) {
                CameraPool.register(activity, device.equipmentDid, device.equipmentAccount, device.equipmentPassword);
                cameras.add(device.equipmentDid);
            }
        }

        // The same TS camera list goes to both HGTSCameraManager and PushManager. Channels are
        // applied only after these calls.
        CameraPool.destroyOthers(cameras);
        HGTSCameraManager.destroyOthers(tscameras);
        PushManager.syncSubscriptions(tscameras);
        // The map is keyed by DID, so a DID listed twice is subscribed once, with the channel seen
        // last.
        for (String did : channels.keySet())
            PushManager.subscribe(did, channels.get(did));
    }

    /**
     * Also rebuilds the whole device pager and the date header, so one call refreshes the visible
     * device area.
     */
    private void updateMonitorButton() {
        refreshDevicePager();
        // The monitor button is shown if any local or authorised device is a camera or TS camera;
        // cloud devices are not counted.
        boolean hasDevice = false;
        for (DeviceItem item : deviceItems) {
            if (item.localDevice != null) {
                if (item.localDevice.isCamera() || item.localDevice.isTSCamera()) {
                    hasDevice = true;
                    break;
                }
            } else if (item.authDevice != null) {
                if (item.authDevice.isCamera() || item.authDevice.isTSCamera()) {
                    hasDevice = true;
                    break;
                }
            }
        }
        btn_multipoint_monitor.setVisibility(hasDevice ? View.VISIBLE : View.GONE);
        updateDate();
    }

    private void updateDate() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        tv_week_day.setText(weekdayName(dayOfWeek));
        // Four-digit year, then two-digit month and day separated by dots, using the device's
        // default locale.
        tv_date.setText(new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(calendar.getTime()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    /**
     * Set by a LocalEquipmentSaver event and consumed by the first DeviceItemHolder bind that
     * matches it.
     */
    private LocalEquipmentSaver deviceEvent;

    /**
     * Routes bus events to the refresh that each one needs; the base class handles the event
     * first.
     */
    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        // Room or timestamp changes rebuild the pages from the current room list and then refill
        // them from the current deviceItems.
        if (event instanceof RoomEvent || event instanceof TimestampEvent) {
            refreshDevicePager();
        } else if (event instanceof LocalEquipmentSaver || event instanceof DeviceNameChangedEvent
                || event instanceof TypeEvent || event instanceof DeviceListChangedEvent) {
            // Device changes set firstLoad and call tryLoadData from the base class; a saved local
            // device is also remembered so its card opens itself once bound.
            firstLoad = true;
            if (event instanceof LocalEquipmentSaver)
                deviceEvent = (LocalEquipmentSaver) event;
            tryLoadData();
        } else if (event instanceof KeyValueEvent) {
            // Renames every cloud device whose devId equals the key, with no break after a match,
            // and notifies all page adapters for each match.
            KeyValueEvent kve = (KeyValueEvent) event;
            for (DeviceItem item : deviceItems) {
                if (item.cloudDevice == null)
                    continue;
                if (item.cloudDevice.getDevId().equals(kve.key)) {
                    item.cloudDevice.setName(kve.value);
                    for (DevicePagerHolder holder : devicePagers)
                        holder.adapter.notifyDataSetChanged();
                }
            }
        } else if (event instanceof AccountEvent) {
            firstLoad = true;
            tryLoadData();
        } else if ((event instanceof FlagEvent)) {
            // true rebuilds the device list and pages from the shared lists; false only sets
            // firstLoad.
            FlagEvent f = (FlagEvent) event;
            if (f.flag) {
                rebuildDeviceItems();
                updateMonitorButton();
            } else
                firstLoad = true;
        } else if (event instanceof StatusEvent) {
            // A failed status sets firstLoad; the scenario pager is rebuilt in either case.
            StatusEvent s = (StatusEvent) event;
            if (!s.success)
                firstLoad = true;
            refreshScenarioPager();
        } else if (event instanceof CameraAlarmsChangedEvent || event instanceof MessagesLoadedEvent) {
            // The notice dot is shown when unread camera alarms plus unread messages is non-zero.
            // For example, 0 alarms and 2 messages shows it, while 0 and 0 hides it.
            if (dot_of_notice == null)
                return;
            int unreadAlarms = CameraAlarmDatabase.getInstance().countUnread(AppPreferences.getLoginUser().id);
            int unreadMessages = MessageCache.getUnreadCount();
            dot_of_notice.setVisibility(unreadAlarms + unreadMessages == 0 ? View.GONE : View.VISIBLE);
        } else if (event instanceof RoomTitlesResetEvent) {
            // Replaces the indicator with a single all-devices title; the pager's pages are left
            // as they are.
            List<String> titles = new ArrayList<>();
            titles.add(ResUtils.getString(R.string.all_devices));
            TitleNavigatorAdapter titleNavigatorAdapter = new TitleNavigatorAdapter(viewPager, titles, false);
            magic_indicator.setNavigator(titleNavigatorAdapter);
            ViewPagerHelper.bind(magic_indicator, viewPager);
        } else if (event instanceof RoomDevicesChangedEvent) {
            // Refills the existing pages without recreating them.
            refreshDevicePagers();
        }
    }

    /**
     * Called once the views are bound; it draws everything from data already held in
     * AppInitializer before any network request.
     */
    @Override
    protected void initViews() {
        btn_more.setVisibility(View.GONE);
        btn_messages.setVisibility(View.VISIBLE);
        // The messages may have loaded before this view existed: the dot starts from the caches.
        onEvent(new MessagesLoadedEvent());
        // Registered here and removed in onDestroy, so device removals and data-point updates
        // reach this fragment while it exists.
        HomeSdkFacade.addDeviceListener(dataListener);
        refreshScenarioPager();
        btn_multipoint_monitor.setVisibility(View.GONE);
        // Must run before updateMonitorButton: the pages created there are filled from
        // deviceItems, and devicePagers is still empty at this point.
        rebuildDeviceItems();
        updateMonitorButton();
        // Camera registration uses the same shared lists, so it runs after them and again whenever
        // they are replaced.
        initCameras();
    }

    /**
     * Sends two independent requests whose results can arrive in either order. Each success
     * replaces its shared list, saves it to preferences and repeats the rebuild, monitor and
     * camera steps.
     */
    @Override
    protected void onFirstVisible() {
        DeviceApi.getClientEquipmentList(AppPreferences.getLoginUser().id, new BaseResponseCallback<BaseResultYLJT<List<DeviceListBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<DeviceListBean>> data) {
                // Callbacks may arrive after the fragment is destroyed; returning here keeps them
                // from touching shared lists and unbound views.
                if (HomeFragmentNew.this.isDestroyed()) return;

                // The shared list is cleared and refilled in place rather than replaced, so other
                // holders of the list see the new contents.
                AppInitializer.deviceList.clear();
                AppInitializer.deviceList.addAll(data.data);
                AppPreferences.setDeviceList(data.data);
                rebuildDeviceItems();
                updateMonitorButton();
                initCameras();
            }

            @Override
            public void onFailure(String msg) {
                if (HomeFragmentNew.this.isDestroyed()) return;

                ToastUtils.show(msg);
                firstLoad = true;
            }
        });
        DeviceApi.getAllAuthAccounts(AppPreferences.getLoginUser().id, new BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<DeviceAuthBean>> data) {
                if (HomeFragmentNew.this.isDestroyed()) return;

                AppInitializer.deviceAuthList.clear();
                AppInitializer.deviceAuthList.addAll(data.data);
                AppPreferences.setDoorLockAuthList(data.data);
                rebuildDeviceItems();
                updateMonitorButton();
                initCameras();
            }

            @Override
            public void onFailure(String msg) {
                if (HomeFragmentNew.this.isDestroyed()) return;

                ToastUtils.show(msg);
                firstLoad = true;
            }
        });
        // Home and scene syncing are started here and are not awaited.
        SceneHelper.syncHome();
        SceneHelper.syncScenes();
    }

    @OnClick({R.id.btn_add_device, R.id.btn_messages, R.id.btn_more, R.id.btn_multipoint_monitor})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_device:
                // Uses the room of the current page when the pager exists and the index is within
                // rooms. The all-devices page, a missing pager or an out-of-range index fall
                // through to plain device adding.
                if (viewPager != null && viewPager.getCurrentItem() < rooms.size()) {
                    RoomGroup room = rooms.get(viewPager.getCurrentItem());
                    if (room.room != null) {
                        AddDeviceActivity.startWithRoom(activity, room.room.getRoomId());
                        return;
                    }
                }
                AddDeviceActivity.start(activity);
                break;
            case R.id.btn_more:
                RoomManagementActivity.start(activity);
                break;
            case R.id.btn_multipoint_monitor:
                // Collects local and authorised devices that are cameras or TS cameras; cloud
                // devices and all other kinds are skipped.
                List<DeviceOrAuthBean> devices = new ArrayList<>();
                for (DeviceItem deviceItem : deviceItems) {
                    DeviceOrAuthBean item;
                    if (deviceItem.localDevice != null) {
                        if (deviceItem.localDevice.isTSCamera() || deviceItem.localDevice.isCamera())
                            item = new DeviceOrAuthBean(deviceItem.localDevice);
                        else
                            continue;
                    } else if (deviceItem.authDevice != null) {
                        if (deviceItem.authDevice.isTSCamera() || deviceItem.authDevice.isCamera())
                            item = new DeviceOrAuthBean(deviceItem.authDevice);
                        else
                            continue;
                    } else
                        continue;
                    devices.add(item);
                }

                // With no cameras the picker is not opened at all.
                if (devices.size() == 0)
                    break;
                MultiCameraPickerActivity.launch(activity, devices);
                break;
            case R.id.btn_messages:
                NoticeActivity.start(activity);
                break;
        }
    }

    /**
     * Removes the listener added in initViews before the base class finishes destruction.
     */
    @Override
    public void onDestroy() {
        HomeSdkFacade.removeDeviceListener(dataListener);
        super.onDestroy();
    }

    /**
     * Listens for SDK device changes for as long as the fragment is registered.
     */
    private DevListenerAdapter dataListener = new DevListenerAdapter() {
        @Override
        public void onRemoved(String deviceId) {
            // Removes only the first cloud device with the given id; the list is unchanged if none
            // matches.
            for (int i = 0; i < AppInitializer.devices.size(); i++) {
                if (deviceId.equals(AppInitializer.devices.get(i).getDevId())) {
                    AppInitializer.devices.remove(i);
                    break;
                }
            }
            // The shortened list is saved, scenes and home are resynced, and the pages are rebuilt
            // so the removed card disappears.
            AppPreferences.setTuyaDeviceList(AppInitializer.devices);
            SceneHelper.syncScenes();
            SceneHelper.syncHome();
            rebuildDeviceItems();
            updateMonitorButton();
        }

        @Override
        public void onDpUpdate(String deviceId, String dps) {
            for (DevicePagerHolder holder : devicePagers) {
                holder.adapter.notifyDataSetChanged();
            }
        }
    };
}
