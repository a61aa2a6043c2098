/*
 * Lets the user edit one room: its name and which devices belong to it. It draws on three device
 * sources held in AppInitializer: cloud devices listed in each room's device list, equipment
 * devices carrying a roomId, and authorization devices carrying a roomId. initViews splits these
 * into an included list and an exclusive list of everything else, and the add and delete buttons
 * move items between the two. Neither those moves nor a rename from the name dialog is sent
 * anywhere until save. onSaveChanges then applies one remote change per call and calls itself
 * again after each success, until nothing differs and the screen finishes.
 */
package com.torvarix.smarthome.activity.room;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.event.RoomDevicesChangedEvent;
import com.torvarix.smarthome.event.RoomEvent;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeRoomApi;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.DragSwipeCallback;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGNetworkImageView;

public class RoomSettingsActivity extends BaseActivity {
    @BindView(R.id.recycler_view_included)
    RecyclerView recycler_view_included;
    @BindView(R.id.recycler_view_exclusive)
    RecyclerView recycler_view_exclusive;
    @BindView(R.id.tv_room_name)
    TextView tv_room_name;

    /**
     * The RoomBean found in AppInitializer.rooms, not a copy, so setName and device-list edits
     * here change the shared room list that is then persisted.
     */
    private RoomBean room;
    /**
     * Created in initViews; IncludedViewHolder hands it a holder to begin a drag. The constructor
     * sets that holder's drag handle to GONE.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Devices the user wants in the room. Delete, add and drag change it in memory only;
     * onSaveChanges compares it with the room's current server-side assignment.
     */
    private List<DeviceItem> includedList = new ArrayList<>();
    /**
     * Every known device whose key matches no included item, rebuilt by fillExclusiveList. At save
     * it is scanned for devices that must leave the room.
     */
    private List<DeviceItem> exclusiveList = new ArrayList<>();
    private IncludedAdapter includedAdapter;
    private ExclusiveAdapter exclusiveAdapter;
    /**
     * Pending name shown on screen. It differs from room.getName() until renameRoom succeeds, and
     * onSaveChanges uses that difference to decide whether to rename.
     */
    private String roomName;

    private class IncludedAdapter extends BaseHeaderFooterAdapter<DeviceItem> {

        public IncludedAdapter(List<DeviceItem> dataArray) {
            super(dataArray);
        }

        @Override
        public ItemViewHolder<DeviceItem> createDataViewHolder(ViewGroup parent, int viewType) {
            return new IncludedViewHolder(parent);
        }
    }

    /**
     * Row for an included device, with a delete button and a drag handle.
     */
    private class IncludedViewHolder extends ItemViewHolder<DeviceItem> implements View.OnClickListener, View.OnTouchListener {
        HGNetworkImageView icon;
        TextView nameText;

