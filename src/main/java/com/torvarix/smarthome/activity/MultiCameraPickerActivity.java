/*
 * Lets the user choose up to nine cameras from a list passed as JSON, then opens
 * MultiCameraPlayerActivity with the chosen ones. initViews parses the list and finishes early if
 * it is empty or any camera has no live session or camera object. Otherwise it builds one
 * PickerItem per bean, checks the first nine, and binds them to a RecyclerView. Tapping a row
 * toggles its item and reverts the toggle when it would exceed the limit; the Next button collects
 * the checked beans in list order.
 */
package com.torvarix.smarthome.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;
import com.ixretro.play.HGTSCameraManager;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.camera.CameraRegistry;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ToastUtils;

public class MultiCameraPickerActivity extends BaseActivity {
    /**
     * Upper bound on checked items, enforced at setup and on every tap.
     */
    private static final int MAX_SELECTED = 9;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private PickerAdapter adapter;
    private List<PickerItem> items = new ArrayList<>();

    public static void launch(Context context, List<DeviceOrAuthBean> beanList) {
        Intent intent = new Intent(context, MultiCameraPickerActivity.class);
        // Serialized to JSON for the extra; initViews parses it back.
        intent.putExtra("beanList", JsonUtils.toJson(beanList));
        context.startActivity(intent);
    }

    /**
     * Counts checked items with a full pass over the list on every call.
     */
    private int initTitleBar() {
        int selectedCount = 0;
        for (PickerItem pickerItem : items) {
            if (pickerItem.checked) {
                selectedCount += 1;
            }
        }
        return selectedCount;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_camera_picker;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.title_multi_camera_picker);
        // With the "[]" default, a missing extra parses to an empty list and the screen finishes.
        String json = getExtra("beanList", "[]");
        List<DeviceOrAuthBean> beanList = JsonUtils.fromJsonList(json, DeviceOrAuthBean.class);
        if (beanList == null || beanList.size() == 0) {
            finish();
            return;
        }

        for (DeviceOrAuthBean bean : beanList) {
            if (bean.isCamera()) {
                // One camera bean without a registered session, or a bean of the other type
                // without a camera object, closes the screen before any items are built.
                if (CameraRegistry.getSession(bean.equipmentDid) == null) {
                    finish();
                    return;
                }
            } else if (bean.isTSCamera()) {
                if (HGTSCameraManager.getCamObj(bean.equipmentDid) == null) {
                    finish();
                    return;
                }
            }
        }

        int index = 0;
        for (DeviceOrAuthBean bean : beanList) {
            PickerItem pickerItem = new PickerItem(bean);
            items.add(pickerItem);
            // Example: 12 beans give items 0 to 8 checked and items 9 to 11 unchecked.
            if (index < MAX_SELECTED) {
                pickerItem.checked = true;
            }
            index += 1;
        }
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.setAdapter(adapter = new PickerAdapter(items));
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                List<DeviceOrAuthBean> beanList = new ArrayList<>();
                for (PickerItem item : items) {
                    if (item.checked) {
                        beanList.add(item.bean);
                    }
                }
                // Nothing happens when no item is checked.
                if (beanList.size() == 0) {
                    return;
                }
                MultiCameraPlayerActivity.start(context, beanList);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Applied before super.onResume so the language stored in LauncherActivity is in place
        // when the screen resumes.
        applyLanguage(LauncherActivity.languageIndex);
        super.onResume();
    }

    private class PickerAdapter extends BaseHeaderFooterAdapter<PickerItem> {
        public PickerAdapter(List<PickerItem> items) {
            super(items);
        }

        @Override
        public ItemViewHolder<PickerItem> createDataViewHolder(ViewGroup parent, int viewType) {
            return new PickerViewHolder(parent);
        }
    }

    private class PickerViewHolder extends ItemViewHolder<PickerItem> implements View.OnClickListener {
        /**
         * Field initializers run after the super constructor, so the row layout is already
         * inflated when these lookups run.
         */
        TextView nameView = (TextView) findView(R.id.tv_name);
        ImageView checkedView = (ImageView) findView(R.id.iv_checked);
        View dividerView = findView(R.id.divider_bottom);

        public PickerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_multi_camera_picker);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            nameView.setText(data.bean.equipmentNote);
            checkedView.setImageResource(data.checked ? R.mipmap.ic_checkbox_checked : R.mipmap.ic_checkbox_unchecked);
            dividerView.setVisibility(position == items.size() - 2 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // Toggle first, then count: with nine checked, tapping a tenth gives a count of 10,
            // which exceeds the limit, so the item is unchecked again and a toast is shown.
            // Unchecking never reaches the limit check.
            data.checked = !data.checked;
            if (data.checked) {
                // the count already includes this item
                int selectedCount = MultiCameraPickerActivity.this.initTitleBar();
                if (selectedCount > MAX_SELECTED) {
                    data.checked = false;
                    ToastUtils.show(R.string.reach_max_camera_size);
                    return;
                }
            }
            // Rebinds every row so the checkbox icons match the new state; a rejected tap has
            // already returned, leaving the rows as they were.
            adapter.notifyDataSetChanged();
        }
    }

    private class PickerItem {
        private DeviceOrAuthBean bean;
        private boolean checked;

        public PickerItem(DeviceOrAuthBean bean) {
            this.bean = bean;
            checked = false;
        }
    }
}
