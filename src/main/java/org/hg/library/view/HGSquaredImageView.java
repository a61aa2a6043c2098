/*
 * Subclass of HGNetworkImageView whose measured height follows its measured width: after the
 * normal measure pass, the height becomes width times heightScale. heightScale comes from the
 * hg_siv_heightScale attribute and defaults to 1, which gives a square.
 */
package org.hg.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.hg.library.R;

/**
 * 一个正方形形状的网络加载图片控件
 */

public class HGSquaredImageView extends HGNetworkImageView {

    private float heightScale = 1;

    public HGSquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HGSquaredImageView);
        {
            heightScale = typedArray.getFloat(R.styleable.HGSquaredImageView_hg_siv_heightScale, 1.0f);
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The incoming height spec is ignored, and the int cast truncates the product, so a width
        // of 301 with scale 0.5 gives 150.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * heightScale));
    }
}
