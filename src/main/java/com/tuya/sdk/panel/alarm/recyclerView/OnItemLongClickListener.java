package com.tuya.sdk.panel.alarm.recyclerView;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
