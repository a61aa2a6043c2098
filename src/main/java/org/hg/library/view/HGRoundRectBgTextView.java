/*
 * Text view drawn over a rounded-rectangle GradientDrawable background configured from XML: fill,
 * corner radii, stroke width, stroke color and dash pattern. readAttributes stores the values and
 * builds the background. setSolidColorResourceId swaps the fill color and builds a fresh drawable
 * from the stored fields.
 */
package org.hg.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import org.hg.library.R;

public class HGRoundRectBgTextView extends AppCompatTextView {
    /**
     * Sizes below are pixels from getDimensionPixelSize; colors are ARGB values, where 0 means
     * transparent.
     */
    private int solidColor;
	private int cornerRadiusTopLeft;
	private int cornerRadiusTopRight;
	private int cornerRadiusBottomRight;
	private int cornerRadiusBottomLeft;
	private int strokeWidth;
	private int strokeColor;
	private int dashWidth;
	private int dashGap;

    public HGRoundRectBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
		readAttributes(attrs);
    }

	private void applyBackground() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(solidColor);
		// Radii are duplicated because GradientDrawable takes an x/y pair per corner, clockwise
		// from top-left.
		drawable.setCornerRadii(new float[]{
				cornerRadiusTopLeft, cornerRadiusTopLeft,
				cornerRadiusTopRight, cornerRadiusTopRight,
				cornerRadiusBottomRight, cornerRadiusBottomRight,
				cornerRadiusBottomLeft, cornerRadiusBottomLeft
		});
		// A dash width and gap of 0 leave the stroke solid.
		drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
		setBackgroundDrawable(drawable);
	}

	private void readAttributes(AttributeSet attrs) {
		// A view built without attributes keeps whatever background the superclass set.
		if (attrs == null) return;

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HGRoundRectBgTextView);
		solidColor = a.getColor(R.styleable.HGRoundRectBgTextView_hg_rrbtv_solidColor, 0);

		// Corners without their own attribute use this value, which itself defaults to 0, a square
		// corner.
		int cornersRadius = a.getDimensionPixelSize(R.styleable.HGRoundRectBgTextView_hg_rrbtv_cornersRadius, 0);
		cornerRadiusTopLeft = a.getDimensionPixelSize(R.styleable.HGRoundRectBgTextView_hg_rrbtv_cornersRadiusTopLeft, cornersRadius);
		cornerRadiusTopRight = a.getDimensionPixelSize(R.styleable.HGRoundRectBgTextView_hg_rrbtv_cornersRadiusTopRight, cornersRadius);
		cornerRadiusBottomRight = a.getDimensionPixelSize(R.styleable.HGRoundRectBgTextView_hg_rrbtv_cornersRadiusBottomRight, cornersRadius);
		cornerRadiusBottomLeft = a.getDimensionPixelSize(R.styleable.HGRoundRectBgTextView_hg_rrbtv_cornersRadiusBottomLeft, cornersRadius);

		strokeWidth = a.getDimensionPixelSize(R.styleable.HGRoundRectBgTextView_hg_rrbtv_strokeWidth, 0);
		strokeColor = a.getColor(R.styleable.HGRoundRectBgTextView_hg_rrbtv_strokeColor, 0);
		dashWidth = a.getDimensionPixelSize(R.styleable.HGRoundRectBgTextView_hg_rrbtv_dashWidth, 0);
		dashGap = a.getDimensionPixelSize(R.styleable.HGRoundRectBgTextView_hg_rrbtv_dashGap, 0);
		// Recycled before applyBackground, which only reads the fields.
		a.recycle();

		applyBackground();
	}
    public void setSolidColorResourceId(int id) {
        // The other fields keep their XML values, so only the fill changes.
        solidColor = ContextCompat.getColor(getContext(), id);
        applyBackground();
    }
}
