/*
 * Screen for creating a room: the user types a name, or taps one of ten recommended names in a
 * flow layout, and then saves with the right title button. Saving sends the trimmed name through
 * HomeRoomApi.addRoom. On success the returned room is appended to the shared AppInitializer.rooms
 * list, a RoomEvent is published so room screens can refresh, and this screen closes. On error the
 * callback's message is shown and the screen stays open.
 */
package com.torvarix.smarthome.activity.room;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.event.RoomEvent;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeRoomApi;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGFlowLayout;

public class AddRoomActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_room_name)
    TextView et_room_name;
    @BindView(R.id.fl_recommend_rooms)
    HGFlowLayout fl_recommend_rooms;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddRoomActivity.class);
        activity.startActivity(intent);
    }

    private void initRecommendRooms() {
        List<String> recommendRoomNames = new ArrayList<>();
        recommendRoomNames.add(ResUtils.getString(R.string.recommend_room_name_1));
        recommendRoomNames.add(ResUtils.getString(R.string.recommend_room_name_2));
        recommendRoomNames.add(ResUtils.getString(R.string.recommend_room_name_3));
        recommendRoomNames.add(ResUtils.getString(R.string.recommend_room_name_4));
        recommendRoomNames.add(ResUtils.getString(R.string.recommend_room_name_5));
        recommendRoomNames.add(ResUtils.getString(R.string.recommend_room_name_6));
        recommendRoomNames.add(ResUtils.getString(R.string.recommend_room_name_7));
        recommendRoomNames.add(ResUtils.getString(R.string.recommend_room_name_8));
        recommendRoomNames.add(ResUtils.getString(R.string.recommend_room_name_9));
        recommendRoomNames.add(ResUtils.getString(R.string.recommend_room_name_10));
        // Clearing first keeps the names from being added twice if this runs again.
        fl_recommend_rooms.removeAllViews();
        for (int i = 0; i < recommendRoomNames.size(); i++) {
            String roomName = recommendRoomNames.get(i);
            // Inflated without attaching, so the flow layout's own layout params apply; the view
            // is added explicitly below.
            TextView tv_text = (TextView) LayoutInflater.from(this).inflate(R.layout.item_room_name, fl_recommend_rooms, false);
            tv_text.setText(roomName);
            // Every name view shares this activity as its listener, and onClick copies the tapped
            // text into the name field.
            tv_text.setOnClickListener(this);
            fl_recommend_rooms.addView(tv_text);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_room;
    }

    @Override
    protected void initViews() {
        initRecommendRooms();

        setTitle(R.string.add_room);
        setRightButtonText(R.string.save);
    }

    @Override
    protected void onRightButtonClick() {
        final String name = et_room_name.getText().toString().trim();
        // Because of the trim, spaces alone count as empty: "   " shows the empty_name toast and
        // nothing is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.empty_name);
            return;
        }

        showLoading();
        HomeRoomApi.addRoom(name, new ITuyaRoomResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                hideLoading();

                ToastUtils.show(errorMsg);
            }

            @Override
            public void onSuccess(RoomBean bean) {
                hideLoading();

                // The shared list is updated before publishing, so listeners that rebuild from
                // AppInitializer.rooms, such as RoomManagementActivity, already see the new room.
                AppInitializer.rooms.add(bean);
                new RoomEvent(bean).publish();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Recommended name views must carry the id tv_text from item_room_name to reach this
            // branch; clicks from any other id are ignored.
            case R.id.tv_text:
                TextView tv_text = (TextView) v;
                et_room_name.setText(tv_text.getText());
                break;
        }
    }
}
