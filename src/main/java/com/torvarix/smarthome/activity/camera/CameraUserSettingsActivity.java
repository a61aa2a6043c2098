/*
 * Lists the users stored on the camera, grouped by role. A tapped user opens an edit screen, and
 * when the camera allows it the title-bar button opens an add-user screen. It borrows the static
 * session of CameraSettingsActivity and registers a callback on it. If the session is connected it
 * asks for the user list at once; otherwise it asks in onConnected. onUserInfo rebuilds both the
 * raw user list handed to the edit screens and the sorted row list. Any OK result from those
 * screens fetches the list again, and onDestroy removes the callback.
 */
package com.torvarix.smarthome.activity.camera;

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
import com.torvarix.smarthome.bean.DeviceBean;
import com.p2p.MSG_GET_USER_INFO2_RESP;
import com.p2p.USER_INFO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.NumberUtils;

/**
 * 用户设置
 */
public class CameraUserSettingsActivity extends BaseActivity {
  @BindView(R.id.recycler_view) RecyclerView recycler_view;

  private DeviceBean device;
  /**
   * Raw user records in the order the camera sent them, passed whole to both edit screens.
   */
  private List<USER_INFO> users = new ArrayList<>();

  /**
   * Rows sorted by role id. Each holder compares its row with the one before it, so the sort is
   * what groups rows under a single role label.
   */
  private List<UserItem> items = new ArrayList<>();
  private UserAdapter adapter;
  /**
   * Set from the camera's reply. It decides whether the add icon is shown and is passed on to the
   * edit screen.
   */
  private boolean canAddDelete;
  private DeviceSession cameraHandle;

  public static void start(Context context, DeviceBean device) {
    Intent intent = new Intent(context, CameraUserSettingsActivity.class);
    intent.putExtra("bean", device);
    context.startActivity(intent);
  }

  private class UserAdapter extends BaseHeaderFooterAdapter<UserItem> {
    public UserAdapter(List<UserItem> data) {
      super(data);
    }

    @Override
    public ItemViewHolder<UserItem> createDataViewHolder(ViewGroup parent, int type) {
      return new UserViewHolder(parent);
    }
  }

  private class UserViewHolder extends ItemViewHolder<UserItem> implements View.OnClickListener {
    TextView roleView;
    TextView usernameView;
    View dividerView;

    public UserViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_camera_user_settings);
      findView(R.id.container_of_item).setOnClickListener(this);
      roleView = findView(R.id.tv_role);
      usernameView = findView(R.id.tv_username);
      this.dividerView = findView(R.id.divider_top);
    }

    @Override
    protected void onBind() {
      usernameView.setText(data.userInfo.getUserName());
      switch (data.userInfo.getnUserRoleID()) {
        case 1:
          roleView.setText(R.string.camera_role_admin);
          break;
        case 2:
          roleView.setText(R.string.camera_role_user);
          break;
        case 3:
          roleView.setText(R.string.camera_role_guest);
          break;
        default:
          // Unknown role ids get an empty label, so text from a recycled row does not stay behind.
          roleView.setText("");
          break;
      }

      // A row shows its role label only when its role differs from the previous row's role. For
      // example, roles 1, 2, 2 show labels on the first two rows and a top divider instead of a
      // label on the third.
      UserItem prevItem = isFirstItem() ? null : items.get(position - 1);
      if (prevItem != null && prevItem.userInfo.getnUserRoleID() == data.userInfo.getnUserRoleID()) {
        // 同一组的Item，不显示roleView，显示dividerView
        roleView.setVisibility(View.GONE);
        dividerView.setVisibility(View.VISIBLE);
      } else {
        roleView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);
      }
    }

    @Override
    public void onClick(View view) {
      if (view.getId() == R.id.container_of_item) {
        // Request code 15 makes onActivityResult reload the list after an edit. The whole users
        // list is passed along with the current-user flag and the add/delete permission.
        EditCameraUserActivity.startForUser(current, device, data.userInfo, data.isCurrent,
            canAddDelete, users, 15);
      }
    }
  }

  private class UserItem {
    USER_INFO userInfo;
    boolean isCurrent;

    public UserItem(USER_INFO userInfo, boolean isCurrent) {
      this.userInfo = userInfo;
      this.isCurrent = isCurrent;
    }
  }

  private DeviceSession.PlaybackCallback cameraCallback = new DeviceSession.PlaybackCallback() {
    @Override
    public void onConnected() {
      // Covers the case where refreshUsers had to call connect: the user list is requested once
      // the session connects.
      cameraHandle.requestUserInfo();
    }

    @Override
    public void onUserInfo(MSG_GET_USER_INFO2_RESP resp) {
      hideLoading();
      users.clear();
      items.clear();
      USER_INFO[] userInfos = resp.getArrUserInfo();
      // Reads getnUserNum entries from the array, not the array's length. isCurrent marks the
      // entry whose id matches the camera's current user id.
      for (int i = 0; i < resp.getnUserNum(); i++) {
        items.add(new UserItem(userInfos[i], userInfos[i].getnUserID() == resp.getnCurUserID()));
        users.add(userInfos[i]);
      }
      // Collections.sort is stable, so users with the same role keep the camera's order.
      Collections.sort(items, new Comparator<UserItem>() {
        @Override
        public int compare(UserItem item1, UserItem item2) {
          return NumberUtils.compare(item1.userInfo.getnUserRoleID(), item2.userInfo.getnUserRoleID());
        }
      });
      canAddDelete = resp.getnCanAddDel() == 1;
      if (canAddDelete) {
        setRightButtonImage(R.mipmap.ic_add_white_16dp);
      } else {
        setRightButtonImage(-1);
      }
      adapter.notifyDataSetChanged();
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.activity_camera_user_settings;
  }

  @Override
  protected void initViews() {
    setTitle(R.string.title_camera_user_settings);

    recycler_view.setLayoutManager(new LinearLayoutManager(current));
    recycler_view.setAdapter(adapter = new UserAdapter(items));

    device = (DeviceBean) extraSerializable("bean");
    // Reads the static handle that CameraSettingsActivity set. If it is null, addCallback fails.
    cameraHandle = CameraSettingsActivity.cameraHandle;
    cameraHandle.addCallback(cameraCallback);

    refreshUsers();
  }

  /**
   * Shows loading, which onUserInfo hides. When the session is not connected, the request waits
   * until onConnected.
   */
  private void refreshUsers() {
    showLoading();
    if(cameraHandle.isConnected())
      cameraHandle.requestUserInfo();
    else cameraHandle.connect();

  }

  @Override
  protected void onRightButtonClick() {
    // Request code 14 likewise refreshes the list on return.
    EditCameraUserActivity.startForList(current, device, users, 14);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != RESULT_OK) return;

    if (requestCode == 14 || requestCode == 15) {
      refreshUsers();
    }
  }

  @Override
  protected void onDestroy() {
    cameraHandle.removeCallback(cameraCallback);
    super.onDestroy();
  }
}
