package org.hg.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.hg.library.R;

/**
 * Sets its height to width × heightScale. The default of 1 makes it square.
 */
public class HGSquaredFrameLayout extends HGRoundRectBgFrameLayout {

	private float heightScale = 1f;

	public HGSquaredFrameLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		// The superclass constructor has already read its own attributes. This reads only the
		// scale.
		readAttributes(attrs);
	}
	
	private void readAttributes(AttributeSet attrs) {
		if (attrs == null) return;
		
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HGSquaredFrameLayout);
		heightScale = a.getFloat(R.styleable.HGSquaredFrameLayout_hg_sfl_heightScale, heightScale);
		a.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass gives the width; the layout and its children are then measured again at
		// exactly that width and the scaled height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = getMeasuredWidth();
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) (measuredWidth * heightScale), MeasureSpec.EXACTLY));
	}
}
