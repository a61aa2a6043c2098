/*
 * Lays out children left to right and wraps to a new row when the next child, with its margins and
 * the horizontal gap, would pass the width inside the padding. onMeasure and onLayout each apply
 * the same wrapping rule on their own. onMeasure sums row widths and heights to size the layout.
 * onLayout rebuilds the rows into lineViews and lineHeights and then places each child. Rows are
 * separated by verticalSpace and children in a row by horizontalSpace, and every child is
 * top-aligned in its row. Children must carry MarginLayoutParams, which the layout-params
 * overrides supply.
 */
package org.hg.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.R;

public class HGFlowLayout extends ViewGroup {
	/**
	 * Gaps in pixels; both stay 0 when the view is built without attributes.
	 */
	private int horizontalSpace;
	private int verticalSpace;
	/**
	 * Parallel lists holding each row's children and that row's tallest child height including
	 * margins; rebuilt on every onLayout.
	 */
	private List<List<View>> lineViews = new ArrayList<List<View>>();
	private List<Integer> lineHeights = new ArrayList<Integer>();

	public HGFlowLayout(Context context) {
		this(context, null);
	}

	public HGFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HGFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		if (attrs == null) {
			return;
		}
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HGFlowLayout);
		horizontalSpace = a.getDimensionPixelSize(R.styleable.HGFlowLayout_hgfl_item_space_horizontal, horizontalSpace);
		verticalSpace = a.getDimensionPixelSize(R.styleable.HGFlowLayout_hgfl_item_space_vertical, verticalSpace);
		a.recycle();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Returning false for other types makes the parent convert them through
		// generateLayoutParams, which keeps the MarginLayoutParams casts below valid.
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		lineViews.clear();
		lineHeights.clear();

		int width = getWidth();
		int lineWidth = 0;
		int lineHeight = 0;
		List<View> views = new ArrayList<View>();

		int childCount = getChildCount();
		boolean isFirst = true;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() == View.GONE) {
				continue;
			}
			MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
			int childeWidth = childView.getMeasuredWidth();
			int childeHeight = childView.getMeasuredHeight();
			// No gap is added before the first visible child. Example: inner width 300, gap 8,
			// three children 100px wide: widths run 100, then 208, then 316 > 300, so the third
			// child starts a second row.
			if (lineWidth + childeWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
					+ (isFirst?0:horizontalSpace)
					> width - getPaddingLeft() - getPaddingRight()) {
				// Closes the current row; the new row begins with only this child.
				lineHeights.add(lineHeight);
				lineViews.add(views);
				lineWidth = childeWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
				lineHeight = childeHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
				views = new ArrayList<View>();
			} else {
				lineWidth += childeWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
						+ (isFirst?0:horizontalSpace);
			}
			lineHeight = Math.max(
					lineHeight,
					childeHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin
			);
			views.add(childView);
			isFirst = false;
		}
		// The last row is never closed inside the loop, so it is added here.
		lineHeights.add(lineHeight);
		lineViews.add(views);

		int left = getPaddingLeft();
		int top = getPaddingTop();
		int lineCount = lineViews.size();
		for (int i = 0; i < lineCount; i++) {
			List<View> views_ = lineViews.get(i);
			int lineHeight_ = lineHeights.get(i);
			int viewSize = views_.size();
			for (int j = 0; j < viewSize; j++) {
				View childView = views_.get(j);
				if (childView.getVisibility() == View.GONE) {
					continue;
				}
				MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
				// A gap comes before every child except the first in its row.
				int lc = left + lp.leftMargin + (j>0?horizontalSpace:0);
				int tc = top + lp.topMargin;
				int rc = lc + childView.getMeasuredWidth();
				int bc = tc + childView.getMeasuredHeight();
				childView.layout(lc, tc, rc, bc);

				// Advances by the child's full slot: its width, both margins and the same gap used
				// for lc.
				left += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + (j>0?horizontalSpace:0);
			}
			left = getPaddingLeft();
			// The next row starts below this row's tallest child plus verticalSpace.
			top += lineHeight_ + verticalSpace;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		int lineWidth = 0;
		int lineHeight = 0;
		int maxWidth = 0;
		int totalHeight = 0;
		int lineCount = 0;

		final int childCount = getChildCount();
		boolean isFirst = true;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// measureChild subtracts this layout's padding from the specs but not the child's
			// margins; the margins are added to the child's size below.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (lineWidth + childWidth + (isFirst?0:horizontalSpace) > sizeWidth
					- getPaddingLeft() - getPaddingRight()) {
				//切行
				maxWidth = Math.max(maxWidth, lineWidth);
				lineWidth = childWidth;
				// A row's height is added only when the next row begins.
				totalHeight += lineHeight;
				lineHeight = childHeight;
				lineCount++;
			} else {
				lineWidth += childWidth + (isFirst?0:horizontalSpace);
				lineHeight = Math.max(lineHeight, childHeight);
			}

			isFirst = false;
		}
		// The last visible child closes the final line. With no visible children, lineCount stays 0
		// and the height is only the padding.
		if (!isFirst) {
			maxWidth = Math.max(lineWidth, maxWidth);
			totalHeight += lineHeight;
			lineCount++;
		}

		if (lineCount > 1) {
			// Gaps fall only between rows: three rows of 40 with verticalSpace 10 give 120 + 20 =
			// 140.
			totalHeight += verticalSpace * (lineCount - 1);
		}

		// EXACTLY takes the given size; in other modes the content size plus padding is used.
		int viewWidth = (modeWidth == MeasureSpec.EXACTLY ? sizeWidth : (maxWidth + getPaddingLeft() + getPaddingRight()));
		int viewHeight = (modeHeight == MeasureSpec.EXACTLY ? sizeHeight : (totalHeight + getPaddingTop() + getPaddingBottom()));

		setMeasuredDimension(viewWidth, viewHeight);
	}

}
