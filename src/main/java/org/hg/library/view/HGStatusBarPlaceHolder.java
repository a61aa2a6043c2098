/*
 * Frame layout that keeps the width chosen by the normal measure pass but forces its height,
 * whatever the height spec asks. On API 19 and later the height is the value from
 * ViewUtils.getStatusBarHeight, and on older versions it is 0.
 */
package org.hg.library.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.hg.library.util.ViewUtils;

/**
 * 一个标注状态栏占位的控件
 */

public class HGStatusBarPlaceHolder extends FrameLayout {
    public HGStatusBarPlaceHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            height = ViewUtils.getStatusBarHeight(getContext());
        } else {
            height = 0;
        }

        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
