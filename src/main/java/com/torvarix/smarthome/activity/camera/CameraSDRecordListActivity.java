/*
 * Lists the recordings stored on a camera's SD card for one chosen day and lets the user play or
 * delete them. initViews looks up the device session by its id, registers cameraListener and
 * requests the first page; onRecordsLoaded fills the shared items list, which both the adapter and
 * the delete logic read. An edit mode, switched by the right and cancel buttons, shows checkboxes
 * and a select-all control, and allChecked is kept in step with the per-item selected flags.
 * Deletion runs as a queue: deleteNextFile sends one request, onDeleteResult removes that file and
 * calls deleteNextFile again until the queue is empty, and then the list reloads.
 */
package com.torvarix.smarthome.activity.camera;

import android.content.Context;
import android.content.DialogInterface;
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
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.LauncherActivity;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;
import com.torvarix.smarthome.dialog.DatePickerBottomWheelViewDialog;
import com.p2p.REC_FILE_INFO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.adapter.LoadMoreAdapter;
import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class CameraSDRecordListActivity extends BaseActivity {
    private Calendar calendar;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.btn_left)
    View btn_left;
    @BindView(R.id.btn_right)
    View btn_right;
    /**
     * Formats the date label that is shown outside edit mode.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    @BindView(R.id.tv_date)
    TextView tv_date;
    private RecordListAdapter adapter;
    private DeviceSession camera;
    /**
     * Pages count from 1. onRecordsLoaded increments this after each batch, and while it is 1 the
     * next reply replaces the list instead of appending to it.
     */
    private int pageIndex = 1;
    /**
     * With 10000 per page, a further page is requested only when a reply holds exactly 10000
     * files.
     */
    private int pageSize = 10000;
    private List<RecordItem> items = new ArrayList<>();
    @BindView(R.id.btn_delete)
    View btn_delete;
    @BindView(R.id.btn_cancel)
    View btn_cancel;
    @BindView(R.id.container_select_all)
    View container_select_all;
    @BindView(R.id.iv_all_checked)
    ImageView iv_all_checked;
    @BindView(R.id.container_months)
    View container_months;
    private boolean editMode = false;
    private boolean allChecked = false;
    /**
     * Record type passed to queryRecords, read from the "type" extra with 3 as the default.
     */
    private int listType;

    /**
     * The public entry points hand off to CameraSDRecordListActivityNew instead of opening this
     * screen.
     */
    public static void launch(Context context, DeviceOrAuthBean deviceOrAuthBean) {
		CameraSDRecordListActivityNew.start(context, deviceOrAuthBean);
    }

    /**
     * Sets the extras that initViews reads: the device under "bean" and the record type under
     * "type".
     */
    private static void launchWithType(Context context, DeviceOrAuthBean deviceOrAuthBean, int recordType) {
        Intent intent = new Intent(context, CameraSDRecordListActivity.class);
        intent.putExtra("bean", deviceOrAuthBean);
        intent.putExtra("type", recordType);
        context.startActivity(intent);
    }

    public static void launchPlanRecords(Context context, DeviceOrAuthBean deviceOrAuthBean) {
		CameraSDRecordListActivityNew.startPlanRecords(context, deviceOrAuthBean);
    }

    public static void launchAlarmRecords(Context context, DeviceOrAuthBean deviceOrAuthBean) {
		CameraSDRecordListActivityNew.startAlarmRecords(context, deviceOrAuthBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_sd_record_list;
    }

    /**
     * Turns off load-more, goes back to the first page and queries again, so the next reply
     * replaces items.
     */
    private void reloadRecords() {
        adapter.setLoadMoreState(false, false);
        pageIndex = 1;
        loadRecordPage();
    }

    @Override
    protected void initViews() {
        DeviceOrAuthBean deviceOrAuthBean = getExtra("bean");
        listType = extraInt("type", 3);
        // Without a device the screen closes and camera stays null, which is why onDestroy checks
        // it.
        if (deviceOrAuthBean == null) {
            finish();
            return;
        }
        tv_title.setText(deviceOrAuthBean.equipmentNote);
        setRightButtonImage(R.mipmap.ic_calendar);
        calendar = Calendar.getInstance();
        camera = CameraRegistry.getSession(deviceOrAuthBean.equipmentDid);
        camera.registerCallback(cameraListener);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordListAdapter(recycler_view, items);
        recycler_view.setAdapter(adapter);
        reloadRecords();
        refreshEditState();
    }

    @OnClick({R.id.btn_right, R.id.tv_date, R.id.btn_delete, R.id.btn_cancel, R.id.container_select_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                DatePickerBottomWheelViewDialog dialog = new DatePickerBottomWheelViewDialog(context, calendar, false,
                        null, Calendar.getInstance(), new DatePickerBottomWheelViewDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // The picker's month counts from 1 while Calendar's counts from 0, so a
                        // pick of 3 becomes 2, which is Calendar.MARCH.
                        month -= 1;
                        int oldYear = calendar.get(Calendar.YEAR);
                        int oldMonth = calendar.get(Calendar.MONTH);
                        int oldDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                        // Reloads only when the day actually changes, so confirming the same date
                        // sends no query.
                        if (oldYear != year || oldMonth != month || oldDayOfMonth != day) {
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            reloadRecords();
                            refreshEditState();
                        }
                    }
                });
                dialog.showAtBottom();
                // Returns instead of breaking, because opening the picker changes no edit state.
                return;
            case R.id.btn_right:
                // Entering edit mode always starts with nothing selected.
                editMode = true;
                allChecked = false;
                for (RecordItem item : items) {
                    item.selected = false;
                }
                break;
            case R.id.btn_cancel:
                editMode = false;
                break;
            case R.id.btn_delete:
                DialogUtils.showMessageDialog(context, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Edit mode ends before the list is scanned, but the selected flags
                            // are kept, so the scan still finds the chosen files.
                            editMode = false;
                            refreshEditState();
                            List<REC_FILE_INFO> deleteList = new ArrayList<REC_FILE_INFO>();
                            for (RecordItem item : items) {
                                if (item.selected) {
                                    deleteList.add(item.file);
                                }
                            }
                            if (deleteList.size() == 0) {
                                ToastUtils.showLong(R.string.no_selected_files);
                                return;
                            }
                            // The queue is refilled from scratch; fileToDelete is what ties each
                            // delete reply to its queued file.
                            pendingDeleteFiles.clear();
                            pendingDeleteFiles.addAll(deleteList);
                            showLoading();
                            deleteNextFile();
                        }
                    }
                });
                return;
            case R.id.container_select_all:
                allChecked = !allChecked;
                for (RecordItem item : items) {
                    item.selected = allChecked;
                }
                break;
            default:
                return;
        }
        refreshEditState();
    }


    private REC_FILE_INFO fileToDelete;
    private List<REC_FILE_INFO> pendingDeleteFiles = new ArrayList<>();

    /**
     * Its load-more hook asks for the next page through loadRecordPage, using the pageIndex that
     * onRecordsLoaded advanced.
     */
    private class RecordListAdapter extends LoadMoreAdapter<RecordItem> {
        public RecordListAdapter(RecyclerView contentView, List<RecordItem> dataList) {
            super(contentView, dataList, true);
        }

        @Override
        public ItemViewHolder<RecordItem> createDataViewHolder(ViewGroup parent, int viewType) {
            return new RecordItemHolder(parent);
        }

        @Override
        public void onLoadMore() {
            loadRecordPage();
        }
    }

    private class RecordItemHolder extends ItemViewHolder<RecordItem> implements View.OnClickListener {
        ImageView checkView = findView(R.id.iv_checked);
        TextView textView = findView(R.id.tv_text);
        TextView descView = findView(R.id.tv_desc);

        public RecordItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_sd_record_list);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // In edit mode a tap toggles this item, updates select-all and redraws only this row.
            // Otherwise it opens playback at this file, with every loaded file as the playlist.
            if (editMode) {
                data.selected = !data.selected;
                updateAllChecked();
                onBind();
            } else {
                List<REC_FILE_INFO> playlist = new ArrayList<>();
                for (RecordItem obj : items) {
                    playlist.add(obj.file);
                }
                CameraPlayBackActivity.start(CameraSDRecordListActivity.this.context, camera, data.file, playlist, resolveLocale(LauncherActivity.languageIndex));
            }
        }

        @Override
        protected void onBind() {
            // Shows only the part after the last "/", so rec/a.mp4 shows a.mp4; a path with no
            // slash is shown whole.
            String[] items = data.file.getchFilePath().split("/");
            textView.setText(items[items.length - 1]);
            descView.setText(data.file.getchStartTime());
            if (editMode) {
                checkView.setVisibility(View.VISIBLE);
                checkView.setImageResource(data.selected ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            } else {
                checkView.setVisibility(View.GONE);
            }
        }
    }

    private class RecordItem {
        REC_FILE_INFO file;
        boolean selected;

        public RecordItem(REC_FILE_INFO file, boolean selected) {
            this.file = file;
            this.selected = selected;
        }
    }

    private void loadRecordPage() {
        // The full-screen loading view appears only for the first page; later pages rely on the
        // adapter's own loading state.
        if (pageIndex == 1) showLoading();
        // The query could not be started, so end the loading state right away.
        if (!camera.queryRecords(calendar, listType, pageIndex, pageSize)) {
            finishLoading();
        }
    }

    private void finishLoading() {
        hideLoading();
        adapter.stopLoading();
    }

    private void refreshEditState() {
        if (editMode) {
            container_select_all.setVisibility(View.VISIBLE);
            btn_left.setVisibility(View.GONE);
            container_months.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.GONE);
            // The select-all icon follows allChecked, which both updateAllChecked and the
            // select-all toggle keep current.
            iv_all_checked.setImageResource(allChecked ? R.mipmap.ic_checkbox_circle_checked_2 : R.mipmap.ic_checkbox_circle_unchecked_2);
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            container_select_all.setVisibility(View.GONE);
            btn_left.setVisibility(View.VISIBLE);
            container_months.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
            btn_right.setVisibility(View.VISIBLE);
            // The date label is refreshed only outside edit mode, where it is visible.
            tv_date.setText(dateFormat.format(calendar.getTime()));
            btn_delete.setVisibility(View.GONE);
        }
        // A full refresh redraws every row, because checkbox visibility depends on editMode.
        adapter.notifyDataSetChanged();

    }

    // Files are deleted one at a time; the delete callback continues with the next queued file.
    private void deleteNextFile() {
        // An empty queue means every request has returned: close the loading view, reload the
        // day's list and report completion.
        if (pendingDeleteFiles.size() == 0) {
            hideLoading();
            reloadRecords();
            ToastUtils.showLong(R.string.delete_completed);
        } else {
            showLoading();
            // The head of the queue is remembered so that onDeleteResult knows which file to
            // remove.
            fileToDelete = pendingDeleteFiles.get(0);
            camera.deleteRecord(fileToDelete);
        }
    }

    /**
     * allChecked becomes true only when every item is selected, and it stays true for an empty
     * list because the loop never runs. The screen redraws only when the value changes.
     */
    public void updateAllChecked() {
        boolean checkAll = true;
        for (RecordItem item : items) {
            if (!item.selected) {
                checkAll = false;
                break;
            }
        }
        if (allChecked != checkAll) {
            allChecked = checkAll;
            refreshEditState();
        }
    }

    private DeviceSession.PlaybackCallback cameraListener = new DeviceSession.PlaybackCallback() {
        @Override
        public void onRecordsLoaded(List<REC_FILE_INFO> array) {
            hideLoading();
            // A reply for page 1 replaces the list; replies for later pages append to it.
            if (pageIndex == 1) {
                items.clear();
            }
            for (int i = 0; i < array.size(); i++) {
                // New items take the current allChecked, so select-all also covers files that load
                // after it was set.
                RecordItem item = new RecordItem(array.get(i), allChecked);
                items.add(item);
            }
            pageIndex++;
            // More pages are offered only when this reply filled a whole page; a reply of 37 files
            // against 10000 ends paging.
            adapter.setLoadMoreState(array.size() == pageSize, false);
        }

        @Override
        public void onDeleteResult(boolean result) {
            // Replies that arrive with no file in flight are ignored, so a stray delete result
            // cannot advance the queue.
            if (fileToDelete != null) {
                pendingDeleteFiles.remove(fileToDelete);
                if (!result) {
                    // A failure is reported with the file path, and the queue still goes on to the
                    // next file.
                    ToastUtils.showLong(R.string.delete_failed, ":", fileToDelete.getchFilePath());
                }
                fileToDelete = null;
                deleteNextFile();
            }
        }
    };


    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.unregisterCallback(cameraListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Applies the language index held by LauncherActivity each time the screen comes back to
        // the foreground.
        applyLanguage(LauncherActivity.languageIndex);
        super.onResume();
    }
}
