/*
 * Shows a camera's SD card state and lets the user format the card and change the recording value
 * sent to the camera. On start it requests all configs behind a loading indicator. The reply fills
 * configs, redraws the screen and reveals Save. The on/off and duration dialogs only edit
 * configs.rec_on locally and redraw. Nothing reaches the camera until Save calls
 * setRecordInSDCard, and a successful save closes the screen. Formatting is confirmed in a dialog,
 * and after a successful format the configs are requested again.
 */
package com.torvarix.smarthome.activity.tscamera;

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
import com.ixretro.play.HGTSAllConfigs;
import com.ixretro.play.HGTSCallback;
import com.ixretro.play.HGTSCameraManager;
import com.ixretro.play.HGTSCameraObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.hg.library.dialog.SingleChoiceDialog;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class TSCameraSDCardSettingsActivity extends BaseActivity {
    private DeviceBean device;
    private HGTSCameraObj camera;

    @BindView(R.id.tv_sd_card_status)
    TextView tv_sd_card_status;
    @BindView(R.id.tv_total_capacity_of_sd_card)
    TextView tv_total_capacity_of_sd_card;
    @BindView(R.id.tv_available_capacity_of_sd_card)
    TextView tv_available_capacity_of_sd_card;
    @BindView(R.id.btn_format_sd_card)
    View btn_format_sd_card;

    @BindView(R.id.tv_record_video_on_sd_card)
    TextView tv_record_video_on_sd_card;
    @BindView(R.id.tv_record_time)
    TextView tv_record_time;


    @BindView(R.id.tv_record_bitrate)
    TextView tv_record_bitrate;
    @BindView(R.id.container_record_bitrate)
    View container_record_bitrate;

    @BindView(R.id.btn_save)
    View btn_save;


    /**
     * Null until the first successful config reply. The dialogs then edit it in place, and Save
     * sends its rec_on value.
     */
    private HGTSAllConfigs configs;

    public static void start(Activity activity, DeviceBean device) {
        Intent intent = new Intent(activity, TSCameraSDCardSettingsActivity.class);
        intent.putExtra("bean", device);
        activity.startActivity(intent);
    }

    /**
     * Each result hides the loading indicator that the matching request showed, except a
     * successful format. That case keeps the indicator up until the config request it triggers
     * returns.
     */
    private HGTSCallback callback = new HGTSCallback() {
        @Override
        public void onSetRecordInSDCard(int nRet) {
            hideLoading();
            if (nRet == 0) {
                // A successful save closes the screen. A failure keeps the screen open with the
                // local edits still in place.
                TSCameraSDCardSettingsActivity.this.finish();
            } else {
                ToastUtils.show(R.string.set_camera_info_failed);
            }
        }

        @Override
        public void onGetAllConfigsResult(int nRet, HGTSAllConfigs allConfig) {

            hideLoading();
            if (nRet == 0) {
                configs = allConfig;
                showSdCardInfo();
                // Save appears only once configs exists, so Save always has values to send.
                btn_save.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showLong(R.string.get_config_failed);
            }
        }

        @Override
        public void onFormatResult(int nRet) {
            if (nRet == 0) {
                // Requests the configs again so the capacity figures reflect the formatted card.
                camera.getAllConfigs();
                ToastUtils.show(R.string.format_sd_card_success);
            } else {
                ToastUtils.show(R.string.format_sd_card_failed);
                hideLoading();
            }
        }
    };

    /**
     * A card counts as present only when configs is loaded and sd_total is above zero. Otherwise
     * every field shows the empty state and the format button is hidden.
     */
    private void showSdCardInfo() {
        if (configs != null && configs.sd_total > 0) {
            tv_sd_card_status.setText(ResUtils.getString(R.string.sd_card_status_sd_card_inserted));
            double sd_total = configs.sd_total;
            // Both sizes are divided by 1024*1024 and printed with two decimals. For example, an
            // sd_total of 31116288 and an sd_used of 1048576 show 29.67GB total and 28.67GB
            // available.
            sd_total /= (1024 * 1024);
            double sd_available = configs.sd_total - configs.sd_used;
            sd_available /= (1024 * 1024);
            // Locale.US keeps the decimal separator a dot whatever the device language is.
            tv_total_capacity_of_sd_card.setText(String.format(Locale.US, "%.2fGB", sd_total));
            tv_available_capacity_of_sd_card.setText(String.format(Locale.US, "%.2fGB", sd_available));
            tv_record_time.setText(String.valueOf(configs.rec_on));
            // Any nonzero rec_on counts as on. The same number is shown as the record time just
            // above.
            tv_record_video_on_sd_card.setText(configs.rec_on !=0 ? R.string.on : R.string.off);

            if (configs.rec_on != 0) {
                container_record_bitrate.setVisibility(View.GONE);
                tv_record_bitrate.setText("TODO");
            } else {
                container_record_bitrate.setVisibility(View.GONE);
            }
            btn_format_sd_card.setVisibility(View.VISIBLE);
        } else {
            tv_sd_card_status.setText(ResUtils.getString(R.string.sd_card_status_no_sd_card));
            tv_total_capacity_of_sd_card.setText("0GB");
            tv_available_capacity_of_sd_card.setText("0GB");
            tv_record_time.setText("0");
            tv_record_video_on_sd_card.setText(R.string.off);
            container_record_bitrate.setVisibility(View.GONE);
            btn_format_sd_card.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tscamera_sd_card_settings;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.sd_card_settings);
        // Without a device there is no camera id to look up, so the screen closes at once.
        // onDestroy's null check covers this early exit.
        device = (DeviceBean) extraSerializable("bean");
        if (device == null) {
            finish();
            return;
        }

        // Save stays hidden until onGetAllConfigsResult delivers configs.
        btn_save.setVisibility(View.GONE);

        camera = HGTSCameraManager.getCamObj(device.equipmentDid);
        camera.addCallback(callback);

        showLoading();
        camera.getAllConfigs();
        // configs is still null at this point, so this draws the no-card state until the reply
        // arrives.
        showSdCardInfo();
    }

    @OnClick({R.id.btn_format_sd_card, R.id.btn_record_video_on_sd_card, R.id.btn_record_bitrate,R.id.btn_save,R.id.btn_record_video_time})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_format_sd_card) {

            // Formatting is offered only when a card is present. The dialog is dismissed for every
            // button, and only the positive button shows loading and sends the format command.
            if (configs != null && configs.sd_total > 0) {
                DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.prompt_camera_format_sd_card), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            showLoading();
                            camera.formatSDCard();
                        }

                    }
                });
            } else {
                ToastUtils.showLong(R.string.sd_card_status_no_sd_card);
            }
        } else if (id == R.id.btn_record_video_on_sd_card) {
            if (configs != null && configs.sd_total > 0) {
                List<String> list = new ArrayList<>();
                list.add(ResUtils.getString(R.string.on));
                list.add(ResUtils.getString(R.string.off));
                SingleChoiceDialog dialog = new SingleChoiceDialog(current, list, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog dialog, int position, String text) {
                        // The first entry ("on") stores 60 and the second ("off") stores 0. The
                        // change is only local until Save is pressed.
                        configs.rec_on = position == 0 ? 60 : 0;
                        showSdCardInfo();
                    }
                });
                dialog.show();
            } else {
                ToastUtils.showLong(R.string.sd_card_status_no_sd_card);
            }
        } else if (id == R.id.btn_record_bitrate) {
            List<String> list = new ArrayList<>();
            list.add("TODO");
            list.add("TODO");
            SingleChoiceDialog dialog = new SingleChoiceDialog(current, list, new SingleChoiceDialog.ChoiceListener() {
                @Override
                public void onChoice(SingleChoiceDialog dialog, int position, String text) {
                    // The selected bitrate is not applied
                }
            });
            dialog.show();
        }
        else if(id == R.id.btn_save){
            // The save is ignored until configs has been loaded.
            if(configs != null) {
                showLoading();
                camera.setRecordInSDCard(configs.rec_on);
            }
        }
        else if(id == R.id.btn_record_video_time){
            if (configs != null && configs.sd_total > 0) {
                List<String> list = new ArrayList<>();
                list.add("15");
                list.add("30");
                list.add("45");
                SingleChoiceDialog dialog = new SingleChoiceDialog(current, list, new SingleChoiceDialog.ChoiceListener() {
                    @Override
                    public void onChoice(SingleChoiceDialog dialog, int position, String text) {
                        // The chosen label is parsed into rec_on. For example, picking "30" stores
                        // 30, which then shows as the record time and also counts as recording on.
                        configs.rec_on = Integer.parseInt(text);
                        showSdCardInfo();
                    }
                });
                dialog.show();
            } else {
                ToastUtils.showLong(R.string.sd_card_status_no_sd_card);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            // The callback is removed only if a camera was looked up, since initViews may finish
            // before doing so.
            camera.removeCallback(callback);
        }
        super.onDestroy();
    }
}
