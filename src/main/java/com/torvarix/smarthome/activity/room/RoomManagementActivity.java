/*
 * Lists the home's rooms and lets the user open, delete, add or reorder them. The screen copies
 * the shared AppInitializer.rooms into its own rooms list, which both the adapter and the drag
 * callback use; in view mode a trailing null entry becomes the add row. The title button toggles
 * edit mode, which shows delete buttons and drag handles, and leaving edit mode after a drag sends
 * the new order to the server. Room events rebuild the screen from the shared list.
 */
package com.torvarix.smarthome.activity.room;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.config.SceneHelper;
import com.torvarix.smarthome.event.FlagEvent;
import com.torvarix.smarthome.event.RoomEvent;
import com.torvarix.smarthome.event.RoomDevicesChangedEvent;
import com.torvarix.smarthome.event.TimestampEvent;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeRoomApi;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.DragSwipeCallback;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.event.Event;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class RoomManagementActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Filled by updateRoomList; the same instance goes to the adapter and DragSwipeCallback, so it
     * is changed in place and never replaced.
     */
    private List<RoomBean> rooms = new ArrayList<>();
    private RoomAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private boolean isEditing;
    /**
     * Set by any drag move and cleared by the title button; decides whether Done sends a sort
     * request.
     */
    private boolean hasOrderChanged;

    /**
     * Removes the room on the server, drops the first entry with that id from the shared list,
     * publishes a TimestampEvent carrying the id and rebuilds the screen; on error it only shows
     * the message.
     */
    private void deleteRoom(final long roomId) {
        showLoading();
        HomeRoomApi.removeRoom(roomId, new IResultCallback() {

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideLoading();

                ToastUtils.show(errorMsg);
            }

            @Override
            public void onSuccess() {
                hideLoading();

                // If no entry has this id, the shared list stays unchanged, but the event and the
                // refresh still happen.
                for (int i = 0; i < AppInitializer.rooms.size(); i++) {
                    if (roomId == AppInitializer.rooms.get(i).getRoomId()) {
                        AppInitializer.rooms.remove(i);
                        break;
                    }
                }
                new TimestampEvent(roomId).publish();
                updateViews();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomManagementActivity.class);
        context.startActivity(intent);
    }

    private void updateViews() {
        setRightButtonText(isEditing ? R.string.done : R.string.edit);
        updateRoomList();
    }

    private void updateRoomList() {
        // With rooms A and B, view mode gives [A, B, null] and edit mode gives [A, B], so the add
        // row can never be dragged or included in a sort request.
        rooms.clear();
        rooms.addAll(AppInitializer.rooms);
        // a null entry is shown as the "add room" row
        if (!isEditing) rooms.add(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_management;
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);

        // Covers rooms added elsewhere, room device changes and the FlagEvent sent after a
        // successful sort; all other events only reach the base handler.
        if (event instanceof FlagEvent || event instanceof RoomEvent || event instanceof RoomDevicesChangedEvent) {
            updateViews();
        }
    }

    @Override
    protected void initViews() {
        setTitle(R.string.room_management);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter = new RoomAdapter(rooms));

        // This override only records that a move happened and then leaves the handling to
        // DragSwipeCallback.
        itemTouchHelper = new ItemTouchHelper(new DragSwipeCallback(current, adapter, rooms) {

            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                hasOrderChanged = true;
                return super.onMove(rv, source, target);
            }
        });
        itemTouchHelper.attachToRecyclerView(recycler_view);

        updateViews();
    }

    @Override
    protected void onRightButtonClick() {
        // Sorting happens only in edit mode, where rooms holds no null, so each getRoomId call
        // below has a bean; with a single room there is nothing to reorder.
        if (isEditing && rooms.size() > 1 && hasOrderChanged) {
            List<Long> roomIds = new ArrayList<>();
            for (RoomBean bean : rooms) {
                roomIds.add(bean.getRoomId());
            }

            showLoading();
            HomeRoomApi.sortRooms(roomIds, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    hideLoading();

                    ToastUtils.show(errorMsg);
                }

                @Override
                public void onSuccess() {
                    hideLoading();

                    // The screen is not redrawn here; onEvent calls updateViews when it receives
                    // the FlagEvent published below, and the shared list is updated first so that
                    // rebuild keeps the saved order.
                    isEditing = false;
                    hasOrderChanged = false;
                    AppInitializer.rooms.clear();
                    AppInitializer.rooms.addAll(rooms);
                    new FlagEvent(true).publish();
                    SceneHelper.syncHome();
                }
            });
        } else {
            // Reached when entering edit mode, or when leaving it with nothing moved or fewer than
            // two rooms; the list is rebuilt from the shared list, so moves that were not sent are
            // dropped.
            isEditing = !isEditing;
            hasOrderChanged = false;
            updateViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first; the rebuild from AppInitializer.rooms discards any unsaved
        // drag order.
        if (isEditing) {
            isEditing = false;
            updateViews();
        } else {
            super.onBackPressed();
        }
    }

    private class RoomAdapter extends BaseHeaderFooterAdapter<RoomBean> {

        public RoomAdapter(List<RoomBean> datas) {
            super(datas);
        }

        @Override
        public int getDataItemViewType(int position) {
            // Type 1 marks the null entry, which createDataViewHolder turns into the add row; each
            // real room gets type 0.
            return getDataItem(position) != null ? 0 : 1;
        }

        @Override
        public ItemViewHolder<RoomBean> createDataViewHolder(ViewGroup container, int viewType) {
            return viewType == 0 ? new RoomViewHolder(container) : new AddRoomViewHolder(container);
        }
    }

    private class RoomViewHolder extends ItemViewHolder<RoomBean> implements View.OnClickListener, View.OnTouchListener {

        /**
         * Field initializers run right after super(container, R.layout.item_room_management)
         * returns, before the listener setup in the constructor body.
         */
        View containerView = findView(R.id.container_of_item);
        TextView nameView = (TextView) findView(R.id.tv_name);
        View deleteButton = findView(R.id.btn_delete);
        View arrowView = findView(R.id.iv_arrow_right);
        View dragHandle = findView(R.id.iv_drag_to_sort);
        View dividerView = findView(R.id.divider_bottom);

        public RoomViewHolder(ViewGroup container) {
            super(container, R.layout.item_room_management);

            containerView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            dragHandle.setOnTouchListener(this);
        }

        @Override
        protected void onBind() {
            // While editing, the row body ignores taps; only the delete button and the drag handle
            // respond.
            containerView.setClickable(!isEditing);

            nameView.setText(data.getName());

            if (isEditing) {
                deleteButton.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
                dragHandle.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
                arrowView.setVisibility(View.VISIBLE);
                dragHandle.setVisibility(View.GONE);
            }

            // hide the divider under the last room row
            if (isEditing) {
                // Edit mode has no add row, so the last room is at size - 1.
                dividerView.setVisibility(position == rooms.size() - 1 ? View.GONE : View.VISIBLE);
            } else {
                // View mode ends with the null add row: with 3 rooms the list has 4 entries and
                // the last room is at 4 - 2 = 2.
                dividerView.setVisibility(position == rooms.size() - 2 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.container_of_item:
                    RoomSettingsActivity.start(current, data.getRoomId());
                    break;
                case R.id.btn_delete:
                    // The id is captured now because the holder may be rebound to another room
                    // before the dialog is answered.
                    final long roomId = data.getRoomId();
                    DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                deleteRoom(roomId);
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.iv_drag_to_sort) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Dragging starts on touch down instead of after a long press; returning true
                    // consumes the handle's touch events.
                    itemTouchHelper.startDrag(this);
                }
            }
            return true;
        }
    }

    private class AddRoomViewHolder extends ItemViewHolder<RoomBean> implements View.OnClickListener {

        View containerView = findView(R.id.container_of_item);

        public AddRoomViewHolder(ViewGroup container) {
            super(container, R.layout.item_room_management_add_room);

            containerView.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
        }

        @Override
        public void onClick(View v) {
            // The new room comes back through the RoomEvent that AddRoomActivity publishes, which
            // onEvent handles.
            AddRoomActivity.start(current);
        }
    }
}
