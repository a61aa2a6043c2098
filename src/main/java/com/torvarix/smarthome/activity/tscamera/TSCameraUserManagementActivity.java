/*
 * Lists the accounts that have access to one camera, fetched from DeviceApi in pages, and lets the
 * user add accounts or, in edit mode, delete them. The users list is the adapter's data: loadUsers
 * fills it page by page, reload restarts at page 1, and the adapter's load-more hook moves to the
 * next page. A confirmed delete removes the matching entry locally after the server accepts it.
 * The right title-bar button toggles edit mode and rebinds all rows so their delete buttons show
 * or hide. Returning from the add-user screen, or from a screen reporting a deletion, triggers a
 * full reload.
 */
package com.torvarix.smarthome.activity.tscamera;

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
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.config.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.adapter.LoadMoreAdapter;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGNetworkImageView;

public class TSCameraUserManagementActivity extends BaseActivity {
    @BindView(R.id.recycler_view) RecyclerView recycler_view;
    @BindView(R.id.empty_data_view) View empty_data_view;

    private UserAdapter adapter;
    private DeviceBean device;
    /**
     * Page last requested, starting at 1. loadMore raises it before the request, and a failure
     * lowers it again.
     */
    private int page = 1;
    /**
     * Also the test for whether more pages exist: a reply with exactly this many items keeps
     * load-more on.
     */
    private int pageSize = 20;
    private List<DeviceAuthBean> users = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static void start(Context context, DeviceBean device) {
        Intent intent = new Intent(context, TSCameraUserManagementActivity.class);
        intent.putExtra("bean", device);
        context.startActivity(intent);
    }


    /**
     * onSuccess searches the list for this account id, so the entry removed is matched by id
     * rather than by row position.
     */
    private void confirmDelete(final int clientEquipmentAccountId) {
        DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            showLoading();
                            DeviceApi.deleteAuthAccountByType1(
                                    clientEquipmentAccountId,
                                    new BaseResponseCallback<BaseResultYLJT>(TSCameraUserManagementActivity.this) {
                                        @Override
                                        public void onSuccess(BaseResultYLJT result) {
                                            hideLoading();
                                            // Only the first entry with this id is removed. If
                                            // none matches, the list stays the same, but the
                                            // adapter is still refreshed and the success toast
                                            // still shows.
                                            for (int i = 0; i < users.size(); ++i) {
                                                if (users.get(i).clientEquipmentAccountId == clientEquipmentAccountId) {
                                                    users.remove(i);
                                                    break;
                                                }
                                            }
                                            adapter.notifyDataSetChanged();
                                            ToastUtils.show(R.string.delete_success);
                                        }

                                        @Override
                                        public void onFailure(String errMsg) {
                                            hideLoading();
                                            ToastUtils.show(errMsg);
                                        }
                                    }
                            );
                        }
                    }
                });
    }

    private void reload() {
        page = 1;
        loadUsers();
    }

    private void loadMore() {
        page++;
        loadUsers();
    }

    private void loadUsers() {
        // Only the first page shows the loading indicator; later pages load without it.
        if (page == 1) {
            showLoading();
        }
        DeviceApi.getTempAuthAccounts(
                AppPreferences.getLoginUser().id,
                device.clientEquipmentId,
                page, pageSize,
                new BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>>(this) {

                    @Override
                    public void onSuccess(BaseResultYLJT<List<DeviceAuthBean>> result) {
                        hideLoading();
                        // Page 1 replaces the list, so a reload drops stale rows; later pages
                        // append to it.
                        if (page == 1) {
                            users.clear();
                        }
                        users.addAll(result.data);
                        // With pageSize 20, a reply of 20 items leaves load-more enabled, while a
                        // reply of 7 marks the end of the list.
                        adapter.setLoadMoreState(result.data.size() == pageSize, false);
                        // The empty view depends on the whole list, not only on this page.
                        empty_data_view.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        hideLoading();
                        // Rolling back the page makes the next load-more ask for the same page
                        // again: if page 3 fails, page returns to 2 and the retry requests 3.
                        if (page > 1) {
                            page--;
                        }
                        adapter.stopLoading();
                    }
                }
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tscamera_user_management;
    }

    @Override
    protected void initViews() {
        device = (DeviceBean) extraSerializable("bean");
        // Without a device there is nothing to query, so the screen closes before any view setup
        // or request.
        if (device == null) {
            finish();
            return;
        }
        setTitle(R.string.title_tscamera_user_management);

        empty_data_view.setVisibility(View.GONE);

        recycler_view.setLayoutManager(new LinearLayoutManager(current));
        // The adapter receives the same users list object that loadUsers and confirmDelete change.
        recycler_view.setAdapter(adapter = new UserAdapter(recycler_view, users, true));

        setRightButtonImage(R.mipmap.ic_edit);

        reload();
    }

    /**
     * Read by every row in onBind, so a change takes effect only after notifyDataSetChanged.
     */
    private boolean editMode;

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // The right button shows the edit icon while edit mode is off and the cancel text while it
        // is on.
        editMode = !editMode;
        if (editMode) {
            setRightButtonText(R.string.cancel);
        } else {
            setRightButtonImage(R.mipmap.ic_edit);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or failed child screen leaves the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 14 is the request code passed to AddTSCameraUserActivity in onClick.
            case 14:
                reload();
                break;
            case 19:
                // A result with code 19 reloads only when it carries deleted=true and a 'bean'
                // extra.
                boolean deleted = IntentExtras.getBoolean(data, "deleted", false);
                DeviceAuthBean author = getExtra(data, "bean");
                if (deleted && author != null) {
                    reload();
                }
                break;
        }
    }

    @OnClick(R.id.btn_add_user)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_user:
                AddTSCameraUserActivity.start(current, device, 14);
                break;
        }
    }

    private class UserAdapter extends LoadMoreAdapter<DeviceAuthBean> {

        public UserAdapter(ViewGroup recyclerView, List<DeviceAuthBean> source, boolean canLoadMore) {
            super(recyclerView, source, canLoadMore);
        }

        @Override
        public ItemViewHolder<DeviceAuthBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new UserViewHolder(parent);
        }

        /**
         * Called by the adapter when more rows are wanted; loadMore advances the page and fetches
         * it.
         */
        @Override
        public void onLoadMore() {
            loadMore();
        }
    }

    private class UserViewHolder extends ItemViewHolder<DeviceAuthBean> implements View.OnClickListener {
        TextView phoneOrEmailText;
        HGNetworkImageView avatarView;
        View deleteButton;

        public UserViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_tscamera_user_management);

            phoneOrEmailText = findView(R.id.tv_phone_or_email);

            avatarView = findView(R.id.iv_head);

            deleteButton = findView(R.id.btn_delete);

            findView(R.id.container_of_item).setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            phoneOrEmailText.setText(String.format(
                    "%s", data.getPhoneOrEmail()));

            avatarView.loadUrl(data.headImg);

            // A row shows its delete button only if editMode is on when the row is bound, which is
            // why the toggle rebinds all rows.
            deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Both the row container and the delete button send clicks here, but only the delete
            // button starts an action.
            switch (v.getId()) {
                case R.id.btn_delete:
                    confirmDelete(data.clientEquipmentAccountId);
                    break;
                default:
                    break;
            }
        }
    }
}
