/*
 * Caches the views of one alarm row: the time text, the day text, a description text, an on/off
 * switch and a mask view that covers the row when it is not open. Clicks and long clicks on the
 * whole row go to two separate listeners, each with the row's current adapter position. setOpen is
 * the only code that changes the mask after construction. The holder attaches no listener to the
 * switch, so whoever binds the row handles it.
 */
package com.tuya.sdk.panel.alarm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemClickListener;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemLongClickListener;
import com.tuya.smart.R;

public class AlarmListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public TextView openOffTime;
    public TextView openDay;
    public TextView descDp;
    public SwitchButton switchButton;

    private OnItemClickListener mListener;
    private OnItemLongClickListener mLongListener;
    /**
     * Overlay that covers the row to show it closed; shown or hidden only through setOpen.
     */
    private View mVCloseMask;

    public AlarmListViewHolder(View v, OnItemClickListener listener, OnItemLongClickListener longListener) {
        super(v);
        mListener = listener;
        mLongListener = longListener;
        openOffTime = v.findViewById(R.id.tv_show_open_off_time);
        openDay = v.findViewById(R.id.tv_day_time);
        descDp = v.findViewById(R.id.tv_desc_dp);
        switchButton = v.findViewById(R.id.sb_open_clock_time);
        mVCloseMask = v.findViewById(R.id.v_offline);
        // The mask starts hidden, so a new row looks open until setOpen(false) is called.
        // INVISIBLE rather than GONE keeps its layout space.
        mVCloseMask.setVisibility(View.INVISIBLE);
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
    }

    public TextView getDescDp() {
        return descDp;
    }

    public TextView getOpenDay() {
        return openDay;
    }

    public TextView getOpenOffTime() {
        return openOffTime;
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLongListener != null) {
            // The position can be -1 while the holder is unbound, so the long-click listener must
            // check it before using it.
            mLongListener.onItemLongClick(v, getAdapterPosition());
            // Returning true consumes the long press, so no click is delivered on release.
            return true;
        }
        // Returning false leaves the long press unconsumed, so a click is also delivered on
        // release.
        return false;
    }

    public void setDescDp(TextView descDp) {
        this.descDp = descDp;
    }

    /**
     * For example, setOpen(true) hides the mask and setOpen(false) shows it over the row; the
     * switch state is not touched.
     */
    public void setOpen(boolean open) {
        mVCloseMask.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
    }

    public void setOpenDay(TextView openDay) {
        this.openDay = openDay;
    }

    public void setOpenOffTime(TextView openOffTime) {
        this.openOffTime = openOffTime;
    }

    public void setSwitchButton(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }
}
