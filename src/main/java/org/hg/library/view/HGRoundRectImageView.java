/*
 * Draws the image into an offscreen bitmap and the rounded shape into a second bitmap, then
 * composites them with SRC_IN and strokes the outline on top. The four radius fields decide
 * whether this path runs; cornerRadii holds the same values in Path order for drawing.
 * setCornerRadii keeps the fields and the array in step and invalidates the view. When every
 * radius and the stroke width are 0, onDraw uses plain ImageView drawing.
 */
package org.hg.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.hg.library.R;

/**
 * Image view that clips its content to a rounded rectangle and draws an optional stroke.
 */
public class HGRoundRectImageView extends AppCompatImageView {
	private float cornerRadiusTopLeft = 0;
	private float cornerRadiusTopRight = 0;
	private float cornerRadiusBottomLeft = 0;
	private float cornerRadiusBottomRight = 0;
	/**
	 * Eight x/y radii in Path order: top-left, top-right, bottom-right, bottom-left.
	 */
	private float[] cornerRadii = new float[8];

	private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF strokeBounds = new RectF();
	/**
	 * SRC_IN keeps the source color only where the destination has alpha, so content survives only
	 * inside the mask.
	 */
	private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

	private int strokeColor = 0;
	private int strokeWidth = 0;


	public HGRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(LAYER_TYPE_HARDWARE, maskPaint);

		// Attributes are read before strokePaint is configured, because the stroke width and color
		// come from them.
		readAttributes(attrs);

		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(strokeWidth);
	}

	private Bitmap drawContentBitmap(int width, int height) {
		Bitmap contentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(contentBitmap);
		// Runs ImageView's own drawing onto the bitmap, skipping the rounding in this class's
		// onDraw.
		super.onDraw(canvas);

		return contentBitmap;
	}

	private void readAttributes(AttributeSet attrs) {
		if (attrs == null) return;

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HGRoundRectImageView);
		strokeWidth = a.getDimensionPixelSize(R.styleable.HGRoundRectImageView_hg_rriv_strokeWidth, strokeWidth);
		strokeColor = a.getColor(R.styleable.HGRoundRectImageView_hg_rriv_strokeColor, strokeColor);
		int cornersRadius = a.getDimensionPixelSize(R.styleable.HGRoundRectImageView_hg_rriv_cornersRadius, 0);
		cornerRadiusTopLeft = a.getDimensionPixelSize(R.styleable.HGRoundRectImageView_hg_rriv_cornersRadiusTopLeft, cornersRadius);
		cornerRadiusTopRight = a.getDimensionPixelSize(R.styleable.HGRoundRectImageView_hg_rriv_cornersRadiusTopRight, cornersRadius);
		cornerRadiusBottomLeft = a.getDimensionPixelSize(R.styleable.HGRoundRectImageView_hg_rriv_cornersRadiusBottomLeft, cornersRadius);
		cornerRadiusBottomRight = a.getDimensionPixelSize(R.styleable.HGRoundRectImageView_hg_rriv_cornersRadiusBottomRight, cornersRadius);
		setCornerRadii(cornerRadiusTopLeft, cornerRadiusTopRight, cornerRadiusBottomLeft, cornerRadiusBottomRight);
		a.recycle();
	}

	private Bitmap createMaskBitmap(int width, int height) {
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Path path = new Path();
		// Integer division: a 5px stroke gives an inset of 2.
		int halfStroke = strokeWidth / 2;
		path.addRoundRect(
				new RectF(halfStroke, halfStroke, width - strokeWidth, height - strokeWidth),
				cornerRadii,
				Path.Direction.CW
		);
		// Only the mask's alpha matters for SRC_IN; black is fully opaque.
		maskPaint.setColor(Color.BLACK);
		canvas.drawPath(path, maskPaint);

		return mask;
	}

	public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
		cornerRadiusTopLeft = topLeft;
		cornerRadiusTopRight = topRight;
		cornerRadiusBottomLeft = bottomLeft;
		cornerRadiusBottomRight = bottomRight;
		// Parameters arrive as top-left, top-right, bottom-left, bottom-right but are stored
		// clockwise, so bottom-right goes before bottom-left.
		cornerRadii[0] = topLeft;
		cornerRadii[1] = topLeft;
		cornerRadii[2] = topRight;
		cornerRadii[3] = topRight;
		cornerRadii[4] = bottomRight;
		cornerRadii[5] = bottomRight;
		cornerRadii[6] = bottomLeft;
		cornerRadii[7] = bottomLeft;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cornerRadiusTopLeft == 0
				&& cornerRadiusTopRight == 0
				&& cornerRadiusBottomLeft == 0
				&& cornerRadiusBottomRight == 0
				&& strokeWidth == 0) {
			super.onDraw(canvas);
			return;
		}

		int width = getWidth();
		int height = getHeight();

		// Both bitmaps are width × height ARGB_8888, 4 bytes per pixel, allocated on every draw: a
		// 200×200 view uses 160,000 bytes for each.
		Bitmap mask = createMaskBitmap(width, height);
		Bitmap contentBitmap = drawContentBitmap(width, height);

		// Keep only the content pixels that fall inside the rounded mask
		Canvas maskCanvas = new Canvas(mask);
		maskPaint.setXfermode(xfermode);
		maskCanvas.drawBitmap(contentBitmap, 0, 0, maskPaint);
		// Cleared so the composed bitmap is drawn onto the view canvas normally.
		maskPaint.setXfermode(null);
		canvas.drawBitmap(mask, 0, 0, maskPaint);

		int halfStroke = strokeWidth / 2;
		// The stroke straddles its path, so an inset of half the width keeps it inside the view:
		// width 4 is inset by 2 and covers 0 to 4.
		strokeBounds.set(halfStroke, halfStroke, width - halfStroke, height - halfStroke);
		canvas.drawRoundRect(strokeBounds, cornerRadii[0], cornerRadii[0], strokePaint);
	}

	public void setRadius(float radius) {
		this.cornerRadiusTopLeft = radius;
		this.cornerRadiusTopRight = radius;
		this.cornerRadiusBottomLeft = radius;
		this.cornerRadiusBottomRight = radius;
		setCornerRadii(radius, radius, radius, radius);
	}
}
