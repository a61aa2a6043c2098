/*
 * Shows and edits a camera's SD card state. On start it registers a callback on the DeviceSession,
 * asks for the card status and draws a "no card" view until the reply arrives. onStatusUpdate
 * stores the reply in sdCardInfo, redraws the screen and reveals the save button. The choice
 * dialogs then edit that object locally and redraw, and save passes its overwrite flag and record
 * length to saveSettings. Formatting asks for confirmation first, and a successful format sends a
 * new status request whose reply comes back through the same callback.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.hg.library.camera.DeviceSession;
import org.hg.library.camera.SdCardRecordStatus;
import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class CameraSDCardSettingsActivity extends BaseActivity {
    private DeviceSession camera;
    private DeviceBean device;
    @BindView(R.id.tv_total_capacity_of_sd_card)
    TextView tv_total_capacity_of_sd_card;
    @BindView(R.id.tv_available_capacity_of_sd_card)
    TextView tv_available_capacity_of_sd_card;
    @BindView(R.id.tv_sd_card_status)
    TextView tv_sd_card_status;
    @BindView(R.id.tv_record_time)
    TextView tv_record_time;
    @BindView(R.id.tv_record_video_on_sd_card)
    TextView tv_record_video_on_sd_card;
    @BindView(R.id.container_record_bitrate)
    View container_record_bitrate;
    @BindView(R.id.tv_record_bitrate)
    TextView tv_record_bitrate;
    @BindView(R.id.btn_format_sd_card)
    View btn_format_sd_card;
    @BindView(R.id.btn_save)
    View btn_save;
    /**
     * Last status received from the camera. It is null until the first onStatusUpdate, and the
     * choice dialogs change it in place so that save sends the edited values.
     */
    private SdCardRecordStatus sdCardInfo;

    /**
     * Passes the device under the "bean" extra, which initViews reads back.
     */
    public static void launch(Activity context, DeviceBean device) {
        Intent intent = new Intent(context, CameraSDCardSettingsActivity.class);
        intent.putExtra("bean", device);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_sd_card_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.sd_card_settings);
        // Save stays hidden until a status has arrived, so the save branch of onClick can read
        // sdCardInfo without a null check.
        btn_save.setVisibility(View.GONE);
        device = getExtra("bean");
        // The session is read from a static field of CameraSettingsActivity, so that screen must
        // have set it before this one opens; a null handle fails at registerCallback.
        camera = CameraSettingsActivity.cameraHandle;
        camera.registerCallback(cameraListener);
        showLoading();
        camera.refreshSdCardStatus();
        // Draws the no-card defaults at once, because sdCardInfo is still null here; the real
        // values replace them when onStatusUpdate fires.
        showSdCardInfo();
    }

    private void showSdCardInfo() {
        // Any non-zero status counts as inserted here, while format and the setting dialogs
        // require exactly 0x01. Another non-zero status therefore shows card data, but those
        // actions still report no card.
        if(sdCardInfo != null && sdCardInfo.getSdCardStatus() != 0){
            tv_sd_card_status.setText(ResUtils.getString(R.string.sd_card_status_sd_card_inserted));
            // Capacities are divided by 1024 and shown with two decimals as GB, so 30720 becomes
            // 30.00GB. Locale.US keeps the decimal separator a dot whatever the device language.
            double totalCapacity = sdCardInfo.getSdTotalSpace() / 1024d;
            double availableCapacity = sdCardInfo.getSdFreeSpace() / 1024d;
            tv_total_capacity_of_sd_card.setText(String.format(Locale.US, "%.2fGB", totalCapacity));
            tv_available_capacity_of_sd_card.setText(String.format(Locale.US, "%.2fGB", availableCapacity));
            tv_record_time.setText(String.valueOf(sdCardInfo.getRecordTimeLen()));
            // Only the value 1 reads as on; any other value shows off.
            tv_record_video_on_sd_card.setText(sdCardInfo.getCoverInSdCard() == 1 ? R.string.on : R.string.off);
            if (sdCardInfo.getCoverInSdCard() == 1) {
                container_record_bitrate.setVisibility(View.GONE);
                tv_record_bitrate.setText("TODO");
            } else {
                container_record_bitrate.setVisibility(View.GONE);
            }
            btn_format_sd_card.setVisibility(View.VISIBLE);
        }else{
            tv_sd_card_status.setText(ResUtils.getString(R.string.sd_card_status_no_sd_card));
            tv_total_capacity_of_sd_card.setText("0GB");
            tv_available_capacity_of_sd_card.setText("0GB");
            tv_record_time.setText("0");
            tv_record_video_on_sd_card.setText(R.string.off);
            container_record_bitrate.setVisibility(View.GONE);
            btn_format_sd_card.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.btn_save, R.id.btn_format_sd_card, R.id.btn_record_video_time, R.id.btn_record_video_on_sd_card, R.id.btn_record_bitrate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                showLoading();
                camera.saveSettings(sdCardInfo.getCoverInSdCard(), sdCardInfo.getRecordTimeLen());
                break;
            case R.id.btn_format_sd_card:
                if (sdCardInfo != null && sdCardInfo.getSdCardStatus() == 0x01) {
                    DialogUtils.showMessageDialog(context, ResUtils.getString(R.string.prompt_camera_format_sd_card), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                showLoading();
                                camera.formatSdCard();
                            }
                        }
                    });
                } else {
                    ToastUtils.showLong(R.string.sd_card_status_no_sd_card);
                }
                break;
            case R.id.btn_record_video_on_sd_card:
                if (sdCardInfo != null && sdCardInfo.getSdCardStatus() == 0x01) {
                    List<String> coverInSdCard = new ArrayList<>();
                    coverInSdCard.add(ResUtils.getString(R.string.on));
                    coverInSdCard.add(ResUtils.getString(R.string.off));
                    new SingleChoiceDialog(context, coverInSdCard, new SingleChoiceDialog.ChoiceListener() {
                        @Override
                        public void onChoice(SingleChoiceDialog dialog, int index, String content) {
                            // Index 0 is the first entry, "on", which maps to 1. The change stays
                            // local until save is pressed.
                            sdCardInfo.setCoverInSdCard(index == 0x00 ? 1 : 0);
                            showSdCardInfo();
                        }
                    }).show();
                } else {
                    ToastUtils.showLong(R.string.sd_card_status_no_sd_card);
                }
                break;
            case R.id.btn_record_video_time:
                if (sdCardInfo != null && sdCardInfo.getSdCardStatus() == 0x01) {
                    List<String> coverInSdCard = new ArrayList<>();
                    coverInSdCard.add("5");
                    coverInSdCard.add("10");
                    coverInSdCard.add("15");
                    new SingleChoiceDialog(context, coverInSdCard, new SingleChoiceDialog.ChoiceListener() {
                        @Override
                        public void onChoice(SingleChoiceDialog dialog, int index, String content) {
                            // The chosen label is itself the number, so picking "10" stores 10.
                            sdCardInfo.setRecordTimeLen(Integer.parseInt(content));
                            showSdCardInfo();
                        }
                    }).show();
                } else {
                    ToastUtils.showLong(R.string.sd_card_status_no_sd_card);
                }
                break;
            case R.id.btn_record_bitrate:
                List<String> recordBitrate = new ArrayList<>();
                recordBitrate.add("TODO");
                recordBitrate.add("TODO");
                new SingleChoiceDialog(context, recordBitrate, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog dialog, int index, String content) {
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the session from calling back into this activity after it is
        // destroyed.
        camera.unregisterCallback(cameraListener);
        super.onDestroy();
    }

    private DeviceSession.PlaybackCallback cameraListener = new DeviceSession.PlaybackCallback() {

        @Override
        public void onStatusUpdate(SdCardRecordStatus status) {
            // Every status reply, including the one requested after a format, replaces sdCardInfo
            // and redraws the screen.
            hideLoading();
            sdCardInfo = status;
            showSdCardInfo();
            btn_save.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSetResult(boolean result) {
            hideLoading();
            if (result) {
                // A successful save closes the screen; on failure the screen stays open with the
                // edited values still shown.
                finish();
            }else {
                ToastUtils.show(R.string.set_camera_info_failed);
            }
        }

        @Override
        public void onFormatResult(boolean result) {
            hideLoading();
            int msgId = R.string.format_sd_card_failed;
            if(result){
                // Reload the card information after a successful format.
                camera.refreshSdCardStatus();
                msgId = R.string.format_sd_card_success;
            }
            ToastUtils.show(msgId);
        }
    };

}