        public IncludedViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_room_included_device);
            icon = (HGNetworkImageView) findView(R.id.iv_icon);
            nameText = (TextView) findView(R.id.tv_name);
            findView(R.id.btn_delete).setOnClickListener(this);
            findView(R.id.iv_drag_to_sort).setOnTouchListener(this);
            findView(R.id.iv_drag_to_sort).setVisibility(View.GONE);
        }

        /**
         * Shows the icon and name of whichever source the item wraps. Each DeviceItem constructor
         * sets exactly one of the three fields, so the final throw is reached only for an item
         * built some other way.
         */
        @Override
        protected void onBind() {
            if (data.tuyaDevice != null) {
                icon.loadUrl(data.tuyaDevice.getIconUrl());
                nameText.setText(data.tuyaDevice.getName());
            } else if (data.equipmentDevice != null) {
                icon.loadUrl(data.equipmentDevice.equipmentModelIconUrl);
                nameText.setText(data.equipmentDevice.equipmentNote);
            } else if (data.authDevice != null) {
                icon.loadUrl(data.authDevice.equipmentModelIconUrl);
                nameText.setText(data.authDevice.equipmentNote);
            } else {
                throw new InvalidParameterException();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_delete:
                    // remove(data) matches by object identity because DeviceItem does not override
                    // equals. The exclusive list is rebuilt from the global sources rather than
                    // appended to, so the removed device reappears at its place in source order.
                    includedList.remove(data);
                    includedAdapter.notifyDataSetChanged();
                    fillExclusiveList();
                    exclusiveAdapter.notifyDataSetChanged();
                    hasUnsavedChanges = true;
                    break;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN starts the drag. Returning true consumes every touch on the handle,
            // so it never reaches other listeners.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(this);
            }
            return true;
        }
    }

    private class ExclusiveAdapter extends BaseHeaderFooterAdapter<DeviceItem> {

        public ExclusiveAdapter(List<DeviceItem> dataArray) {
            super(dataArray);
        }

        @Override
        public ItemViewHolder<DeviceItem> createDataViewHolder(ViewGroup parent, int viewType) {
            return new ExclusiveViewHolder(parent);
        }
    }

    /**
     * Row for a device outside this room, with an add button. When the device sits in another
     * room, that room's name is appended to the label.
     */
    private class ExclusiveViewHolder extends ItemViewHolder<DeviceItem> implements View.OnClickListener {
        HGNetworkImageView icon;
        TextView nameText;

        public ExclusiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_room_exclusive_device);
            icon = (HGNetworkImageView) findView(R.id.iv_icon);
            nameText = (TextView) findView(R.id.tv_name);
            findView(R.id.btn_add).setOnClickListener(this);
        }

        /**
         * Finds the name of another room that already holds this device. Cloud devices are matched
         * by devId inside each other room's device list; equipment and authorization devices are
         * matched by comparing their roomId with each room's id. Returns null when nothing
         * matches.
         */
        private String findOtherRoomName() {
            if (data.tuyaDevice != null) {
                for (RoomBean tuyaHomeBean : AppInitializer.rooms) {
                    // The current room is skipped, and so is any room whose device list is null.
                    if (tuyaHomeBean.getRoomId() != room.getRoomId() && tuyaHomeBean.getDeviceList() != null) {
                        for (DeviceBean tuyaDeviceBean : tuyaHomeBean.getDeviceList()) {
                            if (tuyaDeviceBean.getDevId().equals(data.tuyaDevice.getDevId())) {
                                return tuyaHomeBean.getName();
                            }
                        }
                    }
                }
            } else if (data.equipmentDevice != null) {
                for (RoomBean tuyaHomeBean : AppInitializer.rooms) {
                    // Skipping the current room means a device still assigned here on the server,
                    // but moved out locally and not yet saved, gets no room suffix.
                    if (tuyaHomeBean.getRoomId() != room.getRoomId()) {
                        if (tuyaHomeBean.getRoomId() == data.equipmentDevice.roomId) {
                            return tuyaHomeBean.getName();
                        }
                    }
                }
            } else if (data.authDevice != null) {
                for (RoomBean tuyaHomeBean : AppInitializer.rooms) {
                    if (tuyaHomeBean.getRoomId() != room.getRoomId()) {
                        if (tuyaHomeBean.getRoomId() == data.authDevice.roomId) {
                            return tuyaHomeBean.getName();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onBind() {
            // Looked up before the label is set so the suffix can be appended to whichever name
            // the branches below choose.
            String otherRoomName = findOtherRoomName();

            if (data.tuyaDevice != null) {
                icon.loadUrl(data.tuyaDevice.getIconUrl());
                nameText.setText(data.tuyaDevice.getName());
            } else if (data.equipmentDevice != null) {
                icon.loadUrl(data.equipmentDevice.equipmentModelIconUrl);
                nameText.setText(data.equipmentDevice.equipmentNote);
            } else if (data.authDevice != null) {
                icon.loadUrl(data.authDevice.equipmentModelIconUrl);
                nameText.setText(data.authDevice.equipmentNote);
            } else {
                throw new InvalidParameterException();
            }

            // For a device named "Lamp" found in room "Kitchen", the label becomes "Lamp
            // (Kitchen)". A null or empty result leaves the plain name.
            if (!TextUtils.isEmpty(otherRoomName)) {
                nameText.setText(String.format("%s (%s)", nameText.getText(), otherRoomName));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add:
                    // Moves the item to the end of the included list. The exclusive list is not
                    // rebuilt here; removing the item from it by identity is enough.
                    exclusiveList.remove(data);
                    exclusiveAdapter.notifyDataSetChanged();
                    includedList.add(data);
                    includedAdapter.notifyDataSetChanged();
                    hasUnsavedChanges = true;
                    break;
            }
        }
    }

    /**
     * Wraps exactly one device of one of the three kinds so both lists and adapters can hold them
     * side by side. Which field is non-null decides how the item is shown, matched and saved.
     */
    private class DeviceItem {
        private DeviceBean tuyaDevice;
        private com.torvarix.smarthome.bean.DeviceBean equipmentDevice;
        private DeviceAuthBean authDevice;

        public DeviceItem(DeviceAuthBean authDevice) {
            this.authDevice = authDevice;
        }

        public DeviceItem(com.torvarix.smarthome.bean.DeviceBean equipmentDevice) {
            this.equipmentDevice = equipmentDevice;
        }

        public DeviceItem(DeviceBean tuyaDevice) {
            this.tuyaDevice = tuyaDevice;
        }
    }

    /**
     * The room id travels under the "id" extra, which initViews reads back with a default of -1.
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, RoomSettingsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the exclusive list in three passes: cloud devices from AppInitializer.devices
     * matched by devId, equipment devices from every group in AppInitializer.deviceList matched by
     * clientEquipmentId, and authorization devices matched by clientEquipmentAccountId. A device
     * is skipped when any included item of the same kind has the same key. Each pass scans the
     * whole included list for every device.
     */
    private void fillExclusiveList() {
        exclusiveList.clear();
        for (DeviceBean deviceBean : AppInitializer.devices) {
            boolean finded = false;
            for (DeviceItem item : includedList) {
                if (item.tuyaDevice != null && item.tuyaDevice.getDevId().equals(deviceBean.getDevId())) {
                    finded = true;
                    break;
                }
            }
            if (!finded) {
                exclusiveList.add(new DeviceItem(deviceBean));
            }
        }

        for (DeviceListBean deviceListBean : AppInitializer.deviceList) {
            for (com.torvarix.smarthome.bean.DeviceBean deviceBean : deviceListBean.equipmentList) {
                boolean finded = false;
                for (DeviceItem item : includedList) {
                    if (item.equipmentDevice != null && item.equipmentDevice.clientEquipmentId == deviceBean.clientEquipmentId) {
                        finded = true;
                        break;
                    }
                }
                if (!finded) {
                    exclusiveList.add(new DeviceItem(deviceBean));
                }
            }
        }

        for (DeviceAuthBean deviceAuthBean : AppInitializer.deviceAuthList) {
            boolean finded = false;
            for (DeviceItem item : includedList) {
                if (item.authDevice != null && item.authDevice.clientEquipmentAccountId == deviceAuthBean.clientEquipmentAccountId) {
                    finded = true;
                    break;
                }
            }
            if (!finded) {
                exclusiveList.add(new DeviceItem(deviceAuthBean));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.room_management);
        // If the extra is missing the id is -1, and the activity finishes unless some room has
        // that id.
        long id = extraLong("id", -1);
        for (RoomBean devGroupBean : AppInitializer.rooms) {
            if (id == devGroupBean.getRoomId()) {
                room = devGroupBean;
                break;
            }
        }
        if (room == null) {
            // Returns before any adapter or touch helper is created, so none of the list code
            // below runs for an unknown room.
            finish();
            return;
        }

        if (room.getDeviceList() == null) {
            // A missing list is replaced with an empty one so the loops here and the add in
            // onSaveChanges can use it without null checks.
            room.setDeviceList(new ArrayList<>());
        }

        roomName = room.getName();
        tv_room_name.setText(roomName);

        // Included devices are gathered in a fixed order: the room's own cloud devices, then
        // equipment devices whose roomId equals this room's id, then authorization devices with
        // that roomId.
        for (DeviceBean deviceBean : room.getDeviceList()) {
            includedList.add(new DeviceItem(deviceBean));
        }

        for (DeviceListBean deviceListBean : AppInitializer.deviceList) {
            for (com.torvarix.smarthome.bean.DeviceBean deviceBean : deviceListBean.equipmentList) {
                if (room.getRoomId() == deviceBean.roomId) {
                    includedList.add(new DeviceItem(deviceBean));
                }
            }
        }

        for (DeviceAuthBean deviceAuthBean : AppInitializer.deviceAuthList) {
            if (room.getRoomId() == deviceAuthBean.roomId) {
                includedList.add(new DeviceItem(deviceAuthBean));
            }
        }
        // Must run after the included list is complete, because exclusion is decided by comparing
        // against it.
        fillExclusiveList();

        // 初始化已包括的设备列表
        recycler_view_included.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_included.setAdapter(includedAdapter = new IncludedAdapter(includedList));
        // DragSwipeCallback gets both the adapter and the backing list. onMove flags unsaved
        // changes before delegating.
        itemTouchHelper = new ItemTouchHelper(new DragSwipeCallback(this, includedAdapter, includedList) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                hasUnsavedChanges = true;
                return super.onMove(recyclerView, viewHolder, target);
            }
        });
        itemTouchHelper.attachToRecyclerView(recycler_view_included);

        // 初始化未包括的设备列表
        recycler_view_exclusive.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_exclusive.setAdapter(exclusiveAdapter = new ExclusiveAdapter(exclusiveList));

        setRightButtonText(R.string.save);
    }

    @Override
    protected void onRightButtonClick() {
        onSaveChanges();
    }

    /**
     * Works as a chain of steps. Each call starts at most one asynchronous request and returns;
     * the success callback updates the local model, persists it, and calls this method again,
     * which then finds the next difference. The order is rename, then additions in included-list
     * order, then removals in exclusive-list order. For example, a rename plus two additions takes
     * three requests and a fourth call that finishes. Any failure hides the loading view and shows
     * the error, leaving the remaining steps undone.
     */
    @Override
    protected void onSaveChanges() {
        // Called again on every pass of the chain, not only on the first.
        showLoading();

        // Rename goes first. Its success sets room.getName() to roomName, so the next pass skips
        // this branch.
        if (!room.getName().equals(roomName)) {
            HomeRoomApi.renameRoom(room.getRoomId(), roomName, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    hideLoading();
                    ToastUtils.show(s1);
                }

                @Override
                public void onSuccess() {
                    room.setName(roomName);
                    AppPreferences.setTuyaRoomList(AppInitializer.rooms);
                    new RoomEvent(room).publish();
                    onSaveChanges();
                }
            });
            return;
        }

        // 检查是否有需要添加的设备
        for (DeviceItem item : includedList) {
            // A cloud device needs adding when its devId is missing from the room's current device
            // list.
            if (item.tuyaDevice != null) {
                boolean finded = false;
                for (DeviceBean deviceBean : room.getDeviceList()) {
                    if (deviceBean.getDevId().equals(item.tuyaDevice.getDevId())) {
                        finded = true;
                        break;
                    }
                }
                if (finded == false) {
                    DeviceBean device = item.tuyaDevice;
                    HomeRoomApi.addDeviceToRoom(room.getRoomId(), item.tuyaDevice.getDevId(), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            hideLoading();
                            ToastUtils.show(error);
                        }

                        @Override
                        public void onSuccess() {
                            // The device is first removed by devId from every room's list, this
                            // room included, so it ends up in exactly one local list. The i--
                            // after each removal keeps the index on the element that shifted into
                            // the freed slot, so adjacent duplicates are all removed.
                            for (RoomBean home : AppInitializer.rooms) {
                                if (home.getDeviceList() == null) {
                                    continue;
                                }
                                for (int i = 0; i < home.getDeviceList().size(); i++) {
                                    if (device.getDevId().equals(home.getDeviceList().get(i).getDevId())) {
                                        home.getDeviceList().remove(i);
                                        i--;
                                    }
                                }
                            }
                            // Added only after the purge above, otherwise the purge would remove
                            // it again; the next pass then finds it and moves on.
                            room.getDeviceList().add(device);
                            AppPreferences.setTuyaRoomList(AppInitializer.rooms);
                            new RoomDevicesChangedEvent().publish();

                            onSaveChanges();
                        }
                    });
                    return;
                }
            } else if (item.equipmentDevice != null) {
                // An equipment device needs moving when its roomId differs. Setting roomId on
                // success makes the next pass treat it as done.
                if (item.equipmentDevice.roomId != room.getRoomId()) {
                    com.torvarix.smarthome.bean.DeviceBean device = item.equipmentDevice;
                    DeviceApi.alterEquipmentRoom(device.clientEquipmentId, room.getRoomId(), new BaseResponseCallback<BaseResultYLJT>(this) {
                        @Override
                        public void onSuccess(BaseResultYLJT rsp) {
                            device.roomId = room.getRoomId();
                            AppPreferences.setDeviceList(AppInitializer.deviceList);
                            new RoomDevicesChangedEvent().publish();
                            onSaveChanges();
                        }

                        @Override
                        public void onFailure(String error) {
                            hideLoading();
                            ToastUtils.show(error);
                        }
                    });
                    return;
                }
            } else {
                // Authorization devices follow the same pattern, persisted through the door-lock
                // authorization list.
                if (item.authDevice != null && item.authDevice.roomId != room.getRoomId()) {
                    DeviceAuthBean device = item.authDevice;
                    DeviceApi.alterEquipmentAccountRoom(device.clientEquipmentAccountId, room.getRoomId(), new BaseResponseCallback<BaseResultYLJT>(this) {
                        @Override
                        public void onSuccess(BaseResultYLJT rsp) {
                            device.roomId = room.getRoomId();
                            AppPreferences.setDoorLockAuthList(AppInitializer.deviceAuthList);
                            new RoomDevicesChangedEvent().publish();
                            onSaveChanges();
                        }

                        @Override
                        public void onFailure(String error) {
                            hideLoading();
                            ToastUtils.show(error);
                        }
                    });
                    return;
                }
            }
        }

        // 检查是否有需要移除的设备
        for (DeviceItem item : exclusiveList) {
            if (item.tuyaDevice != null) {
                boolean finded = false;
                for (DeviceBean deviceBean : room.getDeviceList()) {
                    if (deviceBean.getDevId().equals(item.tuyaDevice.getDevId())) {
                        finded = true;
                        break;
                    }
                }
                if (finded) {
                    DeviceBean device = item.tuyaDevice;
                    HomeRoomApi.removeDeviceFromRoom(room.getRoomId(), item.tuyaDevice.getDevId(), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            hideLoading();
                            ToastUtils.show(error);
                        }

                        @Override
                        public void onSuccess() {
                            room.getDeviceList().remove(device);
                            AppPreferences.setTuyaRoomList(AppInitializer.rooms);
                            new RoomDevicesChangedEvent().publish();
                            onSaveChanges();
                        }
                    });
                    return;
                }
            }
            if (item.equipmentDevice != null) {
                if (item.equipmentDevice.roomId == room.getRoomId()) {
                    com.torvarix.smarthome.bean.DeviceBean device = item.equipmentDevice;
                    // -1 is sent as the new room and also stored locally. It no longer equals this
                    // room's id, so the next pass skips the device.
                    DeviceApi.alterEquipmentRoom(device.clientEquipmentId, -1L, new BaseResponseCallback<BaseResultYLJT>(this) {
                        @Override
                        public void onSuccess(BaseResultYLJT rsp) {
                            device.roomId = -1;
                            AppPreferences.setDeviceList(AppInitializer.deviceList);
                            new RoomDevicesChangedEvent().publish();
                            onSaveChanges();
                        }

                        @Override
                        public void onFailure(String error) {
                            hideLoading();
                            ToastUtils.show(error);
                        }
                    });
                    return;
                }
            } else {
                if (item.authDevice != null && item.authDevice.roomId == room.getRoomId()) {
                    DeviceAuthBean device = item.authDevice;
                    DeviceApi.alterEquipmentAccountRoom(device.clientEquipmentAccountId, -1L, new BaseResponseCallback<BaseResultYLJT>(this) {
                        @Override
                        public void onSuccess(BaseResultYLJT rsp) {
                            device.roomId = -1;
                            AppPreferences.setDoorLockAuthList(AppInitializer.deviceAuthList);
                            new RoomDevicesChangedEvent().publish();
                            onSaveChanges();
                        }

                        @Override
                        public void onFailure(String error) {
                            hideLoading();
                            ToastUtils.show(error);
                        }
                    });
                    return;
                }
            }
        }

        // Reached only when no rename, addition or removal is left.
        hideLoading();
        finish();
    }

    /**
     * Opens an edit dialog prefilled with the pending name. The value is trimmed, and an empty
     * result shows a toast and keeps the previous name. A valid name only updates roomName and the
     * label; the server is not called until save.
     */
    @OnClick({R.id.container_room_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_room_name:
                DialogUtils.showEditDialog(current, ResUtils.getString(R.string.room_name), roomName, value -> {
                    String name = value.toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.show(R.string.empty_name);
                        return;
                    }
                    roomName = name;
                    tv_room_name.setText(roomName);
                    hasUnsavedChanges = true;
                });
                break;
        }
    }
}
