/*
 * Shows the details of one shared door-lock key and lets the user delete it. start opens the
 * screen for a result, passing the key as the "bean" extra. initViews reads the key back and fills
 * the views through showKeyDetails. The delete button asks for confirmation, and deleteKey then
 * calls the server. After a successful delete, the screen sets RESULT_OK with "deleted" true and
 * the same bean, so the caller can refresh its list.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.DeviceApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;

public class DoorLockSendKeyDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_phone_or_email)
    TextView tv_phone_or_email;

    @BindView(R.id.tv_key_type)
    TextView tv_key_type;

    @BindView(R.id.tv_effective_time)
    TextView tv_effective_time;

    @BindView(R.id.tv_failure_time)
    TextView tv_failure_time;

    @BindView(R.id.container_effective_time)
    View container_effective_time;

    @BindView(R.id.tv_key_status)
    TextView tv_key_status;

    private DeviceAuthBean deviceAuth;

    /**
     * Minute precision in the device's default locale; both time rows use this same pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * The caller receives the deletion result in onActivityResult under requestCode.
     */
    public static void start(Activity activity, DeviceAuthBean bean, int requestCode) {
        Intent intent = new Intent(activity, DoorLockSendKeyDetailsActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.btn_delete)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.confirm_delete_notice),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button deletes; any other button just closes the dialog
                    // and the key is kept.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        deleteKey();
                    }
                }
            });
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_door_lock_send_key_details;
    }

    @Override
    protected void initViews() {
        // Finishing and returning here matters, because showKeyDetails dereferences deviceAuth and
        // would throw on a missing extra.
        deviceAuth = (DeviceAuthBean) extraSerializable("bean");
        if (deviceAuth == null) {
            finish();
            return;
        }
        setTitle(R.string.title_send_key_details);
        showKeyDetails();
    }

    private void showKeyDetails() {
        tv_phone_or_email.setText(deviceAuth.getPhoneOrEmail());
        tv_key_type.setText(
                deviceAuth.isPermanetKey() ? R.string.door_lock_permanent_dynamic_password :
                        R.string.door_lock_limited_dynamic_password
        );
        // Permanent keys hide the time rows and are shown as valid without any date check.
        if (deviceAuth.isPermanetKey()) {
            container_effective_time.setVisibility(View.GONE);
            tv_key_status.setText(R.string.send_key_details_key_status_valid);
        } else {
            container_effective_time.setVisibility(View.VISIBLE);
            String effectiveTimeText = dateFormat.format(deviceAuth.getEffectiveTime());
            String failureTimeText = dateFormat.format(deviceAuth.getFailureTime());
            tv_effective_time.setText(effectiveTimeText);
            tv_failure_time.setText(failureTimeText);
            // A key counts as expired only when now is strictly past its failure time. With a
            // failure time of 1000 ms, a current time of 1000 shows valid and 1001 shows expired.
            // The status is computed once, when the screen is set up.
            long currentTime = System.currentTimeMillis();
            long failureTime = deviceAuth.getFailureTime().getTime();
            tv_key_status.setText(currentTime > failureTime ?
                    R.string.send_key_details_key_status_expired :
                    R.string.send_key_details_key_status_valid
            );
        }
    }

    /**
     * The loading indicator stays up until either callback hides it. On failure the screen stays
     * open and shows the server's message. On success the bean is returned so the list screen can
     * match the deletion.
     */
    private void deleteKey() {
        showLoading();
        DeviceApi.deleteAuthAccountByType1(deviceAuth.clientEquipmentAccountId, new BaseResponseCallback<BaseResultYLJT>(this) {
            @Override
            public void onSuccess(BaseResultYLJT o) {
                hideLoading();
                ToastUtils.show(R.string.delete_success);
                Intent intent = new Intent();
                intent.putExtra("deleted", true);
                intent.putExtra("bean", deviceAuth);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtils.show(message);
            }
        });
    }

}
