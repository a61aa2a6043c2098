/*
 * Frame layout whose background is a GradientDrawable built from XML attributes: a fill color,
 * four corner radii and a stroke that may be dashed. readAttributes fills the fields and calls
 * applyBackground once. setSolidColorResourceId changes only the fill, then builds a new drawable
 * from all the fields.
 */
package org.hg.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import org.hg.library.R;

public class HGRoundRectBgFrameLayout extends FrameLayout {
	private int solidColor;
	private int cornerRadiusTopLeft;
	private int cornerRadiusTopRight;
	private int cornerRadiusBottomRight;
	private int cornerRadiusBottomLeft;
	private int strokeWidth;
	private int strokeColor;
	private int dashWidth;
	private int dashGap;

	public HGRoundRectBgFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	private void applyBackground() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(solidColor);
		// Eight values, an x and y radius for each corner, in the order top-left, top-right,
		// bottom-right, bottom-left that GradientDrawable expects.
		drawable.setCornerRadii(new float[] {
				cornerRadiusTopLeft, cornerRadiusTopLeft,
				cornerRadiusTopRight, cornerRadiusTopRight,
				cornerRadiusBottomRight, cornerRadiusBottomRight,
				cornerRadiusBottomLeft, cornerRadiusBottomLeft
		});
		// A dashWidth of 0 draws a solid line, and the default strokeColor 0 is transparent, so
		// with no stroke attributes no visible outline appears.
		drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
		setBackgroundDrawable(drawable);
	}

	private void readAttributes(AttributeSet attrs) {
		// Without attributes no background is applied at all.
		if (attrs == null) return;

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HGRoundRectBgFrameLayout);
		// A missing color falls back to 0, a fully transparent fill.
		solidColor = a.getColor(R.styleable.HGRoundRectBgFrameLayout_hg_rrbfl_solidColor, 0);

		// Shared radius for every corner that has no value of its own: radius 8px with only
		// cornersRadiusTopLeft set to 0 gives corners 0, 8, 8, 8.
		int cornersRadius = a.getDimensionPixelSize(R.styleable.HGRoundRectBgFrameLayout_hg_rrbfl_cornersRadius, 0);
		cornerRadiusTopLeft = a.getDimensionPixelSize(R.styleable.HGRoundRectBgFrameLayout_hg_rrbfl_cornersRadiusTopLeft, cornersRadius);
		cornerRadiusTopRight = a.getDimensionPixelSize(R.styleable.HGRoundRectBgFrameLayout_hg_rrbfl_cornersRadiusTopRight, cornersRadius);
		cornerRadiusBottomRight = a.getDimensionPixelSize(R.styleable.HGRoundRectBgFrameLayout_hg_rrbfl_cornersRadiusBottomRight, cornersRadius);
		cornerRadiusBottomLeft = a.getDimensionPixelSize(R.styleable.HGRoundRectBgFrameLayout_hg_rrbfl_cornersRadiusBottomLeft, cornersRadius);

		strokeWidth = a.getDimensionPixelSize(R.styleable.HGRoundRectBgFrameLayout_hg_rrbfl_strokeWidth, 0);
		strokeColor = a.getColor(R.styleable.HGRoundRectBgFrameLayout_hg_rrbfl_strokeColor, 0);
		dashWidth = a.getDimensionPixelSize(R.styleable.HGRoundRectBgFrameLayout_hg_rrbfl_dashWidth, 0);
		dashGap = a.getDimensionPixelSize(R.styleable.HGRoundRectBgFrameLayout_hg_rrbfl_dashGap, 0);
		a.recycle();

		applyBackground();
	}
	public void setSolidColorResourceId(int resId) {
		solidColor = ContextCompat.getColor(getContext(), resId);
		applyBackground();
	}
}
