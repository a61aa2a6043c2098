/*
 * Lists one camera's SD-card recordings for a day picked from a horizontal strip of recent days or
 * from a date picker. startNormal and startAlarm pass type 1 or 2, which recordCallback uses to
 * keep non-alarm or alarm records. selectedDay is shared state: the strip highlights the entry on
 * the same day, and requestRecords reads it after a 500 ms delay. Both the strip and the picker
 * replace it and then refresh both lists. Tapping a recording opens playback with the whole
 * current records list.
 */
package com.torvarix.smarthome.activity.tscamera;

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
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.LauncherActivity;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceOrAuthBean;
import com.torvarix.smarthome.dialog.DatePickerBottomWheelViewDialog;
import com.ixretro.play.HGTSCallback;
import com.ixretro.play.HGTSCameraManager;
import com.ixretro.play.HGTSCameraObj;
import com.ixretro.play.HGTSRecordInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.view.HGRoundRectBgFrameLayout;

public class TSCameraSDRecordListActivityNew extends BaseActivity {
  @BindView(R.id.recycler_view)
  RecyclerView recycler_view;
  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.recycler_view_days)
  RecyclerView recycler_view_days;

  private HGTSCameraObj camera;
  private Calendar selectedDay;
  private int recordType;

  /**
   * Strip days, oldest first, filled once by buildDayList; after a strip tap one entry is the very
   * object held in selectedDay.
   */
  private List<Calendar> days = new ArrayList<>();
  private List<HGTSRecordInfo> records = new ArrayList<>();
  private String deviceDid;
  private RecordAdapter recordAdapter;
  private DayAdapter dayAdapter;

  private HGTSCallback recordCallback = new HGTSCallback() {

    @Override
    public void onGetRecListResult(int reslut, List<HGTSRecordInfo> recordList) {
      // On a non-zero result records keeps its old entries; only the record list is notified, not
      // the day strip.
      hideLoading();
      if (reslut == 0) {
        records.clear();
        for (int i = 0; i < recordList.size(); i++) {
          HGTSRecordInfo recordInfo = recordList.get(i);
          if (recordType == 1) {
            if (!recordInfo.isAlarm()) {
              records.add(recordInfo);
            }
          } else if (recordType == 2) {
            if (recordInfo.isAlarm()) {
              records.add(recordInfo);
            }
          } else {
            records.add(recordInfo);
          }
        }
      }

      recordAdapter.notifyDataSetChanged();

    }
  };

  public static void startWithAuth(Context context, DeviceAuthBean bean) {
    Intent starter = new Intent(context, TSCameraSDRecordListActivityNew.class);
    starter.putExtra("bean", new DeviceOrAuthBean(bean));
    context.startActivity(starter);
  }

  public static void start(Context context, DeviceOrAuthBean bean) {
    Intent starter = new Intent(context, TSCameraSDRecordListActivityNew.class);
    starter.putExtra("bean", bean);
    context.startActivity(starter);
  }

  private static void startWithType(Context context, DeviceOrAuthBean bean, int type) {
    Intent starter = new Intent(context, TSCameraSDRecordListActivityNew.class);
    starter.putExtra("bean", bean);
    starter.putExtra("type", type);
    context.startActivity(starter);
  }

  public static void startNormal(Context context, DeviceOrAuthBean bean) {
    startWithType(context, bean, 1);
  }

  public static void startAlarm(Context context, DeviceOrAuthBean bean) {
    startWithType(context, bean, 2);
  }

  // Fills the day list with every day from one month before tomorrow up to today.
  private void buildDayList() {
    // With today the 15th, tomorrow is the 16th and start the 16th of the previous month; the loop
    // adds the 16th through today's 15th and stops once start reaches tomorrow. If the earlier
    // month is shorter, Calendar.add clamps the day, so a tomorrow on the 31st starts from the
    // 30th of a 30-day month.
    Calendar tomorrow = Calendar.getInstance();
    tomorrow.add(Calendar.DAY_OF_MONTH, 1);

    Calendar start = Calendar.getInstance();
    start.setTime(tomorrow.getTime());
    start.add(Calendar.MONTH, -1);

    while (!TimeUtils.isSameDay(start, tomorrow)) {
      // Each entry is a separate copy, because start itself keeps moving forward.
      Calendar day = Calendar.getInstance();
      day.setTime(start.getTime());
      days.add(day);

      start.add(Calendar.DAY_OF_MONTH, 1);
    }

    // The loop adds at least one day, so the last index exists and points at today.
    selectedDay = days.get(days.size() - 1);
  }

  private void requestRecords() {
    showLoading();
    recycler_view.postDelayed(new Runnable() {
      @Override
      public void run() {
        camera.getRecList(selectedDay);
      }
    }, 500);
  }

  private void refreshLists() {
    recordAdapter.notifyDataSetChanged();
    dayAdapter.notifyDataSetChanged();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_tscamera_sd_record_list_new;
  }

  @Override
  protected void initViews() {
    DeviceOrAuthBean bean = getExtra("bean");
    if (bean == null) {
      finish();
      return;
    }
    buildDayList();

    tv_title.setText(bean.equipmentNote);
    deviceDid = bean.equipmentDid;

    recordType = extraInt("type", 3);

    setRightButtonImage(R.mipmap.ic_calendar);
    // This replaces the value set by buildDayList with a new instance for now; it is on the same
    // day as the last strip entry, so that entry is still highlighted.
    selectedDay = Calendar.getInstance();

    camera = HGTSCameraManager.getCamObj(deviceDid);
    camera.addCallback(recordCallback);

    recycler_view.setLayoutManager(new LinearLayoutManager(this));
    recycler_view.setAdapter(recordAdapter = new RecordAdapter(records));

    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    recycler_view_days.setLayoutManager(layoutManager);
    recycler_view_days.setAdapter(dayAdapter = new DayAdapter(days));
    // Scrolling to the last position brings today, the newest day, into view.
    layoutManager.scrollToPosition(days.size() - 1);

    // Live audio, talk and playback are stopped before the list request is queued.
    camera.stopAudio();
    camera.stopTalk();
    camera.stopPlay();
    requestRecords();

    refreshLists();
  }

  @OnClick({
      R.id.btn_calendar
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_calendar:
        new DatePickerBottomWheelViewDialog(current, selectedDay, false, null, Calendar.getInstance(), new DatePickerBottomWheelViewDialog.DateSelectListener() {
          @Override
          public void onDateSelected(int year, int month, int day) {
            // The picker's month is one-based and Calendar.MONTH zero-based, so a picked 3 becomes
            // 2; re-picking the shown date does nothing.
            month = month - 1;
            int year0 = selectedDay.get(Calendar.YEAR);
            int month0 = selectedDay.get(Calendar.MONTH);
            int day0 = selectedDay.get(Calendar.DAY_OF_MONTH);
            if (year0 == year && month0 == month && day0 == day) return;


            // A new Calendar is built instead of setting fields on selectedDay, because
            // selectedDay may be a strip entry, and changing it in place would rewrite that day in
            // the strip.
            selectedDay = Calendar.getInstance();
            selectedDay.set(Calendar.YEAR, year);
            selectedDay.set(Calendar.MONTH, month);
            selectedDay.set(Calendar.DAY_OF_MONTH, day);
            requestRecords();

            // Redrawing the strip moves the highlight; a date outside the strip's range leaves no
            // day highlighted.
            refreshLists();
          }
        }).showAtBottom();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    if (camera != null) {
      camera.removeCallback(recordCallback);
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    applyLanguage(LauncherActivity.languageIndex);
    super.onResume();
  }

  private class RecordAdapter extends BaseHeaderFooterAdapter<HGTSRecordInfo> {

    public RecordAdapter(List<HGTSRecordInfo> data) {
      super(data);
    }

    @Override
    public ItemViewHolder<HGTSRecordInfo> createDataViewHolder(ViewGroup parent, int viewType) {
      return new RecordViewHolder(parent);
    }
  }

  private class RecordViewHolder extends ItemViewHolder<HGTSRecordInfo>
      implements View.OnClickListener {

    ImageView checkedIcon = findView(R.id.iv_checked);
    /**
     * timeView is bound to tv_text and durationView to tv_time, so the layout's text slot carries
     * the time and its time slot the duration.
     */
    TextView timeView = findView(R.id.tv_text);
    TextView durationView = findView(R.id.tv_time);

    public RecordViewHolder(ViewGroup itemView) {
      super(itemView, R.layout.item_sd_record_list_ts);
      checkedIcon.setVisibility(View.GONE);

      findView(R.id.container_of_item).setOnClickListener(this);
    }

    @Override
    protected void onBind() {
      timeView.setText(String.format(ResUtils.getString(R.string.camera_record_time), data.getFileTimeHMS()));
      // The duration comes from data.last parsed as an int, with 0 when parsing fails, and is then
      // formatted by TimeUtils.formatDuration.
      durationView.setText(String.format(ResUtils.getString(R.string.camera_record_duration), TimeUtils.formatDuration(NumberUtils.parseInt(data.last, 0))));
    }

    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.container_of_item:
        default:
          // The full current records list is passed along with the tapped record.
          TSCameraPlayBackActivity.start(current, deviceDid, data, records, resolveLocale(LauncherActivity.languageIndex));
          break;
      }
    }
  }

  private class DayAdapter extends BaseHeaderFooterAdapter<Calendar> {

    public DayAdapter(List<Calendar> data) {
      super(data);
    }

    @Override
    public ItemViewHolder<Calendar> createDataViewHolder(ViewGroup parent, int viewType) {
      return new DayViewHolder(parent);
    }
  }

  private class DayViewHolder extends ItemViewHolder<Calendar>
      implements View.OnClickListener {

    HGRoundRectBgFrameLayout dayContainer = findView(R.id.container_of_day);
    TextView dayText = findView(R.id.tv_day);

    public DayViewHolder(ViewGroup itemView) {
      super(itemView, R.layout.item_day);

      dayContainer.setOnClickListener(this);
    }

    @Override
    protected void onBind() {
      dayText.setText(TimeUtils.formatDateWithPattern(data.getTime(), "MM/dd"));

      // Matching is by calendar day rather than object identity, so the green background with
      // white text marks whichever entry falls on selectedDay.
      if (TimeUtils.isSameDay(data, selectedDay)) {
        dayText.setTextColor(getResColor(R.color.white));
        dayContainer.setSolidColorResourceId(R.color.color_8fc132);
      } else {
        dayText.setTextColor(getResColor(R.color.gray_666));
        dayContainer.setSolidColorResourceId(R.color.gray_ddd);
      }
    }

    @Override
    public void onClick(View view) {
      // Tapping the day already selected does nothing. Otherwise this entry object becomes
      // selectedDay, and both lists are redrawn while the new records load.
      if (view.getId() == R.id.container_of_day && !TimeUtils.isSameDay(selectedDay, data)) {
        selectedDay = data;
        requestRecords();

        refreshLists();
      }
    }
  }

}
