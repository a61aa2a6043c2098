/*
 * Shows an image whose opaque pixels can be recolored with a single color. Every image setter ends
 * in setImageDrawable, which keeps a mutated drawable in colorDrawable. setImageColor puts a
 * SRC_ATOP color filter on that drawable, so the image has to be set before the color, as the
 * combined methods do.
 */
package org.hg.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import org.hg.library.R;

public class HGColoredImageView extends AppCompatImageView {
	/**
	 * Drawable last handed to the superclass; null after the image is cleared, and then color
	 * calls do nothing.
	 */
	private Drawable colorDrawable;

	public HGColoredImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context.obtainStyledAttributes(attrs, R.styleable.HGColoredImageView));
	}

	private void loadAttributes(TypedArray a) {
		// hasValue is checked so an unset attribute leaves the image unfiltered rather than
		// filtered with the fallback color 0.
		if (a.hasValue(R.styleable.HGColoredImageView_hg_imageColor)) {
			setImageColor(a.getColor(R.styleable.HGColoredImageView_hg_imageColor, 0));
		}
		a.recycle();
	}

	public void setImageResourceAndColor(int imgResId, int color) {
		setImageResource(imgResId);
		setImageColor(color);
	}

	public void setImageBitmapAndColor(Bitmap bm, int color) {
		setImageBitmap(bm);
		setImageColor(color);
	}

	public void setImageResourceAndColorRes(int imgResId, int colorResId) {
		setImageResource(imgResId);
		setImageColorRes(colorResId);
	}

	public void setImageBitmapAndColorRes(Bitmap bm, int colorResId) {
		setImageBitmap(bm);
		setImageColorRes(colorResId);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Wrapping the bitmap with the view's resources gives it the display density and routes it
		// through setImageDrawable, so it can be tinted.
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bm);
		setImageDrawable(drawable);
	}

	public void setImageColor(int color) {
		if (colorDrawable != null) {
			colorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}

	public void setImageColorRes(int colorResId) {
		setImageColor(ContextCompat.getColor(getContext(), colorResId));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// mutate() gives this drawable its own state, so the color filter does not spread to other
		// drawables loaded from the same resource.
		colorDrawable = drawable != null ? drawable.mutate() : null;
		super.setImageDrawable(colorDrawable);
	}

	@Override
	public void setImageResource(int resId) {
		// Id 0 clears both the image and colorDrawable.
		Drawable drawable = resId != 0 ? ContextCompat.getDrawable(getContext(), resId) : null;
		setImageDrawable(drawable);
	}

}
