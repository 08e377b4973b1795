/*
 * Flow layout that places visible children left to right and starts a new row when the next child
 * would pass the inner width. onMeasure and onLayout run the same wrapping walk, so the rows used
 * to compute the size are the rows the children are placed in; both skip GONE children. Each row
 * is as tall as its tallest child.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout: children are placed left to right and wrap onto a new row when the row is full.
 */
public class MyViewGroup extends ViewGroup {

	public MyViewGroup(Context context) {
		super(context);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			// With no width limit, every child fits on one row.
			maxWidth = Integer.MAX_VALUE;
		}
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int usedWidth = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Children may be at most the inner width (or unbounded) and any height they want.
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
					maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// x > 0 keeps a child wider than the row on a row of its own instead of wrapping
			// before it; e.g. inner width 300, x 200 and a child of 150 wrap to the next row.
			if (x > 0 && x + cw > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			x += cw;
			usedWidth = Math.max(usedWidth, x);
			rowHeight = Math.max(rowHeight, ch);
		}
		// Unless the width is exact, it is the widest row plus horizontal padding.
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// y holds the tops of all finished rows, so adding the last row's height gives the content
		// height.
		int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Wraps against the final inner width, which must equal the width used in onMeasure for
		// the rows to fit the measured height.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (x > 0 && x + cw > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + cw, top + ch);
			x += cw;
			rowHeight = Math.max(rowHeight, ch);
		}
	}
}
