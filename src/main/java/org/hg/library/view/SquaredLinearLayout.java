/*
 * Subclass of HGRoundRectBgLinearLayout whose measured height is its measured width times
 * heightScale. heightScale is read from hg_sll_heightScale, with the field's initial 1 as the
 * fallback, so by default the layout is square.
 */
package org.hg.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.hg.library.R;

public class SquaredLinearLayout extends HGRoundRectBgLinearLayout {

    private float heightScale = 1;

    public SquaredLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HGSquaredLinearLayout);
        {
            heightScale = typedArray.getFloat(R.styleable.HGSquaredLinearLayout_hg_sll_heightScale, heightScale);
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Super measured the children against the original height spec, not this new height. For
        // example, a width of 400 with scale 0.75 yields 300.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * heightScale));
    }
}
