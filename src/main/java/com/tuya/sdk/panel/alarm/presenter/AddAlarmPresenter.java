package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.sdk.panel.alarm.business.TimerBusiness;
import com.tuya.sdk.panel.alarm.view.IAddAlarmView;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.common.utils.ToastUtil;
import com.tuya.sdk.panel.event.type.AlarmTimerEventModel;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.panel.bean.AlarmDpBean;
import com.tuya.smart.android.panel.bean.AlarmTimerWrapperBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;
import java.util.Locale;

/**
 * The add/edit timer screen: the time form of the phone, the DPs the timer sets (an edited timer
 * shows its own values), the repeat days, and saving to the cloud, after which the screen closes.
 */
public class AddAlarmPresenter extends BasePresenter {
    private static final int REQUEST_REPEAT = 1;
    protected final Activity mActivity;
    protected final IAddAlarmView mView;
    protected final AlarmTimerWrapperBean mWrapperBean;
    protected final String mTaskName;
    protected final List<AlarmDpBean> mDpBeans;
    private final TimerBusiness mBusiness = new TimerBusiness();

    public AddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean wrapperBean, String taskName) {
        mActivity = activity;
        mView = view;
        mWrapperBean = wrapperBean;
        mTaskName = taskName;
        mDpBeans = JSON.parseArray(wrapperBean.getDpJson(), AlarmDpBean.class);
        if (wrapperBean.getMode() != 0) {
            JSONObject dps = JSONObject.parseObject(wrapperBean.getAlarmTimerBean().getValue());
            for (AlarmDpBean dpBean : mDpBeans) {
                int index = dpBean.getRangeKeys().indexOf(dps.get(dpBean.getDpId()));
                if (index >= 0) {
                    dpBean.setRealSelected(index);
                }
            }
        }
        mView.updateTimeMode(CommonUtil.isTimeMode12Hour(activity)
                ? IAddAlarmView.TIME_MODE.MODE_12 : IAddAlarmView.TIME_MODE.MODE_24);
        mView.update(mDpBeans);
    }

    /** The DPs the timer sets, as JSON: each DP's chosen value. */
    private String getDpValue() {
        JSONObject dps = new JSONObject(true);
        for (AlarmDpBean dpBean : mDpBeans) {
            dps.put(dpBean.getDpId(), dpBean.getRangeKeys().get(dpBean.getRealSelected()));
        }
        return dps.toJSONString();
    }

    public void saveData() {
        AlarmTimerBean timer = mWrapperBean.getAlarmTimerBean();
        timer.setTime(String.format(Locale.US, "%02d:%02d", mView.getHour(), mView.getMinute()));
        timer.setValue(getDpValue());
        Business.ResultListener<Boolean> listener = new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                ToastUtil.shortToast(mActivity, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                TuyaSdk.getEventBus().post(new AlarmTimerEventModel());
                mActivity.finish();
            }
        };
        if (mWrapperBean.getMode() == 0) {
            long groupId = mWrapperBean.getGroupId();
            mBusiness.addTimer(AlarmPresenter.bizType(groupId), AlarmPresenter.bizId(groupId, mWrapperBean.getDevId()),
                    mTaskName, timer, listener);
        } else {
            mBusiness.updateTimer(timer, listener);
        }
    }

    /** Opens the repeat days, which come back in onActivityResult. */
    public void gotoRepeateActivity(String loops) {
        Intent intent = new Intent(mActivity, AlarmOptionActivity.class);
        intent.putExtra(AlarmOptionActivity.EXTRA_MODE, AlarmOptionActivity.MODE_CHOOSE_DAY);
        intent.putExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE, loops);
        intent.putExtra(AlarmOptionActivity.EXTRA_TITLE_BACKGROUND_COLOR, mView.getTitleSegmentColor());
        mActivity.startActivityForResult(intent, REQUEST_REPEAT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REPEAT && resultCode == Activity.RESULT_OK && data != null) {
            String loops = data.getStringExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE);
            mWrapperBean.getAlarmTimerBean().setLoops(loops);
            mView.setRepeatShowTime(loops);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBusiness.onDestroy();
    }
}
