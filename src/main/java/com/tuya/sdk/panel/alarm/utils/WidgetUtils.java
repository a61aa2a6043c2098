package com.tuya.sdk.panel.alarm.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.R;

/** Fills the empty-list view: the theme's picture for it and a text. */
public class WidgetUtils {

    public static void checkNoneContentLayout(Context context, View noneContentView, int iconAttr, String text) {
        TypedValue value = new TypedValue();
        ImageView icon = noneContentView.findViewById(R.id.iv_none_content);
        if (icon != null && context.getTheme().resolveAttribute(iconAttr, value, true)) {
            icon.setImageResource(value.resourceId);
        }
        TextView tip = noneContentView.findViewById(R.id.tv_none_content);
        if (tip != null) {
            tip.setText(text);
        }
    }
}
