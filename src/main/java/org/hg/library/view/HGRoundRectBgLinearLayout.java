/*
 * Linear layout with a GradientDrawable background built from attributes: a fill color, per-corner
 * radii that default to one shared radius, and a stroke that can be dashed. Reading the attributes
 * builds the background once. The solid and stroke color setters each replace one field and
 * rebuild the whole drawable, so the other values set from XML are kept.
 */
package org.hg.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import org.hg.library.R;

public class HGRoundRectBgLinearLayout extends LinearLayout {
    private int solidColor;
	private int cornerRadiusTopLeft;
	private int cornerRadiusTopRight;
	private int cornerRadiusBottomRight;
	private int cornerRadiusBottomLeft;
	private int strokeWidth;
	private int strokeColor;
	private int dashWidth;
	private int dashGap;

    public HGRoundRectBgLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
		readAttributes(attrs);
    }

	private void applyBackground() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(solidColor);
		// Each corner needs an x and a y radius, taken as equal here; the order is top-left,
		// top-right, bottom-right, bottom-left.
		drawable.setCornerRadii(new float[]{
				cornerRadiusTopLeft, cornerRadiusTopLeft,
				cornerRadiusTopRight, cornerRadiusTopRight,
				cornerRadiusBottomRight, cornerRadiusBottomRight,
				cornerRadiusBottomLeft, cornerRadiusBottomLeft
		});
		// A dash width of 0 gives a continuous line; the default stroke color 0 is transparent.
		drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
		setBackgroundDrawable(drawable);
	}

	private void readAttributes(AttributeSet attrs) {
		// With no attributes the fields stay 0 and no background is set until a setter is called.
		if (attrs == null) return;

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HGRoundRectBgLinearLayout);
		solidColor = a.getColor(R.styleable.HGRoundRectBgLinearLayout_hg_rrbll_solidColor, 0);

		// Per-corner attributes override this one; for example cornersRadius 12px and
		// cornersRadiusBottomRight 4px give 12, 12, 4, 12.
		int cornersRadius = a.getDimensionPixelSize(R.styleable.HGRoundRectBgLinearLayout_hg_rrbll_cornersRadius, 0);
		cornerRadiusTopLeft = a.getDimensionPixelSize(R.styleable.HGRoundRectBgLinearLayout_hg_rrbll_cornersRadiusTopLeft, cornersRadius);
		cornerRadiusTopRight = a.getDimensionPixelSize(R.styleable.HGRoundRectBgLinearLayout_hg_rrbll_cornersRadiusTopRight, cornersRadius);
		cornerRadiusBottomRight = a.getDimensionPixelSize(R.styleable.HGRoundRectBgLinearLayout_hg_rrbll_cornersRadiusBottomRight, cornersRadius);
		cornerRadiusBottomLeft = a.getDimensionPixelSize(R.styleable.HGRoundRectBgLinearLayout_hg_rrbll_cornersRadiusBottomLeft, cornersRadius);

		strokeWidth = a.getDimensionPixelSize(R.styleable.HGRoundRectBgLinearLayout_hg_rrbll_strokeWidth, 0);
		strokeColor = a.getColor(R.styleable.HGRoundRectBgLinearLayout_hg_rrbll_strokeColor, 0);
		dashWidth = a.getDimensionPixelSize(R.styleable.HGRoundRectBgLinearLayout_hg_rrbll_dashWidth, 0);
		dashGap = a.getDimensionPixelSize(R.styleable.HGRoundRectBgLinearLayout_hg_rrbll_dashGap, 0);
		a.recycle();

		applyBackground();
	}

    public void setSolidColorResourceId(int id) {
        // ContextCompat resolves the resource id to an ARGB value before it is stored.
        solidColor = ContextCompat.getColor(getContext(), id);
        applyBackground();
    }

	public void setStrokeColorResourceId(int id) {
		strokeColor = ContextCompat.getColor(getContext(), id);
		applyBackground();
	}
}
