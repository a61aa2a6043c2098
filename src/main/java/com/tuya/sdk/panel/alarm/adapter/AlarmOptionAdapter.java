/*
 * Backs a ListView of choices. Each row shows a string resource id from mNameList plus a check
 * mark that is visible when mOption has '1' at the same index. For example, option "0100000" with
 * seven ids checks only the second row. setOptionList swaps the list and the option string
 * together. The option string must be at least as long as the list, or charAt throws.
 */
package com.tuya.sdk.panel.alarm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.R;

import java.util.ArrayList;

public class AlarmOptionAdapter extends BaseAdapter {
    private static final String TAG = "AlarmOptionAdapter";
    private final LayoutInflater mInflater;
    /**
     * Entries are string resource ids, because TextView.setText(int) resolves its argument as a
     * resource.
     */
    private ArrayList<Integer> mNameList = new ArrayList<>();
    private String mOption;

    public AlarmOptionAdapter(Activity activity, String option) {
        this.mInflater = LayoutInflater.from(activity);
        this.mOption = option;
    }

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public Integer getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<Integer> getOptionList() {
        return mNameList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call rather than reusing convertView, so a row's state
        // comes only from mNameList and mOption.
        View v = mInflater.inflate(R.layout.panel_list_choose_clock_day, parent, false);
        TextView tv = (TextView) v.findViewById(R.id.tv_weekday);
        tv.setText(mNameList.get(position));
        View ivChoose = v.findViewById(R.id.iv_choose);
        // The tag holds the check-mark view, so code that has only the row view can reach and
        // toggle it.
        v.setTag(ivChoose);
        ivChoose.setVisibility(mOption.charAt(position) == '1' ? View.VISIBLE : View.GONE);
        // The last row hides its divider line.
        if (position == getCount() - 1) {
            v.findViewById(R.id.line_long).setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * This does not call notifyDataSetChanged, so the caller must call it for the list to redraw.
     */
    public void setOptionList(ArrayList<Integer> data, String option) {
        this.mNameList = data;
        this.mOption = option;
    }
}
