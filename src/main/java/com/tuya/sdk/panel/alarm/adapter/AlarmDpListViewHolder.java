/*
 * Caches the title and content text views of one setting row and forwards a click anywhere on the
 * row to a listener, together with the row's current adapter position.
 */
package com.tuya.sdk.panel.alarm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.panel.alarm.recyclerView.OnItemClickListener;
import com.tuya.smart.R;

public class AlarmDpListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView settingTitle;
    public TextView settingContent;

    private OnItemClickListener mListener;

    public AlarmDpListViewHolder(View v, OnItemClickListener listener) {
        super(v);
        mListener = listener;
        settingTitle = (TextView) v.findViewById(R.id.setting_item_title);
        settingContent = (TextView) v.findViewById(R.id.setting_item_content);
        // Registering the holder itself as the row's click listener routes every tap on the row to
        // onClick below.
        v.setOnClickListener(this);
    }

    public TextView getSettingContent() {
        return settingContent;
    }

    public TextView getSettingTitle() {
        return settingTitle;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The position can be -1 while the holder is unbound, so listeners must check it, as
            // AlarmDpListAdapter does.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * These setters replace only the cached reference; the views inside the row are unchanged.
     */
    public void setSettingContent(TextView settingContent) {
        this.settingContent = settingContent;
    }

    public void setSettingTitle(TextView settingTitle) {
        this.settingTitle = settingTitle;
    }
}
