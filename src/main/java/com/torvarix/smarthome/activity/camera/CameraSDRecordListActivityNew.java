/*
 * Shows the SD-card recordings that a camera session holds for one chosen day and lets the user
 * play a file or delete several at once. initViews builds a strip of about a month of days, gets
 * the session for the device from CameraRegistry and registers recordListener. It then calls
 * reloadRecords, which calls loadRecordPage and recordQuery.loadRecords. Results come back through
 * onRecordsLoaded into the records list, which the record adapter displays. Deletion is a queue:
 * deleteNext sends the head file, and onDeleteResult removes it and calls deleteNext again until
 * the queue is empty. The editMode and allSelected flags are shared by the click handlers,
 * refreshEditMode and the row holders.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.adapter.LoadMoreAdapter;
import org.hg.library.camera.CameraRegistry;
import org.hg.library.camera.DeviceSession;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGRoundRectBgFrameLayout;

public class CameraSDRecordListActivityNew extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.btn_left)
    View btn_left;

    @BindView(R.id.container_select_all)
    View container_select_all;

    @BindView(R.id.iv_all_checked)
    ImageView iv_all_checked;

    @BindView(R.id.btn_cancel)
    View btn_cancel;

    @BindView(R.id.btn_right)
    View btn_right;

    @BindView(R.id.btn_delete)
    View btn_delete;

    @BindView(R.id.recycler_view_days)
    RecyclerView recycler_view_days;

    //// 日期
    private Calendar selectedDate;
    ////// 录像查询
    private DeviceSession recordQuery;
    /**
     * pageIndex starts at 1 and is incremented after each page arrives. pageSize is large enough
     * that one request usually brings back a whole day. Another page is requested only when a page
     * comes back exactly full.
     */
    private int pageIndex = 1, pageSize = 10000;
    /**
     * Filled once by buildDayList and shared by reference with dayAdapter, so the strip shows
     * exactly this list.
     */
    private List<Calendar> days = new ArrayList<>();
    /**
     * Backs RecordListAdapter; the row holders, select-all and delete all read and write the same
     * RecordItem objects.
     */
    private List<RecordItem> records = new ArrayList<>();
    /**
     * Read from the "type" extra: 1 from startPlanRecords, 2 from startAlarmRecords, and 3 when
     * the extra is absent, as with start. It is passed unchanged to loadRecords.
     */
    private int recordType;

    ///// 录像列表
    private RecordListAdapter recordAdapter;

    ///// 天数
    private DayListAdapter  dayAdapter;

    ///// 是否多选
    private boolean editMode = false;
    /**
     * True while every record is selected; refreshAllSelected keeps it in step after single-row
     * toggles.
     */
    private boolean allSelected = false;

    public static void start(Context context, DeviceOrAuthBean bean) {
        Intent starter = new Intent(context, CameraSDRecordListActivityNew.class);
        starter.putExtra("bean", bean);
        context.startActivity(starter);
    }

    /**
     * Both public entry points funnel through here so the bean and the type always travel
     * together.
     */
    private static void startWithType(Context context, DeviceOrAuthBean bean, int type) {
        Intent starter = new Intent(context, CameraSDRecordListActivityNew.class);
        starter.putExtra("bean", bean);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }
    public static void startPlanRecords(Context context, DeviceOrAuthBean bean) {
        startWithType(context, bean, 1);
    }

    public static void startAlarmRecords(Context context, DeviceOrAuthBean bean) {
        startWithType(context, bean, 2);
    }

    /* 录像回调 */
    private DeviceSession.PlaybackCallback recordListener = new DeviceSession.PlaybackCallback() {
        @Override
        public void onRecordsLoaded(List<REC_FILE_INFO> array) {
            hideLoading();
            if (pageIndex == 1) {
                records.clear();
            }
            for (int i = 0; i < array.size(); i++) {
                records.add(new RecordItem(array.get(i), allSelected));
            }

            ++pageIndex;
            // Enables load-more only for a full page: 10000 results would ask for page 2, while 37
            // results end the list.
            recordAdapter.setLoadMoreState(array.size() == pageSize, false);
        }

        @Override
        public void onDeleteResult(boolean success) {
            // A null deletingFile means no delete of ours is in flight, so results arriving at
            // other times are ignored.
            if (deletingFile != null) {
                pendingDeletes.remove(deletingFile);//录像删除
                if (!success) {
                    // A failure is reported with the file path, but the queue still moves on to
                    // the next file.
                    ToastUtils.showLong(R.string.delete_failed, ":", deletingFile.getchFilePath());
                }
                deletingFile = null;
                deleteNext();
            }
        }
    };

    /**
     * Builds the days from one month before tomorrow up to and including today. For example, on
     * March 15 `from` is March 16 and the loop starts at February 16, so it adds February 16
     * through March 15 and today is the last entry.
     */
    private void buildDayList() {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, 1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(from.getTime());
        calendar.add(Calendar.MONTH, -1);
        while (!TimeUtils.isSameDay(calendar, from)) {
            Calendar day = Calendar.getInstance();
            day.setTime(calendar.getTime());
            days.add(day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        //最新时间
        selectedDate = days.get(days.size() - 1);

    }

    /**
     * Turns load-more off and restarts at page 1, so onRecordsLoaded replaces rather than appends.
     */
    private void reloadRecords() {
        recordAdapter.setLoadMoreState(false, false);
        pageIndex = 1;
        loadRecordPage();
    }

    private void loadRecordPage() {
        // Only the first page shows the blocking loading indicator.
        if (pageIndex == 1) {
            showLoading();
        }
        // When loadRecords returns false, the loading state is ended here instead of in
        // onRecordsLoaded.
        if (!recordQuery.loadRecords(selectedDate, recordType, pageIndex, pageSize)) {
            finishLoading();
        }
    }

    private void finishLoading() { //结束加载
        hideLoading();
        recordAdapter.stopLoading();
    }
    /* 删除队列 */
    private List<REC_FILE_INFO> pendingDeletes = new ArrayList<>();
    /**
     * The file whose delete request is outstanding; onDeleteResult matches against it and then
     * clears it.
     */
    private REC_FILE_INFO deletingFile;

    @OnClick({R.id.btn_right,
            R.id.btn_cancel,
            R.id.container_select_all,
            R.id.btn_delete,
            R.id.btn_calendar})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.container_select_all:
                // Flips select-all and applies the new value to every loaded record.
                allSelected = !allSelected;
                for (RecordItem item : records) {
                    item.selected = allSelected;
                }
                refreshEditMode();
                break;
            case R.id.btn_right: {
                // Entering edit mode always starts with nothing selected.
                editMode = true;
                allSelected = false;
                for (RecordItem item : records) {
                    item.selected = false;
                }
                refreshEditMode();
                break;
            }
            case R.id.btn_calendar:
                new DatePickerBottomWheelViewDialog(current, selectedDate, false, null, Calendar.getInstance(), new DatePickerBottomWheelViewDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // Converts the picker's month to Calendar's zero-based MONTH; for example
                        // 3 becomes 2, which is March.
                        month -= 1;
                        int oldYear = selectedDate.get(Calendar.YEAR);
                        int oldMonth = selectedDate.get(Calendar.MONTH);
                        int oldDay = selectedDate.get(Calendar.DAY_OF_MONTH);
                        // Records are reloaded only when the year, month or day actually changed.
                        if (oldYear != year || oldMonth != month || oldDay != day) {
                            // The new Calendar keeps the current time of day. The day strip
                            // compares by day only, and a date outside the strip highlights no
                            // entry.
                            selectedDate = Calendar.getInstance();
                            selectedDate.set(Calendar.YEAR, year);
                            selectedDate.set(Calendar.MONTH, month);
                            selectedDate.set(Calendar.DAY_OF_MONTH, day);
                            reloadRecords();
                            refreshEditMode();
                        }
                    }
                }).showAtBottom();
                break;
            case R.id.btn_cancel:
                editMode = false;
                refreshEditMode();
                break;
            case R.id.btn_delete: {
                DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Any button other than the positive one cancels without touching the
                        // selection.
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        // Edit mode is left before the selection is read; the RecordItem selected
                        // flags themselves stay unchanged.
                        editMode = false;
                        refreshEditMode();
                        List<REC_FILE_INFO> deletes = new ArrayList<>();
                        for (RecordItem item : records) {
                            if (item.selected) {
                                deletes.add(item.fileInfo);
                            }
                        }
                        if (deletes.size() == 0) {
                            ToastUtils.show(R.string.no_selected_files);
                            return;
                        }
                        // Replaces any earlier queue with just this selection.
                        pendingDeletes.clear();
                        pendingDeletes.addAll(deletes);
                        showLoading();
                        deleteNext();
                    }
                });
                break;
            }
        }
    }
    /**
     * When the queue is empty, reloads the list and reports completion; this also happens when
     * some deletes failed. Otherwise it sends a delete for the head file.
     */
    private void deleteNext() {//删除文件
        if (pendingDeletes.size() == 0) {
            hideLoading();
            reloadRecords();
            ToastUtils.show(R.string.delete_completed);
            return;
        }
        showLoading();
        // The head is not removed here; onDeleteResult removes it, so each file is sent at most
        // once per result.
        deletingFile = pendingDeletes.get(0);
        recordQuery.deleteFile(deletingFile);
    }

    /**
     * Swaps the header between normal and edit controls, then redraws both lists. This is what
     * lets the rows show check icons and the day strip move its highlight.
     */
    private void refreshEditMode() {
        if (editMode) {
            container_select_all.setVisibility(View.VISIBLE);
            btn_left.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.GONE);
            // The select-all icon is only updated while in edit mode; it is hidden otherwise.
            iv_all_checked.setImageResource(allSelected ? R.mipmap.ic_checkbox_circle_checked_2 : R.mipmap.ic_checkbox_circle_unchecked_2);
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            container_select_all.setVisibility(View.GONE);
            btn_left.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
            btn_right.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.GONE);
        }
        recordAdapter.notifyDataSetChanged();
        dayAdapter.notifyDataSetChanged();
    }

    private class RecordItem {
        REC_FILE_INFO fileInfo;
        boolean selected;

        public RecordItem(REC_FILE_INFO record, boolean select) {
            this.fileInfo = record;
            this.selected = select;
        }
    }

    private class RecordItemHolder extends ItemViewHolder<RecordItem> implements View.OnClickListener {

        ImageView checkIcon;
        TextView nameText, descText;

        public RecordItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_sd_record_list);
            checkIcon = findView(R.id.iv_checked);
            nameText = findView(R.id.tv_text);
            descText = findView(R.id.tv_desc);
            findView(R.id.container_of_item).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // Shows the file's start time text and its duration formatted from seconds.
            nameText.setText(data.fileInfo.getchStartTime());
            descText.setText(TimeUtils.formatDuration(data.fileInfo.getnTimeLen_sec()));
            if (editMode) {
                checkIcon.setImageResource(data.selected ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // In edit mode a tap toggles this row and redraws only this row; refreshAllSelected
            // redraws everything only when the all-selected state flips.
            if (editMode) {
                data.selected = !data.selected;
                refreshAllSelected();
                onBind();
            } else {
                // Playback receives every loaded file so it can move between them, plus the locale
                // for the current language index.
                List<REC_FILE_INFO> allRecords = new ArrayList<>();
                for (RecordItem item : records) {
                    allRecords.add(item.fileInfo);
                }
                CameraPlayBackActivity.start(current, recordQuery, data.fileInfo, allRecords, resolveLocale(LauncherActivity.languageIndex));
            }
        }

    }

    public void refreshAllSelected() {
        // This local variable shadows the field. With an empty list it stays true, so the
        // select-all icon shows as checked.
        boolean allSelected = true;
        for (RecordItem record : records) {
            if (!record.selected) {
                allSelected = false;
                break;
            }
        }
        if (this.allSelected != allSelected) {
            this.allSelected = allSelected;
            refreshEditMode();
        }
    }

    private class RecordListAdapter extends LoadMoreAdapter<RecordItem> {
        public RecordListAdapter(RecyclerView parent, List<RecordItem> list) {
            super(parent, list, true);
        }

        @Override
        public ItemViewHolder<RecordItem> createDataViewHolder(ViewGroup parent, int type) {
            return new RecordItemHolder(parent);
        }

        @Override
        public void onLoadMore() {
            // Load-more reuses loadRecordPage with the already advanced pageIndex.
            loadRecordPage();
        }
    }

    private class DayItemHolder extends ItemViewHolder<Calendar> implements View.OnClickListener {

        TextView dayText;
        HGRoundRectBgFrameLayout dayContainer;

        public DayItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_day);
            dayContainer = findView(R.id.container_of_day);
            dayText = findView(R.id.tv_day);
            dayContainer.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            dayText.setText(TimeUtils.formatDateWithPattern(data.getTime(), "MM/dd"));
            // The day matching selectedDate is drawn highlighted and all other days gray.
            if (TimeUtils.isSameDay(data, selectedDate)) {
                dayText.setTextColor(getResColor(R.color.white));
                dayContainer.setSolidColorResourceId(R.color.color_8fc132);
            } else {
                dayText.setTextColor(getResColor(R.color.gray_666));
                dayContainer.setSolidColorResourceId(R.color.gray_ddd);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container_of_day: {
                    if (!TimeUtils.isSameDay(selectedDate, data)) {
                        // The strip's own Calendar object becomes selectedDate, and the list
                        // reloads only when a different day is tapped.
                        selectedDate = data;
                        reloadRecords();
                        refreshEditMode();
                    }
                    break;
                }
            }
        }
    }

    private class DayListAdapter extends BaseHeaderFooterAdapter<Calendar> {

        public DayListAdapter(List<Calendar> list) {
            super(list);
        }

        @Override
        public ItemViewHolder<Calendar> createDataViewHolder(ViewGroup parent, int type) {
            return new DayItemHolder(parent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_sd_record_list_new;
    }

    @Override
    protected void initViews() {

        DeviceOrAuthBean bean = (DeviceOrAuthBean) extraSerializable("bean");
        // A missing "type" extra gives 3, the value used by start.
        recordType = extraInt("type", 3);

        // Without a bean there is no device to query, so the activity closes before any session or
        // adapter is set up.
        if (bean == null) {
            finish();
            return;
        }

        buildDayList();

        tv_title.setText(bean.equipmentNote);
        setRightButtonImage(R.mipmap.ic_calendar);
        // Replaces the day chosen in buildDayList with the current moment; the strip still
        // highlights today, because it compares by day.
        selectedDate = Calendar.getInstance();
        recordQuery = CameraRegistry.getSession(bean.equipmentDid);
        // The same session object is later handed to playback and unregistered in onDestroy.
        recordQuery.addPlaybackCallback(recordListener);
        ///// 天数列表
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler_view_days.setLayoutManager(layoutManager2);
        dayAdapter = new DayListAdapter(days);
        recycler_view_days.setAdapter(dayAdapter);
        // Scrolls the horizontal strip so today, the last entry, is visible.
        layoutManager2.scrollToPosition(days.size() - 1);

        //// 文件列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        recordAdapter = new RecordListAdapter(recycler_view, records);
        recycler_view.setAdapter(recordAdapter);

        // Both adapters must exist first, since reloadRecords and refreshEditMode use them.
        reloadRecords();
        refreshEditMode();
    }

    @Override
    protected void onDestroy() {
        // recordQuery is still null when initViews returned early on a missing bean.
        if (recordQuery != null) {
            recordQuery.removePlaybackCallback(recordListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The language is applied before super.onResume runs.
        applyLanguage(LauncherActivity.languageIndex);
        super.onResume();
    }

}
