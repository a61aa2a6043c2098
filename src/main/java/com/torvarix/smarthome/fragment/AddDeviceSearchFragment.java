/*
 * Lets the user start and stop a device search with one button, lists each distinct device id that
 * DeviceSession reports, and looks a tapped id up on the server to pick the next add-device
 * screen. startSearching registers cameraCallback and starts the search. Each report is posted to
 * the root view, where it is de-duplicated and added to results, the list the adapter also holds.
 * Tapping a row calls searchDevice, which turns the server's devices into models and opens a
 * camera screen or the model chooser. onPause stops the search, and onDestroy unregisters the
 * callback and releases CameraRegistry.
 */
package com.torvarix.smarthome.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.AddDeviceActivity2;
import com.torvarix.smarthome.activity.camera.AddLineCameraActivity1;
import com.torvarix.smarthome.activity.camera.AddWifiCameraActivity1;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceModelBean;
import com.torvarix.smarthome.view.MyRippleBackground;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.IntentExtras;
import org.hg.library.util.ToastUtils;

public class AddDeviceSearchFragment extends BaseTitleFragment {
    @BindView(R.id.container_of_recycler_view)
    View container_of_recycler_view;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.ripple_background)
    MyRippleBackground ripple_background;
    /**
     * Flipped by each search-button click; true means the last click started a search.
     */
    private boolean searching;
    private long roomId;
    private List<SearchItem> results = new ArrayList<>();
    private SearchResultAdapter adapter;
    /**
     * The only item type this code creates or checks.
     */
    private static final int TYPE_DISCOVERED = 1; //找到的设备
    private DeviceSession.PlaybackCallback cameraCallback = new DeviceSession.PlaybackCallback() {
        @Override
        public void onDeviceFound(String did) {
            // Posting to the root view runs the list and adapter changes on the main thread, in
            // the order the reports arrived.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // Null or empty ids are dropped before the duplicate check.
                    if (TextUtils.isEmpty(did))
                        return;
                    // Linear scan for an equal id: reports "A", "B", "A" leave two rows.
                    for (int i = 0; i < results.size(); i++) {
                        SearchItem item = results.get(i);
                        if (item.type == TYPE_DISCOVERED && item.content.equals(did))
                            return;
                    }
                    results.add(new SearchItem(TYPE_DISCOVERED, did));
                    // The list has just grown, so the size is at least 1 and the container becomes
                    // visible here.
                    container_of_recycler_view.setVisibility(results.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    public AddDeviceSearchFragment() {
    }

    public static AddDeviceSearchFragment newInstance(long roomId) {
        AddDeviceSearchFragment fragment = new AddDeviceSearchFragment();
        Bundle args = new Bundle();
        args.putLong("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_device_search;
    }

    @Override
    protected void initViews() {
        Bundle args = this.getArguments();
        roomId = IntentExtras.getLong(args, "roomId", -1L);
        // The ripple stays still until startSearching runs.
        ripple_background.stopRipple();
        // Keeps the result area hidden while no device has been found.
        container_of_recycler_view.setVisibility(results.size() == 0 ? View.INVISIBLE : View.VISIBLE);
        recycler_view.setLayoutManager(new LinearLayoutManager(activity));
        recycler_view.setAdapter(adapter = new SearchResultAdapter(results));
    }

    /**
     * CameraRegistry is initialized before the callback is added and the search starts, and the
     * ripple starts last.
     */
    public void startSearching() {
        CameraRegistry.initialize(activity);
        DeviceSession.addSearchCallback(cameraCallback);
        DeviceSession.startSearch();
        ripple_background.startRipple();
    }

    /**
     * Leaves cameraCallback registered; it is removed only in onDestroy.
     */
    public void stopSearching() {
        DeviceSession.stopSearch();
        ripple_background.stopRipple();
    }

    /**
     * Shows a loading indicator, asks the server which devices match the id, and copies each
     * device's model number, name and icon into a DeviceModelBean. No match shows
     * device_not_exists. Exactly one match picks a screen by model number: 1 opens the line camera
     * flow, 2 the Wi-Fi camera flow, and any other number opens nothing. Two or more matches, e.g.
     * models 1 and 5, go to AddDeviceActivity2 with the whole list so the user can choose.
     */
    private void searchDevice(String did) {
        showLoading();
        DeviceApi.getEquipmentListByDid(did, new BaseResponseCallback<BaseResultYLJT<List<DeviceBean>>>(this) {
            @Override
            public void onSuccess(BaseResultYLJT<List<DeviceBean>> result) {
                hideLoading();
                List<DeviceModelBean> models = new ArrayList<>();
                for (DeviceBean device : result.data) {
                    DeviceModelBean model = new DeviceModelBean();
                    model.equipmentModelNo = device.equipmentModelNo;
                    model.equipmentModelName = device.equipmentModelName;
                    model.iconUrl = device.equipmentModelIconUrl;
                    models.add(model);
                }
                if (models.size() == 0) {
                    ToastUtils.show(R.string.device_not_exists);
                } else if (models.size() == 1) {
                    switch (models.get(0).equipmentModelNo) {
                        case 1: //摄像机-专线
                            AddLineCameraActivity1.start(activity, did, roomId, 14);
                            break;
                        case 2: //摄像机-物联网
                            AddWifiCameraActivity1.start(activity, did, roomId, 14);
                            break;
                    }
                } else {
                    AddDeviceActivity2.startWithModels(activity, models, did, roomId, 14);
                }
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtils.show(message);
            }
        });
    }

    @OnClick(R.id.btn_search)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // One button both starts and stops: odd clicks start the search, even clicks stop
                // it.
                searching = !searching;
                if (searching) {
                    startSearching();
                } else {
                    stopSearching();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The callback is removed before the registry that was set up in startSearching is
        // released.
        DeviceSession.removeSearchCallback(cameraCallback);
        CameraRegistry.release(activity);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the search and the ripple every time the fragment is paused.
        stopSearching();
    }

    /**
     * item ViewHolder
     */
    private class SearchItemHolder extends ItemViewHolder<SearchItem> implements View.OnClickListener {
        /**
         * Field initializers run after the super constructor inflates item_add_device_search, so
         * these lookups find views in this row.
         */
        TextView nameView = (TextView) findView(R.id.tv_text);
        View divider = findView(R.id.divider_bottom);

        public SearchItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_add_device_search);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            nameView.setText(data.content);
            // Hides the divider under the last row only.
            divider.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.container_of_item) {
                // The row's content is the discovered device id, which is sent to the server for
                // lookup.
                searchDevice(data.content);
            }
        }
    }

    /**
     * recyclerView adapter
     */
    private class SearchResultAdapter extends BaseHeaderFooterAdapter<SearchItem> {
        public SearchResultAdapter(List<SearchItem> datas) {
            super(datas);
        }

        @Override
        public ItemViewHolder<SearchItem> createDataViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same holder; viewType is not consulted.
            return new SearchItemHolder(parent);
        }
    }

    /**
     * Item
     */
    private class SearchItem {
        /**
         * Always TYPE_DISCOVERED for items created in this class.
         */
        public int type;
        /**
         * For discovered items, the device id reported by the search.
         */
        public String content;

        public SearchItem(int type, String content) {
            this.type = type;
            this.content = content;
        }
    }
}
