/*
 * Shows the recordings stored on one camera's SD card for a single chosen date. The device comes
 * from the "bean" extra, and an optional "type" extra picks a filter. initViews registers a
 * callback with the camera object, stops live audio, talk and playback, and asks for the record
 * list after a short delay. The callback filters the result into records, which backs the list
 * adapter. Tapping the date opens a picker that changes the shared calendar and requests again,
 * and tapping a row opens playback of that recording.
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
import com.ixretro.play.HGTSCameraPlayBackActivity;
import com.ixretro.play.HGTSRecordInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ResUtils;

public class TSCameraSDRecordListActivity extends BaseActivity {

  @BindView(R.id.recycler_view)
  RecyclerView recycler_view;

  @BindView(R.id.tv_title)
  TextView tv_title;

  @BindView(R.id.tv_date)
  TextView tv_date;

  @BindView(R.id.container_months)
  View container_months;

  /**
   * Looked up by device id; it delivers list results to recordCallback until onDestroy removes the
   * callback.
   */
  private HGTSCameraObj camera;
  /**
   * Date whose recordings are shown; the picker changes it in place and requestRecords reads it.
   */
  private Calendar calendar;
  /**
   * Filter from the "type" extra: 1 keeps non-alarm records, 2 keeps alarm records, and any other
   * value, including the default 3, keeps all.
   */
  private int recordType;

  private List<HGTSRecordInfo> records = new ArrayList<>();
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
  private String deviceDid;
  private RecordAdapter recordAdapter;

  private HGTSCallback recordCallback = new HGTSCallback() {

    @Override
    public void onGetRecListResult(int reslut, List<HGTSRecordInfo> recordList) {
      // Loading is hidden on success and failure alike. On a non-zero result records is left
      // untouched, so the list still shows the previous entries even though the adapter is
      // notified.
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

  /**
   * Wraps the auth bean so initViews reads the same "bean" extra for both entry points; no "type"
   * extra is set, so all records are listed.
   */
  public static void startWithAuth(Context context, DeviceAuthBean bean) {
    Intent starter = new Intent(context, TSCameraSDRecordListActivity.class);
    starter.putExtra("bean", new DeviceOrAuthBean(bean));
    context.startActivity(starter);
  }

  public static void start(Context context, DeviceOrAuthBean bean) {
    Intent starter = new Intent(context, TSCameraSDRecordListActivity.class);
    starter.putExtra("bean", bean);
    context.startActivity(starter);
  }

  private static void startWithType(Context context, DeviceOrAuthBean bean, int type) {
    Intent starter = new Intent(context, TSCameraSDRecordListActivity.class);
    starter.putExtra("bean", bean);
    starter.putExtra("type", type);
    context.startActivity(starter);
  }

  /**
   * Both startNew methods open TSCameraSDRecordListActivityNew rather than this screen, with its
   * normal or alarm filter.
   */
  public static void startNewRecords(Context context, DeviceOrAuthBean bean) {
    TSCameraSDRecordListActivityNew.startNormal(context, bean);
  }

  public static void startNewAlarms(Context context, DeviceOrAuthBean bean) {
    TSCameraSDRecordListActivityNew.startAlarm(context, bean);
  }

  private void requestRecords() {
    showLoading();
    // getRecList runs 500 ms after showLoading through the recycler view's handler; its result
    // arrives later in recordCallback, not here.
    recycler_view.postDelayed(new Runnable() {
      @Override
      public void run() {
        camera.getRecList(calendar);
      }
    }, 500);
  }

  private void showDateAndRecords() {
    container_months.setVisibility(View.VISIBLE);
    // The date is written as yyyy/MM/dd in the device locale; the adapter refresh below only
    // redraws the old records, because the new ones come through the callback.
    tv_date.setText(dateFormat.format(calendar.getTime()));

    recordAdapter.notifyDataSetChanged();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_tscamera_sd_record_list;
  }

  @Override
  protected void initViews() {
    DeviceOrAuthBean bean = getExtra("bean");
    // Without a bean the screen closes before any camera setup, leaving camera null for onDestroy.
    if (bean == null) {
      finish();
      return;
    }
    tv_title.setText(bean.equipmentNote);
    deviceDid = bean.equipmentDid;

    recordType = extraInt("type", 3);

    setRightButtonImage(R.mipmap.ic_calendar);
    calendar = Calendar.getInstance();

    camera = HGTSCameraManager.getCamObj(deviceDid);
    camera.addCallback(recordCallback);

    recycler_view.setLayoutManager(new LinearLayoutManager(this));
    recycler_view.setAdapter(recordAdapter = new RecordAdapter(records));

    // Live audio, talk and playback are stopped before the list request is queued.
    camera.stopAudio();
    camera.stopTalk();
    camera.stopPlay();
    requestRecords();

    showDateAndRecords();
  }

  @OnClick({
      R.id.tv_date
  })
  public void onClick(View view) {
    if(view.getId()==R.id.tv_date) {
      new DatePickerBottomWheelViewDialog(current, calendar, false, null, Calendar.getInstance(),
              new DatePickerBottomWheelViewDialog.DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                  // The picker's month is one-based while Calendar.MONTH is zero-based, so a
                  // picked month 3 becomes 2; picking the date already shown returns without a
                  // request.
                  month = month - 1;
                  int year0 = calendar.get(Calendar.YEAR);
                  int month0 = calendar.get(Calendar.MONTH);
                  int day0 = calendar.get(Calendar.DAY_OF_MONTH);
                  if (year0 == year && month0 == month && day0 == day) return;


                  // The fields are set on the shared calendar itself, keeping its time of day, so
                  // the next requestRecords uses the new date.
                  calendar.set(Calendar.YEAR, year);
                  calendar.set(Calendar.MONTH, month);
                  calendar.set(Calendar.DAY_OF_MONTH, day);
                  requestRecords();

                  showDateAndRecords();
                }
              }).showAtBottom();
      }
  }

  @Override
  protected void onDestroy() {
    if (camera != null) {
      // The null check covers the early finish in initViews, where no callback was ever added.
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
    TextView typeText = findView(R.id.tv_text);
    TextView timeView = findView(R.id.tv_time);

    public RecordViewHolder(ViewGroup itemView) {
      super(itemView, R.layout.item_sd_record_list_ts);
      checkedIcon.setVisibility(View.GONE);

      findView(R.id.container_of_item).setOnClickListener(this);
    }

    @Override
    protected void onBind() {
      // Maps type "0", "1", "2" to 1, 2, 3; any other string keeps -1, which falls into default
      // and gets the type "0" label. This local recordType hides the activity field, so the list
      // filter is unaffected.
      int recordType = -1;
      switch (data.type) {
        case "0":
          recordType = 1;
          break;
        case "1":
          recordType = 2;
          break;
        case "2":
          recordType = 3;
          break;
      }
      switch (recordType) {
        default:
        case 1:
          typeText.setText(R.string.camera_record_type_0);
          break;
        case 2:
          typeText.setText(R.string.camera_record_type_1);
          break;
        case 3:
          typeText.setText(R.string.camera_record_type_2);
          break;
      }
      timeView.setText(String.format(ResUtils.getString(R.string.camera_record_time), data.getFileTimeHMS()));
    }

    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.container_of_item:
        default:
          // Any click on the row opens playback of this record with the device id and the locale
          // for the current language index.
          HGTSCameraPlayBackActivity.startActivity(current, deviceDid, data, resolveLocale(LauncherActivity.languageIndex));
          break;
      }
    }
  }

}
