package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.sdk.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.sdk.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * A list of options with a '1' in the option string for each chosen one; going back hands the
 * option string to the screen that opened it.
 */
public abstract class AlarmOptionPresenter extends BasePresenter {
    protected final Activity mActivity;
    protected String mOption;
    protected AlarmOptionAdapter mAdapter;

    public AlarmOptionPresenter(Activity activity) {
        mActivity = activity;
    }

    public void initOption(String option) {
        mOption = option;
    }

    /** The names of the options, as string resources. */
    protected abstract ArrayList<Integer> getOptionNames();

    protected abstract int getTitle();

    /** The option string after the row at position is tapped. */
    protected abstract String choose(String option, int position);

    public void updateAdapter(AlarmOptionAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setOptionList(getOptionNames(), mOption);
        mAdapter.notifyDataSetChanged();
    }

    public void onItemClick(View view, int position) {
        mOption = choose(mOption, position);
        updateAdapter(mAdapter);
    }

    public void initTitle(Toolbar toolbar) {
        toolbar.setTitle(getTitle());
    }

    public void goBack() {
        Intent data = new Intent();
        data.putExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE, mOption);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }
}
